package app.showcase;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MaterialShowcaseView's sequence: start() shows its steps one after another over the
 * activity. A tap on a step's dismiss word takes it away, shows the next and tells the listener the
 * step it dismissed and its position. A sequence with an id is shown once: when its last step is
 * dismissed, SharedPreferences keep it as done, and a later start() shows nothing.
 */
public class ShowcaseSequence {
    private final Activity activity;
    private final String id;
    private final SharedPreferences prefs;
    private final List<ShowcaseView> steps = new ArrayList<>();
    private ShowcaseConfig config = new ShowcaseConfig();
    private OnShowcaseListener listener;
    private int position;

    public ShowcaseSequence(Activity activity, String id) {
        this.activity = activity;
        this.id = id;
        this.prefs = activity.getSharedPreferences("app.showcase", Context.MODE_PRIVATE);
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public void addShowcase(View target, String text, String dismissText) {
        steps.add(new ShowcaseView(activity, config, target, text, dismissText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
    }

    public void setOnShowcaseListener(OnShowcaseListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (id != null && prefs.getBoolean(id, false)) {
            return;
        }
        position = 0;
        show();
    }

    private void show() {
        if (position < steps.size()) {
            steps.get(position).show((ViewGroup) activity.getWindow().getDecorView());
        } else if (id != null) {
            prefs.edit().putBoolean(id, true).apply();
        }
    }

    private void dismiss() {
        ShowcaseView step = steps.get(position);
        ((ViewGroup) step.getParent()).removeView(step);
        int dismissed = position++;
        show();
        if (listener != null) {
            listener.onShowcaseChanged(step, dismissed);
        }
    }

    public interface OnShowcaseListener {
        void onShowcaseChanged(ShowcaseView showcaseView, int position);
    }
}
