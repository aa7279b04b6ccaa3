/*
 * Shows the user's saved videos and photos on two tabs, Videos at position 0 and Photos at
 * position 1, above a banner ad, and lets the user select items on a tab and delete the files
 * behind them. onCreate sets up the ad and buttons, but builds the tabs only when the
 * write-storage permission is held; otherwise it asks for the permission and, once it is granted,
 * recreate() runs onCreate again with the tabs. Each tab's fragment reports selection through
 * isSelecting(), and updateSelectionButtons shows or hides the select-all and delete buttons to
 * match. Back first cancels a selection; otherwise it returns to the main screen and clears
 * AppState.showMyCreation, the flag onResume reads to jump to the Photos tab.
 */
package app.com.balint.watercamera.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.com.balint.watercamera.R;

import app.filter.AppState;
import app.gallery.PhotoGalleryFragment;
import app.gallery.VideoGalleryFragment;
import app.filter.model.FilterGroup;
import app.filter.model.FilterItem;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class WaterVideoMakerMyCreationActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Both fragments stay null until the tabs are built, which happens only with storage
     * permission; onBackPressed and onResume check for this.
     */
    PhotoGalleryFragment photosFragment;
    VideoGalleryFragment videosFragment;
    TextView selectAllButton;
    ImageView deleteButton;
    ImageView backButton;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    /**
     * Built in code in onCreate rather than inflated, then placed inside adContainer.
     */
    private AdView bannerAd;
    private FrameLayout adContainer;

    /**
     * Turns the screen width from pixels into dp by dividing by density and asks for an anchored
     * adaptive banner of that width for the current orientation; for example 1080 px at density
     * 2.75 gives 392.7, truncated to 392 dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private boolean hasStoragePermission() {
        return EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The size is set before loadAd because the AdView needs an ad size before it can request an
     * ad.
     */
    private void loadBannerAd() {

        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        bannerAd.setAdSize(adSize);
        bannerAd.loadAd(adRequest);
    }

    /**
     * The order of addFragment calls fixes the tab positions, Videos at 0 and Photos at 1, and
     * every getCurrentItem() check in this activity relies on that order. Each call creates new
     * fragment instances.
     */
    private void setupViewPager(ViewPager viewPager) {
        photosFragment = new PhotoGalleryFragment();
         videosFragment = new VideoGalleryFragment();
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(videosFragment, "Videos");
        adapter.addFragment(photosFragment, "Photos");
        viewPager.setAdapter(adapter);
    }

    /**
     * Shows both buttons only if the fragment on the current tab is in selection mode and hides
     * both otherwise; position 1 means Photos, any other position means Videos.
     */
    public void updateSelectionButtons() {
        if (viewPager.getCurrentItem() == 1) {
            if (!photosFragment.isSelecting()) {
                selectAllButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                return;
            }
        } else {
            if (!videosFragment.isSelecting()) {
                selectAllButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                return;
            }
        }
        selectAllButton.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.VISIBLE);
    }

    public void requestStoragePermission(int requestCode, String... perms) {
        // The rationale string is shown before the system prompt; the answer comes back through
        // onRequestPermissionsResult to onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.requestPermissions(this, getString(app.com.balint.watercamera.R.string.rationale_storage), requestCode, perms);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial opens the app settings screen; after an ordinary denial nothing
        // happens and the screen stays without tabs.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // onCreate sets the tabs up now that storage access is granted.
        recreate();
    }




    @Override
    public void onBackPressed() {

        // The null check covers the case where the tabs were never built. Only the fragment on the
        // current tab has its selection cancelled.
        if (photosFragment != null && (photosFragment.isSelecting() || videosFragment.isSelecting())) {
            if (viewPager.getCurrentItem() == 0) {
                videosFragment.cancelSelection();
            } else {
                photosFragment.cancelSelection();
            }
        } else {
            // With no selection to cancel, back opens the main screen explicitly and finishes this
            // one. Clearing the flag stops onResume from forcing the Photos tab next time.
            Intent intent = new Intent(this,MainActivityWaterVideoMaker.class);
            startActivity(intent);
            finish();
            AppState.showMyCreation=false;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.water_video_activity_mycreation);

        deleteButton = (ImageView) findViewById(R.id.delte_video);
        backButton = (ImageView) findViewById(R.id.back);
        selectAllButton = (TextView) findViewById(R.id.select_all);
        adContainer = (FrameLayout) findViewById(app.com.balint.watercamera.R.id.ad_view_container);


        // The ad unit id must be set before the view loads an ad, so it is set right after
        // construction.
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getString(R.string.banner_id));
        adContainer.addView(bannerAd);

        loadBannerAd();

        // Routes through onBackPressed so the back button also cancels a selection first.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Deletes the selection of the current tab after a confirmation dialog; videos take their
        // file path from FilterGroup.getKey() and photos from FilterItem.getName().
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog dialog;
                TextView cancelBtn;
                TextView exitBtn;
                final ArrayList<FilterGroup> selectedVideos;
                final ArrayList<FilterItem> selectedPhotos;

                if (viewPager.getCurrentItem() == 0) {
                    selectedVideos = videosFragment.getSelectedItems();
                    dialog = new Dialog(WaterVideoMakerMyCreationActivity.this);
                    dialog.setContentView(R.layout.delete_dailog);
                    TextView message = (TextView) dialog.findViewById(R.id.message);
                    cancelBtn = (TextView) dialog.findViewById(R.id.cancel_btn);
                    exitBtn = (TextView) dialog.findViewById(R.id.exit_btn);
                    message.setText("Do you want to delete selected video(s)?");
                    exitBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Each deleted path is passed to the media scanner so the system media
                            // index sees that the file is gone.
                            for (int i = 0; i < selectedVideos.size(); i++) {
                                new File(selectedVideos.get(i).getKey()).delete();
                                MediaScannerConnection.scanFile(WaterVideoMakerMyCreationActivity.this,
                                        new String[]{selectedVideos.get(i).getKey()}, null, null);
                            }
                            // The fragment's list is updated only after the files themselves have
                            // been removed.
                            videosFragment.deleteSelected();
                            videosFragment.clearHint();
                            dialog.dismiss();
                        }
                    });
                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    selectedPhotos = photosFragment.getSelectedItems();
                    dialog = new Dialog(WaterVideoMakerMyCreationActivity.this);
                    dialog.setContentView(R.layout.delete_dailog);
                    TextView message = (TextView) dialog.findViewById(R.id.message);
                    cancelBtn = (TextView) dialog.findViewById(R.id.cancel_btn);
                    exitBtn = (TextView) dialog.findViewById(R.id.exit_btn);
                    message.setText("Do you want to delete selected photo(s)?");
                    exitBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            for (int i = 0; i < selectedPhotos.size(); i++) {
                                new File(selectedPhotos.get(i).getName()).delete();
                                MediaScannerConnection.scanFile(WaterVideoMakerMyCreationActivity.this,
                                        new String[]{selectedPhotos.get(i).getName()}, null, null);
                            }
                            photosFragment.deleteSelected();
                            photosFragment.clearHint();
                            dialog.dismiss();
                        }
                    });
                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });

        // Setting the navigation bar colour requires the window to draw the system bar
        // backgrounds, and both calls exist only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(Color.BLACK);
        }

        // Without the permission viewPager and tabLayout stay null, so nothing that touches the
        // pager may run before permission is granted and recreate() runs onCreate again.
        if (hasStoragePermission()) {

            Intent intent = getIntent();

            viewPager = (ViewPager) findViewById(R.id.viewpager);
            setupViewPager(viewPager);
            tabLayout = (TabLayout) findViewById(R.id.tabs);
            // The "index" extra picks the starting tab and defaults to 0, Videos. The adapter is
            // already set here, so the jump without animation has pages to land on.
            int index = intent.getIntExtra("index", 0);
            viewPager.setCurrentItem(index, false);
            Log.e("viewpager", viewPager.getAdapter().getCount() + "");
            // The tab labels come from TabPagerAdapter.getPageTitle.
            tabLayout.setupWithViewPager(viewPager);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }

                // Switching tabs cancels selection on the tab being left: arriving at 0 clears
                // Photos and arriving at 1 clears Videos. This way only the visible tab can be in
                // selection mode.
                @Override
                public void onPageSelected(int position) {
                    if (position == 0)
                        photosFragment.cancelSelection();
                    else
                        videosFragment.cancelSelection();
                }
            });
        } else {
            requestStoragePermission(111, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // Both buttons start hidden and appear only through updateSelectionButtons.
        selectAllButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);

        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // handleBack() on the current tab's fragment returns whether everything is now
                // selected; true sets the label to "Unselect All" and false sets it to "Select
                // All".
                Boolean allSelected;
                if (viewPager.getCurrentItem() == 1)
                    allSelected = photosFragment.handleBack();
                else
                    allSelected = videosFragment.handleBack();
                if (allSelected)
                    selectAllButton.setText("Unselect All");
                else
                    selectAllButton.setText("Select All");

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions reads the result and calls onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set elsewhere to open this screen on the Photos tab (position 1); without the storage
        // permission there are no tabs yet.
        if (AppState.showMyCreation && viewPager != null) {
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * Keeps fragments and titles in two parallel lists, so index i gives both the page and its tab
     * label; addFragment is the only place that appends, which keeps the lists the same length.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }
}
