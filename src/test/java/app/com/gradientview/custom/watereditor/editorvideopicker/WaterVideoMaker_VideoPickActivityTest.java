/*
 * Robolectric tests of the video picker. One test follows the editor button on the home screen to
 * the picker and checks that its grid lists one media store video with its duration label. A tap,
 * or a result from the browse intent carrying the video's media store row, must start the editor
 * with the file's absolute path as "uri". The other test drops the media store's rows after the
 * picker is built; a tap must then start nothing, and a browse result for the lost row must finish
 * the picker.
 */
package app.com.gradientview.custom.watereditor.editorvideopicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.com.balint.watercamera.Device;
import app.com.balint.watercamera.R;
import app.com.balint.watercamera.activity.MainActivityWaterVideoMaker;
import app.com.gradientview.custom.watereditor.WaterVideoMaker_MainActivity;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WaterVideoMaker_VideoPickActivityTest {

    @Test
    public void theEditorButtonListsTheDeviceVideosAndATapOrABrowsePickOpensTheEditor() throws Exception {
        Device.setUp();
        File video = new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4");
        FileUtils.touch(video);
        // The row is recorded with 65000 ms, which the grid must show as "01:05", one minute and
        // five seconds.
        Uri row = Device.addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video, 65000, null);
        Activity home = Robolectric.buildActivity(MainActivityWaterVideoMaker.class).setup().get();
        home.findViewById(R.id.editor).performClick();
        // getNextStartedActivity pops the next started intent, so each call below reads a newer
        // one.
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(WaterVideoMaker_VideoPickActivity.class.getName(), pick.getComponent().getClassName());

        // The picker is built from the very intent the home screen started.
        Activity picker = Robolectric.buildActivity(WaterVideoMaker_VideoPickActivity.class, pick).setup().get();
        RecyclerView grid = picker.findViewById(R.id.videoPick);
        assertEquals(1, grid.getChildCount());
        assertEquals("01:05", ((TextView) grid.getChildAt(0).findViewById(R.id.recycleview_text)).getText().toString());
        grid.getChildAt(0).performClick();
        Intent edit = shadowOf(picker).getNextStartedActivity();
        assertEquals(WaterVideoMaker_MainActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), edit.getStringExtra("uri"));

        picker.findViewById(R.id.browse).performClick();
        // The browse intent is popped and answered with RESULT_OK and the row's content uri as its
        // data.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(row));
        assertEquals(video.getAbsolutePath(), shadowOf(picker).getNextStartedActivity().getStringExtra("uri"));
    }

    @Test
    public void aVideoGoneFromTheMediaStoreOpensNoEditor() throws Exception {
        Device.setUp();
        File video = new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4");
        FileUtils.touch(video);
        Uri row = Device.addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video, 65000, null);
        Activity picker = Robolectric.buildActivity(WaterVideoMaker_VideoPickActivity.class).setup().get();
        // the video is deleted elsewhere: the media store has lost its row
        Robolectric.setupContentProvider(Device.MediaStoreProvider.class, MediaStore.AUTHORITY);
        ((RecyclerView) picker.findViewById(R.id.videoPick)).getChildAt(0).performClick();
        // Null means no activity was started by the tap.
        assertNull(shadowOf(picker).getNextStartedActivity());

        picker.findViewById(R.id.browse).performClick();
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(row));
        // With the row gone, the browse result ends the picker instead of opening the editor.
        assertTrue(picker.isFinishing());
    }
}
