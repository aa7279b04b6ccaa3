/*
 * Wires the home screen's buttons to the app's screens through three routes. The two camera
 * buttons store their target in pendingCameraScreen, then either start it at once or ask
 * EasyPermissions, whose callbacks start the stored screen once all three permissions are held.
 * The crop route chains two activity results: the image picker's Uri goes to the cropper, and the
 * cropper's "imguri" string goes to the preview. The gallery route turns the picked video's Uri
 * into a file path before it starts the trim screen, while the other buttons start their screens
 * directly.
 */
package app.com.balint.watercamera.activity;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.com.balint.watercamera.R;
import app.com.gradientview.custom.watereditor.editorvideopicker.WaterVideoMaker_VideoPickActivity;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Home screen: one button for each screen of the app. Every screen's back path returns here.
 */
public class MainActivityWaterVideoMaker extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Request code for the permission prompt, checked again in onPermissionsGranted so that no
     * other request can open a camera screen.
     */
    private static final int CAMERA_REQUEST = 101;
    /**
     * hasPermissions checks the whole array, so a grant of only some of these three does not open
     * a camera screen.
     */
    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Null until the first camera button press, and overwritten by each press, so the grant
     * callback opens the screen that the latest press chose.
     */
    private Class<?> pendingCameraScreen;
    /**
     * CROP_PICK_REQUEST, CROP_REQUEST and GALLERY_PICK are matched in onActivityResult together
     * with RESULT_OK, so a cancelled pick falls through every branch and nothing opens.
     */
    private static final int CROP_PICK_REQUEST = 801;
    private static final int CROP_REQUEST = 802;
    private static final int GALLERY_PICK = 102;

    /**
     * The camera screens open the camera, record sound and save at once without asking, so the
     * home asks for those permissions first and opens the screen once they are granted.
     */
    private void openCameraScreen(Class<?> screen) {
        // Stored before the check because the grant arrives later in a separate callback, which
        // must still know which screen to open.
        pendingCameraScreen = screen;
        if (EasyPermissions.hasPermissions(this, CAMERA_PERMISSIONS)) {
            startActivity(new Intent(this, screen));
        } else {
            // Nothing opens here; the user's answer comes back through onRequestPermissionsResult.
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_record), CAMERA_REQUEST, CAMERA_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what turns the raw result into the onPermissionsGranted
        // and onPermissionsDenied calls on this activity; without this line neither of them fires.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The grant callback can come while one of the three permissions is still denied, so the
        // whole set is checked again and, in that case, nothing opens.
        if (requestCode == CAMERA_REQUEST && EasyPermissions.hasPermissions(this, CAMERA_PERMISSIONS)) {
            startActivity(new Intent(this, pendingCameraScreen));
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial leads to the settings dialog, because the app can no longer
        // prompt for it; after an ordinary denial the user stays on the home screen and can press
        // again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    /**
     * Crop: the picked picture goes to the cropper, the saved crop to the preview. Gallery: the
     * picked video's file (a file Uri's own path, else the media store's "_data" of its row) goes to
     * the trim screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CROP_PICK_REQUEST && resultCode == RESULT_OK) {
            Intent intent = new Intent(this, WaterVideoMaker_CropImageActivity.class);
            // The cropper reads the picked image's content Uri from the "imageurikey" extra.
            intent.putExtra("imageurikey", data.getData());
            startActivityForResult(intent, CROP_REQUEST);
        } else if (requestCode == CROP_REQUEST && resultCode == RESULT_OK) {
            Intent intent = new Intent(this, GalleryVideoCutImagePreviewActivity.class);
            // The cropper hands back its saved crop as a string under "imguri", which the preview
            // receives as "photourl".
            intent.putExtra("photourl", data.getStringExtra("imguri"));
            startActivity(intent);
        } else if (requestCode == GALLERY_PICK && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            // Fallback path: for a file Uri this is already the file's path, and for a content Uri
            // it is kept only when the query below yields no row.
            String path = uri.getPath();
            // Asks the resolver for the row's "_data" column; a null cursor or an empty one leaves
            // path at the Uri's own path.
            Cursor cursor = getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
                // Closed whether or not a row was found, so the cursor is released on both paths.
                cursor.close();
            }
            startActivity(new Intent(this, GalleryVideoCutTest.class).putExtra("videopath", path));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.water_video_activity_main);

        findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera and photo buttons go through openCameraScreen; every other button
                // starts its screen without a permission check.
                openCameraScreen(EditFilterActivityWaterActivity.class);
            }
        });

        findViewById(R.id.photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCameraScreen(WaterVideoMakerEditFilterImageActivityWater.class);
            }
        });

        findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking from the external video collection returns that row's content Uri, which
                // is handled under GALLERY_PICK.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), GALLERY_PICK);
            }
        });

        findViewById(R.id.editor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivityWaterVideoMaker.this, WaterVideoMaker_VideoPickActivity.class));
            }
        });

        findViewById(R.id.crop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks an image from the external image collection; the result starts the crop
                // chain under CROP_PICK_REQUEST.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), CROP_PICK_REQUEST);
            }
        });

        findViewById(R.id.my_creation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivityWaterVideoMaker.this, WaterVideoMakerMyCreationActivity.class));
            }
        });

        findViewById(R.id.privacy_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivityWaterVideoMaker.this, WaterVideoMaker_Privacypolicy.class));
            }
        });
    }
}
