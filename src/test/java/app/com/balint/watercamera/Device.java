package app.com.balint.watercamera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The host's part: the device set up as a phone would be, for the Launcher and the tests. */
public final class Device {
    private Device() {
    }

    public static Application setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // two cameras, 0 at the back with a flash and 1 at the front, in both camera APIs
        CameraManager manager = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
            info.orientation = 90;
            ShadowCamera.addCameraInfo(id, info);
            Camera camera = Camera.open(id);
            Camera.Parameters parameters = camera.getParameters();
            parameters.set("video-size-values", "1280x720,640x480");
            camera.setParameters(parameters);
            camera.release();
            CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
            shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING,
                    id == 0 ? CameraCharacteristics.LENS_FACING_BACK : CameraCharacteristics.LENS_FACING_FRONT);
            shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, id == 0);
            shadowOf(manager).addCamera(String.valueOf(id), characteristics);
        }
        // the user says yes to every runtime permission the manifest asks for
        PackageInfo packageInfo = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(packageInfo.requestedPermissions);
        return app;
    }

    /**
     * The media scanner's part: lists a file of the external storage in the media store, in
     * `collection` (MediaStore.Video.Media or MediaStore.Audio.Media.EXTERNAL_CONTENT_URI), and gives
     * its content Uri.
     */
    public static Uri addMedia(Uri collection, File file, int durationMs, String artist) {
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("_display_name", file.getName());
        values.put("title", file.getName().replaceFirst("\\.[^.]*$", ""));
        values.put("artist", artist);
        values.put("duration", durationMs);
        values.put("_size", file.length());
        return RuntimeEnvironment.getApplication().getContentResolver().insert(collection, values);
    }

    /**
     * The device's media store (Robolectric's own keeps all collections in one): rows of videos and
     * of audio at content://media/external/{video,audio}/media[/id]. A query gives the projected
     * columns of the collection's rows, or of the one row, newest first; the app's only selection,
     * a duration above 0, holds for every file listed.
     */
    public static class MediaStoreProvider extends ContentProvider {
        private final Map<String, List<ContentValues>> collections = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            List<ContentValues> rows = collections.getOrDefault(uri.getPathSegments().get(1), new ArrayList<>());
            for (int i = rows.size() - 1; i >= 0; i--) {
                ContentValues row = rows.get(i);
                if (uri.getPathSegments().size() < 4 || row.getAsString("_id").equals(uri.getLastPathSegment())) {
                    MatrixCursor.RowBuilder builder = cursor.newRow();
                    for (String column : projection) {
                        builder.add(row.get(column));
                    }
                }
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            List<ContentValues> rows = collections.computeIfAbsent(uri.getPathSegments().get(1), k -> new ArrayList<>());
            values.put("_id", rows.size() + 1);
            rows.add(values);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public String getType(Uri uri) {
            return uri.getPathSegments().get(1) + "/*";
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
