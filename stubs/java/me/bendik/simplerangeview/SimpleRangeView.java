// Stand-in for SimpleRangeView (me.bendik.simplerangeview): a range over the positions
// 0..count-1, chosen with two thumbs on a track. Drawn with plain shapes: a grey track, the
// chosen range in a solid colour, two round thumbs, and a label under each thumb (and under a
// track end no thumb is on) from the OnRangeLabelsListener (by default the position number; an
// empty label is not drawn). Dragging moves the thumb nearer the touch, never past the other;
// each step calls the OnTrackRangeListener for the thumb that moved and the
// OnChangeRangeListener. setStart/setEnd move the thumbs without calling the listeners.
// The count is 101 (positions 0..100, the filter's miles).
package me.bendik.simplerangeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class SimpleRangeView extends View {

    /** How a position's label is asked for: on a track end no thumb is on, or under a thumb. */
    public enum State {
        NORMAL,
        SELECTED
    }

    public interface OnRangeLabelsListener {
        @Nullable
        String getLabelTextForPosition(@NonNull SimpleRangeView view, int pos, @NonNull State state);
    }

    public interface OnTrackRangeListener {
        void onStartRangeChanged(@NonNull SimpleRangeView view, int start);

        void onEndRangeChanged(@NonNull SimpleRangeView view, int end);
    }

    public interface OnChangeRangeListener {
        void onRangeChanged(@NonNull SimpleRangeView view, int start, int end);
    }

    private static final int DEFAULT_COUNT = 101;

    private final int count = DEFAULT_COUNT;
    private int start = 0;
    private int end = DEFAULT_COUNT - 1;

    private OnRangeLabelsListener labelsListener;
    private OnTrackRangeListener trackListener;
    private OnChangeRangeListener changeListener;

    // Which thumb a drag moves: 0 none, 1 start, 2 end.
    private int dragging;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final float trackHeight;
    private final float labelGap;

    public SimpleRangeView(Context context) {
        this(context, null);
    }

    public SimpleRangeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleRangeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        thumbRadius = dp(10);
        trackHeight = dp(4);
        labelGap = dp(6);
        trackPaint.setColor(Color.rgb(200, 200, 200));
        rangePaint.setColor(Color.rgb(0, 150, 136));
        thumbPaint.setColor(Color.rgb(0, 121, 107));
        labelPaint.setColor(Color.DKGRAY);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));

        setClickable(true);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setOnRangeLabelsListener(@Nullable OnRangeLabelsListener listener) {
        labelsListener = listener;
        invalidate();
    }

    public void setOnTrackRangeListener(@Nullable OnTrackRangeListener listener) {
        trackListener = listener;
    }

    public void setOnChangeRangeListener(@Nullable OnChangeRangeListener listener) {
        changeListener = listener;
    }

    /** Moves the start thumb (kept in 0..count-1); an end below it is moved up to it. */
    public void setStart(int start) {
        this.start = clamp(start);
        end = Math.max(end, this.start);
        invalidate();
    }

    /** Moves the end thumb (kept in 0..count-1); a start above it is moved down to it. */
    public void setEnd(int end) {
        this.end = clamp(end);
        start = Math.min(start, this.end);
        invalidate();
    }

    private int clamp(int pos) {
        return Math.max(0, Math.min(count - 1, pos));
    }

    private float left() {
        return getPaddingLeft() + thumbRadius;
    }

    private float right() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float xOf(int pos) {
        return left() + (right() - left()) * pos / (count - 1);
    }

    private int positionAt(float x) {
        float width = right() - left();
        if (width <= 0) {
            return 0;
        }
        return clamp(Math.round((x - left()) / width * (count - 1)));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(getPaddingTop() + 2 * thumbRadius + labelGap
                + labelPaint.getFontSpacing() + getPaddingBottom());
        int width = getPaddingLeft() + getPaddingRight() + (int) dp(200);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getPaddingTop() + thumbRadius;
        float half = trackHeight / 2;
        canvas.drawRect(left(), cy - half, right(), cy + half, trackPaint);
        canvas.drawRect(xOf(start), cy - half, xOf(end), cy + half, rangePaint);
        canvas.drawCircle(xOf(start), cy, thumbRadius, thumbPaint);
        canvas.drawCircle(xOf(end), cy, thumbRadius, thumbPaint);

        float labelY = cy + thumbRadius + labelGap - labelPaint.ascent();
        if (start != 0) {
            drawLabel(canvas, 0, State.NORMAL, labelY);
        }
        if (end != count - 1) {
            drawLabel(canvas, count - 1, State.NORMAL, labelY);
        }
        drawLabel(canvas, start, State.SELECTED, labelY);
        if (end != start) {
            drawLabel(canvas, end, State.SELECTED, labelY);
        }
    }

    private void drawLabel(Canvas canvas, int pos, State state, float y) {
        String label = labelsListener == null
                ? String.valueOf(pos) : labelsListener.getLabelTextForPosition(this, pos, state);
        if (label != null && !label.isEmpty()) {
            canvas.drawText(label, xOf(pos), y, labelPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int pos = positionAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb; when both are equally near (or on one spot), the one on the
                // touch's side.
                int toStart = Math.abs(pos - start);
                int toEnd = Math.abs(pos - end);
                dragging = toStart < toEnd || (toStart == toEnd && pos < start) ? 1 : 2;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveDraggedThumb(pos);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveDraggedThumb(pos);
                return true;
            case MotionEvent.ACTION_UP:
                moveDraggedThumb(pos);
                dragging = 0;
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = 0;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveDraggedThumb(int pos) {
        if (dragging == 1) {
            int newStart = Math.min(pos, end);
            if (newStart != start) {
                start = newStart;
                invalidate();
                if (trackListener != null) {
                    trackListener.onStartRangeChanged(this, start);
                }
                rangeChanged();
            }
        } else if (dragging == 2) {
            int newEnd = Math.max(pos, start);
            if (newEnd != end) {
                end = newEnd;
                invalidate();
                if (trackListener != null) {
                    trackListener.onEndRangeChanged(this, end);
                }
                rangeChanged();
            }
        }
    }

    private void rangeChanged() {
        if (changeListener != null) {
            changeListener.onRangeChanged(this, start, end);
        }
    }
}
