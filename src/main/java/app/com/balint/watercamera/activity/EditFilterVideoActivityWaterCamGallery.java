/*
 * Plays a chosen video on a GL surface view with a stack of shader filters, lets the user pick a
 * distortion effect from one horizontal list and a colour overlay from a second list, and exports
 * the filtered video to a folder on external storage before opening a player screen. onCreate
 * reads the "videopath" extra, fixes the output file name, wires the tabs and buttons, and calls
 * loadVideoPlayer, which builds the preview pipeline. The two FilterSelectListeners then add and
 * remove filters on that pipeline through four shared GlFilter fields. Saving runs through
 * checkPermissionAndSave and the EasyPermissions callbacks into saveVideo, which starts a timed
 * progress thread and an export thread that feeds the same filters into a second pipeline. The
 * pipeline field is assigned only in loadVideoPlayer, so the listeners and applyFilter depend on
 * it having run first.
 */
package app.com.balint.watercamera.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.com.balint.watercamera.R;
import app.com.gradientview.custom.waterutils.SpinKitDrawable;
import app.com.gradientview.custom.waterutils.SpinKitFactory;
import app.com.gradientview.custom.waterutils.SpinKitStyle;
import app.com.gradientview.custom.waterutils.WaterVideoMaker_SpinKitView;

import app.filter.FilterItemAdapter;
import app.filter.FilterAdapter;
import app.filter.wave.ImageOverlayFilter;
import app.filter.wave.OwnFilter;
import app.filter.wave.PhaseWaveFilter;
import app.filter.wave.RippleFilter;
import app.filter.wave.RippleTimeFilter;
import app.filter.wave.TimedOffsetFilter;
import app.filter.wave.WaterOffsetFilter;
import app.filter.wave.WaterOffsetVideoFilter;
import app.filter.wave.WaterRippleFilter;
import app.filter.wave.WaterTimeFilter;
import app.filter.listener.FilterSelectListener;

import cn.ezandroid.ezfilter.core.environment.FitViewHelper;
import cn.ezandroid.ezfilter.core.environment.SurfaceFitView;

import app.render.PipelineFactory;
import app.render.pipeline.GlFilter;
import app.render.pipeline.RenderPipeline;
import app.render.video.VideoBuilder;
import app.render.video.player.IMediaPlayer;

