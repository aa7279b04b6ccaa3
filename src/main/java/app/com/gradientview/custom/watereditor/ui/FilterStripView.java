/*
 * Takes the same layout steps as EffectStripView, but lists FilterData.filterNames through a
 * FilterAdapter that reports the chosen position to an IndexSelectListener. Nothing is caught
 * here, so a missing buttonEffectContainer throws to the caller.
 */
package app.com.gradientview.custom.watereditor.ui;

import android.app.Activity;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.com.balint.watercamera.R;
import app.com.gradientview.custom.watereditor.adapter.FilterAdapter;
import app.com.gradientview.custom.watereditor.filter.FilterData;

import java.util.Arrays;

public class FilterStripView {
    /**
     * Replaced by each show call.
     */
    public static RecyclerView recyclerView;

    public static void show(final Activity activity, final IndexSelectListener listener) {
        final LinearLayout linearLayout = (LinearLayout) activity.findViewById(R.id.buttonEffectContainer);
        // The old content goes first, so the new strip is the only child.
        linearLayout.removeAllViews();
        recyclerView = new RecyclerView(new ContextThemeWrapper(activity, R.style.ScrollbarRecyclerView_horizontal));
        // WRAP_CONTENT width, unlike the full-width list in RatioStripView.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        recyclerView.setLayoutParams(layoutParams);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The logged list is FilterData.effectNames, under the same tag that EffectStripView uses.
        Log.d("CheckForNamesTesting", "" + Arrays.asList(FilterData.effectNames));
        FilterAdapter filterAdapter = new FilterAdapter(activity, FilterData.filterNames, listener);
        recyclerView.setAdapter(filterAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        linearLayout.addView(recyclerView);
    }
}
