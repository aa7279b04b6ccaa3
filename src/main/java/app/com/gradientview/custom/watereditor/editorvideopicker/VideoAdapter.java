/*
 * Shows gallery videos as grid cells, each with a thumbnail loaded by Glide from the item's
 * content URI and a mm:ss duration label. Tapping a cell resolves that URI to a file path through
 * MediaStore and opens WaterVideoMaker_MainActivity with the path in the "uri" extra. The adapter
 * keeps the list passed to its constructor and does not copy it, so changes the caller makes to
 * that list show after a notify call.
 */
package app.com.gradientview.custom.watereditor.editorvideopicker;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.com.balint.watercamera.R;
import app.com.gradientview.custom.watereditor.WaterVideoMaker_MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    Context context;
    List<VideoLoader.VideoItem> videos = new ArrayList<VideoLoader.VideoItem>();
    Map<Uri, String> thumbnailList = new HashMap<Uri, String>();

    public VideoAdapter(Context context, List<VideoLoader.VideoItem> videos) {
        this.videos = videos;
        this.context = context;
    }

    @Override
    public int getItemCount() {

            return videos.size();

    }

    /**
     * Resolves a content URI to a file path through the DATA column, or null when no row answers
     * (the video was deleted). The cursor is closed in every case, even when reading throws.
     */
    public String getVideoPath(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Video.Media.DATA};
            cursor = context.getContentResolver().query(uri, proj, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void onBindViewHolder(final VideoAdapter.VideoViewHolder holder, final int position) {
        // Glide loads the thumbnail straight from the content URI, so drawing a cell needs no file
        // path.
        Uri videoUri = videos.get(position).getUri();

        com.bumptech.glide.Glide.with(context).load(videoUri).into(holder.thumbnail);

        if (this.videos != null) {
            //Convert video time to "00:00"
            int duration = videos.get(position).getDuration() / 1000;
            // For example, 125000 ms becomes 125 s, so min is 2 and sec is 5, shown as "02:05".
            // Minutes are not folded into hours, so 3725 s shows as "62:05".
            int min = (duration / 60);
            int sec = (duration % 60);
            holder.durationText.setText(String.format("%02d" + ":" + "%02d", min, sec));
        }
        holder.itemView.setClickable(true);
        // The listener captures position when the cell is bound. A notify call rebinds the cell,
        // which refreshes that captured value.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WaterVideoMaker_MainActivity.class);
                // The path is looked up only when the cell is tapped. A video deleted after
                // loading gives null, and the tap then does nothing.
                String path = getVideoPath(context, videos.get(position).getUri());
                if (path == null) {
                    return;
                }
                intent.putExtra("uri", path);
                context.startActivity(intent);
                // Disabling the cell after the launch stops a second tap from starting another
                // editor. The next bind makes it clickable again, and the picker activity triggers
                // that bind from onResume.
                holder.itemView.setClickable(false);
            }
        });
    }

    @Override
    public VideoAdapter.VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.video_thumb_view_linear, parent, false);

        return new VideoAdapter.VideoViewHolder(view);
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        TextView durationText;

        /**
         * The holder binds the recycleview_image and recycleview_text views from the
         * video_thumb_view_linear layout inflated above.
         */
        public VideoViewHolder(View itemView) {
            super(itemView);

            thumbnail = (ImageView) itemView.findViewById(R.id.recycleview_image);
            durationText = (TextView) itemView.findViewById(R.id.recycleview_text);
        }
    }
}
