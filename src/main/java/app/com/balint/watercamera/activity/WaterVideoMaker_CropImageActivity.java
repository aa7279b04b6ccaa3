/*
 * Loads the image named by the "imageurikey" Uri extra into a rectangular CropImageView, which the
 * user can rotate in 90° steps from the menu. The done item saves the cropped bitmap as a PNG, but
 * only with WRITE_EXTERNAL_STORAGE granted. Without it, EasyPermissions asks with a rationale, and
 * a permanent denial opens app settings. Because onPermissionsGranted is empty, the user must tap
 * done again after granting. SaveImageTask shows a non-cancelable progress dialog, writes the file
 * off the UI thread through saveBitmap, sets RESULT_OK with the "imguri" path and "skip" 0, then
 * finishes.
 */
package app.com.balint.watercamera.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.com.balint.watercamera.R;

import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class WaterVideoMaker_CropImageActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    Bitmap currentBitmap;
    ProgressDialog progressDialog;
    CropImageView cropImageView;
    /**
     * Static, so it is shared across instances. SaveImageTask sets it to false when a save runs.
     */
    public static boolean saving;
    Uri imageUri;

    /**
     * Passed to EasyPermissions when asking for storage access. The answer returns through
     * onRequestPermissionsResult.
     */
    private int permissionRequestCode = 111;

    private boolean hasStoragePermission(String... permission) {
        return EasyPermissions.hasPermissions(this, permission);
    }

    /**
     * Writes a PNG into the app folder at the external storage root, creating the folder if
     * absent. On an error it is logged and null is returned.
     */
    public File saveBitmap(Bitmap bitmap) {
        File file = null;
        try {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.folder_name) + "/";
            File dir = new File(path);
            if (!dir.exists()) {
                new File(path).mkdirs();
            }

            // The name has one-second resolution. Two saves within the same second target the same
            // name, and the earlier file is deleted first.
            String filename = "IMG_" + new SimpleDateFormat("dd-MM-yyyy_HH_mm_ss", Locale.US).format(new Date()) + ".png";
            file = new File(dir, filename);
            if (file.exists()) file.delete();
            FileOutputStream outputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 50 has no effect on the output.
            boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 50, outputStream);
            outputStream.close();
            // A false return from compress becomes an IOException, which the catch below turns
            // into a null result.
            if (!written) throw new IOException("could not write " + file);

            // Makes the new image visible to the media index. Both scanner callbacks do nothing.
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.MediaScannerConnectionClient() {
                @Override
                public void onMediaScannerConnected() {

                }

                @Override
                public void onScanCompleted(String path, Uri uri) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        }

        return file;

    }

    public void requestPermissionsWithRationale(int requestCode, String... permission) {
        EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera), requestCode, permission);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial opens the settings dialog. An ordinary denial leaves the screen
        // as it was, and done can ask again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagecrop);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        getSupportActionBar().setHomeButtonEnabled(true);

        progressDialog = new ProgressDialog(this);

        cropImageView = findViewById(R.id.cropImageView1);
        imageUri = getIntent().getParcelableExtra("imageurikey");

        Log.e("FILEPATHSS", ">>>>>imageUri   " + imageUri);
        cropImageView.setImageUriAsync(imageUri);

        cropImageView.setCropShape(CropImageView.CropShape.RECTANGLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.comman_menu, menu);
        return true;
    }

    /**
     * The constructor ignores its Context. The task uses the enclosing activity's dialog, result
     * and finish.
     */
    private class SaveImageTask extends AsyncTask<Bitmap, Integer, String> {
        Bitmap bitmap;

        public SaveImageTask(Context applicationContext) {

        }


        @Override
        protected String doInBackground(Bitmap... bitmaps) {
            bitmap = bitmaps[0];
            saving = false;
            currentBitmap = bitmap;

            File file = saveBitmap(bitmap);
            // A failed save sets no result, so the caller gets RESULT_CANCELED.
            if (file == null) return null;

            String imagePath = file.getAbsolutePath();
            Bundle bundle = new Bundle();
            bundle.putString("imguri", imagePath);
            bundle.putInt("skip", 0);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            // The result is set before onPostExecute calls finish, so the caller receives the
            // saved path.
            setResult(RESULT_OK, intent);

            return file.getAbsolutePath();
        }

        @Override
        protected void onPostExecute(String fPath) {
            // finish runs only if the dialog is still showing. onPreExecute shows it as
            // non-cancelable, so a normal save closes the screen.
            if (progressDialog.isShowing()) {
                finish();
                progressDialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Please wait...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        super.onOptionsItemSelected(menuItem);
        switch (menuItem.getItemId()) {
            case R.id.done_icon:
                if (hasStoragePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    // This local shadows the currentBitmap field. The field is assigned later,
                    // inside doInBackground.
                    Bitmap currentBitmap = cropImageView.getCroppedImage();

                    SaveImageTask saveImageTask = new SaveImageTask(this);
                    saveImageTask.execute(currentBitmap);
                } else {
                    requestPermissionsWithRationale(permissionRequestCode, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                return true;
            case R.id.rotate_icon:
                cropImageView.rotateImage(90);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the outcome to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
