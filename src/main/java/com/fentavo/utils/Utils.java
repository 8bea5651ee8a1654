package com.fentavo.utils;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Small helpers shared by the screens.
 */
public class Utils {

    /** The app's blue, used for the status bar of every screen. */
    private static final int STATUS_BAR_COLOR = 0xFF1565C0;

    /**
     * Colours the status bar of the activity's window. Before API 21 the bar keeps its system
     * colour. Safe to call before setContentView.
     */
    public void setStatusBarGradiant(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(STATUS_BAR_COLOR);
        }
    }
}
