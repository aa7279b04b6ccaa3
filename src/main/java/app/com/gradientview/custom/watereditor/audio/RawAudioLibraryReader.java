/*
 * Reads the bundled raw audio library resource into a string and parses it as a JSON array. Each
 * call reopens and parses the resource again, and read or parse errors propagate to the caller.
 */
package app.com.gradientview.custom.watereditor.audio;

import android.content.Context;

import app.com.balint.watercamera.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;

public class RawAudioLibraryReader {
    public JSONArray readLibrary(Context context) throws IOException, JSONException {
        InputStream is = context.getResources().openRawResource(R.raw.audiolib);
        String json = IOUtils.toString(is);
        return new JSONArray(json);
    }
}
