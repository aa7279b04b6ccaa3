package app.filter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.com.balint.watercamera.R;
import app.com.balint.watercamera.activity.GalleryVideoCutImagePreviewActivity;
import app.com.balint.watercamera.activity.WaterVideoMakerMyCreationActivity;
import app.filter.listener.FilterDataListener;
import app.filter.model.FilterItem;

import java.util.ArrayList;

/**
 * The photo grid of My Creation, one row a photo (FilterItem name = its path, enabled = selected),
 * and the flags My Creation reads. A long press starts selection mode; in it a tap selects or
 * unselects a row, out of it a tap opens the photo in the preview. Each change of the selection or
 * the list is reported to the listener and to My Creation, which shows its Select All and Delete
 * while the grid is selecting.
 */
public class AppState extends RecyclerView.Adapter<AppState.PhotoViewHolder> {
    static final int SELECTED_COLOR = Color.parseColor("#09d6fc");

    /** Set by selectAll, cleared by clearSelection. */
    public static boolean allSelected;
    /** Opens My Creation on its Photos tab. */
    public static boolean showMyCreation;

    public boolean inSelectionMode;
    private final Context context;
    private final ArrayList<FilterItem> items;
    private final FilterDataListener listener;

    public AppState(Context context, ArrayList<FilterItem> items, FilterDataListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        final ImageView photo;

        PhotoViewHolder(View view) {
            super(view);
            photo = view.findViewById(R.id.thumbImage);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoViewHolder(LayoutInflater.from(context).inflate(R.layout.water_video_row_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, final int position) {
        final FilterItem item = items.get(position);
        holder.photo.setImageBitmap(thumbnail(item.getName()));
        holder.itemView.setBackgroundColor(item.isEnabled() ? SELECTED_COLOR : Color.TRANSPARENT);
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                inSelectionMode = true;
                item.setEnabled(true);
                changed();
                return true;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inSelectionMode) {
                    item.setEnabled(!item.isEnabled());
                    changed();
                } else {
                    Intent intent = new Intent(context, GalleryVideoCutImagePreviewActivity.class);
                    intent.putExtra("photourl", item.getName());
                    intent.putExtra("position", position);
                    intent.putExtra("isfrommain", false);
                    context.startActivity(intent);
                }
            }
        });
    }

    /** The photo read at about 300 pixels wide, not at its full size. */
    private static Bitmap thumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = Math.max(1, options.outWidth / 300);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public void selectAll() {
        for (FilterItem item : items) item.setEnabled(true);
        inSelectionMode = true;
        allSelected = true;
        changed();
    }

    public void clearSelection() {
        for (FilterItem item : items) item.setEnabled(false);
        inSelectionMode = false;
        allSelected = false;
        changed();
    }

    public ArrayList<FilterItem> getSelectedItems() {
        ArrayList<FilterItem> selected = new ArrayList<>();
        for (FilterItem item : items) {
            if (item.isEnabled()) selected.add(item);
        }
        return selected;
    }

    private void changed() {
        notifyDataSetChanged();
        listener.onItemsLoaded(items);
        ((WaterVideoMakerMyCreationActivity) context).updateSelectionButtons();
    }
}
