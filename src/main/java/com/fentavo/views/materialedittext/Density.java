/*
 * Converts dp to whole pixels using the context's display metrics.
 */
package com.fentavo.views.materialedittext;

import android.content.Context;
import android.util.TypedValue;

class Density {
    public static int dp2px(Context mContext, float dp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
        // Rounds to the nearest pixel, so 1.5 px becomes 2.
        return Math.round(px);
    }
}
