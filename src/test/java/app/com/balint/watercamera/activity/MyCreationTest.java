/*
 * Covers My Creation, which lists saved videos and photos from the app folder's Video and photo
 * subfolders in two tabs. Each test writes files with set modification times, opens the screen
 * through the home button, and reads rows from the pager pages by child position. Video rows get
 * their length from durations registered with the shadow metadata retriever. Photo rows are told
 * apart by the width of the bitmap they show. Further tests cover selection and deletion, back
 * handling and the storage-permission paths.
 */
package app.com.balint.watercamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.com.balint.watercamera.Device;
import app.com.balint.watercamera.R;
import app.filter.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Native graphics, so JPEG encoding and decoding give real bitmaps whose width photoWidth can
 * read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyCreationTest {
    private Application app;
    private File folder;
    /**
     * Kept from the latest open so a test can reach the live screen after a permission result.
     */
    private ActivityController<WaterVideoMakerMyCreationActivity> controller;

    @Before
    public void setUp() throws Exception {
        app = Device.setUp();
        folder = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.folder_name));
    }

    @Test
    public void tabsListTheCreationsNewestFirstOrTheirEmptyState() throws Exception {
        WaterVideoMakerMyCreationActivity screen = open();
        // With no files, the Videos tab shows its empty text; the Photos tab has its own empty
        // title.
        assertTrue(screen.findViewById(R.id.NocreationText).isShown());
        clickTab(screen, 1);
        assertEquals("No photos created!", text(page(screen, 1), R.id.emptyState_title));
        assertTrue(page(screen, 1).findViewById(R.id.NocreationText).isShown());

        // Modification times of 1000 and 2000 ms set the order; newest first puts the "new" files
        // first in both tabs.
        video("old.mp4", 1000, 5000);
        video("new.mp4", 2000, 65000);
        photo("old.jpg", 1000, 20);
        photo("new.jpg", 2000, 40);
        // Reopened so the lists are built after the files exist.
        screen = open();
        ViewGroup videos = grid(screen, 0);
        assertEquals(2, videos.getChildCount());
        // 65000 ms is 1 min 5 s, shown as "01:05"; 5000 ms shows as "00:05".
        assertEquals("01:05", text(videos.getChildAt(0), R.id.title));
        assertEquals("00:05", text(videos.getChildAt(1), R.id.title));
        clickTab(screen, 1);
        ViewGroup photos = grid(screen, 1);
        assertTrue(photos.isShown());
        // Widths 40 and 20 identify the new and the old photo.
        assertEquals(40, photoWidth(photos.getChildAt(0)));
        assertEquals(20, photoWidth(photos.getChildAt(1)));
    }

    @Test
    public void aTabsViewMadeAgainListsEachCreationOnce() throws Exception {
        video("new.mp4", 2000, 65000);
        photo("new.jpg", 2000, 40);
        WaterVideoMakerMyCreationActivity screen = open();
        for (Fragment tab : new Fragment[]{screen.videosFragment, screen.photosFragment}) {
            // the fragment's view is made again, as on a return from the back stack
            screen.getFragmentManager().beginTransaction().detach(tab).commitNow();
            screen.getFragmentManager().beginTransaction().attach(tab).commitNow();
            // Attaching rebuilds the view; exactly one row shows the list was not filled a second
            // time.
            assertEquals(1, ((ViewGroup) tab.getView().findViewById(R.id.recyclevideo)).getChildCount());
        }
    }

    @Test
    public void selectedCreationsAreDeletedWithTheirRows() throws Exception {
        File oldVideo = video("old.mp4", 1000, 5000);
        File newVideo = video("new.mp4", 2000, 65000);
        File[] photos = {photo("old.jpg", 1000, 20), photo("new.jpg", 2000, 40)};
        WaterVideoMakerMyCreationActivity screen = open();
        View selectAll = screen.findViewById(R.id.select_all);
        View delete = screen.findViewById(R.id.delte_video);
        ViewGroup videos = grid(screen, 0);
        assertFalse(delete.isShown());
        // A long click starts selection on the first row, the new video, and shows the select-all
        // and delete buttons.
        videos.getChildAt(0).performLongClick();
        assertTrue(selectAll.isShown() && delete.isShown());
        // Clicks toggle rows: row 1 (the old video) is selected and row 0 is deselected, which
        // leaves only the old video.
        videos.getChildAt(1).performClick();
        videos.getChildAt(0).performClick();
        delete.performClick();
        // exit_btn confirms the delete in the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_btn).performClick();
        assertTrue(newVideo.exists());
        assertFalse(oldVideo.exists());
        assertEquals(1, videos.getChildCount());
        // Once the selection is gone, the delete button hides.
        assertFalse(delete.isShown());

        clickTab(screen, 1);
        ViewGroup grid = grid(screen, 1);
        grid.getChildAt(0).performLongClick();
        // Select all toggles its label. The second tap deselects everything, which also hides
        // delete.
        selectAll.performClick();
        assertEquals("Unselect All", ((TextView) selectAll).getText().toString());
        selectAll.performClick();
        assertEquals("Select All", ((TextView) selectAll).getText().toString());
        assertFalse(delete.isShown());
        // A long click, then select all, picks both photos; deleting them empties the grid and
        // shows the empty state.
        grid.getChildAt(1).performLongClick();
        selectAll.performClick();
        delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_btn).performClick();
        assertFalse(photos[0].exists() || photos[1].exists());
        assertEquals(0, grid.getChildCount());
        assertTrue(page(screen, 1).findViewById(R.id.NocreationText).isShown());
    }

    @Test
    public void backCancelsASelectionElseReturnsHome() throws Exception {
        video("new.mp4", 2000, 65000);
        WaterVideoMakerMyCreationActivity screen = open();
        grid(screen, 0).getChildAt(0).performLongClick();
        // The first back only cancels the selection; the second starts home and finishes.
        screen.onBackPressed();
        assertFalse(screen.findViewById(R.id.delte_video).isShown());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertEquals(MainActivityWaterVideoMaker.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void storageIsAskedForAndARefusalForGoodOffersTheSettings() {
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(app).denyPermissions(storage);
        WaterVideoMakerMyCreationActivity screen = open();
        // Opening with storage denied makes the screen request write-external-storage.
        assertEquals(storage[0], shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        // Drains any start queued so far, so the next read sees only the settings intent.
        shadowOf(screen).getNextStartedActivity();
        // A denial with no rationale set to show brings up a dialog whose positive button opens
        // this app's details page in Settings.
        screen.onRequestPermissionsResult(111, storage, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", app.getPackageName(), null), settings.getData());

        shadowOf(app).grantPermissions(storage);
        // After the grant, the screen sets itself up, and its tab strip holds two tabs.
        screen.onRequestPermissionsResult(111, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((ViewGroup) controller.get().findViewById(R.id.tabs)).getChildCount());
    }

    @Test
    public void afterARefusalBackReturnsHome() {
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(app).denyPermissions(storage);
        // a visit meant for the Photos tab (Back clears it)
        AppState.showMyCreation = true;
        WaterVideoMakerMyCreationActivity screen = open();
        // With the rationale set to show, a denial opens no dialog.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], true);
        screen.onRequestPermissionsResult(111, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        screen.findViewById(R.id.back).performClick();
        assertEquals(MainActivityWaterVideoMaker.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    /** Starts My Creation as the home button does. */
    private WaterVideoMakerMyCreationActivity open() {
        Activity home = Robolectric.buildActivity(MainActivityWaterVideoMaker.class).setup().get();
        home.findViewById(R.id.my_creation).performClick();
        // The controller is kept so tests can reach the same screen later.
        controller = Robolectric.buildActivity(WaterVideoMakerMyCreationActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        return controller.get();
    }

    private File video(String name, long modified, long durationMs) throws Exception {
        // Video files hold one byte; only their registered duration matters.
        File file = file("Video/" + name, modified, null);
        // Keyed by path, so the screen's retriever reports durationMs for this file.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        return file;
    }

    private File photo(String name, long modified, int width) throws Exception {
        // Photos are 30 px tall; their width tells them apart.
        return file("photo/" + name, modified, Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888));
    }

    private File file(String name, long modified, Bitmap picture) throws Exception {
        File file = new File(folder, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a quality-90 JPEG, or else one zero byte so the file is not empty.
            if (picture != null) picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            else out.write(0);
        }
        // Sets the sort key; 1000 and 2000 ms after the epoch keep a fixed order.
        file.setLastModified(modified);
        return file;
    }

    private static void clickTab(Activity screen, int position) {
        ((ViewGroup) screen.findViewById(R.id.tabs)).getChildAt(position).performClick();
    }

    private static View page(Activity screen, int position) {
        // Relies on the pager holding both pages as children, in tab order.
        return ((ViewGroup) screen.findViewById(R.id.viewpager)).getChildAt(position);
    }

    private static ViewGroup grid(Activity screen, int position) {
        return page(screen, position).findViewById(R.id.recyclevideo);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int photoWidth(View row) {
        // Reads the width of the bitmap shown as the row's thumbnail.
        return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.thumbImage)).getDrawable()).getBitmap().getWidth();
    }
}
