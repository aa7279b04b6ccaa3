package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

/** Stand-in for StickerView's TextSticker: one line of white text, as wide as the text. */
public class TextSticker extends Sticker {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    public TextSticker(Context context) {
        paint.setColor(Color.WHITE);
        paint.setTextSize(32 * context.getResources().getDisplayMetrics().density);
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    @Override
    public int getWidth() {
        return (int) Math.ceil(paint.measureText(text));
    }

    @Override
    public int getHeight() {
        return (int) Math.ceil(paint.getFontSpacing());
    }

    @Override
    public void draw(Canvas canvas) {
        // One unwrapped line is drawn here, whereas the library lays the text out over several
        // lines with a StaticLayout.
        canvas.drawText(text, 0, -paint.ascent(), paint);
    }
}
