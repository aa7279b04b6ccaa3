/*
 * Runs a camera screen that previews the device camera through a GL render pipeline, lets the user
 * stack a wave-style render and an image overlay filter on the preview, and then either saves a
 * JPEG photo or records an mp4 video. openCamera opens a legacy Camera, builds renderPipeline into
 * renderView with an output path, finds the recording node and installs a plain OwnFilter. The two
 * list listeners, applyWaterEffect, applyIntensityFilter and the hand button then rearrange the
 * filters through the shared fields currentFilter, baseFilter, blankRender and iconFilter. The
 * static selectedIndex fields of both adapters are reset wherever the pipeline is reset. onResume
 * releases and reopens the camera before touching the pipeline, and onPause pauses any recording
 * and releases the camera.
 */
package app.com.balint.watercamera.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.com.balint.watercamera.R;
import app.com.balint.watercamera.activity.WaterVideoMakerMyCreationActivity;
import app.com.balint.watercamera.activity.WaterVideoMakerPlayerActivityAfterSave;
import app.com.balint.watercamera.activity.GalleryVideoCutImagePreviewActivity;
import app.com.balint.watercamera.activity.MainActivityWaterVideoMaker;

import app.com.gradientview.custom.waterutils.VideoSizeUtils;

import app.filter.FilterAdapter;
import app.filter.FilterItemAdapter;
import app.filter.listener.FilterSelectListener;
import app.filter.wave.ImageOverlayFilter;
import app.filter.wave.WaterOffsetVideoFilter;
import app.filter.wave.OwnFilter;
import app.filter.wave.WaterEffect;
import app.filter.wave.WaveFilter;
import app.filter.wave.OffsetFilter;
import app.filter.wave.WaveFilter2;
import app.filter.wave.AnimatedShaderFilter;
import app.filter.wave.WaterFilter;
import app.filter.wave.WaveFilter3;
import app.filter.wave.WaveFilter4;
import app.filter.wave.WaveFilter5;
import app.filter.wave.WaveFilter6;
import app.filter.wave.WaveFilter7;
import app.filter.wave.WaveFilter8;
import app.filter.wave.WaveFilter9;

import cn.ezandroid.ezfilter.core.environment.SurfaceFitView;

import app.render.pipeline.GlFilter;

