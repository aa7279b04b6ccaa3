package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for StickerView's BitmapStickerIcon: a picture at a corner of the current sticker (gravity
 * 0 left top, 1 right top, 2 left bottom, 3 right bottom) that hands a touch on it to its event.
 */
public class BitmapStickerIcon {
    private final Drawable drawable;
    final int gravity;
    StickerIconEvent iconEvent;

    public BitmapStickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    /** Where the icon's middle sits on the sticker. */
    PointF position(Sticker sticker) {
        return sticker.map(gravity % 2, gravity / 2);
    }

    void draw(Canvas canvas, Sticker sticker) {
        PointF at = position(sticker);
        int radius = drawable.getIntrinsicWidth() / 2;
        drawable.setBounds((int) at.x - radius, (int) at.y - radius, (int) at.x + radius, (int) at.y + radius);
        drawable.draw(canvas);
    }

    boolean isHit(Sticker sticker, float x, float y) {
        PointF at = position(sticker);
        return Math.hypot(x - at.x, y - at.y) <= drawable.getIntrinsicWidth() / 2f;
    }
}
