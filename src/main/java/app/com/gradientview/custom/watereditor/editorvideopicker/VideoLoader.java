/*
 * Queries MediaStore for external videos with a positive duration, newest first, and turns each
 * row into a VideoItem that holds a content URI and a duration in milliseconds. The picker
 * activity calls loadVideos once and hands the list to VideoAdapter. Any Throwable is caught and
 * the rows read so far are returned, so the result is never null.
 */
package app.com.gradientview.custom.watereditor.editorvideopicker;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class VideoLoader {
    //set load video from gallery
    public List<VideoItem> loadVideos(Context context) {
        List<VideoItem> curVideoList = new ArrayList<>();

        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        // TimeUnit converts 0 minutes to 0 ms, so the selection argument is "0" and only rows with
        // a duration above zero come back, sorted by DATE_ADDED in descending order.
        try {
        //load from EXTERNAL_CONTENT_URI with duration > 0minute
            Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.MediaColumns.DURATION, MediaStore.Video.Media.SIZE}, MediaStore.MediaColumns.DURATION + "> ?"
                    , new String[]{String.valueOf(TimeUnit.MILLISECONDS.convert(0, TimeUnit.MINUTES))}, MediaStore.Video.Media.DATE_ADDED + " DESC");

            // Column indexes are resolved once, before the loop. getColumnIndexOrThrow throws if a
            // column is absent, and the catch below then leaves the list empty.
            int videoIDColumn = cursor.getColumnIndexOrThrow(
                    MediaStore.Video.Media._ID);
            int videoDisplayNameColumn = cursor.getColumnIndexOrThrow(
                    MediaStore.Video.Media.DISPLAY_NAME);
            int videoDurationColumn = cursor.getColumnIndexOrThrow(
                    MediaStore.MediaColumns.DURATION);
            int videoSizeColumn = cursor.getColumnIndexOrThrow(
                    MediaStore.Video.Media.SIZE);
            while (cursor.moveToNext()) {
                long id = cursor.getLong(videoIDColumn);
                String name = cursor.getString(videoDisplayNameColumn);
                int duration = cursor.getInt(videoDurationColumn);
                int size = cursor.getInt(videoSizeColumn);

                // The URI is the external video collection plus the row id. Glide and the
                // adapter's getVideoPath both read this form.
                Uri videoUri = ContentUris.withAppendedId(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);

                curVideoList.add(new VideoItem(videoUri, name, duration, size));
            }
            if(cursor != null)
            cursor.close();
        }catch (Throwable th)
        {

        }

        return curVideoList;
    }

    /**
     * Keeps only the URI and the duration in milliseconds. The adapter divides that duration by
     * 1000 to build its label.
     */
    class VideoItem {
        private final Uri uri;
        private final int duration;

        public VideoItem(Uri uri, String name, int duration, int size) {
            this.uri = uri;

            this.duration = duration;
        }

        public int getDuration() {
            return duration;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
