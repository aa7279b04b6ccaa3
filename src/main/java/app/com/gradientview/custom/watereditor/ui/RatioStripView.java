/*
 * Shows the aspect-ratio choices as a full-width horizontal list. Position i of ratioNames,
 * ratioIcons and ratios together describe one of the seven choices, and RatioAdapter receives all
 * three arrays with the listener. The three arrays must therefore keep equal length and matching
 * order.
 */
package app.com.gradientview.custom.watereditor.ui;

import android.app.Activity;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.com.balint.watercamera.R;
import app.com.gradientview.custom.watereditor.adapter.RatioAdapter;
import app.com.gradientview.custom.watereditor.media.AspectSizes.AspectRatio;

public class RatioStripView {

    private static String[] ratioNames = {
            "ORIGINAL",
            "1:1",
            "16:9",
            "9:16",
            "4:3",
            "3:4",
            "4:5"
    };

    /**
     * ORIGINAL reuses the 1:1 icon, so entries 0 and 1 differ only by their names.
     */
    private static int[] ratioIcons = {
            R.drawable.one_one_btn,
            R.drawable.one_one_btn,
            R.drawable.sixteen_nine_btn,
            R.drawable.nine_sixteen_btn,
            R.drawable.four_three_btn,
            R.drawable.three_four_btn,
            R.drawable.four_five_btn,
    };

    /**
     * Listed in declaration order, so each position equals the number passed to that constant; for
     * example, r_16_9 sits at 2.
     */
    private static AspectRatio[] ratios = {
            AspectRatio.r_ori,
            AspectRatio.r_1_1,
            AspectRatio.r_16_9,
            AspectRatio.r_9_16,
            AspectRatio.r_4_3,
            AspectRatio.r_3_4,
            AspectRatio.r_4_5
    };

    /**
     * Replaced by each show call.
     */
    public static RecyclerView recyclerView;

    public static void show(final Activity activity, final RatioSelectListener listener) {
        final LinearLayout linearLayout = (LinearLayout) activity.findViewById(R.id.buttonEffectContainer);
        linearLayout.removeAllViews();
        recyclerView = new RecyclerView(new ContextThemeWrapper(activity, R.style.ScrollbarRecyclerView_horizontal));
        // MATCH_PARENT width lets this list span the container, while the other strips wrap their
        // content.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        recyclerView.setLayoutParams(layoutParams);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        RatioAdapter ratioAdapter = new RatioAdapter(activity, ratioNames, ratioIcons, ratios, listener);
        recyclerView.setAdapter(ratioAdapter);
        linearLayout.addView(recyclerView);
    }

}
