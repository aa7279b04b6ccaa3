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

import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.b_2;
import com.xiaopo.flying.sticker.c_2;
import com.xiaopo.flying.sticker.d_2;
import com.xiaopo.flying.sticker.e_2;
import com.xiaopo.flying.sticker.l;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Sticker picker grid. A tap adds a new d_2 sticker built from that row's drawable to stickerView.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder>{
    Context context;
    ArrayList<Integer> iconIds;
    StickerView stickerView;

    public StickerAdapter(Context c, ArrayList<Integer> iconIds, StickerView stickerView){
        this.context = c;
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

                // A new set of three control icons is built on every tap and replaces
                // stickerView's icon list.
                Drawable dl = ContextCompat.getDrawable(context, R.drawable.sticker_delete);
                b_2 deleteIcon = new b_2(dl, 1);
                deleteIcon.K(new c_2());

               Drawable sz = ContextCompat.getDrawable(context, R.drawable.sticker_size);
                b_2 zoomIcon = new b_2(sz, 0);
                zoomIcon.K(new e_2());

                Drawable fl = ContextCompat.getDrawable(context, R.drawable.sticker_flip);
                b_2 flipIcon = new b_2(fl, 3);
                flipIcon.K(new l());

                // The check is needed because there is no current sticker before the first one is
                // added.
                if (stickerView.getCurrentSticker() != null) {
                    stickerView.getCurrentSticker().x(false);
                }

                // The drawable is read from iconIds at tap time using the bound row's position.
                Drawable drawable = ContextCompat.getDrawable(context, iconIds.get(position));
                stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));
                d_2 sticker = new d_2(drawable);


                stickerView.a(sticker);


                // Forces a redraw so the new sticker shows at once.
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
