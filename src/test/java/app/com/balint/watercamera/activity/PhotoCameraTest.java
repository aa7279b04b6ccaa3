/*
 * Drives the photo camera screen opened from the home Photo button: the effect and colour lists
 * that rebuild the render pipeline's filter chain, the shutter, hand mode, flash, camera switch,
 * audio toggle, camera failure and the first-run intro. Screen state is read by reflection:
 * renderPipeline's filters for the chain, the camera field, and sizeFilter's recordAudio flag.
 * click and pick idle the main looper after each tap so posted work has run before any assertion.
 * Native graphics lets the saved JPEG be decoded and its pixels read.
 */
package app.com.balint.watercamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.com.balint.watercamera.Device;
import app.com.balint.watercamera.R;
import app.filter.FilterItemAdapter;
import app.filter.wave.ImageOverlayFilter;
import app.filter.wave.PhaseWaveFilter;
import app.filter.wave.TimedOffsetFilter;
import app.filter.wave.WaterOffsetVideoFilter;
import app.render.pipeline.GlFilter;
import app.showcase.ShowcaseView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoCameraTest {
    /**
     * The screen from the latest open; every helper reads it.
     */
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        Device.setUp();
        // Static adapter state carries over between tests in one process; resetting it starts each
        // test on the first colour.
        FilterItemAdapter.selectedIndex = 0;
    }

    @Test
    public void effectAndColourPicksChangeTheChain() {
        open();
        assertTrue(chain().get(0) instanceof WaterOffsetVideoFilter);
        assertEquals(8, list(R.id.rc_renders).getChildCount());
        // Picking the fourth effect replaces the whole chain with a single TimedOffsetFilter.
        pick(R.id.rc_renders, 3);
        GlFilter effect = chain().get(0);
        assertTrue(chain().size() == 1 && effect instanceof TimedOffsetFilter);
        click(R.id.filter);
        assertEquals(15, list(R.id.rc_filters).getChildCount());
        // A colour pick appends an overlay after the effect; the fourth colour uses duo_3.
        pick(R.id.rc_filters, 3);
        ImageOverlayFilter overlay = (ImageOverlayFilter) chain().get(1);
        assertEquals(Arrays.asList(effect, overlay), chain());
        assertEquals(R.drawable.duo_3, overlay.getOverlayResource());
        // Back in the effect list, a new effect goes after the overlay, so the chain becomes the
        // overlay, then a PhaseWaveFilter.
        click(R.id.rander);
        pick(R.id.rc_renders, 5);
        assertTrue(chain().get(0) == overlay && chain().get(1) instanceof PhaseWaveFilter);
    }

    @Test
    public void aColourPickedBeforeAnEffectKeepsTheStartingEffect() {
        open();
        // The starting effect stays at the front, and the overlay goes after it.
        GlFilter effect = chain().get(0);
        click(R.id.filter);
        pick(R.id.rc_filters, 3);
        assertEquals(effect, chain().get(0));
        assertTrue(chain().get(1) instanceof ImageOverlayFilter);
    }

    @Test
    public void shutterSavesTheFrameAsJpegAndOpensThePreview() {
        open();
        Camera camera = field("camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A YUV 4:2:0 preview frame (NV21 by default) is a full Y plane plus quarter-size U and V
        // planes, 1.5 bytes a pixel. A 640×480 preview needs 460800 bytes.
        byte[] white = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(white, (byte) 255);
        // Delivers the frame as if it came from the camera, so the shutter has one to save.
        shadowOf(camera).invokePreviewCallback(white);
        click(R.id.record);
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(GalleryVideoCutImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        File photo = new File(preview.getStringExtra("photourl"));
        File folder = new File(Environment.getExternalStorageDirectory(), screen.getString(R.string.folder_name) + "/photo");
        assertEquals(folder, photo.getParentFile());
        Bitmap saved = BitmapFactory.decodeFile(photo.getPath());
        assertEquals(size.width, saved.getWidth());
        // The low byte is the blue channel; with every frame byte at full value, the centre must
        // come out bright.
        assertTrue((saved.getPixel(size.width / 2, size.height / 2) & 0xff) > 200);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void handModeClearsAndRestoresTheChain() {
        open();
        pick(R.id.rc_renders, 3);
        click(R.id.filter);
        pick(R.id.rc_filters, 2);
        // A snapshot, so the comparison is against the chain before hand mode and not against the
        // live list.
        List<GlFilter> before = List.copyOf(chain());
        click(R.id.hand);
        // Hand mode empties the chain, and a second tap restores the same filters in the same
        // order.
        assertTrue(chain().isEmpty());
        click(R.id.hand);
        assertEquals(before, chain());
        // With the effect list open, toggling hand twice gives the colour first and the effect
        // after it.
        click(R.id.rander);
        click(R.id.hand);
        click(R.id.hand);
        assertEquals(before.get(1), chain().get(0));
        assertTrue(chain().get(1) instanceof TimedOffsetFilter);
    }

    @Test
    public void flashSwitchAndMicRestartOrSetTheCamera() {
        open();
        click(R.id.flash_switch);
        // Alternate taps set the torch on and then off.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, ((Camera) field("camera")).getParameters().getFlashMode());
        click(R.id.flash_switch);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, ((Camera) field("camera")).getParameters().getFlashMode());

        Object pipeline = field("renderPipeline");
        // Switching opens camera 1 with a new pipeline and hides the flash button; switching back
        // reopens camera 0 and shows it again.
        click(R.id.switch_camera);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertNotSame(pipeline, field("renderPipeline"));
        assertEquals(View.GONE, screen.findViewById(R.id.flash_switchon).getVisibility());
        click(R.id.switch_camera);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.flash_switchon).getVisibility());

        // Audio recording starts on, and each audioselect tap flips it.
        assertTrue(recordsAudio());
        click(R.id.audioselect);
        assertTrue(!recordsAudio());
        click(R.id.audioselect);
        assertTrue(recordsAudio());
    }

    @Test
    public void aCameraThatCannotBeSetUpClosesTheScreenWithAMessage() {
        open();
        // With no camera info, the restart triggered by the audio tap fails, so the screen
        // finishes with a toast; a fresh open fails on its first layout as well.
        ShadowCamera.clearCameraInfo();
        click(R.id.audioselect);
        assertTrue(screen.isFinishing());
        assertEquals("Camera not available", ShadowToast.getTextOfLatestToast());
        open();
        assertTrue("on the first layout too", screen.isFinishing());
    }

    @Test
    public void firstRunIntroStepsOverTheButtonsOnce() {
        open();
        // Steps come in this order, and each one targets a button and shows the matching text.
        int[] targets = {R.id.audioselect, R.id.hand, R.id.record, R.id.randerimage, R.id.filterimage,
                R.id.switch_camera, R.id.flash_switchon};
        int[] texts = {R.string.instruction_mike, R.string.instruction_touch, R.string.instruction_record,
                R.string.instruction_disco, R.string.instruction_color, R.string.instruction_camera, R.string.instruction_flash};
        for (int i = 0; i < targets.length; i++) {
            ShowcaseView step = showcase(screen);
            assertEquals(screen.findViewById(targets[i]), ReflectionHelpers.getField(step, "target"));
            ViewGroup box = (ViewGroup) step.getChildAt(0);
            assertEquals(screen.getString(texts[i]), ((TextView) box.getChildAt(0)).getText().toString());
            // The box's second child advances the intro, and the done bar stays shown throughout.
            box.getChildAt(1).performClick();
            assertTrue(screen.findViewById(R.id.ll_intro_done).isShown());
        }
        assertNull(showcase(screen));
        // Done hides the bar and stores FIRST_TIME in "mypref", so a reopened screen shows no
        // intro.
        click(R.id.txt_intro_done);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_intro_done).getVisibility());
        assertTrue(screen.getSharedPreferences("mypref", Context.MODE_PRIVATE).getBoolean("FIRST_TIME", false));
        open();
        assertNull(showcase(screen));
    }

    @Test
    public void cameraScreenStartsItsIntroOnTheFirstRun() {
        // Another camera screen, opened directly, also starts its intro at the mic button.
        Activity camera = Robolectric.buildActivity(EditFilterActivityWaterActivity.class).setup().get();
        assertEquals(camera.findViewById(R.id.audioselect), ReflectionHelpers.getField(showcase(camera), "target"));
    }

    private void open() {
        Activity home = Robolectric.buildActivity(MainActivityWaterVideoMaker.class).setup().get();
        home.findViewById(R.id.photo).performClick();
        screen = Robolectric.buildActivity(WaterVideoMakerEditFilterImageActivityWater.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The generic return lets callers receive the field typed by the assignment; a wrong type
     * fails with a ClassCastException at the call site.
     */
    private <T> T field(String name) {
        return ReflectionHelpers.getField(screen, name);
    }

    private List<GlFilter> chain() {
        return ReflectionHelpers.getField(field("renderPipeline"), "filters");
    }

    private boolean recordsAudio() {
        return ReflectionHelpers.getField(field("sizeFilter"), "recordAudio");
    }

    private ViewGroup list(int id) {
        return screen.findViewById(id);
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pick(int listId, int row) {
        list(listId).getChildAt(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ShowcaseView showcase(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // An intro step in progress is the decor view's last child; any other last child means no
        // step is showing.
        View last = decor.getChildAt(decor.getChildCount() - 1);
        return last instanceof ShowcaseView ? (ShowcaseView) last : null;
    }
}
