package com.fentavo.Base;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.util.List;

/**
 * Base of the app's screens: one modal progress dialog, toasts, hiding the keyboard, and passing
 * permission results on to the fragments. Subclasses override onClick for the views they
 * register with setOnClickListener(this).
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    private ProgressDialog progressDialog;

    @Override
    public void onClick(View v) {
    }

    /**
     * Shows the modal dialog with this text. A dialog already showing only has its text changed,
     * so overlapping requests share one dialog. Nothing is shown once the screen is finishing.
     */
    public void startProgressDialog(String message) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Closes the dialog if it is showing. Safe to call more than once, and after finish().
     */
    public void stopProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The window was already gone with the activity.
                e.printStackTrace();
            }
        }
    }

    /**
     * Toast.LENGTH_LONG (1) shows a long toast; any other value (0, 2, LENGTH_SHORT) a short one.
     */
    public void showToast(String message, int duration) {
        Toast.makeText(getApplicationContext(), message,
                duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * Hides the soft keyboard of the focused view, or of the window when nothing has focus.
     */
    public void hideSoftKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }
        View view = getCurrentFocus();
        if (view == null) {
            view = getWindow().getDecorView();
        }
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Fragments such as Category_Fragment ask for permissions through this activity, so the result
     * is handed on to every fragment shown. Results of a fragment's own requestPermissions carry
     * its index in the upper bits and are already delivered to it by the support library.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (((requestCode >> 16) & 0xffff) != 0) {
            return;
        }
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isAdded()) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // A dialog left showing would leak the activity's window.
        stopProgressDialog();
        super.onDestroy();
    }
}
