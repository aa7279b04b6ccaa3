/*
 * Binds a list of GlFilter objects to rows that each show a circular thumbnail and a name, and
 * gives a coloured border to the row whose position equals the static selectedIndex. The thumbnail
 * is the overlay resource when the filter is an ImageOverlayFilter, otherwise a placeholder
 * drawable. The name is looked up by position in EditFilterActivityWaterActivity.filterNames, so
 * that array must be in the list's order and at least as long. A tap on another row stores its
 * position, passes that position and filter to the listener, then rebinds every row.
 */
package app.filter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.com.balint.watercamera.R;
import app.com.balint.watercamera.activity.EditFilterActivityWaterActivity;
import app.filter.listener.FilterSelectListener;
import app.filter.wave.ImageOverlayFilter;

import app.render.pipeline.GlFilter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Colour-filter list of the camera and editor screens: one row per filter, showing its overlay image
 * (position 0, the plain filter, shows none). A tap selects the row and hands its filter to the
 * listener. The selection is kept in its own static, apart from FilterAdapter's effect list.
 */
public class FilterItemAdapter extends RecyclerView.Adapter<FilterItemAdapter.FilterItemViewHolder> {
    /**
     * Static, so every FilterItemAdapter shares it and a newly built adapter highlights the last
     * chosen row; the default 0 highlights the first row.
     */
    public static int selectedIndex = 0;

    Context context;
    ArrayList<GlFilter> filterItems;
    FilterSelectListener listener;
    Typeface typeface;

    public FilterItemAdapter(Context context, ArrayList<GlFilter> items, FilterSelectListener selectListener) {
        this.context = context;
        this.filterItems = items;
        this.listener = selectListener;
        // The font is loaded once per adapter here rather than on every bind.
        this.typeface = Typeface.createFromAsset(context.getAssets(), "font/main.ttf");
    }

    @Override
    public int getItemCount() {
        return filterItems.size();
    }

    @Override
    public FilterItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.water_video_row_filteritem, parent, false);
        return new FilterItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterItemViewHolder holder, final int position) {
        GlFilter filter = filterItems.get(position);
        holder.filterImage.setImageResource(filter instanceof ImageOverlayFilter
                ? ((ImageOverlayFilter) filter).getOverlayResource() : R.drawable.none);
        // Indexed by position, not by filter: with five filters and a four-entry array, binding
        // position 4 throws ArrayIndexOutOfBoundsException.
        holder.nameText.setText(EditFilterActivityWaterActivity.filterNames[position]);
        holder.nameText.setTypeface(typeface);
        holder.filterImage.setBorderColor(position == selectedIndex ? AppState.SELECTED_COLOR : Color.WHITE);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the already selected row does nothing: no listener call and no rebind.
                if (position != selectedIndex) {
                    selectedIndex = position;
                    listener.onFilterSelected(position, filterItems.get(position));
                    // Rebinding every row returns the old row's border to white; notifying only
                    // the tapped position would leave two bordered rows.
                    notifyDataSetChanged();
                }
            }
        });
    }

    public class FilterItemViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        LinearLayout container;
        CircleImageView filterImage;

        public FilterItemViewHolder(View view) {
            super(view);
            filterImage = view.findViewById(R.id.iv_filter);
            nameText = view.findViewById(R.id.rendername);
            container = view.findViewById(R.id.container);
        }
    }
}
