package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Stand-in for Android-Image-Cropper's CropImageView: shows a picture with a crop window that starts
 * as the whole picture and whose edges the user drags; getCroppedImage returns the pixels inside the
 * window, rotateImage turns the picture (and the window with it).
 */
public class CropImageView extends ImageView {
    public enum CropShape { RECTANGLE }

    private static final float TOUCH_SLOP_DP = 24;
    private final Paint border = new Paint();
    private final Paint shade = new Paint();
    private Bitmap bitmap;
    private final RectF window = new RectF();
    private int draggedEdge = -1; // 0 left, 1 top, 2 right, 3 bottom

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        border.setStyle(Paint.Style.STROKE);
        border.setColor(Color.WHITE);
        border.setStrokeWidth(3);
        shade.setColor(0x99000000);
    }

    /** Decodes the picture off the main thread, then shows it with the window on the whole of it. */
    public void setImageUriAsync(final Uri uri) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                    final Bitmap decoded = BitmapFactory.decodeStream(in);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            setBitmap(decoded);
                        }
                    });
                } catch (Exception e) {
                    // A failure is only printed here, whereas the library reports it to its
                    // set-image listener.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * The shape is ignored here and the window is always a rectangle, whereas the library draws
     * the shape it is given.
     */
    public void setCropShape(CropShape cropShape) {
    }

    public Bitmap getCroppedImage() {
        if (bitmap == null) return null;
        int left = Math.round(window.left);
        int top = Math.round(window.top);
        return Bitmap.createBitmap(bitmap, left, top, Math.round(window.right) - left, Math.round(window.bottom) - top);
    }

    public void rotateImage(int degrees) {
        if (bitmap == null) return;
        Matrix rotation = new Matrix();
        rotation.setRotate(degrees);
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        rotation.mapRect(bounds);
        rotation.postTranslate(-bounds.left, -bounds.top);
        RectF turned = new RectF(window);
        rotation.mapRect(turned);
        setBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotation, true));
        window.set(turned);
        window.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        invalidate();
    }

    private void setBitmap(Bitmap decoded) {
        bitmap = decoded;
        // The window starts on the whole picture here, whereas the library by default leaves a
        // margin inside the picture's edges.
        window.set(0, 0, decoded.getWidth(), decoded.getHeight());
        setImageBitmap(decoded);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) return;
        RectF shown = new RectF(window);
        getImageMatrix().mapRect(shown);
        canvas.drawRect(0, 0, getWidth(), shown.top, shade);
        canvas.drawRect(0, shown.bottom, getWidth(), getHeight(), shade);
        canvas.drawRect(0, shown.top, shown.left, shown.bottom, shade);
        canvas.drawRect(shown.right, shown.top, getWidth(), shown.bottom, shade);
        canvas.drawRect(shown, border);
    }

    /** A touch near an edge of the window drags that edge; the window stays on the picture. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return false;
        Matrix toBitmap = new Matrix();
        getImageMatrix().invert(toBitmap);
        float[] point = {event.getX(), event.getY()};
        toBitmap.mapPoints(point);
        float x = point[0];
        float y = point[1];
        // Only single edges are dragged here, whereas the library also drags corners and moves the
        // whole window from a touch inside it.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float slop = toBitmap.mapRadius(TOUCH_SLOP_DP * getResources().getDisplayMetrics().density);
                float[] distances = {Math.abs(x - window.left), Math.abs(y - window.top),
                        Math.abs(x - window.right), Math.abs(y - window.bottom)};
                draggedEdge = -1;
                for (int edge = 0; edge < 4; edge++) {
                    if (distances[edge] <= slop && (draggedEdge < 0 || distances[edge] < distances[draggedEdge])) draggedEdge = edge;
                }
                return draggedEdge >= 0;
            case MotionEvent.ACTION_MOVE:
                if (draggedEdge == 0) window.left = Math.max(0, Math.min(x, window.right - 1));
                if (draggedEdge == 1) window.top = Math.max(0, Math.min(y, window.bottom - 1));
                if (draggedEdge == 2) window.right = Math.min(bitmap.getWidth(), Math.max(x, window.left + 1));
                if (draggedEdge == 3) window.bottom = Math.min(bitmap.getHeight(), Math.max(y, window.top + 1));
                invalidate();
                return true;
            default:
                draggedEdge = -1;
                return true;
        }
    }
}
