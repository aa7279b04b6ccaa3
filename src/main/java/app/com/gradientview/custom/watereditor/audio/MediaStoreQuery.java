/*
 * Queries the device MediaStore for external audio, newest first by date_added, and turns each row
 * into a MediaStoreEntry with a content URI built from the row id. When an optional column is
 * missing, its index stays at -1 and placeholder values are used instead. The title column is
 * required, and any failure ends the query with whatever was collected.
 * AudioLibrary.loadMediaStoreTracks maps these entries into tracks.
 */
package app.com.gradientview.custom.watereditor.audio;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class MediaStoreQuery {
    public List<MediaStoreEntry> queryAudioTracks(Context context) {
        List<MediaStoreEntry> list = new ArrayList<>();
        Cursor cursor = null;
        Uri audioUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        try {
            cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id","_display_name","duration","_size","artist","title"}, null, null, "date_added DESC");
            int idCol = -1;
            // Each optional lookup is guarded on its own, so one missing column doesn't stop the
            // others.
            try{idCol = cursor.getColumnIndexOrThrow("_id");}catch(Exception e){}
            int displayNameCol = -1;
            try{displayNameCol = cursor.getColumnIndexOrThrow("_display_name");}catch(Exception e){}
            int durationCol = -1;
            try{durationCol = cursor.getColumnIndexOrThrow("duration");}catch(Exception e){}
            int sizeCol = -1;
            try{sizeCol = cursor.getColumnIndexOrThrow("_size");}catch(Exception e){}
            int artistCol = -1;
            try{artistCol = cursor.getColumnIndexOrThrow("artist");}catch(Exception e){}
            // Unguarded: a missing title column throws into the outer catch before any row is
            // read, so the result is an empty list.
            int titleCol = cursor.getColumnIndexOrThrow("title");

            while (cursor.moveToNext()) {
                // The row URI is the external content URI with the _id appended, so id 42 becomes
                // that URI ending in /42.
                Uri trackUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor.getLong(idCol));
                // Placeholders stay unless the column index check below passes.
                String displayName = "<nn>";
                if(displayNameCol > 0) {
                    displayName = cursor.getString(displayNameCol);
                }
                int duration = 0;
                if(durationCol > 0) {
                    duration = cursor.getInt(durationCol);
                }
                int size = 0;
                if(sizeCol > 0) {
                    size = cursor.getInt(sizeCol);
                }
                String artist = "<unknown>";
                if(artistCol > 0) {
                    artist = cursor.getString(artistCol);
                }
                String title = "<untitled>";
                if(titleCol > 0) {
                    title = cursor.getString(titleCol);
                }
                list.add(new MediaStoreEntry(trackUri, displayName, duration, size, artist, title));
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            // Query failures leave the entries collected so far
        }
        return list;
    }

    /**
     * Holds only uri, artist and the display name, which getTitle returns; duration and size are
     * accepted but not stored.
     */
    class MediaStoreEntry {
        private final String artist;
        private final Uri uri;
        private final String title;

        public MediaStoreEntry(Uri uri, String displayName, int duration, int size, String artist, String title) {
            this.uri = uri;
            this.title = displayName;
            this.artist = artist;
        }

        public String getArtist() {
            return artist;
        }

        public String getTitle() {
            return title;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
