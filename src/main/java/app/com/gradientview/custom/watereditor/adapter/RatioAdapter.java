/*
 * Fills a row of aspect-ratio buttons from parallel arrays of labels, icons and
 * AspectSizes.AspectRatio values that share one index. The highlighted entry comes from the static
 * WaterVideoMaker_MainActivity.ratioIndex. Tapping an icon forwards the ratios array and the
 * tapped position to the RatioSelectListener through a RatioClickListener, and it requests a
 * rebind of all rows.
 */
package app.com.gradientview.custom.watereditor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.com.balint.watercamera.R;
import app.com.gradientview.custom.watereditor.WaterVideoMaker_MainActivity;
import app.com.gradientview.custom.watereditor.media.AspectSizes;
import app.com.gradientview.custom.watereditor.ui.RatioClickListener;
import app.com.gradientview.custom.watereditor.ui.RatioSelectListener;

public class RatioAdapter  extends RecyclerView.Adapter<RatioAdapter.RatioViewHolder>{

    public class RatioViewHolder extends RecyclerView.ViewHolder{
        ImageView ratioIcon;
        TextView label;
        LinearLayout container;
        RelativeLayout background;

        public RatioViewHolder(View v){
            super(v);
            ratioIcon = (ImageView) v.findViewById(R.id.filter_image);
            label = (TextView) v.findViewById(R.id.filter_text);
            container = (LinearLayout) v.findViewById(R.id.toolcont1);
            background = (RelativeLayout) v.findViewById(R.id.bg_rl);
        }
    }

        Context context;
       RatioSelectListener listener;
        String[] labels;
        int[] icons;
        /**
         * Written on each tap. The highlight in onBindViewHolder reads
         * WaterVideoMaker_MainActivity.ratioIndex instead.
         */
        int selectedIndex;
        AspectSizes.AspectRatio[] ratios;

    public RatioAdapter(Context context, String[] labels, int[] icons, AspectSizes.AspectRatio[] ratios, RatioSelectListener listener){
        this.context = context;
        this.labels = labels;
        this.icons = icons;
        this.ratios = ratios;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The count comes from ratios, so labels and icons must hold at least as many entries or
        // binding runs past their ends.
        return ratios.length;
    }

    @Override
    public void onBindViewHolder(RatioViewHolder holder, final int position) {


        holder.label.setText(labels[position]);

        // The selected look is driven by the static WaterVideoMaker_MainActivity.ratioIndex.
        if(WaterVideoMaker_MainActivity.ratioIndex == position)
        {
            // Each branch sets all three properties (selected state, text color, background) so a
            // recycled holder never keeps the look of its previous row.
            holder.ratioIcon.setSelected(true);
            holder.label.setTextColor(Color.parseColor("#09d6fc"));
            holder.background.setBackgroundResource(R.drawable.ratio_bg_selected);
        }
        else
        {
            holder.ratioIcon.setSelected(false);
            holder.label.setTextColor(Color.parseColor("#000000"));
            holder.background.setBackgroundResource(R.drawable.ratio_bg);

        }
        holder.ratioIcon.setImageResource(icons[position]);
        // Only the icon reacts to taps; the label and the rest of the row do not.
        holder.ratioIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = position;
                // The rebind waits for the next layout pass, so it reads ratioIndex after the
                // click listener below has run.
                notifyDataSetChanged();
                RatioClickListener clickListener = new RatioClickListener(listener, ratios, position);
                clickListener.onClick(v);

            }
        });
    }

    @Override
    public RatioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.ratio_buttons, parent, false);
        return new RatioViewHolder(v);
    }
}
