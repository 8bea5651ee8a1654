package com.fentavo.Base;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Fragment that keeps its host as a BaseActivity, for the progress dialog and as a Context.
 */
public class BaseFragment extends Fragment {

    /**
     * Set on attach. It is kept after detach, so a late network answer can still close the
     * dialog.
     */
    public BaseActivity baseActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            baseActivity = (BaseActivity) context;
        }
    }
}