import app.showcase.ShowcaseConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/*
    PipelineFactory.builder(uri) -
        .setFilter() method is used to pass filter
        .output() method is used to save filtered video

    FilterSelectListener -
        it is listener class which gives you the selected filter

    createFilterList / createRenderList -
        create the lists of selectable filters

    applyFilter   -
        applyFilter method applies the selected drawable filter with the given intensity

    checkPermissionAndSave method -
        checkPermissionAndSave method is used to check permission and call saveVideo method

    loadVideoPlayer method -
        loadVideoPlayer method is used to show the video on the render view
   */

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class EditFilterVideoActivityWaterCamGallery extends WaterVideoMakerBaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Entry i is the drawable given to the ImageOverlayFilter at position i of the filter tab, so this
     * order must match the order in createFilterList. Entry 0 is the "none" slot, which
     * createFilterList fills with OwnFilter and applyFilter sets to zero intensity.
     */
    public static int[] filterIconResIds = {R.drawable.none, R.drawable.duo_1,
            R.drawable.duo_2, R.drawable.duo_3,
            R.drawable.duo_4, R.drawable.duo_5,
            R.drawable.duo_6, R.drawable.duo_7,
            R.drawable.duo_8, R.drawable.duo_9,
            R.drawable.duo_10, R.drawable.duo_11,
            R.drawable.duo_12, R.drawable.duo_13,
            R.drawable.duo_14, R.drawable.duo_15,
            R.drawable.duo_16, R.drawable.duo_17,
            R.drawable.duo_18, R.drawable.duo_19,
            R.drawable.duo_20, R.drawable.filter2,
            R.drawable.filter3, R.drawable.filter6,
            R.drawable.filter7, R.drawable.filter8,
            R.drawable.filter14, R.drawable.filter15,
            R.drawable.filter16, R.drawable.filter17,
            R.drawable.filter18, R.drawable.filter20,
            R.drawable.filter21, R.drawable.filter22,
            R.drawable.filter23, R.drawable.filter24,
            R.drawable.filter25, R.drawable.filter26,
            R.drawable.filter27, R.drawable.filter28,
            R.drawable.filter29, R.drawable.filter30,
            R.drawable.filter31, R.drawable.filter32,
            R.drawable.filter33, R.drawable.filter34,
            R.drawable.filter35, R.drawable.filter36,
            R.drawable.filter37, R.drawable.filter38,
            R.drawable.filter39, R.drawable.filter40,
            R.drawable.filter41, R.drawable.filter42,
            R.drawable.filter43, R.drawable.filter44,
            R.drawable.filter45, R.drawable.trippy_1,
            R.drawable.trippy_2, R.drawable.trippy_3,
            R.drawable.trippy_4, R.drawable.trippy_5,
            R.drawable.trippy_6, R.drawable.trippy_7,
            R.drawable.trippy_8, R.drawable.trippy_9,
            R.drawable.trippy_10, R.drawable.trippy_11,
            R.drawable.trippy_12, R.drawable.trippy_13,
            R.drawable.trippy_14, R.drawable.trippy_15,
            R.drawable.trippy_16, R.drawable.trippy_17,
            R.drawable.trippy_18};

    RelativeLayout surfaceLayout;
    LinearLayout introDoneLayout;
    TextView introDoneText;
    LinearLayout bottomLayout;
    RelativeLayout seekBarLayout;
    ImageView selectSizeButton;
    ImageView thumbImage;

    String videoExtension;

    /**
     * Set to false in onCreate and not changed anywhere in this class, so both listeners always
     * take their filter-changing branch; it is a boxed Boolean, so the listeners unbox it and rely
     * on onCreate having assigned it.
     */
    private Boolean isRenderPaused;
    int selectedRenderIndex;
    /**
     * Position chosen in the filter list; applyFilter and onCreate use it as an index into
     * filterIconResIds, and createFilterList(15) keeps positions in 0..14.
     */
    int selectedFilterIndex;

    private FilterItemAdapter effectAdapter;
    SharedPreferences settingsPrefs;

    IMediaPlayer videoPlayer;

    /**
     * Shared colour-overlay filter: onCreate creates it for index 0, each createFilterList call
     * replaces it, and applyFilter changes its drawable and intensity before adding it to the
     * pipeline.
     */
    ImageOverlayFilter drawableFilter;

    private OrientationListener orientationListener;

    /**
     * The filter that was active just before a selection, kept only so that it can be removed from
     * the pipeline.
     */
    private GlFilter previousFilter;
    /**
     * WaterOffsetVideoFilter(0.5f) from onCreate; it becomes the first activeFilter, so the
     * preview starts with this effect before any list item is chosen.
     */
    private GlFilter defaultFilter;
    /**
     * Holds null until the render listener first runs; afterwards it is the last chosen render
     * filter.
     */
    private GlFilter secondaryFilter;
    private GlFilter activeFilter;

    /**
     * Holds null until a filter-tab choice or applyFilter assigns it; afterwards it is the overlay
     * that the render listener adds back after a render change.
     */
    private GlFilter overlayFilter;

    /**
     * Both lists are rebuilt with new filter instances on every tab tap, so adapters never share
     * instances with an earlier list.
     */
    private ArrayList<GlFilter> filterList;
    private ArrayList<GlFilter> renderList;
    String videoPath;
    public Typeface typeface;
    private ImageView backButton;
    ImageView saveButton;


    Animation blinkAnimation;

    /**
     * Named in onCreate from the clock, so every save during one activity's lifetime writes to
     * this same file.
     */
    private File outputVideo;

    private FilterAdapter renderAdapter;

    TextView glitchLabel;
    TextView colorLabel;

    ImageView filterIcon, renderIcon;
    LinearLayout renderTab, filterTab;
    /**
     * 1 after a render-tab tap, 2 after a filter-tab tap.
     */
    int selectedTab;

    private RecyclerView filterRecycler;
    private RecyclerView renderRecycler;

    /**
     * Starts at 0, not ORIENTATION_UNKNOWN, so the first sensor reading is compared against 0 in
     * snapOrientation.
     */
    private int deviceOrientation;


    private SurfaceFitView renderView;
    /**
     * Replaced on every loadVideoPlayer call, including the one the export thread makes.
     */
    private RenderPipeline pipeline;

    public FilterSelectListener filterSelectListener;
    public FilterSelectListener renderSelectListener;

    DisplayMetrics displayMetrics;

    int introStep;
    TextView timerText;
    TextView pleaseWaitText;

    SharedPreferences.Editor prefsEditor;
    ImageView introBackground;

    SharedPreferences prefs;


    FrameLayout playPauseButton;
    /**
     * No code in this class assigns it, so every pause path seeks to position 0.
     */
    int savedPosition;
    PowerManager powerManager;
    /**
     * Written by the progress thread and read inside its UI-thread runnable to pick the dialog
     * text.
     */
    private int saveProgress;

    int videoDuration;

    /**
     * Enabled in onResume and disabled in onPause, so deviceOrientation changes only while the
     * activity is in the foreground.
     */
    private class OrientationListener extends OrientationEventListener {

        OrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // The sensor reports ORIENTATION_UNKNOWN when the device lies flat; returning early
            // keeps the last snapped angle.
            if (orientation == ORIENTATION_UNKNOWN) {
                return;
            }

            deviceOrientation = snapOrientation(orientation, deviceOrientation);
        }
    }

    /**
     * The DefaultMediaPlayer gives the isPlaying and pause calls an object to work on until
     * onPrepared replaces videoPlayer with the real player.
     */
    public EditFilterVideoActivityWaterCamGallery() {
        new Handler();
        videoPlayer = new app.render.video.player.DefaultMediaPlayer();
        // Handed to FilterAdapter in showRenderList; position is the index into renderList.
        renderSelectListener = new FilterSelectListener() {
            @Override
            public void onFilterSelected(int position, GlFilter filter) {
                selectedRenderIndex = position;
                if (isRenderPaused) {
                    pipeline.clearFilters();
                } else {

                    // Every filter held in the four fields goes through removeFilter before activeFilter is
                    // replaced. Then overlayFilter and the new render filter go through addFilter, in that
                    // order, so the filter-tab choice is handed back after a render change.
                    pipeline.removeFilter(activeFilter);
                    pipeline.removeFilter(secondaryFilter);
                    // previousFilter takes the old activeFilter after that filter has already gone
                    // through removeFilter, so the removal on the following lines passes the same
                    // object a second time.
                    previousFilter = activeFilter;
                    pipeline.removeFilter(overlayFilter);
                    pipeline.removeFilter(previousFilter);
                    pipeline.addFilter(overlayFilter);

                    activeFilter = filter;
                    Log.e("mCurrentRender", "" + activeFilter);

                    // secondaryFilter keeps the render choice because applyFilter later overwrites
                    // activeFilter with drawableFilter. The filter listener and applyFilter pass
                    // secondaryFilter to addFilter again.
                    secondaryFilter = activeFilter;
                    pipeline.addFilter(activeFilter);

                }

            }
        };
        // Handed to FilterItemAdapter in showFilterList; the filter passed in is a list entry, but
        // applyFilter then replaces activeFilter and overlayFilter with the shared drawableFilter,
        // so the drawable comes from filterIconResIds[position] rather than from the entry
        // instance.
        filterSelectListener = new FilterSelectListener() {
            @Override
            public void onFilterSelected(int position, GlFilter filter) {
                selectedFilterIndex = position;
                if (!isRenderPaused) {


                    previousFilter = activeFilter;

                    activeFilter = filter;
                    pipeline.removeFilter(overlayFilter);
                    pipeline.removeFilter(previousFilter);
                    // The render choice goes back in before applyFilter runs, and applyFilter
                    // passes secondaryFilter to addFilter once more, so one selection passes it
                    // twice.
                    pipeline.addFilter(secondaryFilter);
                    Log.e("mCurrentRender", "" + activeFilter);

                    overlayFilter = activeFilter;
                    // 50 becomes intensity 0.5; tapping position 3, for example, ends with
                    // drawableFilter showing R.drawable.duo_3 at 0.5, and position 0 ends at
                    // intensity 0.
                    applyFilter(50);
                }
            }
        };
    }

    /**
     * With storage permission saveVideo starts at once; otherwise the request is answered later
     * through onRequestPermissionsResult and onPermissionsGranted. The preview is paused and
     * rewound in both cases, after saveVideo has started its threads.
     */
    private void checkPermissionAndSave() {
        if (hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            saveVideo();
        } else {
            // Request code 98 must match the check in onPermissionsGranted, or the save does not
            // run after the user grants access.
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_storage),
                    98, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (videoPlayer != null) {
            playPauseButton.setVisibility(View.VISIBLE);
            videoPlayer.pause();
            videoPlayer.seekTo(savedPosition);
        }
    }

    private boolean hasPermissions(String... permissions) {
        return EasyPermissions.hasPermissions(this, permissions);
    }

    /**
     * Rebuilds the list each time the filter tab is tapped; 15 entries means positions 0..14, and
     * after this call drawableFilter is the instance at position 14.
     */
    private void showFilterList() {
        createFilterList(15);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        effectAdapter = new FilterItemAdapter(this, filterList, filterSelectListener);
        filterRecycler.setLayoutManager(layoutManager);
        filterRecycler.setAdapter(effectAdapter);
    }

    /**
     * Rebuilds the nine render filters and a new adapter on each render-tab tap and once from
     * onCreate.
     */
    private void showRenderList() {
        createRenderList();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        renderAdapter = new FilterAdapter(this, renderList, renderSelectListener);
        renderRecycler.setLayoutManager(layoutManager);
        renderRecycler.setAdapter(renderAdapter);
    }


    private class PlaybackHandler extends Handler {

        /**
         * postOnce sends message 0 only on its first call for this handler's lifetime; later calls
         * do nothing.
         */
        private boolean messageSent = false;

        private void postOnce() {
            if (!messageSent) {
                messageSent = true;
                sendEmptyMessage(0);
            }
        }
    }

    private PlaybackHandler playbackHandler = new PlaybackHandler();

    /**
     * Playing video is paused in place; stopped or paused video restarts from the beginning rather
     * than resuming.
     */
    private void togglePlayback() {
        if (videoPlayer.isPlaying()) {
            videoPlayer.pause();
        } else {
            videoPlayer
                    .seekTo(0);
            videoPlayer.start();

            playbackHandler.postOnce();
        }
    }

    // Snaps the angle to a multiple of 90 unless it is within 50 degrees of the current one
    private int snapOrientation(int newOrientation, int referenceOrientation) {
        // The difference is taken both ways round the circle, so 359 against 0 counts as 1 degree,
        // not 359.
        boolean shouldUpdateOrientation = true;
        if (referenceOrientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
            int angleDiff = Math.abs(newOrientation - referenceOrientation);
            shouldUpdateOrientation = Math.min(angleDiff, 360 - angleDiff) >= 50;
        }

        if (shouldUpdateOrientation) {
            // Adding 45 before the integer division rounds to the nearest quarter: 300 gives
            // 345/90 = 3, so 270; 350 gives 395/90 = 4, so 360, which % 360 turns into 0. With a
            // reference of 0, a reading of 30 differs by 30 < 50 and keeps 0.
            return ((newOrientation + 45) / 90 * 90) % 360;

        } else {

            return referenceOrientation;
        }
    }


    private void saveVideo() {
        // An empty output path leaves the method before any dialog or thread is created.
        if (outputVideo.getAbsolutePath().isEmpty()) {
            Log.e(" saveVideossa ", " saveVideo ELSEEE ");
            Log.e("MYFFmpeg", " ELSEEEE :::::::::::::::::: ");
            return;
        }

        blinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        final Dialog dialog = new Dialog(EditFilterVideoActivityWaterCamGallery.this);
        dialog.setContentView(R.layout.video_processing_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Width and height are copied into a fresh LayoutParams and applied to the dialog window
        // only after show, so the window exists when they are set.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();

        // Glide decodes a bitmap from the source video file into thumbImage, which onCreate hid;
        // it stays visible for the rest of the activity.
        com.bumptech.glide.RequestBuilder<Bitmap> thumb =
                com.bumptech.glide.Glide
                        .with(EditFilterVideoActivityWaterCamGallery.this)
                        .asBitmap();
        thumb.load(Uri.fromFile(new File(videoPath)));
        thumb.into(thumbImage);
        thumbImage.setVisibility(View.VISIBLE);

        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(false);

        TextView msgText = (TextView) dialog.findViewById(R.id.msg_text);
        msgText.startAnimation(blinkAnimation);

        WaterVideoMaker_SpinKitView spinKitView;
        SpinKitDrawable indeterminateDrawable;

        spinKitView = (WaterVideoMaker_SpinKitView) dialog.findViewById(R.id.spin_kit);
        indeterminateDrawable = SpinKitFactory.create(SpinKitStyle.THREE_BOUNCE);
        indeterminateDrawable.setColor(getResources().getColor(R.color.white));
        indeterminateDrawable.setBounds(0, 0, 50, 50);
        spinKitView.setIndeterminateDrawable(indeterminateDrawable);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 3000);
        // The progress loop is driven only by the clock: progress goes 2000, 3000, 4000, 5000 over
        // four seconds, so the dialog shows "Preparing" twice and then "Creating" twice, whatever
        // the export thread is doing.
        Thread thread = new Thread() {
            @Override
            public void run() {
                int progress = 1000;
                try {
                    while (progress < 5000) {
                        sleep(1000);
                        progress = progress + 1000;
                        saveProgress = progress;
                        // Update the dialog message
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The runnable reads the field, not the loop's local value, so it
                                // may see a later value than the one current when it was posted.
                                if (saveProgress >= 4000)
                                    msgText.setText("Creating");
                                else msgText.setText("Preparing");
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    Log.e("gallry_video effect", "run: " + e.getMessage());
                }
            }
        };
        thread.start();

        if (videoPlayer != null) {
            playPauseButton.setVisibility(View.VISIBLE);
            videoPlayer.pause();
            videoPlayer.seekTo(savedPosition);
        }
        Log.e(" saveVideossa ", " saveVideo IFFF ");
        // Export work runs off the UI thread; dialog and result handling go back through
        // runOnUiThread.
        Thread exportThread = new Thread() {
            @Override
            public void run() {
                try {
                    // Same folder that onCreate builds for outputVideo, created again in case it
                    // was removed after onCreate ran.
                    File folder =
                            new File(Environment
                                    .getExternalStorageDirectory(),
                                    EditFilterVideoActivityWaterCamGallery.this.getResources().getString(R.string.folder_name) + "/Video/");
                    if (!folder.exists())
                        folder.mkdirs();
                    // Rebuilds the preview from this background thread with play false, so
                    // onPrepared pauses it; the new preview pipeline gets only activeFilter, not
                    // the render or overlay filter.
                    loadVideoPlayer(videoPath, false);
                    Log.e("MYFFmpessg", " EZFilter :::::::::::::::::: " + activeFilter);
                    // The output gets the preview's filters: the render choice (secondaryFilter),
                    // activeFilter (the render filter, drawableFilter or the default one) and the
                    // colour overlay, the render choice ahead of the overlay.
                    PipelineFactory
                            .builder(Uri.parse(videoPath))
                            .setFilter(secondaryFilter)
                            .setFilter(activeFilter)
                            .setFilter(overlayFilter)
                            .output(outputVideo.getAbsolutePath());

                    // Runs only after output returns without throwing: the dialog closes, the
                    // saved path goes to WaterVideoMakerPlayerActivityAfterSave under "videourl"
                    // with "isfrommain" set to "exit", and this activity finishes.
                    EditFilterVideoActivityWaterCamGallery.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            Log.e(" saveVideossarunOnUi ", " Video    " + outputVideo);
                            Intent intent = new Intent(EditFilterVideoActivityWaterCamGallery.this, WaterVideoMakerPlayerActivityAfterSave.class);
                            intent.putExtra("videourl", outputVideo.getAbsolutePath());
                            intent.putExtra("isfrommain", "exit");
                            startActivity(intent);
                            finish();
                        }
                    });

                } catch (Exception e) {
                    Log.e(" saveVideossaunsupport ", " Exception   " + e);
                    Log.e("MYFFmpessg", " Exception :::::::::::::::::: " + e);
                    EditFilterVideoActivityWaterCamGallery.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            if (outputVideo.exists()) {
                                outputVideo.delete();
                            }
                            Toast.makeText(EditFilterVideoActivityWaterCamGallery.this, "Unsupported file , select another video.", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        };
        exportThread.start();

    }


    /**
     * The source URI comes from FileProvider with this app's authority, so url must lie in a
     * directory that provider is set up for, or getUriForFile throws IllegalArgumentException;
     * only activeFilter is attached here, and the other filters are added to the returned pipeline
     * later.
     */
    public void loadVideoPlayer(String url, final Boolean play) {
        VideoBuilder request =
                PipelineFactory
                        .builder(
                                FileProvider.getUriForFile(
                                        this, "app.com.balint.watercamera.fileprovider", new File(url)))
                        .setFilter(activeFilter);
        request.setLoop(true);
        request.setPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer player) {
                // From here on the real player replaces the placeholder made in the constructor,
                // and its duration is recorded.
                videoPlayer = player;
                videoDuration = player.getDuration();

                // play is false on the export path, so that preview is stopped as soon as it is
                // ready.
                if (!play) {
                    videoPlayer.pause();
                }
            }
        });
        request.setCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer player) {
                Log.i(" InternalVideoActivity ", " OnCompletionListener ");
                // Each completion seeks to 1000 instead of 0 while looping is on.
                videoPlayer.seekTo(1000);
            }
        });
        request.setErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer player) {
                Log.e("error", "hellooo");
                return false;
            }
        });


        pipeline = request.into(renderView);
    }


    /**
     * Nothing happens on an ordinary denial, so no save runs; only a permanent denial shows the
     * system settings dialog so the user can grant storage there.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.e("GORN", "onPermissionsDenied:" + requestCode + ":" + perms.size());

        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.e("GORN", "onPermissionsGranted:" + requestCode + ":" + perms.size());
        // Code 98 is only used with the single storage permission, so both parts of the check hold
        // exactly when that request is granted.
        if (requestCode == 98 && perms.size() == 1) {
            saveVideo();
        }

    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the main screen starts with CLEAR_TOP and
        // NEW_TASK, which clears activities above it if it is already in the task.
        super.onBackPressed();
        Intent backIntent = new Intent(EditFilterVideoActivityWaterCamGallery.this, MainActivityWaterVideoMaker.class);
        backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(backIntent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.water_video_activity_editfilter_video);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
        }
        blinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);

        prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        prefs.getBoolean("FIRST_TIME", false);
        prefs.getBoolean("INSTRUCTION_IS_OPEN", true);
        isRenderPaused = false;
        typeface = Typeface.createFromAsset(getAssets(), "font/main.ttf");
        renderView = (SurfaceFitView) findViewById(R.id.render_view);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomlay);

        settingsPrefs = getSharedPreferences("YOUR_PREF_NAME", MODE_PRIVATE);
        // 0 on the first launch; the intro block further down writes 1 under this key, so later
        // launches take its else branch.
        introStep = settingsPrefs.getInt("SNOW_DENSITY", 0);


        introBackground = (ImageView) findViewById(R.id.introbg);

        renderRecycler = (RecyclerView) findViewById(R.id.rc_renders);
        filterRecycler = (RecyclerView) findViewById(R.id.rc_filters);

        timerText = (TextView) findViewById(R.id.timer);
        timerText.setTypeface(typeface);

        renderTab = (LinearLayout) findViewById(R.id.rander);
        filterTab = (LinearLayout) findViewById(R.id.filter);
        filterIcon = (ImageView) findViewById(R.id.filterimage);
        renderIcon = (ImageView) findViewById(R.id.randerimage);

        backButton = (ImageView) findViewById(R.id.back);
        pleaseWaitText = (TextView) findViewById(R.id.txtpleasewait);
        saveButton = (ImageView) findViewById(R.id.save);

        thumbImage = (ImageView) findViewById(R.id.thumbImage);
        thumbImage.setVisibility(View.GONE);
        glitchLabel = (TextView) findViewById(R.id.txtglitch);
        colorLabel = (TextView) findViewById(R.id.txtcolor);

        glitchLabel.setTypeface(typeface);
        colorLabel.setTypeface(typeface);

        glitchLabel.setTextColor(getResources().getColor(R.color.white));
        colorLabel.setTextColor(getResources().getColor(R.color.gray));


        videoPath = getIntent().getStringExtra("videopath");
        Log.e("VIDEOLINK", "HEE>>  " + videoPath);
        // The extension is everything after the last dot, for example "mp4" for "/x/clip.mp4"; a
        // path with no dot gives the whole path because lastIndexOf returns -1.
        if (!TextUtils.isEmpty(videoPath)) {
            videoExtension = videoPath.substring(videoPath.lastIndexOf(".") + 1);
        } else {
            // finish does not stop the rest of onCreate; the later isEmpty check is what keeps
            // loadVideoPlayer from running with no path.
            finish();
        }
        Log.e("VIDEOLINK", "result>>  " + videoExtension);
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag:");

        displayMetrics = new DisplayMetrics();
        EditFilterVideoActivityWaterCamGallery.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int heightPixels = displayMetrics.heightPixels;
        int widthPixels = displayMetrics.widthPixels;

        // Same folder as the export thread uses, written as one concatenated path instead of
        // parent and child.
        File projectDirectory =
                new File(
                        Environment.getExternalStorageDirectory()
                                .getAbsolutePath()
                                + "/"
                                + getResources().getString(R.string.folder_name)
                                + "/Video/");


        if (!projectDirectory.exists())
            projectDirectory.mkdirs();

        // Milliseconds in the name keep files from different activity launches apart.
        outputVideo =
                new File(projectDirectory,
                        "VID " + System.currentTimeMillis() + ".mp4");



        File initialworking =
                new File(projectDirectory, System.currentTimeMillis() + "." + videoExtension);

        File convertedFullResolution =
                new File(projectDirectory,
                        "converted_" + System.currentTimeMillis() + ".mp4");


        //*****************************************************************************************Listeners*******************************************************************************************************



        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //*****************************************************************************************savebutton click*******************************************************************************************************

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissionAndSave();
                // Asks the GL view to draw a frame after the save path has paused the player.
                renderView.requestRender();
            }
        });



        //*****************************************************************************************tap click on render tab**************************************************************************************

        renderTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shows the render list and rebuilds it, so earlier render filter instances are no
                // longer offered by the adapter.
                renderRecycler.setVisibility(View.VISIBLE);
                filterRecycler.setVisibility(View.GONE);
                filterIcon.setImageResource(R.drawable.ic_filter);
                renderIcon.setImageResource(R.drawable.ic_audio_wave_press);

                glitchLabel.setTextColor(getResources().getColor(R.color.white));
                colorLabel.setTextColor(getResources().getColor(R.color.gray));
                selectedTab = 1;
                showRenderList();

            }
        });

        //*****************************************************************************************tap click on filter tab**************************************************************************************


        filterTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterIcon.setImageResource(R.drawable.ic_filter_press);
                renderIcon.setImageResource(R.drawable.ic_audio_wave);

                glitchLabel.setTextColor(getResources().getColor(R.color.gray));
                colorLabel.setTextColor(getResources().getColor(R.color.white));

                renderRecycler.setVisibility(View.GONE);
                filterRecycler.setVisibility(View.VISIBLE);
                selectedTab = 2;
                showFilterList();


            }
        });

        // selectedFilterIndex is still 0 here, so the first overlay uses R.drawable.none at
        // intensity 0.5 until a filter tab choice changes it.
        drawableFilter = new ImageOverlayFilter(this, filterIconResIds[selectedFilterIndex], 0.5f);
        seekBarLayout = (RelativeLayout) findViewById(R.id.sbrel);

        renderView.setScaleType(FitViewHelper.ScaleType.FIT_CENTER);

        defaultFilter = new WaterOffsetVideoFilter(0.5f);
        // Must be set before loadVideoPlayer, which attaches activeFilter to the first preview.
        activeFilter = defaultFilter;

        //*****************************************************************Orientation handling*****************************************************************
        orientationListener = new OrientationListener(this);

        surfaceLayout = (RelativeLayout) findViewById(R.id.surfacerel);

        selectSizeButton = (ImageView) findViewById(R.id.selectsize);
        selectSizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //*****************************************************************************************Video load *******************************************************************************************************
        if (!TextUtils.isEmpty(videoPath)) {
            loadVideoPlayer(videoPath, true);
        }


        playPauseButton = (FrameLayout) findViewById(R.id.PlayPause);
        playPauseButton.setVisibility(View.GONE);

        playPauseButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Visibility is decided from the state before togglePlayback runs: playing video
                // gets the button shown and is then paused.
                if (videoPlayer.isPlaying())
                    playPauseButton.setVisibility(View.VISIBLE);
                else
                    playPauseButton.setVisibility(View.GONE);
                togglePlayback();
            }

        });

        int width = getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindowManager().getDefaultDisplay().getHeight();

        // Unlike togglePlayback this resumes from the current position instead of seeking to 0; it
        // returns false in both branches, so the view's own touch handling still runs.
        renderView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (videoPlayer.isPlaying()) {
                    playPauseButton.setVisibility(View.VISIBLE);
                    videoPlayer.pause();
                } else {
                    playPauseButton.setVisibility(View.GONE);
                    videoPlayer.start();
                    return false;
                }
                return false;

            }
        });

        // Keeps the seek bar layout drawn above the render surface.
        seekBarLayout.bringToFront();

        //Density
        if (introStep == 0) {
            settingsPrefs = getSharedPreferences("YOUR_PREF_NAME", MODE_PRIVATE);
            prefsEditor = settingsPrefs.edit();
            prefsEditor.putInt("SNOW_DENSITY", 1);
            prefsEditor.commit();
            bottomLayout.setBackgroundColor(getResources().getColor(R.color.blacktransparentdark));
            filterIcon.setImageResource(R.drawable.ic_filter_press);
        } else {
            filterIcon.setImageResource(R.drawable.ic_filter);
        }

        // Builds the render list at startup; filterList stays null until the filter tab is first
        // tapped.
        showRenderList();

        introDoneText = (TextView) findViewById(R.id.txt_intro_done);
        introDoneLayout = (LinearLayout) findViewById(R.id.ll_intro_done);

        ShowcaseConfig introConfig = new ShowcaseConfig();
        introConfig.setMaskColor(Color.parseColor("#A7000000"));
        introConfig.setCircleColor(Color.parseColor("#01ffef"));
        introConfig.setTextColor(Color.parseColor("#ffffff"));
        introConfig.setTitleTypeface(typeface);
        introConfig.setSubtitleTypeface(typeface);
        introConfig.setFadeDuration(200L);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();



    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("onPause", "onPause");
        // Stops orientation callbacks while not visible; the player is then paused and rewound to
        // savedPosition.
        orientationListener.disable();

        if (videoPlayer != null) {
            playPauseButton.setVisibility(View.VISIBLE);
            videoPlayer.pause();
            videoPlayer.seekTo(savedPosition);
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the result into onPermissionsGranted or onPermissionsDenied for
        // this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // enable orientation listener
        orientationListener.enable();

        // Both selected-index fields are static, shared by all adapter instances, and reset to the
        // first item on every resume.
        FilterAdapter.selectedIndex = 0;
        FilterItemAdapter.selectedIndex = 0;

    }

    /**
     * Entry 0 is OwnFilter and entries 1..filterNumber-1 are ImageOverlayFilters at intensity 0.5
     * using filterIconResIds[i], so filterNumber may not exceed that array's length.
     */
    public void createFilterList(int filterNumber) {
        filterList = new ArrayList<>();
        for (int i = 0; i < filterNumber; i++) {

            if (i == 0) {
                filterList.add(new OwnFilter(this));
            } else {
                // After the loop drawableFilter is the same instance as the last list entry.
                // applyFilter's setOverlayResource therefore also changes that entry's drawable.
                drawableFilter = new ImageOverlayFilter(EditFilterVideoActivityWaterCamGallery.this, filterIconResIds[i], 0.5f);
                filterList.add(drawableFilter);
            }
        }
        Log.d("SizeOfArray", filterList.size() + "");

    }

    /**
     * Position in this list is the index the render listener receives; entry 1 is the same filter
     * type and strength as defaultFilter, and entry 0 is OwnFilter.
     */
    public void createRenderList() {
        renderList = new ArrayList<>();

        renderList.add(new OwnFilter(this));
        renderList.add(new WaterOffsetVideoFilter(0.5f));
        renderList.add(new WaterOffsetFilter(0.5f));
        renderList.add(new TimedOffsetFilter(2.0f));
        renderList.add(new WaterTimeFilter(1.0f));
        renderList.add(new PhaseWaveFilter(0.05f));
        renderList.add(new WaterRippleFilter(0.5f));
        renderList.add(new RippleFilter(0.5f));
        renderList.add(new RippleTimeFilter(0.5f));


    }

    /**
     * percent is a percentage: 50 gives 0.5 and 100 gives 1.0. Index 0 ("none") forces 0 regardless of
     * percent.
     */
    public void applyFilter(int percent) {

        // secondaryFilter goes through addFilter before drawableFilter, which keeps the render choice
        // ahead of the colour overlay.
        pipeline.addFilter(secondaryFilter);

        // selectedFilterIndex 5, for example, sets R.drawable.duo_5.
        drawableFilter.setOverlayResource(filterIconResIds[selectedFilterIndex]);

        pipeline.addFilter(drawableFilter);
        if (selectedFilterIndex == 0) {
            drawableFilter.setIntensity(0.0f);
        } else {
            // percent 50 gives 0.01 × 50 = 0.5, and percent 100 gives 1.0.
            drawableFilter.setIntensity(0.01f * ((float) percent));
        }
        // Both fields now hold drawableFilter, so the next select in either tab passes it to removeFilter.
        activeFilter = drawableFilter;
        overlayFilter = activeFilter;


    }


}
