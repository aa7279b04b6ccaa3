package cn.ezandroid.ezfilter.core.environment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for EZFilter's SurfaceFitView (the GL view is not rebuilt): a View that shows
 * the current frame of the pipeline drawing into it, scaled by its ScaleType (FIT_CENTER until set).
 */
public class SurfaceFitView extends View {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private FitViewHelper.ScaleType scaleType = FitViewHelper.ScaleType.FIT_CENTER;
    private Bitmap frame;

    public SurfaceFitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleType(FitViewHelper.ScaleType scaleType) {
        this.scaleType = scaleType;
        requestRender();
    }

    /** The current frame, null before the first. */
    public Bitmap getBitmap() {
        return frame;
    }

    public void requestRender() {
        postInvalidate();
    }

    /** The pipeline hands each frame it draws here. */
    public void setFrame(Bitmap frame) {
        this.frame = frame;
        requestRender();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (frame == null) {
            return;
        }
        float scaleX = (float) getWidth() / frame.getWidth();
        float scaleY = (float) getHeight() / frame.getHeight();
        float scale = scaleType == FitViewHelper.ScaleType.CENTER_CROP ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
        float width = frame.getWidth() * scale, height = frame.getHeight() * scale;
        canvas.drawBitmap(frame, null, new RectF((getWidth() - width) / 2, (getHeight() - height) / 2,
                (getWidth() + width) / 2, (getHeight() + height) / 2), paint);
    }
}