import app.showcase.ShowcaseConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Extends WaterVideoMakerBaseActivity. The TargetApi annotation covers the camera2 CameraManager
 * calls and setNavigationBarColor, which need Lollipop.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP) public class EditFilterActivityWaterActivity extends WaterVideoMakerBaseActivity {

    /**
     * Static, so it is shared by every instance. The value 1 makes openCamera size the recorder to
     * 640x640. Any other value uses the camera video size with height and width swapped. Nothing
     * in this class changes it from 2.
     */
    public static int aspectMode = 2;//1 means 1:1
    /**
     * renderMode holds the index picked in the render list. filterIndex holds the index picked in
     * the overlay list and selects the entry of filterIconIds used by applyIntensityFilter.
     */
    int renderMode, filterIndex;

    // updates the mm:ss recording timer
    private final Runnable timerRunnable = new Runnable() {
        // Shows the running total of all recording segments. For example, totalElapsed 65000 and a
        // current segment of 3500 ms give 68500 ms, which is 68 s, shown as "01:08".
        @Override
        public void run() {

            // Recomputed from segmentStart on every pass rather than accumulated, so a delayed
            // message never drifts the count.
            segmentElapsed = SystemClock.uptimeMillis() - segmentStart;

            elapsedMillis = totalElapsed + segmentElapsed;
            int seconds = (int) (elapsedMillis / 1000);
            int minutes = seconds / 60;
            seconds = seconds % 60;

            long ms = elapsedMillis % 1000;


            timerText.setText(String.format("%02d", minutes) + ":" + String.format("%02d", seconds));


            // Reposted with no delay, so it runs again on every main-loop pass until stopRecording
            // or pauseRecording removes it.
            mainHandler.postDelayed(this, 0);
        }
    };
    /**
     * totalElapsed sums finished segments. segmentElapsed is the open segment. pauseRecording
     * folds the segment into the total so the timer continues from there when recording restarts.
     */
    long segmentElapsed = 0L, totalElapsed = 0L, elapsedMillis = 0L;
    /**
     * Set from uptimeMillis in startRecording. That clock does not advance in deep sleep.
     */
    private long segmentStart = 0L;
    private OrientationListener orientationListener;
    /**
     * Toggled between 0 and 1 by switchCamera. configureCamera treats 1 as the front lens when
     * choosing rotation, and the switch button uses 1 to decide whether to ask camera2 about a
     * front flash.
     */
    private int cameraId = 0;
    /*last orientation reported by the orientation listener*/
    private int lastOrientation;
    /**
     * Taken from renderPipeline's nodes each time openCamera builds a pipeline. startRecording,
     * stopRecording and pauseRecording do nothing with the recorder while this is null.
     */
    private app.render.node.preview.PreviewSizeNode videoRecorder;//recording stage of the render pipeline
    /**
     * Listener for the overlay list. It only records the index and passes it to blankFilter,
     * leaving the pipeline untouched. The chosen overlay reaches the preview through
     * applyIntensityFilter, which reads filterIndex.
     */
    public FilterSelectListener waterSelectListener = new FilterSelectListener() {
        @Override public void onFilterSelected(int index, GlFilter glFilter) {
            filterIndex = index;
            blankFilter.setFilterType(index);
        }
    };
    TextView filterOption, timerText, waterOption, micLabel, touchLabel;
    /**
     * Identifier handed to ShowcaseSequence for the intro tour.
     */
    String showcaseId = "abcde";
    /**
     * currentFilter is the filter most recently put into the pipeline. baseFilter is the render
     * kept under an overlay. blankRender is the overlay that filterSelectListener and
     * applyWaterEffect add back before a render. blankFilter is what the overlay listener and
     * applyWaterEffect work on.
     */
    private GlFilter blankFilter, currentFilter, previousFilter, baseFilter, blankRender;
    /**
     * Replaced by populateFilterList with the last overlay it builds. applyIntensityFilter
     * retargets its image and intensity.
     */
    ImageOverlayFilter iconFilter;
    /**
     * Both lists are rebuilt with new filter objects on every setup call, so the adapters never
     * share filter instances with an earlier list.
     */
    private ArrayList<GlFilter> renderList, filterList;
    Camera.Parameters cameraParameters;
    private Camera camera;
    private app.render.pipeline.RenderPipeline renderPipeline;
    Animation fadeInAnimation, blinkAnimation;
    TextView introDoneText;
    ImageView switchCameraButton, handButton, audioButton, flashIcon, introBackground;
    private FilterAdapter renderAdapter;
    private FilterItemAdapter filterAdapter;
    LinearLayout flashSwitchLayout, bottomLayout;
    /**
     * Boxed Booleans, unboxed by every if test. onCreate sets both to false before any listener
     * can read them.
     */
    private Boolean flashOn, handMode;
    LinearLayout introDoneLayout;
    Camera.Size previewSize;
    private CameraManager cameraManager;
    /**
     * audioMode 1 records sound and 2 mutes it, because openCamera passes audioMode != 2 to the
     * pipeline output. touchMode 1 means the render list is showing and 2 means the overlay list
     * is showing.
     */
    int audioMode = 1, touchMode = 1;

    /**
     * -1 means not yet known. openCamera fills these from the chosen camera size. While still -1,
     * it falls back to measuring surfaceContainer on first layout.
     */
    int videoWidth = -1, videoHeight = -1;//height and width for video in px
    RelativeLayout seekBarLayout, surfaceContainer;
    DisplayMetrics screenMetrics;
    String videoPath = null;
    String folderName;
    /**
     * Lets the global layout fallback in openCamera act only on its first callback. It is never
     * set back to true.
     */
    private boolean firstLayout = true;
    /**
     * Last slider values handed to applyWaterEffect and applyIntensityFilter. The hand button
     * replays them when hand mode ends. An intensity of 50 becomes 0.5f on the overlay.
     */
    int waterStrength = 50, filterIntensity = 50;
    /**
     * Created with the activity on the main thread, so the timer runs there and may update
     * timerText.
     */
    private final Handler mainHandler = new Handler();
    private SurfaceFitView renderView;
    public Typeface typeface;
    /**
     * True makes photoButton capture a still. False makes it start and stop a video recording.
     * videoButton flips it only while not recording.
     */
    boolean isPhotoMode = true;
    boolean introOpen;

    //method to initiate filter list
    private void setupFilterList() {
        // Builds 13 entries: index 0 is an OwnFilter and indices 1 to 12 are overlays using the
        // icon with the same index. A new adapter is attached each time, so the list redraws from
        // the current static selection.
        populateFilterList(13);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        filterAdapter = new FilterItemAdapter(this, filterList, waterSelectListener);
        filterRecycler.setLayoutManager(layoutManager);
        filterRecycler.setAdapter(filterAdapter);
    }

    //method to initiate render list
    private void setupRenderList() {
        // Same pattern for the render list. The adapter reports taps to filterSelectListener,
        // which swaps filters in the pipeline directly.
        populateRenderList();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        renderAdapter = new FilterAdapter(this, renderList, filterSelectListener);
        renderRecycler.setLayoutManager(layoutManager);
        renderRecycler.setAdapter(renderAdapter);
    }

    //to load static filter icon images - these are fixed
    public static int[] filterIconIds =
            { R.raw.iconfilt0, R.raw.iconfilt1, R.raw.iconfilt2, R.raw.iconfilt3, R.raw.iconfilt4,
                    R.raw.iconfilt5, R.raw.iconfilt6, R.raw.iconfilt7, R.raw.iconfilt8,
                    R.raw.iconfilt9, R.raw.iconfilt10, R.raw.iconfilt11, R.raw.iconfilt12,
                    R.raw.iconfilt12, R.raw.iconfilt12, R.raw.iconfilt12, R.raw.iconfilt12,
                    R.raw.iconfilt12, R.raw.iconfilt12, R.raw.iconfilt12, R.raw.iconfilt12,
                    R.raw.iconfilt12, R.raw.iconfilt12, R.raw.iconfilt12, R.raw.iconfilt12,
                    R.raw.iconfilt12};

    //to display static filter icon names - these are fixed
    public static String[] filterNames =
            { "No Color", "Filter_1", "Filter_2", "Filter_3", "Filter_4", "Filter_5", "Filter_6",
                    "Filter_7", "Filter_8", "Filter_9", "Filter_10", "Filter_11", "Filter_12",
                    "Filter_12", "Filter_12", "Filter_12", "Filter_12", "Filter_12", "Filter_12",
                    "Filter_12", "Filter_12", "Filter_12", "Filter_12", "Filter_12", "Filter_12" };

    /**
     * Static and read by the water tab to decide whether to show the long-press hint. It is set
     * true when switching to video mode and cleared when leaving it, after a recording is saved,
     * and when a recording is discarded.
     */
    public static boolean showLongPressHint;
    private ImageView photoButton, videoButton, backButton;
    ImageView sizeButton;
    /**
     * prefs keeps the FIRST_TIME and INSTRUCTION_IS_OPEN flags. settingsPrefs keeps introStep,
     * which decides whether the intro highlight is drawn.
     */
    SharedPreferences prefs, settingsPrefs;
    private RecyclerView renderRecycler, filterRecycler;
    TextView pleaseWaitText;


    /**
     * Builds a new timestamped mp4 path under the app folder's Video directory on every call. Each
     * reopen, including audio toggling, camera switching and onResume, therefore targets a new
     * file.
     */
    @SuppressLint("MissingPermission") private void openCamera(int cameraId) {

        //output video file path
        videoPath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.folder_name) + "/Video/" + getResources().getString(R.string.namevideo) + System.currentTimeMillis() + ".mp4";

        try {
            // Camera.open throws if the camera is busy or missing. The outer catch logs it, and
            // the null checks below then close the screen.
            camera = Camera.open(cameraId);
            cameraParameters = camera.getParameters();
            // Writes previewSize. The size actually applied to the camera comes from
            // VideoSizeUtils just below.
            chooseVideoSize(cameraParameters);
            cameraParameters.getSupportedVideoSizes();
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            Camera.Size optimalSize = VideoSizeUtils.getOptimalVideoSize(camera.getParameters().getSupportedVideoSizes(), metrics.heightPixels, metrics.widthPixels);

            // A size the driver rejects is only printed. optimalSize is still used for the video
            // dimensions afterwards.
            try {
                cameraParameters.setPreviewSize(optimalSize.width, optimalSize.height);
                camera.setParameters(cameraParameters);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Filling these replaces the -1 defaults, so the layout-measurement fallback further
            // down is skipped.
            videoHeight = optimalSize.height;
            videoWidth = optimalSize.width;
            // Applies display rotation, flash off and continuous video focus before the pipeline
            // starts the preview.
            configureCamera();
            ViewGroup.LayoutParams params = renderView.getLayoutParams();
            // Stretches the render view to the full display in pixels. CENTER_CROP, set in
            // onCreate, then crops the camera frame to fill it.
            params.width = metrics.widthPixels;
            params.height = metrics.heightPixels;
            ViewGroup.LayoutParams params1 = renderView.getLayoutParams();
            params1.width = metrics.widthPixels;
            params1.height = metrics.heightPixels;
            //set preview and start
            renderPipeline =
                    app.render.PipelineFactory.builder(camera, camera.getParameters().getPreviewSize()).setFilter(currentFilter).setOutput(videoPath, true, audioMode != 2).into(renderView);


            //  for scenerio 1:1 with rotation

            if (aspectMode == 1) {
                // Sizes the recorded frame. Aspect mode 1 forces 640x640. Otherwise height and
                // width are swapped to get a portrait frame: a 1920x1080 camera size records as
                // 1080x1920.
                videoRecorder.setPreviewSize(640, 640);
            } else {
                if (videoHeight > 1000) {
                    videoRecorder.setPreviewSize(videoHeight, videoWidth);


                } else {
                    videoRecorder.setPreviewSize(videoHeight, videoWidth);
                }
            }
            renderView.invalidate();
        } catch (Exception e) {
            // Any failure while opening or building is only logged. Whether the screen can go on
            // is decided by the null checks that follow.
            Log.d("TestLogCheckCamera", "" + e);
        }
        // Without the camera or its pipeline the screen can't work: say so and close it.
        if (camera == null || renderPipeline == null) {
            // finish() only schedules the close. onResume therefore checks isFinishing() before
            // using the pipeline.
            Toast.makeText(this, "Camera not available", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        app.render.pipeline.RenderSource source = renderPipeline.getSource();
        if (source instanceof app.render.camera.CameraSource) {

            app.render.camera.CameraSource cameraSource = (app.render.camera.CameraSource) source;
        }
        // Scans the new pipeline for its PreviewSizeNode. If several match, the last one wins, and
        // it becomes the recorder used by start, pause and stop.
        for (app.render.pipeline.RenderNode node : renderPipeline.getNodes()) {
            if (node instanceof app.render.node.preview.PreviewSizeNode) {
                videoRecorder = (app.render.node.preview.PreviewSizeNode) node;
            }
        }
        // Stored in a field so the layout listener below can read the screen width later.
        screenMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(screenMetrics);


        // Repeats the recorder sizing against the node just found, using the same rules as above.
        int width = videoWidth;
        if (width != -1) {
            //change the video file dimensions to be recorded
            // for scenerio 1:1 with rotation
            if (aspectMode == 1) {
                videoRecorder.setPreviewSize(640, 640);
            } else {
                videoRecorder.setPreviewSize(videoHeight, width);
            }
        } else {
            // Used only when no camera size was recorded. The first layout then decides the frame.
            // For example, a screen 1080 px wide and a container measured 1920 px tall set the
            // recorder to 1080x1920.
            surfaceContainer.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override public void onGlobalLayout() {
                            if (firstLayout) {
                                firstLayout = false;
                                videoWidth = surfaceContainer.getMeasuredHeight();
                                videoHeight = screenMetrics.widthPixels;
                                Log.e("widthscreen", "" + videoHeight);
                                Log.e("size", "" + videoWidth + "," + videoHeight);
                                Log.e("size",
                                        "" + screenMetrics.heightPixels + "," + videoHeight);

                                // for 1:1 video
                                if (aspectMode == 1) {
                                    videoRecorder.setPreviewSize(640, 640);
                                } else {
                                    int height = videoHeight;
                                    videoRecorder.setPreviewSize(videoHeight, videoWidth);
                                }
                            }
                        }
                    });
        }
        //reset the selection of both lists
        FilterAdapter.selectedIndex = 0;
        // The adapters' selectedIndex fields are static, so they are reset here to keep the
        // highlighted item matching the plain filter installed next.
        FilterItemAdapter.selectedIndex = 0;
        // Removes any filter from the previous session. One OwnFilter then serves as both
        // currentFilter and baseFilter, so the next render selection removes it cleanly.
        renderPipeline.clearFilters();//remove inner filter
        OwnFilter ownFilter = new OwnFilter(this);//apply blank filter
        currentFilter = ownFilter;
        baseFilter = ownFilter;
        renderPipeline.addFilter(ownFilter);//apply blank filter
    }

    /**
     * The null guard makes repeated calls harmless. onResume relies on this, releasing before
     * every open even when nothing is open.
     */
    private void releaseCamera() {
        if (camera != null) {
            // The preview callback is cleared and the preview stopped before release, and the
            // field is nulled so later calls and checks see that no camera is open.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    // snaps the orientation to a multiple of 90 unless it stays within 50 degrees of the last one
    private int smoothOrientation(int orientation, int lastOrientation) {
        // Leaves the angle unchanged until the phone turns at least 50 degrees, measured the short
        // way round. For example, last 0 and reading 350 differ by 10 and keep 0. Reading 300
        // differs by 60 and snaps via (300+45)/90*90 = 270. Reading 330 gives 375/90*90 % 360 = 0.
        // The field starts at 0, not ORIENTATION_UNKNOWN, so the first reading is compared against
        // 0.
        boolean needSmooth = true;
        if (lastOrientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
            int delta = Math.abs(orientation - lastOrientation);
            delta = Math.min(delta, 360 - delta);
            needSmooth = delta >= 50;
        }
        return needSmooth
                ? (orientation + 45) / 90 * 90 % 360 : lastOrientation;
    }

    /**
     * Saves the captured frame as a timestamped JPEG under the app's photo folder, then opens the
     * preview screen with that path and closes this one. Success or failure, the finally block
     * puts the pipeline back to a plain OwnFilter with both list selections cleared, and closes
     * the streams.
     */
    private void saveBitmap(Bitmap resultBitmap) {
        File currentFile;
        FileOutputStream fileOutputStream = null;
        ByteArrayOutputStream baos = null;
        File rootDir = new File(Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.folder_name) + "/photo/");
        // mkdirs returns false when the folder already exists, so success is judged by exists()
        // rather than by its result.
        rootDir.mkdirs();//create directory on sdcard
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        try {

            String photopath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.folder_name) + "/photo/" + "IMG " + System.currentTimeMillis() + ".jpg";
            currentFile = new File(photopath);//file for photo with current timestamp
            if (!currentFile.exists()) {//check if file doesnt exist
                currentFile.createNewFile();//create a new file and save photo there
            }

            baos = new ByteArrayOutputStream();//memory output stream for bitmap to convert to byte array
            // Quality 100 is the highest JPEG setting. The whole image is held in memory before
            // the single file write.
            resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                    baos);//compress the image with quality 100 to the byte array output stream
            Log.d("Checkeror", "called_compresss");

            fileOutputStream = new FileOutputStream(
                    currentFile);
            fileOutputStream.write(baos.toByteArray());//write bytes to file
            Log.d("Checkeror", "called_write");

            // The preview activity receives the saved path under the "photourl" extra.
            Intent in = new Intent(EditFilterActivityWaterActivity.this,
                    GalleryVideoCutImagePreviewActivity.class);
            in.putExtra("photourl", photopath);
            startActivity(in);
            finish();
            Log.d("Checkeror", "finish");

        } catch (FileNotFoundException e) {
            Log.d("Checkeror", "" + e);
            e.printStackTrace();
            Toast.makeText(this, "Photo not saved", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Log.d("Checkeror", "" + e);
            e.printStackTrace();
            Toast.makeText(this, "Photo not saved", Toast.LENGTH_LONG).show();
        } finally {
            // The finally block also runs after finish() on success, so the pipeline is reset even
            // though this activity is closing.
            renderPipeline.clearFilters();//remove inner filter
            FilterAdapter.selectedIndex = 0;
            FilterItemAdapter.selectedIndex = 0;
            // The old filter's type is cleared before it is replaced, so the filter object does
            // not keep the previous type.
            currentFilter.setFilterType(0);//reset the current filter
            currentFilter = new OwnFilter(this);//set current filter to blank filter
            renderPipeline.addFilter(currentFilter);//set current filter to blank filter

            //refresh the lists as the selection was reset
            if (filterAdapter != null) filterAdapter.notifyDataSetChanged();
            if (renderAdapter != null) renderAdapter.notifyDataSetChanged();

            // Each stream is closed separately so that a failure closing one still lets the other
            // close.
            if (fileOutputStream != null) {//if stream is created
                try {
                    fileOutputStream.close();//close the stream
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (baos != null) {//if stream is created
                try {
                    baos.close();//close the stream
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void configureCamera() {
        // Reads fresh parameters, because openCamera has already applied the preview size to the
        // camera.
        cameraParameters = camera.getParameters();
        if (getResources().getConfiguration().orientation
                != Configuration.ORIENTATION_LANDSCAPE) {
            // In portrait, the preview must be rotated by the sensor mounting angle. For the front
            // camera (id 1) the angle is mirrored: a sensor at 270 gives 360 - 270 = 90. The back
            // camera uses its angle as is, commonly 90. The "rotation" parameter gets 270 or 90 to
            // match.
            android.hardware.Camera.CameraInfo camInfo =
                    new android.hardware.Camera.CameraInfo();
            android.hardware.Camera.getCameraInfo(cameraId, camInfo);

            cameraParameters.set("orientation", "portrait");
            int rotation = 0;
            if (cameraId == 1) {
                rotation = 360 - camInfo.orientation;
                cameraParameters.set("rotation", 270);
            } else {
                rotation = camInfo.orientation;
                cameraParameters.set("rotation", 90);
            }
            camera.setDisplayOrientation(rotation);
        } else {
            // In landscape the sensor and screen already line up, so no display rotation is
            // applied.
            cameraParameters.set("orientation", "landscape");
            camera.setDisplayOrientation(0);
        }

        //flash setting - turn it off initially
        if (getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            flashOn = false;
            flashIcon.setImageResource(R.drawable.ic_flash_off);
        } else {
            Log.e("Error", "no flash in device");
        }
        // for video record
        if (cameraParameters.getSupportedFocusModes()
                .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }

        camera.setParameters(cameraParameters);
    }

    private void startRecording() {
        // Hides the camera switch and locks the audio toggle during recording, since both reopen
        // the camera and pipeline. The caller sets isRecording.
        switchCameraButton.setVisibility(View.INVISIBLE);
        audioButton.setClickable(false);
        if (videoRecorder != null) {//if video recording is initialised
            videoRecorder.startRecording();//start recording
            // The timer starts only when a recorder exists, so the display never counts time that
            // is not recorded.
            segmentStart = SystemClock.uptimeMillis();//start the timer
            mainHandler.postDelayed(timerRunnable, 0);//call timerRunnable
        }
    }

    private void stopRecording() {
        switchCameraButton.setVisibility(View.VISIBLE);
        // The please-wait label stays up until this activity finishes and the player opens.
        pleaseWaitText.setVisibility(View.VISIBLE);
        audioButton.setClickable(true);
        if (videoRecorder != null) {
            // The torch is dropped before stopping so it does not stay lit after recording.
            if (flashOn) turnFlashOff();//turn off the torch when recording stops
            videoRecorder.stopRecording();
            // Folds the last segment into the total before the timer is removed.
            totalElapsed = totalElapsed + segmentElapsed;
            mainHandler.removeCallbacks(timerRunnable);
            Log.e("Videopath", videoPath);
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                }
            }, 2000);
            // The player receives the path built by the most recent openCamera, under "videourl",
            // and this screen closes.
            Intent intent =
                    new Intent(EditFilterActivityWaterActivity.this, WaterVideoMakerPlayerActivityAfterSave.class);
            intent.putExtra("videourl", videoPath);
            intent.putExtra("isfrommain", "exit");
            showLongPressHint = false;
            startActivity(intent);
            finish();
        }
    }

    /**
     * Stops the recorder and timer without leaving the screen. isRecording stays true, so onResume
     * restarts recording and the back button keeps offering the exit dialog.
     */
    private void pauseRecording() {
        switchCameraButton.setVisibility(View.VISIBLE);
        if (videoRecorder != null) {
            if (flashOn)
                turnFlashOff();//turn off the torch when recording stops
            videoRecorder.stopRecording();
            totalElapsed = totalElapsed + segmentElapsed;
            // Zeroing the segment makes a second pause before any restart add nothing to
            // totalElapsed.
            segmentElapsed = 0;
            mainHandler.removeCallbacks(timerRunnable);
            Log.e("Videopath", videoPath);
        }
    }

    /**
     * Switch between the two cameras
     */
    private void switchCamera() {

        // The new camera opens with its flash off in configureCamera, so the flag and icon are
        // cleared before the switch.
        flashOn = false;//stop flash
        flashIcon.setImageResource(R.drawable.ic_flash_off);
        // Toggles between id 0 and id 1.
        if (cameraId == 1) cameraId = 0;
        else cameraId = 1;
        releaseCamera();

        // The render selection goes back to its first item. Both lists are rebuilt before the
        // reopen, and openCamera itself clears both selections and installs a new OwnFilter.
        FilterAdapter.selectedIndex = 0;//remove filter selection from renders for switch
        currentFilter = new OwnFilter(
                getApplicationContext());//reset the current filter
        setupFilterList();
        setupRenderList();
        openCamera(cameraId);
    }




    /*picks the largest of 1080p, 720p, 480p (720x480) and 480p (640x480) that the camera supports for video*/

    public void chooseVideoSize(Camera.Parameters cameraParameters) {

        // Four Size objects are obtained from the parameters and then overwritten with fixed
        // dimensions, to serve as candidates for the contains checks below. Camera.Size equality
        // compares width and height.
        Camera.Size size0 = cameraParameters.getPreviewSize();
        Camera.Size size1 = cameraParameters.getPreviewSize();
        Camera.Size size2 = cameraParameters.getPreviewSize();
        // This one is the biggest one.
        Camera.Size size3 = cameraParameters.getPreviewSize();
        size0.width = 640;
        size0.height = 480;
        size1.width = 720;
        size1.height = 480;
        size2.width = 1280;
        size2.height = 720;
        size3.width = 1920;
        size3.height = 1080;
        previewSize = size3;
        // Takes the first supported size from largest to smallest: 1920x1080, then 1280x720, then
        // 720x480, then 640x480. If none is listed, previewSize keeps 1920x1080.
        if (cameraParameters.getSupportedVideoSizes() != null) {
            if (cameraParameters.getSupportedVideoSizes().contains(size3)) {
                previewSize = size3;
            } else if (cameraParameters.getSupportedVideoSizes().contains(size2)) {
                previewSize = size2;
            } else if (cameraParameters.getSupportedVideoSizes().contains(size1)) {
                previewSize = size1;
            } else if (cameraParameters.getSupportedVideoSizes().contains(size0)) {
                previewSize = size0;
            }
        } else {
            // getSupportedVideoSizes returns null when video sizes match preview sizes. Here
            // previewSize already holds 1920x1080, whose width exceeds 1280, so 1280x720 is
            // chosen.
            if (previewSize != null) {
                if (previewSize.width > size2.width) {
                    previewSize = size2;
                } else if (previewSize.equals(size1)) {
                    // keep the current size
                } else {
                    previewSize = size0;
                }
            } else {
                previewSize = size0;
            }
        }
    }

    /**
     * Enabled in onResume and disabled in onPause, so sensor readings arrive only while the screen
     * is visible.
     */
    private class OrientationListener extends OrientationEventListener {
        OrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // Readings while the device lies flat report ORIENTATION_UNKNOWN. These are dropped so
            // the last real angle is kept.
            if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) return;

            lastOrientation = smoothOrientation(orientation, lastOrientation);
        }
    }

    /**
     * Set true when photoButton starts a recording. Back handling, the exit dialog, onPause and
     * onResume all branch on it.
     */
    boolean isRecording;//flag to indicate recording in process using timer
    /**
     * Listener for the render list. In hand mode it clears the preview entirely. Otherwise it
     * removes the old render and the overlay, adds the overlay back first, then adds the new
     * render. baseFilter keeps the render so an overlay can later be laid over it.
     */
    public FilterSelectListener filterSelectListener = new FilterSelectListener() {
        @Override
        public void onFilterSelected(int index, GlFilter glFilter) {
            renderMode = index;


            if (handMode)
                renderPipeline.clearFilters();
            else {
                renderPipeline.removeFilter(currentFilter);
                renderPipeline.removeFilter(baseFilter);
                previousFilter = currentFilter;//set previous filter to current filter
                renderPipeline.removeFilter(blankRender);

                // previousFilter was just set to currentFilter, so this removes the same filter as
                // the first removal.
                renderPipeline.removeFilter(previousFilter);

                renderPipeline.addFilter(blankRender);
                currentFilter = glFilter;
                Log.e("mCurrentRender", "" + currentFilter);
                baseFilter = currentFilter;//copy the filter
                renderPipeline.addFilter(currentFilter);//apply the current filter
            }
        }
    };

    /**
     * Rebuilds the chain from scratch: the overlay goes first, then WaterFilter when the selected
     * render index is 1 (its slot in populateRenderList), and otherwise a plain OwnFilter. The
     * slider value is only stored. For example, selection 1 gives WaterFilter and selection 5
     * gives OwnFilter.
     */
    public void applyWaterEffect(int sliderValue) {

        renderMode = FilterAdapter.selectedIndex;

        renderPipeline.clearFilters();//remove inner filter
        renderPipeline.addFilter(blankRender);

        waterStrength = sliderValue;


        blankFilter = renderMode == 1 ? new WaterFilter(this) : new OwnFilter(this);

        currentFilter = blankFilter;
        baseFilter = blankFilter;
        renderPipeline.addFilter(blankFilter);//apply the current filter
    }

    /**
     * Adds the render and the overlay without clearing first. The overlay's image follows
     * filterIndex. Intensity is 0 for index 0, otherwise slider times 0.01: a value of 75 gives
     * 0.75f. The overlay then becomes both currentFilter and blankRender, so the next render
     * selection keeps it on top.
     */
    public void applyIntensityFilter(int sliderValue) {

        renderPipeline.addFilter(baseFilter);

        iconFilter.setOverlayResource(filterIconIds[filterIndex]);
        renderPipeline.addFilter(iconFilter);

        filterIntensity = sliderValue;

        if (filterIndex == 0) {
            iconFilter.setIntensity(0.0f);
        } else {
            iconFilter.setIntensity(sliderValue * (0.01f));
        }
        currentFilter = iconFilter;
        blankRender = iconFilter;

    }


    /*whether the front-facing lens has a flash*/
    boolean hasFlashSupport(CameraManager cameraManager)
            throws CameraAccessException {
        // Walks the camera2 ids and answers for the first front-facing lens only. It returns false
        // if the device has no front lens. A CameraAccessException propagates, and the switch
        // button prints it and leaves the icon unchanged.
        for (String id : cameraManager.getCameraIdList()) {
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id);
            if (characteristics.get(CameraCharacteristics.LENS_FACING)
                    == CameraCharacteristics.LENS_FACING_FRONT) {
                return characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
            }
        }
        return false;
    }

    /**
     * Exit Dialog
     */

    void showExitDialog() {
        // Shown only while recording. Choosing save pauses recording and opens the creations
        // screen. Choosing no pauses, deletes this session's file and returns to the main screen.
        // The close icon only dismisses the dialog. Both navigations use CLEAR_TOP with
        // SINGLE_TOP, so an existing instance of the target is reused and the screens above it are
        // dropped.
        final Dialog dialog = new Dialog(EditFilterActivityWaterActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Clearing these flags lets the dialog take focus and show the soft keyboard. The
        // transparent background lets the layout's own shape show.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.water_video_exitdialog);

        TextView txtTitle = (TextView) dialog.findViewById(R.id.txttitle);
        ImageView close = (ImageView) dialog.findViewById(R.id.close);
        // Keeps the close icon above the rest of the dialog content so it stays tappable.
        close.bringToFront();

        txtTitle.setTypeface(typeface);

        TextView laysave = (TextView) dialog.findViewById(R.id.laysave);
        TextView layno = (TextView) dialog.findViewById(R.id.layno);
        laysave.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The recording is paused, not stopped, so the player screen is not opened from
                // here.
                if (isRecording) {//set the guard to check recording
                    pauseRecording();//pause the recording

                    new Handler().postDelayed(new Runnable() {
                        @Override public void run() {
                        }
                    }, 1000);


                    Intent intent = new Intent(EditFilterActivityWaterActivity.this, WaterVideoMakerMyCreationActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);

                }
                dialog.dismiss();
            }
        });

        layno.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                try {
                    // Stops the recording and drops the file at this session's videoPath before
                    // returning to the main screen. A failed delete is ignored.
                    pauseRecording();
                    new File(videoPath).delete();
                } catch (Exception ignore) {
                }
                Intent intent = new Intent(EditFilterActivityWaterActivity.this, MainActivityWaterVideoMaker.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                dialog.dismiss();

                showLongPressHint = false;
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    public void turnFlashOff() {
        // Expects an open camera. Fresh parameters are read so other settings are kept. Focus mode
        // is set again for the same support reason as in configureCamera.
        Camera.Parameters p = camera.getParameters();
        p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);

        // for video record
        if (p.getSupportedFocusModes()
                .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            p.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }

        camera.setParameters(p);
        flashOn = false;
    }

    public void turnFlashOn() {
        Camera.Parameters p = camera.getParameters();
        // Uses torch mode, so the light stays on for preview and video rather than firing once.
        p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);

        // for video record
        if (p.getSupportedFocusModes()
                .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            p.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }


        // flashOn becomes true only if the camera accepts the parameters. The flash button checks
        // flashOn afterwards before showing the lit icon.
        try {

            camera.setParameters(p);
            flashOn = true;
        } catch (Exception e) {
        }
    }

    //showcase step count
    int introStep = 0;


    /**
     * While recording, back opens the exit dialog. Otherwise the default back finishes this screen
     * and the main screen is brought forward.
     */
    @Override public void onBackPressed() {
        if (isRecording) showExitDialog();
        else {
            super.onBackPressed();
            Intent intent = new Intent(this, MainActivityWaterVideoMaker.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen hides the status bar, so the preview can cover the whole display.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.water_video_activity_editfilter);
        // The static selections outlive earlier instances of this screen, so they are cleared
        // before any list is built.
        FilterAdapter.selectedIndex = 0;
        FilterItemAdapter.selectedIndex = 0;
        /**
         * navigation bar color
         */

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setNavigationBarColor(getResources().getColor(R.color.black));
        }
        blinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        prefs = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        //read the status of the instructions
        boolean isCompleted = prefs.getBoolean("FIRST_TIME", false);
        boolean instructionOpen = prefs.getBoolean("INSTRUCTION_IS_OPEN", false);

        // Both Booleans must be non-null before any click handler unboxes them.
        handMode = flashOn = false;//stopping flash on start


        // The custom font is loaded once and reused for the timer, labels, dialog title and
        // showcase text.
        typeface = Typeface.createFromAsset(this.getAssets(), "font/main.ttf");
        renderView = (SurfaceFitView) findViewById(R.id.render_view);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomlay);
        waterOption = (TextView) findViewById(R.id.water_option);
        filterOption = (TextView) findViewById(R.id.filter_option);

        float density =
                getApplicationContext().getResources().getDisplayMetrics().density;


        // introStep 0 means the intro has not run on this device. The block further down stores 1
        // so later launches skip the first-run highlight.
        settingsPrefs = getSharedPreferences("YOUR_PREF_NAME", Context.MODE_PRIVATE);
        introStep = settingsPrefs.getInt("SNOW_DENSITY", 0);


        photoButton = (ImageView) findViewById(R.id.photo_button);
        videoButton = (ImageView) findViewById(R.id.video_button);
        introBackground = (ImageView) findViewById(R.id.introbg);

        renderRecycler = (RecyclerView) findViewById(R.id.rc_renders);
        filterRecycler = (RecyclerView) findViewById(R.id.rc_filters);

        timerText = (TextView) findViewById(R.id.timer);

        timerText.setTypeface(typeface);

        backButton = (ImageView) findViewById(R.id.back);
        pleaseWaitText = findViewById(R.id.txtpleasewait);
        micLabel = findViewById(R.id.txtmic);
        touchLabel = findViewById(R.id.txttouch);
        micLabel.setTypeface(typeface);
        touchLabel.setTypeface(typeface);
        micLabel.setTextColor(getResources().getColor(R.color.gray));
        touchLabel.setTextColor(getResources().getColor(R.color.gray));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });
        // Switches to the render list. touchMode 1 tells the hand button to restore a water
        // effect. The list is rebuilt with new filter objects on every tap.
        waterOption.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                waterOption.setBackgroundResource(R.drawable.text_bg);
                filterOption.setBackgroundColor(Color.TRANSPARENT);

                renderRecycler.setVisibility(View.VISIBLE);
                filterRecycler.setVisibility(View.GONE);

                // The hint appears only in video mode, which sets showLongPressHint.
                if (showLongPressHint) {
                    TextView longText = EditFilterActivityWaterActivity.this.findViewById(R.id.longText);
                    longText.setText("Long press    to apply effect");
                }
                touchMode = 1;
                setupRenderList();
            }
        });
        // Switches to the overlay list. touchMode 2 makes the hand button restore the render plus
        // overlay. The long-press hint is cleared because it applies only to renders.
        filterOption.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                filterOption.setBackgroundResource(R.drawable.text_bg);
                waterOption.setBackgroundColor(Color.TRANSPARENT);
                TextView longText = EditFilterActivityWaterActivity.this.findViewById(R.id.longText);
                longText.setText("");
                renderRecycler.setVisibility(View.GONE);
                filterRecycler.setVisibility(View.VISIBLE);
                touchMode = 2;
                setupFilterList();
            }
        });
        // Starts with the icon for filterIndex 0 at intensity 0.5. populateFilterList replaces it
        // when the overlay list is built.
        iconFilter = new ImageOverlayFilter(this, filterIconIds[filterIndex], 0.5f);

        handButton = (ImageView) findViewById(R.id.hand);
        audioButton = (ImageView) findViewById(R.id.audioselect);
        flashSwitchLayout = (LinearLayout) findViewById(R.id.flash_switch);
        flashIcon = (ImageView) findViewById(R.id.flash_switchon);
        seekBarLayout = (RelativeLayout) findViewById(R.id.sbrel);
        // CENTER_CROP fills the view and trims the overflowing sides, so the full-screen preview
        // keeps its proportions.
        renderView.setScaleType(cn.ezandroid.ezfilter.core.environment.FitViewHelper.ScaleType.CENTER_CROP);


        // Gives the overlay listener a filter to call setFilterType on before any water effect has
        // been applied.
        blankFilter = new WaterOffsetVideoFilter(0.f);


        // Created here but started only in onResume.
        orientationListener = new OrientationListener(this);
        cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);

        surfaceContainer = (RelativeLayout) findViewById(R.id.surfacerel);

        switchCameraButton = (ImageView) findViewById(R.id.switch_camera);
        // After switching, the flash icon on the front camera (id 1) depends on camera2 reporting
        // a front flash. The back camera always shows it.
        switchCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                switchCamera();
                if (cameraId == 1) {
                    try {
                        if (!hasFlashSupport(cameraManager)) {
                            flashIcon.setVisibility(View.GONE);
                        } else {
                            flashIcon.setVisibility(View.VISIBLE);
                        }
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }
                } else {
                    flashIcon.setVisibility(View.VISIBLE);
                }
            }
        });


        // Sets the microphone icon from the current audioMode.
        if (audioMode == 1) {
            audioButton.setImageResource(R.drawable.ic_microphone);
        } else {
            audioButton.setImageResource(R.drawable.ic_microphone_press);
        }
        // Flips between recording audio (1) and muting it (2). The audio flag is fixed when
        // openCamera builds the pipeline output, so the camera and pipeline are reopened, which
        // also starts a new output file path.
        audioButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Log.e("audioflag old", "" + audioMode);
                if (audioMode == 1) {
                    audioButton.setImageResource(R.drawable.ic_microphone_press);
                    micLabel.setTextColor(getResources().getColor(R.color.white));
                    audioMode = 2;
                } else {
                    audioMode = 1;
                    audioButton.setImageResource(R.drawable.ic_microphone);
                    micLabel.setTextColor(getResources().getColor(R.color.gray));
                }
                //restart the camera preview
                releaseCamera();
                openCamera(cameraId);
                Log.e("audioflag new", "" + audioMode);
            }
        });
        handButton.setImageResource(R.drawable.ic_hand);
        // Hand mode strips every filter from the preview. Turning it off restores the water effect
        // when the render list is showing, or the render plus overlay at the stored intensity when
        // the overlay list is showing.
        handButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (handMode) {
                    if (touchMode == 1) {
                        applyWaterEffect(waterStrength);
                    } else {
                        renderPipeline.addFilter(baseFilter);
                        iconFilter.setOverlayResource(filterIconIds[filterIndex]);
                        renderPipeline.addFilter(iconFilter);
                        applyIntensityFilter(filterIntensity);
                    }

                    handButton.setImageResource(R.drawable.ic_hand);

                    touchLabel.setTextColor(getResources().getColor(R.color.gray));
                    handMode = false;
                } else {
                    renderPipeline.clearFilters();
                    handButton.setImageResource(R.drawable.ic_hand_press);

                    touchLabel.setTextColor(getResources().getColor(R.color.white));
                    handMode = true;
                }
                Log.e("handcheck", "" + handMode);


            }
        });


        // Toggles photo and video mode only when not recording. Either way, it then clears both
        // selections and returns the preview to a plain OwnFilter.
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (!isRecording) {
                    if (isPhotoMode) {
                        int width = photoButton.getWidth();
                        showLongPressHint = true;
                        isPhotoMode = false;
                        timerText.setVisibility(View.VISIBLE);
                        videoButton.setImageResource(R.drawable.ic_camera_img_btn);
                        photoButton.setImageResource(
                                R.drawable.ic_video_capture_camera);

                        if (touchMode == 1) {
                            TextView longText = EditFilterActivityWaterActivity.this.findViewById(R.id.longText);
                            longText.setText("Long press to apply effect");
                        }
                    }//switching from video mode this happens
                    else {
                        timerText.setVisibility(View.GONE);
                        showLongPressHint = false;
                        isPhotoMode = true;//set the condition to photo mode
                        photoButton.setImageResource(
                                R.drawable.record__main);
                        videoButton.setImageResource(R.drawable.ic_camera_video_btn);

                        TextView longText = EditFilterActivityWaterActivity.this.findViewById(R.id.longText);
                        longText.setText("");
                    }
                }

                // The selections are cleared even while recording, so the lists always match the
                // plain filter installed next.
                FilterAdapter.selectedIndex = 0;//remove filter selection
                FilterItemAdapter.selectedIndex = 0;//remove filter selection

                renderPipeline.clearFilters();//remove inner filter
                currentFilter.setFilterType(0);//reset the current filter

                currentFilter = new OwnFilter(EditFilterActivityWaterActivity.this);
                renderPipeline.addFilter(currentFilter);


                if (filterAdapter != null) filterAdapter.notifyDataSetChanged();//refresh the list
                if (renderAdapter != null) renderAdapter.notifyDataSetChanged();//refresh the list

            }
        });

        // In video mode the button toggles recording. In photo mode it asks the pipeline for a
        // frame. The callback is moved to the UI thread because saveBitmap touches views and
        // starts an activity. A null frame falls back to the render view's own bitmap.
        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (!isPhotoMode) {
                    photoButton.clearAnimation();
                    if (isRecording) {//main guard condition
                        // stopRecording hands off to the player and finishes this screen.
                        stopRecording();//stop video recording
                    } else {
                        photoButton.startAnimation(blinkAnimation);
                        startRecording();//start recording video
                        isRecording = true;
                    }
                } else {//capture a photo
                    renderPipeline.captureBitmap(new app.render.pipeline.capture.PhotoCapture.BitmapCallback() {
                        @Override public void onBitmapReady(final Bitmap bitmap) {
                            EditFilterActivityWaterActivity.this.runOnUiThread(new Runnable() {
                                @Override public void run() {
                                    if (bitmap == null) {
                                        saveBitmap(renderView.getBitmap());
                                    } else {//save the bitmap delivered by the pipeline
                                        saveBitmap(bitmap);
                                    }
                                    if (flashOn) {
                                        turnFlashOff();
                                    }

                                }
                            });

                        }
                    });
                }
            }
        });

        sizeButton = (ImageView) findViewById(R.id.selectsize);
        sizeButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {


            }
        });


        flashIcon.setImageResource(R.drawable.ic_flash_off);
        // Toggles the torch. The lit icon is shown only after turnFlashOn has confirmed the change
        // through flashOn.
        flashSwitchLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                flashSwitchLayout.startAnimation(fadeInAnimation);
                if (flashOn) {
                    turnFlashOff();
                    flashIcon.setImageResource(R.drawable.ic_flash_off);
                } else {
                    turnFlashOn();
                    if (flashOn) flashIcon.setImageResource(R.drawable.ic_flash_on);
                }
            }
        });
        folderName = getResources().getString(R.string.folder_name);
        // Creates the Video folder that openCamera's output path points into.
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + folderName + File.separator + "Video");
        if (!file.exists()) {
            file.mkdirs();
        }


        int screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        // Keeps the slider layout drawn above the preview.
        seekBarLayout.bringToFront();

        // On the first launch, stores 1 at once with a synchronous commit, so the highlight is not
        // repeated on later launches. The bottom bar is darkened and the microphone and hand shown
        // pressed while the tour points at them.
        if (introStep == 0)//when user not launched camera previously so instruction popup comes
        {
            settingsPrefs = getSharedPreferences("YOUR_PREF_NAME", Context.MODE_PRIVATE);
            prefsEditor = settingsPrefs.edit();
            prefsEditor.putInt("SNOW_DENSITY", 1);
            prefsEditor.commit(); // commit changes

            bottomLayout.setBackgroundColor(getResources().getColor(R.color.blacktransparentdark));
            audioButton.setImageResource(R.drawable.ic_microphone_press);
            handButton.setImageResource(R.drawable.ic_hand_press);
        } else {
            audioButton.setImageResource(R.drawable.ic_microphone);
            handButton.setImageResource(R.drawable.ic_hand);
        }
        //init render list at launch
        setupRenderList();

        introDoneText = (TextView) findViewById(R.id.txt_intro_done);
        introDoneLayout = (LinearLayout) findViewById(R.id.ll_intro_done);
        ShowcaseConfig config = new ShowcaseConfig();
        config.setMaskColor(Color.parseColor("#A7000000"));
        config.setCircleColor(Color.parseColor("#01ffef"));
        config.setTextColor(Color.parseColor("#ffffff"));
        config.setTitleTypeface(typeface);
        config.setSubtitleTypeface(typeface);
        config.setFadeDuration(200L);

        // Five steps in order: microphone, hand, record, camera switch, flash. Steps are keyed by
        // showcaseId.
        app.showcase.ShowcaseSequence showcaseSequence = new app.showcase.ShowcaseSequence(this, showcaseId);
        showcaseSequence.setConfig(config);
        showcaseSequence.addShowcase(audioButton, getString(R.string.instruction_mike),
                getString(R.string.got_it));
        showcaseSequence.addShowcase(handButton, getString(R.string.instruction_touch),
                getString(R.string.got_it));
        showcaseSequence.addShowcase(photoButton, getString(R.string.instruction_record),
                getString(R.string.got_it));
        showcaseSequence.addShowcase(switchCameraButton, getString(R.string.instruction_camera),
                getString(R.string.got_it));
        showcaseSequence.addShowcase(flashIcon, getString(R.string.instruction_flash),
                getString(R.string.got_it));
        showcaseSequence.setOnShowcaseListener(new app.showcase.ShowcaseSequence.OnShowcaseListener() {
            @Override public void onShowcaseChanged(app.showcase.ShowcaseView itemView, int position) {
                // From position 4, the flash step, the microphone and hand icons go back to their
                // normal look.
                introStep = position;
                Log.e("materialShowcaseView i", "" + introStep);
                if (position < 4) {
                    bottomLayout.setBackgroundColor(getResources().getColor(R.color.blacktransparentdark));
                } else {
                    bottomLayout.setBackgroundColor(getResources().getColor(R.color.blacktransparentdark));
                    audioButton.setImageResource(R.drawable.ic_microphone);
                    handButton.setImageResource(R.drawable.ic_hand);
                }

                introDoneLayout.setVisibility(View.VISIBLE);
                introBackground.bringToFront();
                // Tapping done hides the intro layer and records in prefs that the first run is
                // finished and no instruction is open.
                introDoneText.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        introBackground.setVisibility(View.GONE);
                        introDoneLayout.setVisibility(View.GONE);
                        introOpen = false;
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("FIRST_TIME",
                                true);//set the first time as finished
                        editor.putBoolean("INSTRUCTION_IS_OPEN", false);
                        editor.commit();

                    }
                });
            }
        });
        showcaseSequence.start();
    }
    /**
     * Editor used only for the first-launch introStep write.
     */
    SharedPreferences.Editor prefsEditor;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sensor listening stops, a recording is paused and the camera is released while the
        // activity is not visible, leaving the camera free for other apps.
        orientationListener.disable();
        // pauseRecording leaves isRecording true, which is what lets onResume resume the
        // recording.
        if (isRecording) pauseRecording();
        releaseCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The release first makes sure no camera from before is still held when openCamera opens
        // one.
        releaseCamera();
        orientationListener.enable();
        openCamera(cameraId);
        // If openCamera could not get the camera, it has already called finish(), and the pipeline
        // must not be used.
        if (isFinishing()) return;

        FilterAdapter.selectedIndex = 0;//remove filter selection
        FilterItemAdapter.selectedIndex = 0;//remove filter selection
        // Starts the resumed screen from a plain OwnFilter with both selections cleared.
        renderPipeline.clearFilters();//remove inner filter
        currentFilter.setFilterType(0);//reset the current filter
        currentFilter = new OwnFilter(this);
        renderPipeline.addFilter(currentFilter);
        //refresh the lists as the selection was reset
        if (filterAdapter != null)
            filterAdapter.notifyDataSetChanged();
        if (renderAdapter != null)
            renderAdapter.notifyDataSetChanged();
        // The resumed recording uses the recorder and output path that openCamera has just built.
        // stopRecording later passes that same path to the player, and the timer carries on from
        // totalElapsed.
        if (isRecording) startRecording();//a recording paused by onPause goes on
    }

    /**
     * Order matters: adapter positions are these indices, and applyWaterEffect treats index 1 as
     * WaterFilter. Index 0 is a plain OwnFilter.
     */
    public void populateRenderList() {
        renderList = new ArrayList<>();

        renderList.add(new OwnFilter(this));
        renderList.add(new WaterFilter(this));
        renderList.add(new WaveFilter9(this));
        renderList.add(new WaveFilter7(this));
        renderList.add(new WaveFilter2(this));
        renderList.add(new OffsetFilter(this));
        renderList.add(new WaveFilter4(this));
        renderList.add(new WaveFilter3(this));
        renderList.add(new WaterEffect(this));
        renderList.add(new AnimatedShaderFilter(this));
        renderList.add(new WaveFilter5(this));
        renderList.add(new WaveFilter(this));
        renderList.add(new WaveFilter8(this));
        renderList.add(new WaveFilter6(this));
    }

    /**
     * arrayLength must not exceed filterIconIds. Index 0 is a plain OwnFilter and each later index
     * gets an overlay at 0.5 using its own icon. As a side effect, iconFilter is left as the last
     * overlay built: 13 entries leave it on filterIconIds[12].
     */
    public void populateFilterList(int arrayLength) {
        filterList = new ArrayList<>();
        for (int i = 0; i < arrayLength; i++) {
            if (i == 0) {
                filterList.add(new OwnFilter(this));
            } else {
                iconFilter =
                        new ImageOverlayFilter(EditFilterActivityWaterActivity.this, filterIconIds[i],
                                0.5f);

                filterList.add(iconFilter);
            }
        }
    }
}
