/*
 * Builds the track list shown by the audio picker from one of two sources and keeps it in a list
 * plus a map keyed by path. loadLocalTracks scans a fixed folder under external storage. For each
 * file it looks up the base name as a vid in the bundled JSON library and, on a match, reuses that
 * entry's title, artist and duration. loadMediaStoreTracks fills the list from MediaStoreQuery
 * instead. Both clear the list before refilling it, and the adapter holds the same list object, so
 * callers must notify the adapter after loading.
 */
package app.com.gradientview.custom.watereditor.audio;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioLibrary {

    public class Track {
        public String path;
        public String title;
        public String artist;
        public String origin;
        public Uri uri;
        public String duration = "";

        public Track(String path, String title, String artist, String origin, Uri uri) {
            this.path = path;
            this.title = title;
            this.artist = artist;
            this.origin = origin;
            this.uri = uri;
        }

        @Override
        public String toString() {
            return this.title;
        }
    }

    /**
     * Lookup by path, filled alongside tracks by addTrack.
     */
    public Map<String, Track> map = new HashMap<>();
    public List<Track> tracks = new ArrayList<>();

    private void addTrack(Track t) {
        tracks.add(t);
        map.put(t.path, t);
    }

    /**
     * Reads the bundled library on every call and returns the first entry whose "vid" equals vid.
     * Entries missing a key are skipped, and a read failure or no match returns null.
     */
    public AudioLibrary.Track findLibraryTrack(String vid, Context context) {
        try {
            JSONArray audioListAll = new RawAudioLibraryReader().readLibrary(context);

            for (int i1 = 0; i1 < audioListAll.length(); i1++) {
                JSONObject entry = null;
                try {
                    entry = audioListAll.getJSONObject(i1);
                    if (vid.equals(entry.getString("vid")))
                    {
                        // The track's path is the vid, its origin is "library" and it has no uri;
                        // for a len of 125.7, the next line gives 125 / 60 = 2 and 125 % 60 = 5,
                        // so "(2:05)".
                        AudioLibrary.Track track =  new AudioLibrary.Track(entry.getString("vid"), entry.getString("title"), entry.getString("artist"), "library", null);
                        // "len" is in seconds, shown as (m:ss)
                        track.duration = "("+((int)entry.getDouble("len")/60)+":" + String.format("%02d",((int)entry.getDouble("len"))%60 )+")";
                        return track;
                    }
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }
        } catch(Exception e){   e.printStackTrace();}
        return null;
    }

    /**
     * If the folder is missing or can't be listed, listFiles returns null and the method returns
     * with the list left empty.
     */
    public void loadLocalTracks(int origin, Context context) {
        tracks.clear();
        String path = Environment.getExternalStorageDirectory().toString();
        File dirAudio = new File(path+"/waterwaveVideoAudioLib/music");
        File[] list = dirAudio.listFiles();
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.length; i++) {
            // The base name before the first dot is the vid, so "abc.mp3" and "abc.x.mp3" both
            // look up "abc"; each file reads the whole JSON resource again.
            AudioLibrary.Track t  = findLibraryTrack(list[i].getName().split("\\.")[0], context);
            // A match keeps the library title, artist and duration but points path and uri at the
            // local file and marks the track local.
            if(t!=null) {
                t.path = list[i].getAbsolutePath();
                Log.d("TestMusicTest",""+t.path);
                t.uri = Uri.fromFile(list[i]);
                t.origin = "local";
            }else{
                // Unmatched files use the full file name as title and an empty artist.
                t = new AudioLibrary.Track(list[i].getAbsolutePath(), list[i].getName(), "", "local", Uri.fromFile(list[i]));
            }
            addTrack(t);
        }
    }

    public void loadMediaStoreTracks(int origin, Context context) {
        MediaStoreQuery msq = new MediaStoreQuery();
        List<MediaStoreQuery.MediaStoreEntry> entries = msq.queryAudioTracks(context);
        // Clearing comes after the query returns, and an empty or failed query leaves an empty
        // list.
        tracks.clear();
        for (MediaStoreQuery.MediaStoreEntry e : entries) {
            addTrack(new AudioLibrary.Track(e.getUri().toString(), e.getTitle(), e.getArtist(), "local", e.getUri()));
        }
    }
}
