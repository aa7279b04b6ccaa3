/*
 * Shows an image file whose path comes in the "photourl" extra, with an adaptive banner ad and an
 * interstitial ad that starts loading as the screen is created. The delete and share buttons first
 * check write-storage permission. Without it they request the permission, and EasyPermissions
 * routes the result back through the request code so the same action resumes. The back button and
 * a confirmed delete both leave through onBackPressed, which opens the creations screen, shows the
 * interstitial if one has loaded and finishes. The last step of onCreate checks the stored
 * rate-dialog state and may close the screen at once.
 */
package app.com.balint.watercamera.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.com.balint.watercamera.R;
import app.com.gradientview.custom.waterutils.ConfirmCallback;
import app.com.gradientview.custom.waterutils.DeleteDialog;
import app.com.gradientview.custom.waterutils.RateUsDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class GalleryVideoCutImagePreviewActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    ImageView photoView;
    ImageView backButton, shareButton, deleteButton;
    /**
     * Replaced in onCreate by the "photourl" extra, which may be null. shareImage and the delete
     * dialog read it later.
     */
    String photoPath = "";
    /**
     * Set from the "isfrommain" extra. In showRateDialogIfNeeded it decides whether the screen
     * closes right away when no rate dialog is due.
     */
    boolean isFromMain = false;
    {
        new Handler();
    }
    private String fileExtension;
    /**
     * Null until the load callback delivers an ad, and set back to null when loading fails.
     * showInterstitialAd checks it before showing.
     */
    private InterstitialAd interstitialAd;
    private FrameLayout adContainer;
    private AdView adView;

    // log tag
    String adLogTag = "Full_ads";

    /**
     * Reached from the delete button and from a granted permission request. A confirmed result
     * leaves through onBackPressed, the same path the back button takes.
     */
    private void showDeleteConfirmDialog() {
        DeleteDialog deleteDialog = new DeleteDialog(this, new ConfirmCallback() {
            @Override
            public void onResult(Boolean confirmed) {
                if (confirmed) {
                    onBackPressed();
                }
            }
        });
        deleteDialog.show(photoPath, "Do you want to delete?");
    }

    /**
     * Converts the screen width from pixels to density-independent pixels, which the adaptive
     * banner size is computed from. For example, 1080 px at density 2.75 gives 392.7, and the int
     * cast truncates it to 392.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private boolean hasStoragePermission(String... permission) {
        return EasyPermissions.hasPermissions(this, permission);
    }

    /**
     * Needs adView to exist already, since onCreate creates it first. The size is set before
     * loadAd because a banner needs its size before it can load.
     */
    private void loadBannerAd() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Set the adaptive ad size on the ad view.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }


    /**
     * Starts an asynchronous load while the screen is being created, so an ad can be ready when
     * onBackPressed calls showInterstitialAd. The outcome is visible only through the
     * interstitialAd field set by the callback.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Load an interstitial ad.
        InterstitialAd.load(this,
                getString(R.string.full_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i(adLogTag, loadAdError.getMessage());
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;
                        Log.i(adLogTag, "onAdLoaded");
                    }
                });
    }


    /**
     * Only logs when no ad has loaded yet, so leaving the screen never waits for an ad.
     */
    private void showInterstitialAd() {
        // Show the ad if it's ready.
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }


    @SuppressLint("ShowToast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.water_video_activity_photoview);

        adContainer = findViewById(R.id.ad_view_container);

        // Create a new ad view.
        adView = new AdView(this);
        // The ad unit ID has to be on the view before loadBannerAd calls loadAd.
        adView.setAdUnitId(getString(R.string.banner_id));

        // Add a child view to the ad view container.
        adContainer.addView(adView);

        loadBannerAd();

        loadInterstitialAd();

        // setNavigationBarColor exists only from Lollipop (API 21) on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
        }
        // Keeps the display on while the image is shown. onBackPressed and onDestroy clear the
        // flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent intent = getIntent();
        photoPath = intent.getStringExtra("photourl");
        Log.e("photoPaths", "hii>>>>>    " + photoPath);

        Typeface custom_font =  Typeface.createFromAsset(getAssets(), "font/main.ttf");

        photoView = findViewById(R.id.view_photo);
        backButton = findViewById(R.id.back);
        shareButton = findViewById(R.id.share_video);
        deleteButton = findViewById(R.id.delte_video);
        // Without a path the screen returns home at once: no listeners and no rate check.
        if (photoPath == null) {
            Toast.makeText(this, "Something went wrong!", Toast.LENGTH_LONG).show();
            Intent homeIntent = new Intent(this, MainActivityWaterVideoMaker.class);
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(homeIntent);
            finish();
            return;
        } else {
            int adapter_position = intent.getIntExtra("position", 0);
            isFromMain = intent.getBooleanExtra("isfrommain", false);
            photoPath.charAt(photoPath.length() - 5);
            // Takes everything after the last dot, so "/DCIM/pic.jpg" gives "jpg". With no dot,
            // lastIndexOf returns -1, the substring starts at 0, and the whole path is used as the
            // extension.
            fileExtension = photoPath.substring(photoPath.lastIndexOf(".") + 1);
            File image = new File(photoPath);
            // Asks the media scanner to index the file under the MIME type looked up from its
            // extension. No completion callback is passed, so the result is not observed.
            MediaScannerConnection.scanFile(GalleryVideoCutImagePreviewActivity.this,
                    new String[]{image.getAbsolutePath()},
                    new String[]{MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)},
                    null);
            // Decodes only a file that exists. If decodeFile cannot decode it, it returns null and
            // the view shows no image.
            if (image.exists()) {
                Bitmap myBitmap = BitmapFactory.decodeFile(image.getAbsolutePath());
                photoView.setImageBitmap(myBitmap);
            }
        }

        // Gives the on-screen back button the same route as the system back key.
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Request code 111 is matched in onPermissionsGranted to reopen the delete
                // dialog once permission is granted.
                if (hasStoragePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showDeleteConfirmDialog();
                } else {
                    EasyPermissions.requestPermissions(
                            GalleryVideoCutImagePreviewActivity.this,
                            getString(R.string.rationale_storage),
                            111,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }

            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Request code 112 is matched in onPermissionsGranted to resume sharing once
                // permission is granted.
                if (hasStoragePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    shareImage();
                } else {
                    EasyPermissions.requestPermissions(
                            GalleryVideoCutImagePreviewActivity.this,
                            getString(R.string.rationale_storage),
                            112,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }

            }
        });
        // Runs last, after the listeners are attached, because it may close the screen through the
        // base-class back handling.
        showRateDialogIfNeeded();

    }

    private void shareImage() {

        String app_name = getResources().getString(R.string.app_name);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_SUBJECT, app_name);
        share.setType("image/*");

        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this,
                "app.com.balint.watercamera.fileprovider", new File(photoPath)));
        startActivity(Intent.createChooser(share, "Where to share?"));
    }

    /**
     * Reads the stored launch, never and rate counts (default 1) and the launch times (default 0);
     * this method writes none of them.
     */
    public void showRateDialogIfNeeded() {
        final String LAUNCH_COUNT = "total_launch_count";
        final String LAUNCH_DATE_TIME = "launch_date_time";
        final String FIRST_LAUNCH_DATE_TIME = "first_launch_date_time";
        final String NEVER_COUNT = "never_count";
        final String RATE_COUNT = "rate_count";
        final String APP_RATER = "app_rater";
        SharedPreferences prefs;
        // Mode 0 is Context.MODE_PRIVATE.
        prefs = getSharedPreferences(APP_RATER, 0);

        int launchCount = prefs.getInt(LAUNCH_COUNT, 1);
        int neverCount = prefs.getInt(NEVER_COUNT, 1);
        int rateCount = prefs.getInt(RATE_COUNT, 1);
        Long fistLaunchDate = prefs.getLong(FIRST_LAUNCH_DATE_TIME, 0);
        Long launchDate = prefs.getLong(LAUNCH_DATE_TIME, 0);

        // && binds tighter than ||, so the dialog shows whenever no first-launch time is stored.
        // Otherwise it shows only when a full day (86,400,000 ms) has passed since the stored
        // launch time and all three counts are within their limits. For example, a launchDate of 0
        // with every count at its default of 1 also meets the second branch.
        if (fistLaunchDate == 0 || System.currentTimeMillis() >= launchDate + 1 * 60 * 60 * 24 * 1000
                && launchCount <= 3 && neverCount <= 1 && rateCount <= 2) {
            RateUsDialog.show(this, R.layout.rate_us_layout, R.id.never, R.id.not_now, R.id.rate_now);
        } else if (isFromMain) {
            // super.onBackPressed() skips this class's override, so the screen closes without
            // opening the creations screen or showing the interstitial.
            super.onBackPressed();
        }
    }


    /**
     * Returning true makes the inflated preview_menu items show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.preview_menu, menu);
        return true;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied below with the same request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Each request names a single permission, so a list of size 1 means that permission was
        // granted.
        if (requestCode == 112 && perms.size() == 1) {
            shareImage();
        } else if (requestCode == 111 && perms.size() == 1) {
            showDeleteConfirmDialog();
        }
    }


    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only a permanent denial opens the app-settings dialog. After an ordinary denial the
        // screen stays as it is, and the button can be tapped again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onBackPressed() {
        // Every exit through here ends in finish(), so this preview does not stay on the back
        // stack under the creations screen.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent intent = new Intent(GalleryVideoCutImagePreviewActivity.this, WaterVideoMakerMyCreationActivity.class);
        intent.putExtra("index", 1);
        startActivity(intent);
        showInterstitialAd();
        finish();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cleared here as well because some exits finish the screen without onBackPressed, such as
        // the missing-path case and the isFromMain close in showRateDialogIfNeeded.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

}
