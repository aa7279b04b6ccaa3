/*
 * Drives the gallery-video flow end to end under Robolectric: the home screen's Gallery button,
 * the trim screen with its two-thumb seek bar, and the effect screen with its save. Test clips are
 * made and measured with the ffmpeg and ffprobe command-line tools, so both must be on the path.
 * pick builds the trim screen, and trim then moves the thumbs and taps done. effects starts the
 * effect screen with the intent that trim returned, and next polls until background work launches
 * the following screen. The controller from the latest pick stays in trimScreen so a test can
 * drive that screen's lifecycle.
 */
package app.com.balint.watercamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import app.com.balint.watercamera.Device;
import app.com.balint.watercamera.R;
import app.com.gradientview.custom.waterutils.VideoSliceSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryVideoTest {
    private Application app;
    private File folder;
    /**
     * Set by each pick, so a test can later pause, stop and destroy the trim screen it holds.
     */
    private ActivityController<GalleryVideoCutTest> trimScreen;

    @Before
    public void setUp() throws Exception {
        app = Device.setUp();
        // Every test clip and expected output lives under this folder; its name comes from the
        // app's own string so the paths match what the screens compute.
        folder = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.folder_name));
    }

    @Test
    public void pickedSilentVideoIsTrimmedToTheThumbsAndConverted() throws Exception {
        trim(video("silent.mp4", false));
    }

    @Test
    public void trimmedVideoGetsItsEffectsAndIsSaved() throws Exception {
        EditFilterVideoActivityWaterCamGallery screen = effects(trim(video("clip.mp4", true)));
        // The pipeline's live filter list, read by reflection, so later clicks show up in this
        // same list object.
        List<?> chain = ReflectionHelpers.getField(ReflectionHelpers.getField(screen, "pipeline"), "filters");
        Object first = chain.get(0);
        ViewGroup effects = screen.findViewById(R.id.rc_renders);
        assertEquals(9, effects.getChildCount());
        // Tapping the fourth effect row replaces the end of the chain, so the last filter no
        // longer equals the one the screen started with.
        effects.getChildAt(3).findViewById(R.id.container).performClick();
        assertNotEquals(first, chain.get(chain.size() - 1));
        screen.findViewById(R.id.filter).performClick();
        ViewGroup colours = screen.findViewById(R.id.rc_filters);
        assertEquals(15, colours.getChildCount());
        // The effect is held before the colour pick; afterwards it sits at the front and a new
        // filter, the colour, takes the end.
        Object effect = chain.get(chain.size() - 1);
        colours.getChildAt(2).findViewById(R.id.container).performClick();
        assertEquals(effect, chain.get(0));
        assertNotEquals(effect, chain.get(chain.size() - 1));
        // Set below zero here so the check at the end can only pass if saving advanced this
        // effect's offset again.
        ReflectionHelpers.setField(effect, "offsetValue", -1f);

        screen.findViewById(R.id.save).performClick();
        Dialog processing = ShadowDialog.getLatestDialog();
        // The processing dialog with its spinner must be up while the save runs in the background.
        assertTrue(processing.isShowing() && processing.findViewById(R.id.spin_kit) != null);
        Intent player = next(screen);
        assertEquals(WaterVideoMakerPlayerActivityAfterSave.class.getName(), player.getComponent().getClassName());
        File saved = new File(player.getStringExtra("videourl"));
        assertEquals(new File(folder, "Video"), saved.getParentFile());
        // The name is "VID ", then digits, then ".mp4". The 1.5 s to 3.5 s trim leaves about 2 s,
        // with 0.3 s of slack.
        assertTrue(saved.getName().matches("VID \\d+\\.mp4"));
        assertEquals(2.0, duration(saved), 0.3);
        assertFalse(processing.isShowing());
        // the effect drew the saved frames as well as the colour
        assertTrue((float) ReflectionHelpers.getField(effect, "offsetValue") >= 0);
    }

    @Test
    public void secondVisitPicksAColourAgain() throws Exception {
        // The one trim intent is reused, so both visits open the same converted clip; each new
        // effect screen must still record colour index 2 and put that colour last.
        Intent intent = trim(video("again.mp4", false));
        for (int visit = 0; visit < 2; visit++) {
            EditFilterVideoActivityWaterCamGallery screen = effects(intent);
            List<?> chain = ReflectionHelpers.getField(ReflectionHelpers.getField(screen, "pipeline"), "filters");
            screen.findViewById(R.id.filter).performClick();
            ((ViewGroup) screen.findViewById(R.id.rc_filters)).getChildAt(2).findViewById(R.id.container).performClick();
            assertEquals(2, (int) ReflectionHelpers.getField(screen, "selectedFilterIndex"));
            assertEquals(ReflectionHelpers.getField(screen, "drawableFilter"), chain.get(chain.size() - 1));
            // Marks this screen finishing before the next visit builds a fresh one.
            screen.finish();
        }
    }

    @Test
    public void doneOverwritesTheTrimAnEarlierDoneLeft() throws Exception {
        GalleryVideoCutTest screen = pick(video("retry.mp4", false));
        // An empty file at tempFile, as if an earlier done had left one behind; with the thumbs
        // untouched, the whole 4 s clip must still come out at videopath.
        new FileOutputStream((File) ReflectionHelpers.getField(screen, "tempFile")).close();
        shadowOf(screen).clickMenuItem(R.id.done_icon);
        assertEquals(4.0, duration(new File(next(screen).getStringExtra("videopath"))), 0.3);
    }

    @Test
    public void unreadableVideoFailsAndBackAsksBeforeLeaving() throws Exception {
        File broken = new File(folder, "broken.mp4");
        broken.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(broken)) {
            // Text bytes under an .mp4 name, so the conversion cannot read them.
            out.write("not a video".getBytes());
        }
        GalleryVideoCutTest screen = pick(broken);
        shadowOf(screen).clickMenuItem(R.id.done_icon);
        // The failed conversion reports by toast; the loop polls every 50 ms and idles the main
        // looper so the posted toast gets shown.
        while (ShadowToast.getLatestToast() == null) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Video saved failed", ShadowToast.getTextOfLatestToast());

        // Back asks first: the negative button keeps the screen, and the positive button finishes
        // it.
        screen.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        // After the screen is destroyed, its video view must be left in the STOP state.
        trimScreen.pause().stop().destroy();
        assertEquals(ShadowVideoView.STOP, shadowOf((VideoView) screen.findViewById(R.id.video_view)).getCurrentVideoState());
    }

    /** Picks the video, moves the thumbs to 1.5 s and 3.5 s, taps done: the effect screen's intent. */
    private Intent trim(File video) throws Exception {
        GalleryVideoCutTest screen = pick(video);
        VideoSliceSeekBar bar = screen.findViewById(R.id.seek_cut);
        // The trim screen plays the picked file by its path. With the 4000 ms duration set in
        // pick, the bar spans 0 to 4000.
        assertEquals(video.getPath(), shadowOf((VideoView) screen.findViewById(R.id.video_view)).getVideoPath());
        assertEquals(0, bar.getLeftProgress());
        assertEquals(4000, bar.getRightProgress());
        // The left thumb is nearer 1500 and the right nearer 3500. The labels show whole seconds,
        // so 1500 ms reads "00:01" and 3500 ms reads "00:03".
        touch(bar, 1500);
        touch(bar, 3500);
        assertEquals("00:01", ((TextView) screen.findViewById(R.id.start_tx)).getText().toString());
        assertEquals("00:03", ((TextView) screen.findViewById(R.id.end_tx)).getText().toString());

        shadowOf(screen).clickMenuItem(R.id.done_icon);
        Intent effects = next(screen);
        // The dialog shown last is the screen's own progressDialog.
        assertEquals(ReflectionHelpers.getField(screen, "progressDialog"), ShadowDialog.getLatestDialog());
        assertEquals(EditFilterVideoActivityWaterCamGallery.class.getName(), effects.getComponent().getClassName());
        File converted = new File(effects.getStringExtra("videopath"));
        // The converted clip goes to the hidden .temp folder and lasts 3.5 − 1.5 = 2 s.
        assertEquals(new File(folder, ".temp"), converted.getParentFile());
        assertEquals(2.0, duration(converted), 0.3);
        assertTrue(screen.isFinishing());
        return effects;
    }

    /** Starts the effect screen with the trim screen's intent, its player prepared. */
    private EditFilterVideoActivityWaterCamGallery effects(Intent intent) {
        // Registers the converted file, addressed by its FileProvider content URI, as a 2000 ms
        // clip with no preparation delay, so the effect screen's MediaPlayer can prepare it. The
        // authority must match the one the screen uses.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, FileProvider.getUriForFile(app,
                "app.com.balint.watercamera.fileprovider", new File(intent.getStringExtra("videopath")))),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        EditFilterVideoActivityWaterCamGallery screen = Robolectric.buildActivity(EditFilterVideoActivityWaterCamGallery.class, intent).setup().get();
        // Idling runs the player preparation and anything else the screen posted during setup.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Picks the video from the home's Gallery button; the trim screen's player gets prepared. */
    private GalleryVideoCutTest pick(File video) {
        Activity home = Robolectric.buildActivity(MainActivityWaterVideoMaker.class).setup().get();
        home.findViewById(R.id.gallery).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // Registers the file in the video store as 4000 ms long; its URI goes back to home as the
        // pick result, and home then starts the trim screen.
        Uri picked = Device.addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video, 4000, null);
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        trimScreen = Robolectric.buildActivity(GalleryVideoCutTest.class, shadowOf(home).getNextStartedActivity()).setup();
        GalleryVideoCutTest screen = trimScreen.get();
        VideoView player = screen.findViewById(R.id.video_view);
        // The shadow VideoView never prepares by itself, so the test sets the 4000 ms duration and
        // calls the prepared listener by hand.
        shadowOf(player).setDuration(4000);
        shadowOf(player).getOnPreparedListener().onPrepared(new MediaPlayer());
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Touches the bar at ms: the nearer thumb goes there. */
    private static void touch(VideoSliceSeekBar bar, int ms) {
        // The thumbs are inset by a 12 dp radius at each end, and x maps ms over 0–4000 onto the
        // width left between them. For a 424 px bar at density 1, 1500 ms gives 12 + 400 × 0.375 =
        // 162 px.
        float radius = 12 * bar.getResources().getDisplayMetrics().density;
        float x = radius + (bar.getWidth() - 2 * radius) * ms / 4000f;
        // A down and an up at the same point make a tap.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, bar.getHeight() / 2f, 0));
        }
    }

    /** Waits for the screen's background work to start the next screen. */
    private static Intent next(Activity screen) throws InterruptedException {
        Intent next;
        // Polls every 50 ms and idles the main looper so posted results run; any toast seen while
        // waiting fails the test at once instead of spinning forever.
        while ((next = shadowOf(screen).getNextStartedActivity()) == null) {
            assertNull(ShadowToast.getTextOfLatestToast());
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return next;
    }

    private File video(String name, boolean sound) throws Exception {
        File file = new File(folder, name);
        file.getParentFile().mkdirs();
        // With sound, a second lavfi input adds a sine tone as an audio track; without it the clip
        // is silent.
        String audio = sound ? "-f lavfi -i sine " : "";
        // Writes 4 s of a 160×120 test pattern at 10 fps, with a keyframe every 10 frames (one per
        // second), in yuv420p. -y overwrites any earlier file, and run appends the output path.
        run(("ffmpeg -v error -y -f lavfi -i testsrc=size=160x120:rate=10 " + audio + "-t 4 -g 10 -pix_fmt yuv420p").split(" "), file.getPath());
        return file;
    }

    private static double duration(File video) throws Exception {
        // ffprobe prints the container duration in seconds as a bare number, which is trimmed and
        // parsed.
        return Double.parseDouble(run("ffprobe -v error -show_entries format=duration -of csv=p=0".split(" "), video.getPath()).trim());
    }

    private static String run(String[] command, String file) throws Exception {
        // The file always goes last, as the output or input argument.
        String[] all = Arrays.copyOf(command, command.length + 1);
        all[command.length] = file;
        // stderr is merged into stdout so that a single readAllBytes drains both, and the process
        // cannot block on a full error pipe.
        Process process = new ProcessBuilder(all).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes());
        // A nonzero exit fails the test, with the tool's output as the message.
        assertEquals(out, 0, process.waitFor());
        return out;
    }
}
