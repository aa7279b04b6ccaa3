/*
 * Shows a three-column grid of gallery videos loaded by VideoLoader, with an adaptive banner ad
 * and a back button. A video reaches the editor in one of two ways. Tapping a grid cell is handled
 * in VideoAdapter. The browse button opens the system picker, and a result with request code 1 is
 * resolved to a file path that starts WaterVideoMaker_MainActivity with the path in the "uri"
 * extra. When the gallery has no videos, an empty view replaces the grid.
 */
package app.com.gradientview.custom.watereditor.editorvideopicker;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.com.balint.watercamera.R;
import app.com.gradientview.custom.watereditor.WaterVideoMaker_MainActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class WaterVideoMaker_VideoPickActivity extends AppCompatActivity {
    ImageView backButton;

    ImageView browseButton;
    VideoAdapter adapter;
    LinearLayout emptyView;
    private FrameLayout adContainer;
    private AdView adView;
    private String selectedPath;

    /**
     * Converts the screen width from pixels to dp for the anchored adaptive banner. For example,
     * 1080 px at density 2.75 gives 392 dp after truncation.
     */
    private AdSize buildAdSize() {

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * The size is set before loadAd because the AdView needs an ad size before it can request an
     * ad.
     */
    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        AdSize adSize = buildAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    /**
     * Reads the "_data" column of the first row as a file path. Returns null when the query gives
     * no cursor or no row.
     */
    public String getPathFromUri(Uri uri) {
        String path = null;
        // managedQuery leaves closing the cursor to the activity, so the cursor is not closed
        // here.
        Cursor cursor = managedQuery(uri, new String[]{"_data"}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("_data");
            path = cursor.getString(columnIndexOrThrow);
        }
        return path;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one the browse button starts the picker with.
        if (resultCode == RESULT_OK && requestCode == 1) {
            this.selectedPath = getPathFromUri(data.getData());
            try {
                // When the picked video's path cannot be resolved, this screen closes instead of
                // opening the editor.
                if (this.selectedPath == null) {
                    finish();
                    return;
                }
                Intent mainIntent = new Intent(this, WaterVideoMaker_MainActivity.class);
                mainIntent.putExtra("uri", this.selectedPath);
                startActivity(mainIntent);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_pick);

        //ad implementing
        adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
        // The AdView is built in code and gets its unit id before it is added to the container and
        // loadAd runs.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_id));
        adContainer.addView(adView);
        loadAd();

        VideoLoader videoLoader = new VideoLoader();
        // Videos are read once, on the main thread. onResume rebinds this same list and does not
        // query again.
        List<VideoLoader.VideoItem> videos = videoLoader.loadVideos(this);

        RecyclerView recycle = (RecyclerView) findViewById(R.id.videoPick);

        int spacing = getResources().getDimensionPixelSize(R.dimen.spacing);

        backButton = (ImageView) findViewById(R.id.back);

        browseButton = (ImageView) findViewById(R.id.browse);

        browseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                //pick video and return the main edit screen, set by opening action intent
                startActivityForResult(intent, 1);
            }
        });

        emptyView = (LinearLayout) findViewById(R.id.empty_gallery);

        recycle.setHasFixedSize(true);
        adapter = new VideoAdapter(WaterVideoMaker_VideoPickActivity.this, videos);
        // Three columns combined with SpacingDecoration give every cell left, right and bottom
        // spacing, and only the first cell gets top spacing.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);//set how many item in each row
        recycle.setLayoutManager(gridLayoutManager);
        recycle.addItemDecoration(new SpacingDecoration(spacing));
        recycle.setAdapter(adapter);

        // The adapter is attached even when the list is empty, so this visibility toggle alone
        // decides whether the grid or the empty view shows.
        if (videos.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recycle.setVisibility(View.GONE);//menghilangkan layout gridview jika tidak ada video di folder manapun
        } else {
            emptyView.setVisibility(View.GONE);
            recycle.setVisibility(View.VISIBLE);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinding lets onBindViewHolder make cells clickable again after the adapter disabled
        // one on tap, so the grid works when the user comes back from the editor.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
