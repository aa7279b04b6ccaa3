/*
 * Fills a horizontal list of filter buttons, one per name in filterNames, each with an icon looked
 * up by its position. The highlighted row comes from the static
 * WaterVideoMaker_MainActivity.filterIndex rather than from adapter state. A tap forwards the row
 * position to the IndexSelectListener through an IndexClickListener, then rebinds every row so the
 * highlight is redrawn.
 */
package app.com.gradientview.custom.watereditor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.com.balint.watercamera.R;
import app.com.gradientview.custom.watereditor.WaterVideoMaker_MainActivity;
import app.com.gradientview.custom.watereditor.ui.IndexClickListener;
import app.com.gradientview.custom.watereditor.ui.IndexSelectListener;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder>{
    Context context;
    String[] filterNames;
    IndexSelectListener listener;

    public FilterAdapter(Context context, String[] filterNames, IndexSelectListener listener){
        this.context = context;
        this.filterNames = filterNames;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return filterNames.length;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(FilterViewHolder holder, final int position) {


        holder.filterText.setText(filterNames[position]);
        // Both branches set the background because holders are recycled, and a reused view would
        // otherwise keep a stale highlight.
        if (WaterVideoMaker_MainActivity.filterIndex == position) {
            holder.filterImage.setBackgroundResource(R.drawable.filter_selected_color);
        } else {
            // A fully transparent color clears any highlight drawable left from an earlier bind.
            holder.filterImage.setBackgroundColor(Color.parseColor("#00000000"));
        }

        // Icons are named by position, e.g. position 3 resolves "raw/iconfilt3"; getIdentifier
        // returns 0 when no such resource exists.
        String iconName = "raw/iconfilt" + position;
        int resID = context.getResources().getIdentifier(iconName, null, context.getPackageName());
        holder.filterImage.setImageResource(resID);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the bound position, so the order of filterNames must match the
                // order the listener expects.
                IndexClickListener clickListener = new IndexClickListener(listener, position);
                clickListener.onClick(v);
                // Rebinds all rows so the highlight follows filterIndex as it stands after the
                // listener has run.
                notifyDataSetChanged();
            }
            });

    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         View v = LayoutInflater.from(context).inflate(R.layout.button_filter, parent, false);

        return new FilterViewHolder(v);
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder{

        ImageView filterImage;
        TextView filterText;
        LinearLayout container;

        public FilterViewHolder(View itemView) {
            super(itemView);
              filterImage = (ImageView) itemView.findViewById(R.id.filter_image);
              filterText = (TextView) itemView.findViewById(R.id.filter_text);
              container = (LinearLayout) itemView.findViewById(R.id.toolcont1);


            }

    }
}
