/*
 * Robolectric tests of the camera flow. The home button asks for camera, audio and storage
 * permissions, then opens a filter camera screen. There, the effect and colour lists build the
 * render pipeline's filter chain, a hand button empties and restores that chain, and the shutter
 * either saves a JPEG or, in video mode, records an MP4 that the external ffprobe tool checks.
 * Flash, lens switch and microphone act on the shadow Camera. The tests read private fields such
 * as camera, renderPipeline, videoRecorder, mainHandler and timerRunnable through
 * ReflectionHelpers, so renaming those fields breaks them. Native graphics mode gives real
 * bitmaps, so pixel values can be compared.
 */
package app.com.balint.watercamera.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.com.balint.watercamera.Device;
import app.com.balint.watercamera.R;
import app.filter.wave.ImageOverlayFilter;
import app.filter.wave.OwnFilter;
import app.filter.wave.WaterFilter;
import app.filter.wave.WaveFilter7;
import app.render.pipeline.GlFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraTest {
    /**
     * The order matters: assertArrayEquals compares this array element by element with the request
     * the home activity makes.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Application app;
    private File folder;

    @Before
    public void setUp() throws Exception {
        app = Device.setUp();
        // Saved photos and videos are expected under the "photo" and "Video" subfolders of this
        // folder on the shadow external storage.
        folder = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.folder_name));
        // not the first run: the intro was seen before
        app.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().putBoolean("FIRST_TIME", true).commit();
        // These are preset values the screens read. commit() writes synchronously, so the values
        // are in place before any activity is built.
        app.getSharedPreferences("YOUR_PREF_NAME", Context.MODE_PRIVATE).edit().putInt("SNOW_DENSITY", 1).commit();
        app.getSharedPreferences("app.showcase", Context.MODE_PRIVATE).edit().putBoolean("abcde", true).commit();
        // This is a static field, so it is set on the class itself; a false value keeps the hint
        // out of the list interactions.
        EditFilterActivityWaterActivity.showLongPressHint = false;
    }

    @Test
    public void homeAsksForTheCameraPermissionsThenOpensTheCamera() {
        // With these permissions denied, the Camera button requests them instead of opening the
        // camera screen.
        shadowOf(app).denyPermissions(PERMISSIONS);
        Activity home = Robolectric.buildActivity(MainActivityWaterVideoMaker.class).setup().get();
        home.findViewById(R.id.camera).performClick();
        assertArrayEquals(PERMISSIONS, shadowOf(home).getLastRequestedPermission().requestedPermissions);
        // Robolectric records a permission request as a started activity whose action is
        // ACTION_REQUEST_PERMISSIONS.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());

        shadowOf(app).grantPermissions(PERMISSIONS);
        // new int[3] holds three zeros, and 0 is PackageManager.PERMISSION_GRANTED, so all three
        // permissions count as granted. 101 is the request code the home activity is expected to
        // check.
        home.onRequestPermissionsResult(101, PERMISSIONS, new int[3]);
        assertEquals(EditFilterActivityWaterActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void effectAndColourListsFillAndAPickChangesTheChain() {
        EditFilterActivityWaterActivity screen = open();
        ViewGroup effects = screen.findViewById(R.id.rc_renders);
        // There are 14 effect rows. Rows are indexed from 0, so child 3 is the fourth effect.
        assertEquals(14, effects.getChildCount());
        effects.getChildAt(3).performClick();
        // A single effect pick leaves exactly one filter in the chain; for row 3 that filter is a
        // WaveFilter7.
        assertEquals(1, chain(screen).size());
        assertTrue(chain(screen).get(0) instanceof WaveFilter7);

        screen.findViewById(R.id.filter_option).performClick();
        ViewGroup colours = screen.findViewById(R.id.rc_filters);
        // Opening the colour tab hides the effect list and shows the colour list, which holds 13
        // rows.
        assertTrue(colours.isShown() && !effects.isShown());
        assertEquals(13, colours.getChildCount());
        // Row 4 is labelled "Filter_4", so the labels follow the row index.
        assertEquals("Filter_4", text(colours.getChildAt(4), R.id.rendername));
        colours.getChildAt(4).performClick();
        // a colour pick only sets the shared filter type; the overlay joins when touch mode ends
        assertEquals(4, (int) ReflectionHelpers.getStaticField(GlFilter.class, "filterType"));
        assertTrue(chain(screen).size() == 1 && chain(screen).get(0) instanceof WaveFilter7);
    }

    @Test
    public void touchModeClearsTheChainAndRestoresTheOpenTabsEffect() {
        EditFilterActivityWaterActivity screen = open();
        View hand = screen.findViewById(R.id.hand);
        ((ViewGroup) screen.findViewById(R.id.rc_renders)).getChildAt(1).performClick();
        // The first tap turns touch mode on. It empties the chain and swaps the icon to
        // ic_hand_press; the second tap turns touch mode off again.
        hand.performClick();
        assertTrue(chain(screen).isEmpty());
        assertEquals(R.drawable.ic_hand_press, shadowOf(((ImageView) hand).getDrawable()).getCreatedFromResId());
        hand.performClick();
        // the water tab brings back the water effect (slot 1); a colour tab the effect and its overlay
        assertTrue(chain(screen).size() == 1 && chain(screen).get(0) instanceof WaterFilter);

        ((ViewGroup) screen.findViewById(R.id.rc_renders)).getChildAt(3).performClick();
        // The filter instance is kept so the test can check that the same effect comes back first
        // after touch mode ends.
        GlFilter effect = chain(screen).get(0);
        screen.findViewById(R.id.filter_option).performClick();
        ((ViewGroup) screen.findViewById(R.id.rc_filters)).getChildAt(4).performClick();
        hand.performClick();
        assertTrue(chain(screen).isEmpty());
        hand.performClick();
        // With a colour picked, leaving touch mode restores two filters: the effect, then an
        // ImageOverlayFilter.
        assertEquals(2, chain(screen).size());
        assertEquals(effect, chain(screen).get(0));
        ImageOverlayFilter overlay = (ImageOverlayFilter) chain(screen).get(1);
        // Colour row 4 maps to the overlay resource iconfilt4 at intensity 0.5; the intensity is
        // read from its private field with a delta of 0.
        assertEquals(R.raw.iconfilt4, overlay.getOverlayResource());
        assertEquals(0.5f, ReflectionHelpers.getField(overlay, "intensity"), 0);
        assertEquals(R.drawable.ic_hand, shadowOf(((ImageView) hand).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shutterSavesTheFrameAsJpegAndOpensThePhotoPreview() {
        EditFilterActivityWaterActivity screen = open();
        ((ViewGroup) screen.findViewById(R.id.rc_renders)).getChildAt(3).performClick();
        screen.findViewById(R.id.filter_option).performClick();
        ((ViewGroup) screen.findViewById(R.id.rc_filters)).getChildAt(4).performClick();
        // The preview frame has a YUV 4:2:0 size: 1280*720 = 921600 luma bytes plus half as many
        // chroma bytes, 1382400 bytes in all. Luma 150 with neutral chroma 128 gives an even grey,
        // so the JPEG's green channel should stay near 150.
        byte[] frame = new byte[1280 * 720 * 3 / 2];
        Arrays.fill(frame, 0, 1280 * 720, (byte) 150);
        Arrays.fill(frame, 1280 * 720, frame.length, (byte) 128);
        // The shadow camera hands this frame to the preview callback the screen registered, just
        // as a device would.
        shadowOf(camera(screen)).invokePreviewCallback(frame);

        screen.findViewById(R.id.photo_button).performClick();
        // Idling runs the posted save work and the start of the preview activity.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one file is expected, so the photo folder must start out empty.
        File[] photos = new File(folder, "photo").listFiles();
        assertEquals(1, photos.length);
        Bitmap photo = BitmapFactory.decodeFile(photos[0].getPath());
        assertEquals(1280, photo.getWidth());
        assertEquals(720, photo.getHeight());
        // The centre pixel (640, 360) is checked with a tolerance of 3 to allow for JPEG
        // compression.
        assertEquals(150, Color.green(photo.getPixel(640, 360)), 3);
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(GalleryVideoCutImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(photos[0].getPath(), preview.getStringExtra("photourl"));
        assertTrue(screen.isFinishing());
        // After the shutter, the screen finishes and its chain is back to a single OwnFilter.
        assertTrue(chain(screen).size() == 1 && chain(screen).get(0) instanceof OwnFilter);
    }

    @Test
    public void recordStartsTheTimerAndASecondTapSavesTheMp4ForTheAfterSavePlayer() throws Exception {
        EditFilterActivityWaterActivity screen = open();
        screen.findViewById(R.id.video_button).performClick();
        // The timer view appears once video mode is on.
        assertTrue(screen.findViewById(R.id.timer).isShown());
        // in video mode an effect shows while its row is held
        ((ViewGroup) screen.findViewById(R.id.rc_renders)).getChildAt(3)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Looper time advances 200 ms while the row is still pressed, and only then is the chain
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(chain(screen).get(0) instanceof WaveFilter7);
        screen.findViewById(R.id.filter_option).performClick();
        ((ViewGroup) screen.findViewById(R.id.rc_filters)).getChildAt(4).performClick();

        View shutter = screen.findViewById(R.id.photo_button);
        shutter.performClick();
        // The camera-switch button is hidden while recording.
        assertFalse(screen.findViewById(R.id.switch_camera).isShown());
        // Under Robolectric, SystemClock.sleep advances the emulated clock rather than blocking,
        // so 2000 ms later the timer shows "00:02".
        SystemClock.sleep(2000);
        // the timer posts itself again at once, so the looper never idles: run a few tasks
        for (int i = 0; i < 5; i++) shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals("00:02", text(screen.getWindow().getDecorView(), R.id.timer));
        shutter.performClick();
        File[] videos = new File(folder, "Video").listFiles();
        assertEquals(1, videos.length);
        // ffprobe must report a length of 2 s, give or take 0.1 s.
        assertVideo(videos[0], 2);
        Intent player = shadowOf(screen).getNextStartedActivity();
        assertEquals(WaterVideoMakerPlayerActivityAfterSave.class.getName(), player.getComponent().getClassName());
        assertEquals(videos[0].getPath(), player.getStringExtra("videourl"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backWhileRecordingAsksToSaveOrDrop() throws Exception {
        EditFilterActivityWaterActivity screen = open();
        screen.findViewById(R.id.video_button).performClick();
        screen.findViewById(R.id.photo_button).performClick();
        SystemClock.sleep(1000);
        screen.onBackPressed();
        // Pressing back during a take shows a dialog; laysave saves the take of about 1 s and
        // opens My Creation.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.laysave).performClick();
        assertFalse(dialog.isShowing());
        File video = new File(folder, "Video").listFiles()[0];
        assertVideo(video, 1);
        Intent myCreation = shadowOf(screen).getNextStartedActivity();
        assertEquals(WaterVideoMakerMyCreationActivity.class.getName(), myCreation.getComponent().getClassName());

        // A second back shows the dialog again. layno deletes the saved file and returns home.
        screen.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.layno).performClick();
        assertFalse(video.exists());
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivityWaterVideoMaker.class.getName(), home.getComponent().getClassName());
        // The flags must be exactly CLEAR_TOP plus SINGLE_TOP, so the existing home instance is
        // brought forward instead of a new one being stacked.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, home.getFlags());
    }

    @Test
    public void flashCameraSwitchAndMicActOnTheCamera() {
        EditFilterActivityWaterActivity screen = open();
        ImageView flash = screen.findViewById(R.id.flash_switchon);
        // The flash switch toggles between torch and off, and the flash icon follows each state.
        screen.findViewById(R.id.flash_switch).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera(screen).getParameters().getFlashMode());
        assertEquals(R.drawable.ic_flash_on, shadowOf(flash.getDrawable()).getCreatedFromResId());
        screen.findViewById(R.id.flash_switch).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera(screen).getParameters().getFlashMode());
        assertEquals(R.drawable.ic_flash_off, shadowOf(flash.getDrawable()).getCreatedFromResId());

        Camera back = camera(screen);
        // Switching lens releases the back camera and opens camera id 1, whose rotation parameter
        // is "270". The second switch opens id 0 again and shows the flash control.
        screen.findViewById(R.id.switch_camera).performClick();
        assertTrue(shadowOf(back).isReleased());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals("270", camera(screen).getParameters().get("rotation"));
        assertFalse("the front lens has no flash", flash.isShown());
        // The effect list keeps its 14 rows after the lens changes.
        assertEquals(14, ((ViewGroup) screen.findViewById(R.id.rc_renders)).getChildCount());
        screen.findViewById(R.id.switch_camera).performClick();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(flash.isShown());

        Camera before = camera(screen);
        // The camera and pipeline are captured so the test can show that the microphone toggle
        // replaces both with new objects.
        Object pipeline = ReflectionHelpers.getField(screen, "renderPipeline");
        assertTrue(recordsAudio(screen));
        // Turning audio off releases the camera, opens a new one that is previewing, builds a new
        // pipeline and sets the pressed microphone icon.
        screen.findViewById(R.id.audioselect).performClick();
        assertFalse(recordsAudio(screen));
        assertTrue(shadowOf(before).isReleased());
        assertNotSame(before, camera(screen));
        assertTrue(shadowOf(camera(screen)).isPreviewing());
        assertNotSame(pipeline, ReflectionHelpers.getField(screen, "renderPipeline"));
        assertEquals(R.drawable.ic_microphone_press,
                shadowOf(((ImageView) screen.findViewById(R.id.audioselect)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void leavingWhileRecordingPausesTheTakeAndComingBackGoesOn() {
        EditFilterActivityWaterActivity screen = open();
        screen.findViewById(R.id.video_button).performClick();
        screen.findViewById(R.id.photo_button).performClick();
        SystemClock.sleep(500);
        // Pausing mid-take writes the take to one file in Video and removes the queued timer
        // runnable. Resuming queues it again, and recording goes on.
        controller.pause();
        assertEquals(1, new File(folder, "Video").listFiles().length);
        assertFalse("the timer stopped", timerRuns(screen));
        controller.resume();
        assertTrue("the timer runs again", timerRuns(screen));
        assertFalse(screen.findViewById(R.id.switch_camera).isShown());
    }

    @Test
    public void aCameraThatCannotBeSetUpClosesTheScreenWithAMessage() {
        // With no camera info left, opening a camera fails, so the screen finishes and shows the
        // toast.
        ShadowCamera.clearCameraInfo();
        EditFilterActivityWaterActivity screen = open();
        assertTrue(screen.isFinishing());
        assertEquals("Camera not available", ShadowToast.getTextOfLatestToast());
    }

    /**
     * open() sets this, so a test can pause and resume the screen it last opened.
     */
    private ActivityController<EditFilterActivityWaterActivity> controller;

    /** Opens the camera screen as the home's Camera button does. */
    private EditFilterActivityWaterActivity open() {
        Activity home = Robolectric.buildActivity(MainActivityWaterVideoMaker.class).setup().get();
        home.findViewById(R.id.camera).performClick();
        // The screen is built from the intent the home actually started, so any extras the home
        // adds reach it.
        controller = Robolectric.buildActivity(EditFilterActivityWaterActivity.class, shadowOf(home).getNextStartedActivity());
        return controller.setup().get();
    }

    private static boolean timerRuns(EditFilterActivityWaterActivity screen) {
        Handler handler = ReflectionHelpers.getField(screen, "mainHandler");
        // hasCallbacks is true only while the timer runnable sits in the handler's queue.
        return handler.hasCallbacks(ReflectionHelpers.getField(screen, "timerRunnable"));
    }

    private static boolean recordsAudio(EditFilterActivityWaterActivity screen) {
        // The generic getField return is unboxed to boolean, so recordAudio must be a boolean
        // field.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(screen, "videoRecorder"), "recordAudio");
    }

    private static Camera camera(EditFilterActivityWaterActivity screen) {
        return ReflectionHelpers.getField(screen, "camera");
    }

    /** The pipeline's filter chain in draw order. */
    private static List<GlFilter> chain(EditFilterActivityWaterActivity screen) {
        // The list is read again on every call, so each assertion sees the chain as it is after
        // the latest tap.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(screen, "renderPipeline"), "filters");
    }

    /** The recorder's size (the preview turned upright) and the recorded length, as ffprobe reads the file. */
    private static void assertVideo(File video, double seconds) throws Exception {
        // ffprobe must be on the PATH of the machine running the tests. With csv=p=0, the first
        // line holds width,height of the first video stream and the next line the container
        // duration; "720,1280" is the 1280x720 preview turned upright.
        Process ffprobe = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                "stream=width,height:format=duration", "-of", "csv=p=0", video.getPath()).start();
        try (BufferedReader out = new BufferedReader(new InputStreamReader(ffprobe.getInputStream()))) {
            assertEquals("720,1280", out.readLine());
            assertEquals(seconds, Double.parseDouble(out.readLine()), 0.1);
        }
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
