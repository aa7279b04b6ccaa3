/*
 * Shows a grid of drawable resources that the user can place as stickers. Tapping a thumbnail
 * builds delete, zoom and flip control icons, installs them on the shared StickerView, and adds a
 * new DrawableSticker made from the same resource. The StickerView passed in is changed directly
 * by every tap, so all taps act on one canvas.
 */
package app.com.gradientview.custom.watereditor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.com.balint.watercamera.R;

import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Sticker picker grid. A tap adds a new DrawableSticker built from that row's drawable to stickerView.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder>{
    Context context;
    /**
     * Drawable resource ids, used both for the thumbnail and for the sticker that a tap creates.
     */
    ArrayList<Integer> iconIds;
    StickerView stickerView;

    public StickerAdapter(Context context, ArrayList<Integer> iconIds, StickerView stickerView){
        this.context = context;
        this.iconIds = iconIds;
        this.stickerView = stickerView;
    }

    @Override
    public int getItemCount() {
        return iconIds.size();
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, final int position) {

        holder.stickerImage.setImageResource(iconIds.get(position));
        holder.stickerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Drawable deleteDrawable = ContextCompat.getDrawable(context, R.drawable.sticker_delete);
                // Each control icon pairs a drawable with an integer argument and an event that
                // runs when that corner handle is used.
                BitmapStickerIcon deleteIcon = new BitmapStickerIcon(deleteDrawable, 1);
                deleteIcon.setIconEvent(new DeleteIconEvent());

               Drawable zoomDrawable = ContextCompat.getDrawable(context, R.drawable.sticker_size);
                BitmapStickerIcon zoomIcon = new BitmapStickerIcon(zoomDrawable, 0);
                zoomIcon.setIconEvent(new ZoomIconEvent());

                Drawable flipDrawable = ContextCompat.getDrawable(context, R.drawable.sticker_flip);
                BitmapStickerIcon flipIcon = new BitmapStickerIcon(flipDrawable, 3);
                flipIcon.setIconEvent(new FlipHorizontallyEvent());

                // Guarded because no sticker may be current yet. Clearing the flip on the
                // previously selected sticker happens before the new one is added.
                if (stickerView.getCurrentSticker() != null) {
                    stickerView.getCurrentSticker().setFlippedHorizontally(false);
                }

                Drawable drawable = ContextCompat.getDrawable(context, iconIds.get(position));
                // Replaces the view's whole icon set on every tap, with the same three controls
                // each time.
                stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));
                DrawableSticker sticker = new DrawableSticker(drawable);


                // The sticker is built from the tapped row's resource, so the item on the canvas
                // matches its thumbnail.
                stickerView.addSticker(sticker);


                // Redraws at once so the new sticker shows without waiting for another change.
                stickerView.invalidate();



            }
        });




    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(context).inflate(R.layout.sticker_item, parent, false);
        return new StickerViewHolder(v);
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder{
        ImageView stickerImage;

        public StickerViewHolder(View itemView) {
            super(itemView);
            stickerImage = (ImageView) itemView.findViewById(R.id.img_sticker);
        }
    }
}
