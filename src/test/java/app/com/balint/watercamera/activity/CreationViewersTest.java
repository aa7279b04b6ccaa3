/*
 * Robolectric tests of three viewing screens: the photo preview and the video viewer, each opened
 * by tapping the first row of a My Creation tab, and the player the camera opens after a save.
 * Each test writes its own file under the app folder with file(), then checks what the screen
 * shows. Share must start a chooser whose content URI reads the same bytes. Delete must remove the
 * file and restart My Creation on the tab it came from: index 1 for photos, 0 for videos. A screen
 * opened with no file path goes back home.
 */
package app.com.balint.watercamera.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import app.com.balint.watercamera.Device;
import app.com.balint.watercamera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

/** The photo preview and the video viewer opened from My Creation, and the player the camera opens after a save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreationViewersTest {
    private Application app;
    private File folder;

    @Before
    public void setUp() throws Exception {
        app = Device.setUp();
        // The folder is resolved the same way the camera tests do, so rows in My Creation list the
        // files that file() writes below it.
        folder = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.folder_name));
    }

    @Test
    public void photoPreviewShowsSharesAndDeletesThePhoto() throws Exception {
        File photo = file("photo/a.jpg", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        Activity screen = openFromMyCreation(1, GalleryVideoCutImagePreviewActivity.class);
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.view_photo)).getDrawable()).getBitmap();
        // A width of 40 shows the preview decoded this very 40x30 file.
        assertEquals(40, shown.getWidth());

        screen.findViewById(R.id.share_video).performClick();
        assertSent(screen, photo);

        screen.findViewById(R.id.delte_video).performClick();
        // Delete asks in a dialog, and exit_btn confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_btn).performClick();
        assertFalse(photo.exists());
        ViewPager tabs = Robolectric.buildActivity(WaterVideoMakerMyCreationActivity.class, myCreationStarted(screen, 1))
                .setup().get().findViewById(R.id.viewpager);
        // The intent carries index 1, and a My Creation built from it opens its view pager on tab
        // 1.
        assertEquals(1, tabs.getCurrentItem());
    }

    @Test
    public void rateDialogShowsOnAFirstLaunchAndNotAfterNever() throws Exception {
        file("photo/a.jpg", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        openFromMyCreation(1, GalleryVideoCutImagePreviewActivity.class);
        // The rate dialog appears on the first open of the preview.
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.never).performClick();
        // a day later (the app reads the real clock)
        app.getSharedPreferences("app_rater", 0).edit().putLong("launch_date_time", 1).apply();
        openFromMyCreation(1, GalleryVideoCutImagePreviewActivity.class);
        // The latest dialog is still the first one and is not showing, so the second open made
        // none.
        assertEquals(rate, ShadowDialog.getLatestDialog());
        assertFalse(rate.isShowing());
    }

    @Test
    public void viewerPlaysSeeksSharesAndDeletesTheVideo() throws Exception {
        // Three bytes are enough: the shadow VideoView only records the path it is given.
        File video = file("Video/a.mp4", null);
        Activity screen = openFromMyCreation(0, WaterVideoMakerVideoViewActivity.class);
        VideoView view = screen.findViewById(R.id.video_view);
        assertEquals(video.getPath(), shadowOf(view).getVideoPath());
        // The shadow view never prepares on its own, so the duration is set and onPrepared is
        // fired by hand. 65000 ms is 1 min 5 s, shown as "01:05".
        shadowOf(view).setDuration(65000);
        shadowOf(view).getOnPreparedListener().onPrepared(new MediaPlayer());
        assertTrue(view.isPlaying());
        assertEquals("01:05", text(screen, R.id.tvEndVideo));
        SeekBar bar = screen.findViewById(R.id.sbVideo);
        view.seekTo(30000);
        // 200 ms of looper time lets the position updater run, so the bar reads 30000 and the
        // start label reads "00:30".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(30000, bar.getProgress());
        assertEquals("00:30", text(screen, R.id.tvStartVideo));

        // Tapping a quarter of the way across moves the progress off 30000, to roughly a quarter
        // of 65000, and the video position follows it.
        drag(bar, bar.getWidth() / 4f);
        assertNotEquals(30000, bar.getProgress());
        assertEquals(bar.getProgress(), view.getCurrentPosition());

        screen.findViewById(R.id.btnShareVideo).performClick();
        // Share pauses playback before the chooser starts.
        assertFalse(view.isPlaying());
        assertSent(screen, video);

        screen.findViewById(R.id.btnDeleteVideo).performClick();
        // This delete confirms through an AlertDialog's positive button, and idling runs the
        // deletion.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(video.exists());
        myCreationStarted(screen, 0);
    }

    @Test
    public void previewAndViewerWithoutAFileReturnHome() {
        // Both screens get an intent with no path extra; create() alone must start home and finish
        // them.
        for (Class<? extends Activity> type : new Class[]{GalleryVideoCutImagePreviewActivity.class, WaterVideoMakerVideoViewActivity.class}) {
            Activity screen = Robolectric.buildActivity(type, new Intent(app, type)).create().get();
            assertEquals(MainActivityWaterVideoMaker.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void afterSavePlayerShowsTheDurationPlaysAndDeletes() throws Exception {
        File video = file("Video/a.mp4", null);
        Activity screen = afterSave(video).get();
        // Registering 65000 ms of media info for the path lets the real MediaPlayer prepare under
        // the shadow, so the player reads its duration as "01:05".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(65000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(video.getPath());
        player.prepare();
        VideoView view = screen.findViewById(R.id.videoView);
        shadowOf(view).getOnPreparedListener().onPrepared(player);
        assertEquals("01:05", text(screen, R.id.maxDuration));
        View play = screen.findViewById(R.id.ic_play_audio);
        // The play button toggles: the first tap starts playback and the second pauses it.
        play.performClick();
        assertTrue(view.isPlaying());
        play.performClick();
        assertFalse(view.isPlaying());
        screen.findViewById(R.id.back).performClick();
        myCreationStarted(screen, 0);

        // A second player instance covers deletion; its controller is kept so it can be destroyed
        // at the end.
        ActivityController<WaterVideoMakerPlayerActivityAfterSave> deleting = afterSave(video);
        WaterVideoMakerPlayerActivityAfterSave playing = deleting.get();
        playing.findViewById(R.id.ic_play_audio).performClick();
        playing.findViewById(R.id.delte_video).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_btn).performClick();
        assertFalse(video.exists());
        myCreationStarted(playing, 0);
        // the position updates end with the screen
        deleting.pause().stop().destroy();
        // The handler and runnable are read directly, not by reflection, so both fields must stay
        // visible to this package.
        assertFalse(playing.progressHandler.hasCallbacks(playing.progressRunnable));
    }

    /** Opens My Creation from home, taps the first row of the tab and opens the screen the tap starts. */
    private <T extends Activity> T openFromMyCreation(int tab, Class<T> type) {
        Activity home = Robolectric.buildActivity(MainActivityWaterVideoMaker.class).setup().get();
        home.findViewById(R.id.my_creation).performClick();
        Activity myCreation = Robolectric.buildActivity(WaterVideoMakerMyCreationActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((ViewGroup) myCreation.findViewById(R.id.tabs)).getChildAt(tab).performClick();
        // The pager's child at the tab index is taken as that tab's page.
        ViewGroup page = (ViewGroup) ((ViewGroup) myCreation.findViewById(R.id.viewpager)).getChildAt(tab);
        ((ViewGroup) page.findViewById(R.id.recyclevideo)).getChildAt(0).performClick();
        Intent tapped = shadowOf(myCreation).getNextStartedActivity();
        assertEquals(type.getName(), tapped.getComponent().getClassName());
        return Robolectric.buildActivity(type, tapped).setup().get();
    }

    /** Starts the after-save player as the camera does after a recording. */
    private ActivityController<WaterVideoMakerPlayerActivityAfterSave> afterSave(File video) {
        Intent intent = new Intent(app, WaterVideoMakerPlayerActivityAfterSave.class);
        intent.putExtra("videourl", video.getPath());
        intent.putExtra("isfrommain", "exit");
        return Robolectric.buildActivity(WaterVideoMakerPlayerActivityAfterSave.class, intent).setup();
    }

    private static Intent myCreationStarted(Activity screen, int index) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(WaterVideoMakerMyCreationActivity.class.getName(), intent.getComponent().getClassName());
        // The default of -1 makes a missing index extra fail the check.
        assertEquals(index, intent.getIntExtra("index", -1));
        assertTrue(screen.isFinishing());
        return intent;
    }

    /** The screen started a share chooser whose stream reads the file. */
    private void assertSent(Activity screen, File file) throws Exception {
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is exposed through a content URI; reading it through the resolver must give
        // exactly the bytes on disk.
        assertEquals("content", stream.getScheme());
        try (InputStream in = app.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
    }

    private static void drag(View bar, float x) {
        long now = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The down and up at the same x, 50 ms apart, form a tap, which moves the SeekBar to that
        // spot.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private File file(String name, Bitmap picture) throws Exception {
        File file = new File(folder, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Pictures are saved as JPEG at quality 90; otherwise the file gets three fixed bytes.
            if (picture != null) picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            else out.write(new byte[]{1, 2, 3});
        }
        return file;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
