package com.fentavo.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * The picker used by the profile and referral forms. It is a plain Spinner: the screens call
 * Spinner's own setAdapter and performClick, and close its popup by invoking Spinner's
 * onDetachedFromWindow through reflection.
 */
public class MaterialSpinner extends Spinner {

    public MaterialSpinner(Context context) {
        super(context);
    }

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
