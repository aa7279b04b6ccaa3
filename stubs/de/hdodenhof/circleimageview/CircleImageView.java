/*
 * Clips the picture to a centred circle with a fixed 3 dp border, where the library takes the
 * width from layout attributes.
 */
package de.hdodenhof.circleimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for CircleImageView: an ImageView whose picture is cut to a circle and ringed by a
 * border in the colour setBorderColor gives.
 */
public class CircleImageView extends ImageView {
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path circle = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        border.setColor(Color.BLACK);
    }

    public void setBorderColor(int color) {
        border.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f;
        float y = getHeight() / 2f;
        float radius = Math.min(x, y);
        circle.reset();
        circle.addCircle(x, y, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restore();
        canvas.drawCircle(x, y, radius - border.getStrokeWidth() / 2, border);
    }
}
