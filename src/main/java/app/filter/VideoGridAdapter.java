/*
 * Lists videos in a grid. Each row shows a frame taken from the file at the item's path and its
 * duration text. Whether a row is selected lives in each FilterGroup's selected flag, while the
 * adapter-wide inSelectionMode decides whether a tap toggles that flag or opens the viewer. Every
 * change goes through changed(), which rebinds the rows, hands the whole list to
 * listener.onGroupsLoaded and asks the host activity to refresh its buttons.
 */
package app.filter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.com.balint.watercamera.R;
import app.com.balint.watercamera.activity.WaterVideoMakerMyCreationActivity;
import app.com.balint.watercamera.activity.WaterVideoMakerVideoViewActivity;
import app.filter.listener.FilterDataListener;
import app.filter.model.FilterGroup;

import java.util.ArrayList;

/**
 * The video grid of My Creation, one row a video (FilterGroup key = its path, title = its duration,
 * selected), selected as AppState's photo rows are; out of a selection a tap opens the video in
 * the viewer.
 */
public class VideoGridAdapter extends RecyclerView.Adapter<VideoGridAdapter.VideoViewHolder> {

    /** Set by selectAll, cleared by clearSelection. */
    public static boolean allSelected;

    /**
     * Only a long press or selectAll sets it, and only clearSelection clears it, so a tap that
     * unselects the last selected row leaves the grid in selection mode.
     */
    public boolean inSelectionMode;
    private final Context context;
    private final ArrayList<FilterGroup> items;
    private final FilterDataListener listener;

    /**
     * context must be a WaterVideoMakerMyCreationActivity: changed() casts it, so any other
     * Context throws ClassCastException on the first selection change.
     */
    public VideoGridAdapter(Context context, ArrayList<FilterGroup> items, FilterDataListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        final ImageView frame;
        final TextView duration;

        VideoViewHolder(View view) {
            super(view);
            frame = view.findViewById(R.id.thumbImage);
            duration = view.findViewById(R.id.title);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.water_video_row_video, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, final int position) {
        final FilterGroup item = items.get(position);
        // The frame is decoded on the calling thread at every bind; createVideoThumbnail gives
        // null for a file it cannot read, which leaves the image empty.
        holder.frame.setImageBitmap(ThumbnailUtils.createVideoThumbnail(item.getKey(), MediaStore.Video.Thumbnails.MINI_KIND));
        holder.duration.setText(item.getTitle());
        holder.itemView.setBackgroundColor(item.isSelected() ? AppState.SELECTED_COLOR : Color.TRANSPARENT);
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                inSelectionMode = true;
                item.setSelected(true);
                changed();
                // Returning true consumes the long press, so the click listener does not also run
                // for the same touch and toggle the row straight back off.
                return true;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at this bind; changed() rebinds every row, so it
                // is refreshed whenever the list is reported changed.
                if (inSelectionMode) {
                    item.setSelected(!item.isSelected());
                    changed();
                } else {
                    Intent intent = new Intent(context, WaterVideoMakerVideoViewActivity.class);
                    intent.putExtra("videourl", item.getKey());
                    intent.putExtra("position", position);
                    intent.putExtra("isfrommain", false);
                    context.startActivity(intent);
                }
            }
        });
    }

    public void selectAll() {
        for (FilterGroup item : items) item.setSelected(true);
        inSelectionMode = true;
        allSelected = true;
        changed();
    }

    public void clearSelection() {
        for (FilterGroup item : items) item.setSelected(false);
        inSelectionMode = false;
        allSelected = false;
        changed();
    }

    /**
     * Builds a new list in grid order; it is empty when nothing is selected, and changes to it do
     * not alter the grid's list.
     */
    public ArrayList<FilterGroup> getSelectedItems() {
        ArrayList<FilterGroup> selected = new ArrayList<>();
        for (FilterGroup item : items) {
            if (item.isSelected()) selected.add(item);
        }
        return selected;
    }

    /**
     * The rebind comes first so the highlight is current before the listener and the activity
     * react to the new selection.
     */
    private void changed() {
        notifyDataSetChanged();
        listener.onGroupsLoaded(items);
        ((WaterVideoMakerMyCreationActivity) context).updateSelectionButtons();
    }
}
