package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

/**
 * Stand-in for StickerView's Sticker: something drawn on a StickerView in its own frame (0,0 to
 * width,height), which its matrix places on the view, and which may be flipped left to right.
 */
public abstract class Sticker {
    final Matrix matrix = new Matrix();
    private boolean flippedHorizontally;

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void draw(Canvas canvas);

    public void setFlippedHorizontally(boolean flippedHorizontally) {
        this.flippedHorizontally = flippedHorizontally;
    }

    boolean isFlippedHorizontally() {
        return flippedHorizontally;
    }

    /** A point of the frame, in parts of its width and height, placed on the view. */
    PointF map(float partOfWidth, float partOfHeight) {
        float[] point = {partOfWidth * getWidth(), partOfHeight * getHeight()};
        matrix.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }
}
