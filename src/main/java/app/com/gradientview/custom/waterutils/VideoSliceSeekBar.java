package app.com.gradientview.custom.waterutils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Two-thumb bar over 0..maxValue milliseconds: the thumbs mark the slice to keep, a thin line the
 * playhead. A touch takes the nearer thumb and drags it, keeping it inside 0..maxValue and at least
 * progressMinDiff from the other, and reports each new range to the listener.
 */
public class VideoSliceSeekBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private OnSliceChangeListener listener;
    private int maxValue = 100;
    private int leftProgress, rightProgress, progressMinDiff, currentProgress;
    private boolean sliceBlocked;
    // 0 while no thumb is held, 1 the left thumb, 2 the right one
    private int selectedThumb;

    public interface OnSliceChangeListener {
        void onRangeChanged(int startMs, int endMs);
    }

    public VideoSliceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = 12 * getResources().getDisplayMetrics().density;
    }

    public void setSeekBarChangeListener(OnSliceChangeListener listener) {
        this.listener = listener;
    }

    public int getSelectedThumb() {
        return selectedThumb;
    }

    public int getLeftProgress() {
        return leftProgress;
    }

    public int getRightProgress() {
        return rightProgress;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setLeftProgress(int leftProgress) {
        this.leftProgress = leftProgress;
        invalidate();
    }

    public void setRightProgress(int rightProgress) {
        this.rightProgress = rightProgress;
        invalidate();
    }

    public void setProgressMinDiff(int progressMinDiff) {
        this.progressMinDiff = progressMinDiff;
    }

    /** Moves the playhead. */
    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
        invalidate();
    }

    /** While blocked the thumbs do not move. */
    public void setSliceBlocked(boolean sliceBlocked) {
        this.sliceBlocked = sliceBlocked;
    }

    /** Lets go of the thumb and puts the playhead back at the left thumb, where playing starts. */
    public void reset() {
        selectedThumb = 0;
        setCurrentProgress(leftProgress);
    }

    private float toX(int ms) {
        return thumbRadius + (getWidth() - 2 * thumbRadius) * ms / maxValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float leftX = toX(leftProgress);
        float rightX = toX(rightProgress);
        paint.setColor(Color.GRAY);
        canvas.drawRect(thumbRadius, centerY - thumbRadius / 4, getWidth() - thumbRadius, centerY + thumbRadius / 4, paint);
        paint.setColor(Color.parseColor("#4DBAFF"));
        canvas.drawRect(leftX, centerY - thumbRadius / 4, rightX, centerY + thumbRadius / 4, paint);
        canvas.drawCircle(leftX, centerY, thumbRadius, paint);
        canvas.drawCircle(rightX, centerY, thumbRadius, paint);
        paint.setColor(Color.WHITE);
        float currentX = toX(currentProgress);
        canvas.drawRect(currentX - thumbRadius / 8, 0, currentX + thumbRadius / 8, getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (sliceBlocked) {
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // the nearer thumb; of two thumbs on one spot, the one on the side touched
                float leftX = toX(leftProgress);
                selectedThumb = x < leftX || Math.abs(x - leftX) < Math.abs(x - toX(rightProgress)) ? 1 : 2;
                // the thumb goes to the finger at once, as on each move
            case MotionEvent.ACTION_MOVE:
                int ms = Math.round((x - thumbRadius) * maxValue / (getWidth() - 2 * thumbRadius));
                if (selectedThumb == 1) {
                    leftProgress = Math.max(0, Math.min(ms, rightProgress - progressMinDiff));
                } else {
                    rightProgress = Math.min(maxValue, Math.max(ms, leftProgress + progressMinDiff));
                }
                invalidate();
                if (listener != null) {
                    listener.onRangeChanged(leftProgress, rightProgress);
                }
                break;
            case MotionEvent.ACTION_UP:
                selectedThumb = 0;
                break;
        }
        return true;
    }
}
