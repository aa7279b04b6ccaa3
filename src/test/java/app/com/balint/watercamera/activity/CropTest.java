/*
 * Robolectric tests of the crop flow started from the home's Crop button. setUp writes a picture,
 * answers the home's gallery pick with that file's URI and builds the crop screen from the intent
 * the home starts for a result. One test drags the crop window's edge, rotates, saves and hands
 * the result back to the home, which opens the preview. Others cover a denied storage permission
 * and a save that cannot be written. Loading and saving finish asynchronously, so waitFor polls,
 * with real sleeps and looper idles, until a condition holds.
 */
package app.com.balint.watercamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.com.balint.watercamera.Device;
import app.com.balint.watercamera.R;

import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropTest {
    private Application app;
    private MainActivityWaterVideoMaker home;
    private Intent cropIntent;
    private WaterVideoMaker_CropImageActivity crop;
    private CropImageView cropper;

    /** From the home's Crop button: a 60x40 picture, red on the left half, blue on the right, picked. */
    @Before
    public void setUp() throws Exception {
        app = Device.setUp();
        File picture = new File(Environment.getExternalStorageDirectory(), "picture.png");
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // Columns 30 to 59 turn blue, so the left half stays red.
        for (int x = 30; x < 60; x++) for (int y = 0; y < 40; y++) bitmap.setPixel(x, y, Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        home = Robolectric.setupActivity(MainActivityWaterVideoMaker.class);
        home.findViewById(R.id.crop).performClick();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        // The home must start an ACTION_PICK for a result on the MediaStore external images URI.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        cropIntent = shadowOf(home).getNextStartedActivityForResult().intent;
        crop = Robolectric.buildActivity(WaterVideoMaker_CropImageActivity.class, cropIntent).setup().get();
        cropper = crop.findViewById(R.id.cropImageView1);
        // The cropper's drawable is set only once the picture has loaded.
        waitFor(() -> cropper.getDrawable() != null);
    }

    @Test
    public void cropsTheDraggedWindowRotatedSavesItAndPreviewsIt() throws Exception {
        Bitmap shown = shown(cropper);
        assertEquals(60, shown.getWidth());
        // Blue at the top-right pixel (59, 0) shows the whole, uncropped picture.
        assertEquals(Color.BLUE, shown.getPixel(59, 0));

        // the window's right edge dragged from the picture's right side to its middle
        float[] points = {60, 20, 30, 20};
        // mapPoints turns bitmap coordinates (the right edge at mid-height, and the middle) into
        // view coordinates, where the touch events must land.
        cropper.getImageMatrix().mapPoints(points);
        long now = SystemClock.uptimeMillis();
        cropper.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, points[0], points[1], 0));
        cropper.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, points[2], points[3], 0));
        cropper.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, points[2], points[3], 0));

        crop.findViewById(R.id.rotate_icon).performClick();
        shown = shown(cropper);
        // After rotation the 30x40 window becomes 40 wide. Red at the top-left (0, 0) and blue at
        // (0, 59) mean the red half now lies on top, as a clockwise turn of the whole picture
        // would place it.
        assertEquals(40, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(0, 0));
        assertEquals(Color.BLUE, shown.getPixel(0, 59));

        crop.findViewById(R.id.done_icon).performClick();
        waitFor(crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Intent result = shadowOf(crop).getResultIntent();
        String path = result.getStringExtra("imguri");
        assertEquals(new File(Environment.getExternalStorageDirectory(), app.getString(R.string.folder_name)),
                new File(path).getParentFile());
        assertTrue(path.endsWith(".png"));
        Bitmap saved = BitmapFactory.decodeFile(path);
        // The saved picture is 40x30: the 30-wide, 40-tall window, rotated. Its last pixel (39,
        // 29) is red because only the red half was kept.
        assertEquals(40, saved.getWidth());
        assertEquals(30, saved.getHeight());
        assertEquals(Color.RED, saved.getPixel(39, 29));

        // The result goes back under the same intent the home started, so the home can match it.
        shadowOf(home).receiveResult(cropIntent, Activity.RESULT_OK, result);
        Intent previewIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(path, previewIntent.getStringExtra("photourl"));
        Activity preview = Robolectric.buildActivity(GalleryVideoCutImagePreviewActivity.class, previewIntent).setup().get();
        assertEquals(30, shown(preview.findViewById(R.id.view_photo)).getHeight());
    }

    @Test
    public void doneWithoutStoragePermissionAsksForItAndTheBackArrowLeaves() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        crop.findViewById(R.id.done_icon).performClick();
        // Done asks for the storage permission and leaves the screen open.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(crop).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(crop.isFinishing());

        ViewGroup toolbar = crop.findViewById(R.id.toolbar);
        // The toolbar's first child is taken as its back arrow.
        toolbar.getChildAt(0).performClick();
        assertTrue(crop.isFinishing());
    }

    @Test
    public void aSaveThatFailsGivesNoPicture() throws Exception {
        // a file where the app's folder should be: the picture cannot be written
        new FileOutputStream(new File(Environment.getExternalStorageDirectory(), app.getString(R.string.folder_name))).close();
        crop.findViewById(R.id.done_icon).performClick();
        waitFor(crop::isFinishing);
        // A save that cannot be written ends with RESULT_CANCELED instead of a path.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
    }

    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The loop gives up after 500 rounds of 10 ms, about 5 s, and the final assert then fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
