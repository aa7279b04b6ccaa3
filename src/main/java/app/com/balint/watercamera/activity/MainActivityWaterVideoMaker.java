package app.com.balint.watercamera.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.com.balint.watercamera.R;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Home screen: one button for each screen of the app. Every screen's back path returns here.
 */
public class MainActivityWaterVideoMaker extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    private static final int CAMERA_REQUEST = 101;
    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Class<?> pendingCameraScreen;

    /**
     * The camera screens open the camera, record sound and save at once without asking, so the
     * home asks for those permissions first and opens the screen once they are granted.
     */
    private void openCameraScreen(Class<?> screen) {
        pendingCameraScreen = screen;
        if (EasyPermissions.hasPermissions(this, CAMERA_PERMISSIONS)) {
            startActivity(new Intent(this, screen));
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_record), CAMERA_REQUEST, CAMERA_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == CAMERA_REQUEST && EasyPermissions.hasPermissions(this, CAMERA_PERMISSIONS)) {
            startActivity(new Intent(this, pendingCameraScreen));
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.water_video_activity_main);

        findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCameraScreen(EditFilterActivityWaterActivity.class);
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
