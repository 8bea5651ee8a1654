package com.fentavo.home.profile;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.fentavo.AppTestBase;
import com.fentavo.R;
import com.fentavo.database.DateSet;
import com.fentavo.startup.HomeActivity;
import com.fentavo.startup.LoginActivity;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Steps on the profile area's forms. */
final class Forms {

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String error(Activity activity, int id) {
        CharSequence error = ((TextView) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** Taps a picker field, then the row with this label in the list it opens. */
    static void pick(Activity activity, int field, String label) throws InterruptedException {
        // The user scrolls the field, with its list's anchor below it, into view and taps it.
        View view = activity.findViewById(field);
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight() * 2), true);
        // The pickers ignore a tap within a second (of the device's clock) of the last one.
        Thread.sleep(1001);
        ListPopupWindow before = ShadowListPopupWindow.getLatestListPopupWindow();
        AppTestBase.click(activity, field);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); // the list opens 5 ms later
        ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
        assertTrue("the list of " + label + " opened", popup != null && popup != before);
        Spinner spinner = (Spinner) popup.getAnchorView();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            View row = spinner.getAdapter().getDropDownView(i, null, spinner);
            if (label.equals(((TextView) row.findViewById(R.id.tv_id)).getText().toString())) {
                row.performClick();
                assertFalse(popup.isShowing());
                return;
            }
        }
        fail(label + " is not offered");
    }

    /** Logging in with these details is refused: the server's message shows, Home doesn't open. */
    static void assertLoginRefused(String email, String password) throws Exception {
        LoginActivity login = AppTestBase.launch(LoginActivity.class);
        AppTestBase.type(login, R.id.login_ET_email, email);
        AppTestBase.type(login, R.id.login_ET_pass, password);
        AppTestBase.click(login, R.id.btn_login);
        AppTestBase.waitFor("refusal", () -> "Invalid email or password.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
    }

    /** The screen shows its progress dialog while it sends; none shows when nothing is sent. */
    static void assertNothingSent(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse("a request is being sent", dialog != null && dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    /** Waits until Home has filled the local lists, then empties them, so a screen fetches them again. */
    static HomeActivity withoutLists(HomeActivity home) throws InterruptedException {
        AutoCompleteTextView search = home.findViewById(R.id.auto_search);
        AppTestBase.waitFor("common data", () -> search.getAdapter() != null);
        new DateSet(home).delall();
        return home;
    }

    /** Runs the step and waits for the error message it leads to; no progress dialog stays. */
    static void showsError(AppTestBase.Step step) throws Exception {
        ShadowToast.reset();
        step.run();
        AppTestBase.waitFor("an error message", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Error"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse("the progress dialog stays", dialog != null && dialog.isShowing());
    }
}
