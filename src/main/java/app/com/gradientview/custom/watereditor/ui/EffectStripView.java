/*
 * Replaces whatever buttonEffectContainer holds with a new horizontal RecyclerView. The list shows
 * FilterData.effectNames through a ToolAdapter that reports to the given EffectListener, and the
 * newest list is kept in the static recyclerView. All setup sits in one try, so a failure such as
 * a missing container is only logged under ExceptionEffects and show returns normally.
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
import app.com.gradientview.custom.watereditor.adapter.ToolAdapter;
import app.com.gradientview.custom.watereditor.filter.FilterData;

import java.util.Arrays;

public class EffectStripView {
    /**
     * Overwritten by each show call. FilterStripView and RatioStripView keep their own fields.
     */
    public static RecyclerView recyclerView;

    public static void show(final Activity activity, final EffectListener listener) {
        try {
            final LinearLayout linearLayout = (LinearLayout) activity.findViewById(R.id.buttonEffectContainer);
            // Clearing first means the container holds only this strip afterwards.
            linearLayout.removeAllViews();
            // The theme wrapper gives the list the horizontal scrollbar style.
            recyclerView = new RecyclerView(new ContextThemeWrapper(activity, R.style.ScrollbarRecyclerView_horizontal));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            recyclerView.setLayoutParams(layoutParams);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            Log.d("CheckForNamesTesting", "" + Arrays.asList(FilterData.effectNames));
            ToolAdapter toolAdapter = new ToolAdapter(activity, FilterData.effectNames, listener);
            recyclerView.setAdapter(toolAdapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }
            });
            linearLayout.addView(recyclerView);
        }catch (Exception e){
            Log.d("ExceptionEffects", ""+e);
        }
    }
}
