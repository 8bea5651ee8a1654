/*
 * setTags builds one styled label view per text, then two passes lay them out and must agree:
 * onMeasure wraps children into lines to size the container, and onLayout repeats the same
 * wrapping with the final bounds to place them. Both passes share the spacing gap, used between
 * labels on a line and between lines, and both skip GONE children.
 */
package com.fentavo.androidtagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Shows a list of short texts as rounded labels, left to right, going on to a new line when a
 * label no longer fits.
 */
public class TagContainerLayout extends ViewGroup {

    private static final int TAG_BACKGROUND = 0xFFE3EEFA;
    private static final int TAG_BORDER = 0xFF1565C0;
    private static final int TAG_TEXT = 0xFF1565C0;

    /**
     * Gap in pixels between labels and between lines, fixed at 6dp when the view is built.
     */
    private final int spacing;

    public TagContainerLayout(Context context) {
        this(context, null);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = dp(6);
    }

    /**
     * Replaces the labels shown by one label per text. Null or empty shows none.
     */
    public void setTags(List<String> tags) {
        // Old labels are removed first, so a second call replaces rather than appends; null
        // returns after clearing and leaves the container empty.
        removeAllViews();
        if (tags == null) {
            return;
        }
        for (String tag : tags) {
            addView(makeTag(tag), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private TextView makeTag(String text) {
        TextView label = new TextView(getContext());
        label.setText(text);
        label.setTextColor(TAG_TEXT);
        // Size in sp follows the user's font scale; a single line makes a long text widen its
        // label instead of wrapping inside it.
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        label.setSingleLine(true);
        label.setPadding(dp(10), dp(4), dp(10), dp(4));
        GradientDrawable background = new GradientDrawable();
        background.setColor(TAG_BACKGROUND);
        background.setStroke(dp(1), TAG_BORDER);
        background.setCornerRadius(dp(12));
        label.setBackgroundDrawable(background);
        return label;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit (UNSPECIFIED) every label fits on one line; otherwise a line may use
        // the given width less horizontal padding.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        // Children are measured AT_MOST the line width, so a label wider than a line is capped;
        // Math.max with 0 keeps padding wider than the view from giving a negative size.
        int childWidthSpec = maxLineWidth == Integer.MAX_VALUE
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(Math.max(maxLineWidth, 0), MeasureSpec.AT_MOST);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        int lineWidth = 0, lineHeight = 0, usedWidth = 0, totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(childWidthSpec, childHeightSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A wrap needs a label already on the line, so one too-wide label still gets a line of
            // its own. Example: line width 200, spacing 9, line at 150, next label 50: 150 + 9 +
            // 50 = 209 > 200, so it starts a new line.
            if (lineWidth > 0 && lineWidth + spacing + w > maxLineWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                totalHeight += lineHeight + spacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? spacing : 0) + w;
            lineHeight = Math.max(lineHeight, h);
        }
        // The last line is never closed inside the loop, so its width and height are added here.
        usedWidth = Math.max(usedWidth, lineWidth);
        totalHeight += lineHeight;

        int width = usedWidth + getPaddingLeft() + getPaddingRight();
        int height = totalHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Same test as onMeasure in positions: x already includes the trailing spacing, so x +
            // w > maxRight equals lineWidth + spacing + w > maxLineWidth when the final width
            // equals the measured one.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    /**
     * Converts dp to pixels for this screen's density, truncating; at density 1.5, dp(6) gives 9.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
