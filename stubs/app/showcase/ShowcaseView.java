package app.showcase;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for MaterialShowcaseView's view: one step of a sequence, laid over the whole window. It
 * dims the screen in the mask colour, rings its target view in the circle colour and shows the
 * step's text and dismiss word in the text colour and the config's fonts. It takes every touch
 * meant for the screen below.
 */
public class ShowcaseView extends FrameLayout {
    private final ShowcaseConfig config;
    private final View target;
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] targetLocation = new int[2], ownLocation = new int[2];

    ShowcaseView(Activity activity, ShowcaseConfig config, View target, String text, String dismissText,
                 View.OnClickListener onDismiss) {
        super(activity);
        this.config = config;
        this.target = target;
        setWillNotDraw(false);
        setClickable(true);
        float density = getResources().getDisplayMetrics().density;
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(4 * density);
        ring.setColor(config.circleColor);
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextColor(config.textColor);
        textView.setTypeface(config.subtitleTypeface);
        textView.setGravity(Gravity.CENTER);
        TextView dismissView = new TextView(activity);
        dismissView.setText(dismissText);
        dismissView.setTextColor(config.textColor);
        dismissView.setTypeface(config.titleTypeface);
        dismissView.setPadding(0, (int) (16 * density), 0, 0);
        dismissView.setOnClickListener(onDismiss);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        box.setPadding((int) (24 * density), 0, (int) (24 * density), 0);
        box.addView(textView);
        box.addView(dismissView);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    void show(ViewGroup window) {
        window.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setAlpha(0f);
        animate().alpha(1f).setDuration(config.fadeDuration);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(config.maskColor);
        target.getLocationInWindow(targetLocation);
        getLocationInWindow(ownLocation);
        // The target is only ringed here and stays dimmed under the mask in this stub, whereas
        // MaterialShowcaseView erases the mask over its target so the target shows through
        // undimmed.
        canvas.drawCircle(targetLocation[0] - ownLocation[0] + target.getWidth() / 2f,
                targetLocation[1] - ownLocation[1] + target.getHeight() / 2f,
                Math.max(target.getWidth(), target.getHeight()) / 2f + ring.getStrokeWidth() * 2, ring);
    }
}
