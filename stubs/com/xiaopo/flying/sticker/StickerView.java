package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for StickerView: a FrameLayout that draws its stickers over its children. A new sticker
 * starts in the middle. The current sticker, the last added or touched, has a border and the icons
 * at its corners; a finger drags it, and a touch on an icon goes to the icon's event (delete, zoom,
 * flip). A touch beside every sticker leaves none current.
 */
public class StickerView extends FrameLayout {
    private final List<Sticker> stickers = new ArrayList<>();
    private List<BitmapStickerIcon> icons = new ArrayList<>();
    private Sticker currentSticker;
    private BitmapStickerIcon currentIcon;
    private final Matrix downMatrix = new Matrix();
    private float downX;
    private float downY;
    private final Paint borderPaint = new Paint();

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons = icons;
        invalidate();
    }

    public StickerView addSticker(Sticker sticker) {
        // The sticker keeps its own size here, whereas the library also scales a new sticker to
        // fit the view.
        sticker.matrix.setTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        stickers.add(sticker);
        currentSticker = sticker;
        invalidate();
        return this;
    }

    void removeCurrentSticker() {
        stickers.remove(currentSticker);
        currentSticker = null;
    }

    void flipCurrentSticker() {
        currentSticker.setFlippedHorizontally(!currentSticker.isFlippedHorizontally());
    }

    /** Scales the sticker about its middle by how much farther the finger is from it than at the touch. */
    void zoomCurrentSticker(MotionEvent event) {
        // The sticker is only scaled here, whereas the library's zoom icon also rotates it by the
        // finger's angle.
        float[] middle = {currentSticker.getWidth() / 2f, currentSticker.getHeight() / 2f};
        downMatrix.mapPoints(middle);
        float scale = (float) (Math.hypot(event.getX() - middle[0], event.getY() - middle[1])
                / Math.hypot(downX - middle[0], downY - middle[1]));
        currentSticker.matrix.set(downMatrix);
        currentSticker.matrix.postScale(scale, scale, middle[0], middle[1]);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            canvas.save();
            canvas.concat(sticker.matrix);
            if (sticker.isFlippedHorizontally()) {
                canvas.scale(-1, 1, sticker.getWidth() / 2f, sticker.getHeight() / 2f);
            }
            sticker.draw(canvas);
            canvas.restore();
        }
        if (currentSticker == null) {
            return;
        }
        PointF[] corners = {currentSticker.map(0, 0), currentSticker.map(1, 0), currentSticker.map(1, 1), currentSticker.map(0, 1)};
        for (int i = 0; i < 4; i++) {
            PointF next = corners[(i + 1) % 4];
            canvas.drawLine(corners[i].x, corners[i].y, next.x, next.y, borderPaint);
        }
        for (BitmapStickerIcon icon : icons) {
            icon.draw(canvas, currentSticker);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Only one finger is handled here, whereas the library also zooms and rotates the current
        // sticker with two fingers.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentIcon = null;
                if (currentSticker != null) {
                    for (BitmapStickerIcon icon : icons) {
                        if (icon.isHit(currentSticker, x, y)) {
                            currentIcon = icon;
                        }
                    }
                }
                if (currentIcon == null) {
                    currentSticker = null;
                    for (Sticker sticker : stickers) {
                        if (sticker.contains(x, y)) {
                            currentSticker = sticker;
                        }
                    }
                }
                invalidate();
                if (currentSticker == null) {
                    return false;
                }
                downX = x;
                downY = y;
                downMatrix.set(currentSticker.matrix);
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentIcon != null) {
                    currentIcon.iconEvent.onActionMove(this, event);
                } else {
                    currentSticker.matrix.set(downMatrix);
                    currentSticker.matrix.postTranslate(x - downX, y - downY);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (currentIcon != null) {
                    currentIcon.iconEvent.onActionUp(this, event);
                }
                break;
        }
        invalidate();
        return true;
    }
}
