/*
 * Shows a live camera preview through a render pipeline and lets the user stack a water-distortion
 * effect and an image-overlay color filter on it. It also saves a captured frame as a JPEG and
 * hands that file's path to a preview screen. onCreate wires the views, lists and buttons, and
 * onResume opens the camera through startCamera. startCamera builds the pipeline once the preview
 * size is known, either from an earlier layout pass or from a one-time global layout listener. The
 * two selection listeners, applyRender and applyFilter share currentRender, baseRender, lastRender
 * and overlayRender to decide which filters sit in the pipeline. onPause releases the camera so
 * the next onResume can reopen it.
 */
package app.com.balint.watercamera.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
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
import app.filter.FilterAdapter;
import app.filter.FilterItemAdapter;
import app.filter.listener.FilterSelectListener;
import app.filter.wave.ImageOverlayFilter;
import app.filter.wave.OffsetShaderFilter;
import app.filter.wave.OwnFilter;
import app.filter.wave.PhaseWaveFilter;
import app.filter.wave.RippleFilter;
import app.filter.wave.RippleTimeFilter;
import app.filter.wave.TimedOffsetFilter;
import app.filter.wave.WaterOffsetFilter;
import app.filter.wave.WaterOffsetVideoFilter;
import app.filter.wave.WaterRippleFilter;
import app.filter.wave.WaterTimeFilter;

import app.render.PipelineFactory;
import app.render.camera.CameraSource;
import app.render.node.preview.PreviewSizeNode;
import app.render.pipeline.GlFilter;
import app.render.pipeline.RenderNode;
import app.render.pipeline.RenderPipeline;
import app.render.pipeline.RenderSource;
import app.render.pipeline.capture.PhotoCapture;

import cn.ezandroid.ezfilter.core.environment.SurfaceFitView;

import app.showcase.ShowcaseConfig;
import app.showcase.ShowcaseSequence;
import app.showcase.ShowcaseView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Lollipop is the floor because the camera2 CameraManager is used to count cameras and find front
 * flash, and because onCreate calls setNavigationBarColor.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class WaterVideoMakerEditFilterImageActivityWater extends WaterVideoMakerBaseActivity {
    private SurfaceFitView renderView;
    private RenderPipeline renderPipeline;
    private CameraSource sourceFilter;
    private PreviewSizeNode sizeFilter;
    /**
     * Index passed to Camera.open. switchCamera cycles it modulo the CameraManager id count, and
     * the value 1 gets the mirrored rotation in configureCamera and the front-flash check in the
     * switch button.
     */
    private int cameraId = 0;
    /**
     * Rebuilt on every startCamera call with the current time in milliseconds, then passed to the
     * pipeline builder's setOutput.
     */
    String outputPath = null;
    private CameraManager cameraManager;
    private OrientationListener orientationListener;
    /**
     * Holds the last snapped orientation in degrees (0, 90, 180 or 270). It starts at 0 rather
     * than ORIENTATION_UNKNOWN, so the first reading snaps only if it lies at least 50 degrees
     * from 0.
     */
    private int lastOrientation;
    /**
     * Both stay -1 until the first layout pass measures the container. startCamera tests
     * previewHeight against -1 to choose between building at once and waiting for layout.
     */
    int previewHeight=-1, previewWidth=-1;

    /**
     * The filter most recently placed on top of the pipeline. It is also what startCamera hands to
     * setFilter when the pipeline is rebuilt.
     */
    private GlFilter currentRender;
    /**
     * The chosen water effect, kept apart so applyFilter can re-add it beneath the overlay.
     */
    private GlFilter baseRender;
    /**
     * Briefly holds the outgoing currentRender so the selection listeners can remove it from the
     * pipeline.
     */
    private GlFilter previousRender;
    /**
     * The overlay filter last applied. applyRender and the render listener re-add it under a new
     * effect so the color filter survives an effect change.
     */
    private GlFilter lastRender;
    /**
     * Freshly built by applyRender with an intensity-scaled strength, or the default effect set in
     * onCreate.
     */
    private GlFilter effectRender;

    private RecyclerView renderList;
    private RecyclerView filterList;

    private ArrayList<GlFilter> renderItems;
    private ArrayList<GlFilter> filterItems;
    private FilterAdapter renderAdapter;
    private FilterItemAdapter filterAdapter;
    /**
     * audioMode toggles between 1 and 2, and 2 flips the third setOutput flag to false when the
     * pipeline is built. tabMode is 1 while the effect list shows and 2 while the color list
     * shows.
     */
    int audioMode=1, tabMode=1;
    /**
     * Remembered so that leaving hand mode can reapply the same strength.
     */
    int renderIntensity=50, filterIntensity=50;

    private ImageView recordButton, backButton;
    ImageView micButton, filterButton,discoButton, handButton;
    Animation flashAnimation;
    public Typeface fontTypeface;
    ImageView switchCameraButton;
    ImageView flashIcon;
    ImageView selectSizeButton;
    LinearLayout flashSwitch, bottomLayout;
    /**
     * Both are boxed and stay null until onCreate assigns false. Any check of them before that
     * would throw on unboxing.
     */
    private Boolean flashOn, handMode;

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    SharedPreferences settingsPrefs;
    /**
     * Read from the settings preference. The value 0 marks the first run, which onCreate then
     * records as 1.
     */
    int introStep;
    public FilterSelectListener renderSelectListener;
    public FilterSelectListener filterSelectListener;
    LinearLayout renderTab, filterTab;
    RelativeLayout surfaceContainer;
    String folderName;

    Camera.Parameters cameraParams;
    DisplayMetrics displayMetrics;
    private Camera camera;
    RelativeLayout seekRelative;
    TextView timerText;
    TextView pleaseWaitText, micText, colorText, glitchText, touchText;

    /**
     * Value 1 forces a 640 by 640 preview size. Any other value uses the measured container size.
     */
    public static int renderMode=2;
    /**
     * Entry i is the overlay image for color-list position i, and position 0 is the plain entry.
     * loadFilterList only reads the first filterCount entries, so that count must not exceed this
     * array's length.
     */
    public static int[] filterImageIds = {
            R.drawable.none,
            R.drawable.duo_1,
            R.drawable.duo_2,
            R.drawable.duo_3,
            R.drawable.duo_4,
            R.drawable.duo_5,
            R.drawable.duo_6,
            R.drawable.duo_7,
            R.drawable.duo_8,
            R.drawable.duo_9,
            R.drawable.duo_10,
            R.drawable.duo_11,
            R.drawable.duo_12,
            R.drawable.duo_13,
            R.drawable.duo_14,
            R.drawable.duo_15,
            R.drawable.duo_16,
            R.drawable.duo_17,
            R.drawable.duo_18,
            R.drawable.duo_19,
            R.drawable.duo_20,
            R.drawable.filter2,
            R.drawable.filter3,
            R.drawable.filter6,
            R.drawable.filter7,
            R.drawable.filter8,
            R.drawable.filter14,
            R.drawable.filter15,
            R.drawable.filter16,
            R.drawable.filter17,
            R.drawable.filter18,
            R.drawable.filter20,
            R.drawable.filter21,
            R.drawable.filter22,
            R.drawable.filter23,
            R.drawable.filter24,
            R.drawable.filter25,
            R.drawable.filter26,
            R.drawable.filter27,
            R.drawable.filter28,
            R.drawable.filter29,
            R.drawable.filter30,
            R.drawable.filter31,
            R.drawable.filter32,
            R.drawable.filter33,
            R.drawable.filter34,
            R.drawable.filter35,
            R.drawable.filter36,
            R.drawable.filter37,
            R.drawable.filter38,
            R.drawable.filter39,
            R.drawable.filter40,
            R.drawable.filter41,
            R.drawable.filter42,
            R.drawable.filter43,
            R.drawable.filter44,
            R.drawable.filter45,
            R.drawable.trippy_1,
            R.drawable.trippy_2,
            R.drawable.trippy_3,
            R.drawable.trippy_4,
            R.drawable.trippy_5,
            R.drawable.trippy_6,
            R.drawable.trippy_7,
            R.drawable.trippy_8,
            R.drawable.trippy_9,
            R.drawable.trippy_10,
            R.drawable.trippy_11,
            R.drawable.trippy_12,
            R.drawable.trippy_13,
            R.drawable.trippy_14,
            R.drawable.trippy_15,
            R.drawable.trippy_16,
            R.drawable.trippy_17,
            R.drawable.trippy_18,
    };
    int renderEffect, filterIndex;
    /**
     * A single overlay instance that applyFilter keeps re-pointing at a new image. loadFilterList
     * reassigns it to each item it creates, so afterwards it is the last list item.
     */
    ImageOverlayFilter overlayRender;
    ImageView introBackground;
    boolean introOpen;
    TextView introDoneText;
    LinearLayout introDoneLayout;
    String showcaseId = "abcde";
    /**
     * Starts true and is cleared by the first global layout callback, so the camera is opened only
     * once from the layout listener.
     */
    private boolean firstLayout;



    /**
     * super finishes this screen. The main activity is then started with CLEAR_TOP, so an existing
     * instance is brought forward and any activities above it are dropped.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivityWaterVideoMaker.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    /**
     * Both listeners read and write the outer fields only when they fire, which happens after
     * onCreate has filled in handMode and the pipeline.
     */
    public WaterVideoMakerEditFilterImageActivityWater() {
        new Handler();
        this.firstLayout = true;
        // In hand mode the pipeline is just cleared. Otherwise the old effect, base and overlay
        // are removed and the overlay is re-added first, then the new effect goes on top. For
        // example, with overlay O and effect E1, picking E2 leaves the pipeline as O then E2.
        this.renderSelectListener = new FilterSelectListener() {
            @Override
            public void onFilterSelected(final int position, final GlFilter glFilter) {
                renderEffect =position;
                if(handMode)
                    renderPipeline.clearFilters();
                else {
                    renderPipeline.removeFilter(currentRender);
                    renderPipeline.removeFilter(baseRender);
                    previousRender = currentRender;
                    renderPipeline.removeFilter(lastRender);
                    renderPipeline.removeFilter(previousRender);
                    renderPipeline.addFilter(lastRender);
                    currentRender = glFilter;
                    Log.e("mCurrentRender", ""+currentRender);
                    // The new effect becomes the base, so a later color pick re-adds it beneath
                    // the overlay.
                    baseRender = currentRender;
                    renderPipeline.addFilter(currentRender);

                }
            }
        };
        // Ignored in hand mode. Otherwise the previous top filter and the last overlay are removed
        // and the base effect is re-added. applyFilter(50) then puts the shared overlayRender on
        // top with the image for this position.
        this.filterSelectListener = new FilterSelectListener() {
            @Override
            public void onFilterSelected(final int position, final GlFilter glFilter) {
                filterIndex=position;
                if(handMode){
                }else {
                    previousRender = currentRender;
                    // The tapped filter is only held for a moment. applyFilter overwrites
                    // currentRender and lastRender with overlayRender, so only the position
                    // chooses which image appears.
                    currentRender = glFilter;
                    renderPipeline.removeFilter(lastRender);
                    renderPipeline.removeFilter(previousRender);
                    renderPipeline.addFilter(baseRender);
                    Log.e("mCurrentRender", ""+currentRender);
                lastRender = currentRender;
                applyFilter(50);
            }

            }
        };
    }

    /**
     * Rebuilds the items and the adapter each time the color tab is tapped, so selection state in
     * the old adapter is dropped.
     */
    private void setupFilterList() {
        // A count of 15 gives position 0 as the plain filter and positions 1 to 14 as overlays
        // using filterImageIds[1] to filterImageIds[14].
        loadFilterList(15);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(WaterVideoMakerEditFilterImageActivityWater.this, LinearLayoutManager.HORIZONTAL, false);
        this.filterAdapter = new FilterItemAdapter(WaterVideoMakerEditFilterImageActivityWater.this, this.filterItems, this.filterSelectListener);
        this.filterList.setLayoutManager(layoutManager);
        this.filterList.setAdapter(this.filterAdapter);
    }

    /**
     * Like setupFilterList, this builds a new list and adapter on every call: once from onCreate
     * and again on each tap of the effect tab.
     */
    private void setupRenderList() {
        loadRenderList();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(WaterVideoMakerEditFilterImageActivityWater.this, LinearLayoutManager.HORIZONTAL, false);
        this.renderAdapter = new FilterAdapter(WaterVideoMakerEditFilterImageActivityWater.this, this.renderItems, this.renderSelectListener);
        this.renderList.setLayoutManager(layoutManager);
        this.renderList.setAdapter(this.renderAdapter);
    }


    /**
     * Opens the camera named by the field cameraId, which is what every caller passes. It then
     * builds a pipeline from the camera's preview size into renderView and sets the preview node's
     * size.
     */
    @SuppressLint("MissingPermission")
    private void startCamera(final int id) {
        // Built before either branch, so the deferred layout listener also uses this path.
        outputPath= Environment.getExternalStorageDirectory().getPath()+"/"+getResources().getString(R.string
                .folder_name)+"/photo/"+getResources().getString(R.string.namevideo) + System.currentTimeMillis() + ".jpg";
        if(previewHeight!=-1) {
            try {
                camera = Camera.open(cameraId);
                cameraParams = camera.getParameters();
                configureCamera();
                // The mic toggle only changes the third setOutput flag. A toggle therefore needs a
                // full release and restart to take effect.
                if (audioMode!=2) {
                    renderPipeline = PipelineFactory.builder(camera, camera.getParameters().getPreviewSize())
                            .setFilter(this.currentRender)
                            .setOutput(outputPath, true, true)
                            .into(renderView);
                } else {
                    renderPipeline = PipelineFactory.builder(camera, camera.getParameters().getPreviewSize())
                            .setFilter(this.currentRender)
                            .setOutput(outputPath, true, false)
                            .into(renderView);
                }
            } catch (Throwable throwable){
                // Without the camera the screen can't work: say so and close it.
                Toast.makeText(this, "Camera not available", Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            final RenderSource renderSource = this.renderPipeline.getSource();
            if (renderSource instanceof CameraSource) {
                final CameraSource sourceFilter = (CameraSource)renderSource;
            }
            // Walks every node and keeps the last PreviewSizeNode found, which is the node whose
            // size is set below.
            final Iterator<RenderNode> iterator = this.renderPipeline.getNodes().iterator();
            while (iterator.hasNext()) {
                final RenderNode node = iterator.next();
                if (node instanceof PreviewSizeNode) {
                    this.sizeFilter = (PreviewSizeNode)node;
                }
            }
            // Mode 1 renders a 640 by 640 square. Otherwise a 1080-pixel-wide screen with a
            // container measured 1500 pixels high gives a preview of 1080 by 1500.
            if(renderMode==1)
                sizeFilter.setPreviewSize(640, 640);
            else
                sizeFilter.setPreviewSize(previewWidth, previewHeight);
        }
        else {
            // The preview size is only known once the container has been laid out
            surfaceContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                        // The listener is never removed, so every later layout pass reaches this
                        // check and does nothing.
                        if (firstLayout) {
                            firstLayout = false;
                            displayMetrics = new DisplayMetrics();
                            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                            // Height comes from the container and width from the full display.
                            // Once these are set, later startCamera calls (camera switch, mic
                            // toggle, resume) take the direct branch above.
                            previewHeight = surfaceContainer.getMeasuredHeight();
                            previewWidth = displayMetrics.widthPixels;
                            try {
                                camera = Camera.open(cameraId);
                                cameraParams = camera.getParameters();
                                configureCamera();
                                if (audioMode == 2) {
                                    renderPipeline = PipelineFactory.builder(camera, camera.getParameters().getPreviewSize())
                                            .setFilter(currentRender)
                                            .setOutput(outputPath, true, false)
                                            .into(renderView);
                                } else {
                                    renderPipeline = PipelineFactory.builder(camera, camera.getParameters().getPreviewSize())
                                            .setFilter(currentRender)
                                            .setOutput(outputPath, true, true)
                                            .into(renderView);
                                }
                            } catch (Throwable throwable) {
                                Toast.makeText(WaterVideoMakerEditFilterImageActivityWater.this, "Camera not available", Toast.LENGTH_LONG).show();
                                finish();
                                return;
                            }
                            final RenderSource renderSource = renderPipeline.getSource();
                            if (renderSource instanceof CameraSource) {
                                sourceFilter = (CameraSource) renderSource;
                            }
                            final Iterator<RenderNode> iterator = renderPipeline.getNodes().iterator();
                            while (iterator.hasNext()) {
                                final RenderNode node = iterator.next();
                                if (node instanceof PreviewSizeNode) {
                                    sizeFilter = (PreviewSizeNode) node;
                                }
                            }
                            Log.e("widthscreen", previewWidth + "");
                            Log.e("size", previewHeight + "," + previewWidth);
                            Log.e("size", displayMetrics.heightPixels + "," + previewWidth);
                            if(renderMode==1)
                                sizeFilter.setPreviewSize(640, 640);
                            else
                                sizeFilter.setPreviewSize(previewWidth, previewHeight);
                        }
                    }

            });


        }
    }

    // Snaps to the nearest multiple of 90 degrees once the orientation has moved far enough from the last one
    private int snapRotation(final int orientation, final int lastOrientation) {
        int snap;
        // With no previous orientation, the reading is snapped straight away.
        if (lastOrientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            snap = 1;
        }
        else {
            final int delta = Math.abs(orientation - lastOrientation);
            // Distance is taken around the circle. From 90, a reading of 130 (40 apart) keeps 90
            // while 150 (60 apart) snaps. From 0, a reading of 350 is only 10 apart, so it keeps
            // 0.
            snap = ((Math.min(delta, 360-delta) >= 50) ? 1 : 0);
        }
        if (snap != 0) {
            // Rounds to the nearest quarter turn. 150 gives 195/90 = 2, so 180, and 320 gives
            // 365/90 = 4, so 360, which % 360 turns into 0.
            return (orientation + 45) / 90 * 90 % 360;
        }
        return lastOrientation;
    }

    /**
     * The callback is cleared before stopping and releasing. Nulling the field makes repeated
     * calls do nothing, which lets onResume call this unconditionally.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }


    /**
     * Compresses the frame as a JPEG at quality 100 into memory, then writes it to the photo
     * folder under a name of "IMG " plus the time. On success it opens the image preview screen
     * with the path and finishes this one. On an I/O failure it shows a toast and stays.
     */
    private void saveBitmap(Bitmap bitmap) {
        Log.e("size", bitmap.getWidth()+","+bitmap.getHeight());
        Log.e("size", previewWidth+","+previewHeight);

        File imagedirectory = new File(Environment.getExternalStorageDirectory().getPath() + "/" +getResources().getString(R.string.folder_name)+"/photo/");
        imagedirectory.mkdirs();

        if(!imagedirectory.exists()){

            imagedirectory.mkdirs();
        }


        FileOutputStream outStream = null;
        ByteArrayOutputStream bytes = null;
        try {
            String path= Environment.getExternalStorageDirectory().getPath()+"/"+getResources().getString(R.string
                    .folder_name)+"/photo/" + "IMG " + System.currentTimeMillis() + ".jpg";
            File file = new File(path);
            if(!file.exists()){
                file.createNewFile();
            }

            bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            outStream = new FileOutputStream(file);
            outStream.write(bytes.toByteArray());
            // Reached only after the write succeeded, since any failure before this jumps to a
            // catch block.
            Intent intent = new Intent(this, GalleryVideoCutImagePreviewActivity.class);
            intent.putExtra("photourl", path);
            startActivity(intent);
            finish();


        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, "Photo not saved", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Photo not saved", Toast.LENGTH_LONG).show();
        }
        finally{
            // Closing happens in finally so the file handle is freed whether or not the write or
            // the activity start threw.
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bytes != null) {
                try {
                    bytes.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Reads fresh parameters, sets the rotation and display orientation for the current screen
     * orientation and resets the flash to off. It then applies everything with one setParameters
     * call. It touches flashIcon, so it needs the views found in onCreate.
     */
    private void configureCamera() {
        cameraParams = camera.getParameters();
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            CameraInfo info = new CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            cameraParams.set("orientation", "portrait");
            int result;
            // Camera 1 gets rotation 270 and a display orientation of 360 minus the sensor angle,
            // so a sensor mounted at 270 displays at 90. Other cameras use the sensor angle
            // directly, for example 90.
            if(cameraId == 1){
                cameraParams.set("rotation", 270);
                result = (info.orientation);
                result = 360 - result;

            }else{
                cameraParams.set("rotation", 90);
                result = info.orientation;
            }
            camera.setDisplayOrientation(result);
        }
        else
        {
            cameraParams.set("orientation", "landscape");
            camera.setDisplayOrientation(0);
        }
        // Each camera open resets flashOn and the icon to off, so the flash never carries over
        // across a switch or resume.
        if (getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            flashOn = false;
            flashIcon.setImageResource(R.drawable.ic_flash_off);
        } else {
            Log.e("Error", "no flash in device");
        }
        camera.setParameters(cameraParams);
    }

    private void switchCamera() {
        try {
            // With two cameras the index goes 0, 1, 0. If the id list can't be read, the exception
            // skips the release, so the current camera stays open and unchanged.
            cameraId = (cameraId + 1) % cameraManager.getCameraIdList().length;
            releaseCamera();
            startCamera(cameraId);


        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }
    /**
     * Position 0 is the plain filter and every other position is an overlay of filterImageIds[i]
     * at strength 0.5. Each overlay also replaces overlayRender, so the shared instance ends up
     * being the last item built.
     */
    public void loadFilterList(int filterCount){

        filterItems = new ArrayList<>();
        for(int i = 0; i<filterCount; i++){
            if(i==0){
                filterItems.add(new OwnFilter(this));
            } else {
                overlayRender = new ImageOverlayFilter(this, filterImageIds[i], 0.5f);
                filterItems.add(overlayRender);
            }

        }
    }
   /**
    * Positions 0 to 7 here match renderEffect values 0 to 7 in applyRender, which rebuilds the
    * same filter types with intensity-scaled strengths.
    */
   public void loadRenderList(){
        renderItems = new ArrayList<>();
       renderItems.add(new OwnFilter(this));
       renderItems.add(new WaterOffsetVideoFilter(0.5f, false));
       renderItems.add(new WaterOffsetFilter(0.5f));
       renderItems.add(new TimedOffsetFilter(2f, false));
       renderItems.add(new WaterTimeFilter(1f, false));
       renderItems.add(new PhaseWaveFilter(0.05f, false));
       renderItems.add(new WaterRippleFilter(0.5f, false));
       renderItems.add(new RippleFilter(0.5f, false));

    }

    /**
     * Looks only at the first front-facing camera reported and returns its flash-available flag.
     * It returns false when no camera faces front.
     */
    boolean hasFrontFlash(CameraManager cameraManager) throws CameraAccessException {
            for (String cameraID : cameraManager.getCameraIdList()) {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraID);
                if (characteristics.get(CameraCharacteristics.LENS_FACING) ==
                        CameraCharacteristics.LENS_FACING_FRONT) {
                    return characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                }
            }
            return false;
        }

    /**
     * Needs an open camera. The capture callback and the flash switch call it only after
     * startCamera has run.
     */
    public void turnFlashOff() {
        Camera.Parameters param = camera.getParameters();
        param.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(param);
        flashOn = false;
    }
    public void turnFlashOn() {
        Camera.Parameters param = camera.getParameters();
        param.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        try {
            camera.setParameters(param);
            flashOn = true;
        } catch (RuntimeException e) {
            // a lens without a torch refuses it: the flash stays off
            e.printStackTrace();
        }
    }

    /**
     * Takes the selected position from FilterAdapter's static index, clears the pipeline and
     * re-adds the last overlay underneath. It then builds the effect at a scaled strength. At
     * intensity 50, effect 1 gets 0.6, effect 3 gets 2.1 and effect 5 gets 0.05. Any unmatched
     * index falls back to the plain filter.
     */
    public void applyRender(int intensity){
        renderEffect=FilterAdapter.selectedIndex;
        renderPipeline.clearFilters();
        renderPipeline.addFilter(lastRender);
        renderIntensity=intensity;
        if(renderEffect==1)
            effectRender= new WaterOffsetVideoFilter(intensity*0.012f, false);
        else if(renderEffect==2)
            effectRender= new WaterOffsetFilter(intensity*0.012f);
        else if(renderEffect==3)
            effectRender= new TimedOffsetFilter(intensity*0.042f, false);
        else if(renderEffect==4)
            effectRender= new WaterTimeFilter(intensity*0.02f, false);
        else if(renderEffect==5)
            effectRender= new PhaseWaveFilter(intensity*0.001f, false);
        else if(renderEffect==6)
            effectRender= new WaterRippleFilter(intensity*0.012f, false);
        else if(renderEffect==7)
            effectRender= new RippleFilter(intensity*0.012f, false);
        else if(renderEffect==8)
            effectRender= new RippleTimeFilter(intensity*0.012f, false);
        else if(renderEffect==9)
            effectRender= new OffsetShaderFilter(intensity*0.012f, false);
        else
            effectRender = new OwnFilter(this);

        // The new effect becomes both top and base, so a following color pick keeps it beneath the
        // overlay.
        currentRender = effectRender;
        baseRender = currentRender;
        renderPipeline.addFilter(currentRender);
    }
    /**
     * Adds the base effect and the shared overlay without removing anything, so callers remove
     * stale filters first. The overlay's strength is intensity times 0.01, so 50 gives 0.5, while
     * position 0 always gets 0. The overlay then becomes both the top filter and the last overlay.
     */
    public void applyFilter(int intensity){
        renderPipeline.addFilter(baseRender);
        overlayRender.setOverlayResource(filterImageIds[filterIndex]);
        renderPipeline.addFilter(overlayRender);
        filterIntensity=intensity;
        if(filterIndex==0)
            overlayRender.setIntensity(0);
        else
            overlayRender.setIntensity(intensity*0.01f);
        currentRender= overlayRender;
        lastRender = currentRender;
    }

    /**
     * Finds the views, installs the click handlers and sets a default effect. It does not open the
     * camera; onResume does that through startCamera, using the currentRender set here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.water_video_activity_editfilter_cam_img);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setNavigationBarColor(getResources().getColor(R.color.black));
        }


        Animation blinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        flashAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        Boolean firstTime = prefs.getBoolean("FIRST_TIME", false);
        prefs.getBoolean("INSTRUCTION_IS_OPEN", true);
        flashOn =handMode= false;
        fontTypeface = Typeface.createFromAsset(getAssets(), "font/main.ttf");
        renderView =  findViewById(R.id.render_view);
        bottomLayout = findViewById(R.id.bottomlay);
        settingsPrefs = getSharedPreferences("YOUR_PREF_NAME", MODE_PRIVATE);
        // A stored 0 means the first run. The block further down writes 1 and shows the
        // highlighted icons.
        introStep = settingsPrefs.getInt("SNOW_DENSITY", 0);
        recordButton = findViewById(R.id.record);
        this.introBackground = findViewById(R.id.introbg);
        this.renderList = findViewById(R.id.rc_renders);
        this.filterList = findViewById(R.id.rc_filters);
        this.timerText = findViewById(R.id.timer);
        this.timerText.setTypeface(fontTypeface);
        this.renderTab =  findViewById(R.id.rander);
        this.filterTab =  findViewById(R.id.filter);
        this.filterButton = findViewById(R.id.filterimage);
        this.discoButton = findViewById(R.id.randerimage);
        this.backButton = findViewById(R.id.back);
        this.pleaseWaitText = findViewById(R.id.txtpleasewait);
        this.micText = findViewById(R.id.txtmic);
        this.touchText = findViewById(R.id.txttouch);
        this.glitchText = findViewById(R.id.txtglitch);
        this.colorText = findViewById(R.id.txtcolor);
        this.micText.setTypeface(fontTypeface);
        this.touchText.setTypeface(fontTypeface);
        this.glitchText.setTypeface(fontTypeface);
        this.colorText.setTypeface(fontTypeface);
        this.micText.setTextColor(getResources().getColor(R.color.gray));
        this.touchText.setTextColor(getResources().getColor(R.color.gray));
        this.glitchText.setTextColor(getResources().getColor(R.color.white));
        this.colorText.setTextColor(getResources().getColor(R.color.gray));
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                WaterVideoMakerEditFilterImageActivityWater.this.onBackPressed();
            }
        });
        // Shows the effect list, hides the color list, swaps the tab highlights and sets tabMode
        // to 1, which hand mode uses when restoring.
        this.renderTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                renderList.setVisibility(View.VISIBLE);
                filterList.setVisibility(View.GONE);
                filterButton.setImageResource(R.drawable.ic_filter);
                discoButton.setImageResource(R.drawable.ic_audio_wave_press);
                glitchText.setTextColor(getResources().getColor(R.color.white));
                colorText.setTextColor(getResources().getColor(R.color.gray));
                tabMode=1;
                setupRenderList();
            }
        });
        // Shows the color list and rebuilds it. Setting tabMode to 2 makes leaving hand mode
        // restore the overlay instead of the effect.
        this.filterTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                filterButton.setImageResource(R.drawable.ic_filter_press);
                discoButton.setImageResource(R.drawable.ic_audio_wave);
                glitchText.setTextColor(getResources().getColor(R.color.gray));
                colorText.setTextColor(getResources().getColor(R.color.white));
                renderList.setVisibility(View.GONE);
                filterList.setVisibility(View.VISIBLE);
                tabMode=2;
                setupFilterList();
            }
        });
        // filterIndex is still 0 here, so the shared overlay starts on the first image.
        overlayRender = new ImageOverlayFilter(this, filterImageIds[filterIndex], 0.5f);
        handButton= findViewById(R.id.hand);
        micButton= findViewById(R.id.audioselect);
        flashSwitch= findViewById(R.id.flash_switch);
        flashIcon= findViewById(R.id.flash_switchon);
        seekRelative= findViewById(R.id.sbrel);

        renderView.setScaleType(cn.ezandroid.ezfilter.core.environment.FitViewHelper.ScaleType.CENTER_CROP);
        effectRender = new WaterOffsetVideoFilter(0.5f, false);
        // This default effect becomes the filter the first pipeline is built with.
        currentRender = baseRender = effectRender;
        this.orientationListener = new OrientationListener(WaterVideoMakerEditFilterImageActivityWater.this);
        this.cameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);
        surfaceContainer = findViewById(R.id.surfacerel);

        switchCameraButton = findViewById(R.id.switch_camera);
        switchCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching first changes cameraId, and the updated value then decides the flash
                // icon: camera 1 shows it only if the front camera reports a flash.
                switchCamera();
                if(cameraId ==1){
                    try {
                        if (!hasFrontFlash(cameraManager))
                            flashIcon.setVisibility(View.GONE);
                        else
                            flashIcon.setVisibility(View.VISIBLE);
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }
                } else{
                    flashIcon.setVisibility(View.VISIBLE);
                }
            }
        });
        if(audioMode==1)
            micButton.setImageResource(R.drawable.ic_microphone);
        else
        micButton.setImageResource(R.drawable.ic_microphone_press);
        // Flips audioMode between 1 and 2 and rebuilds the camera and pipeline, since the output
        // flags are fixed when the pipeline is built.
        micButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Log.e("audioflag old", ""+audioMode);
                if (audioMode == 1) {
                    micButton.setImageResource(R.drawable.ic_microphone_press);
                    micText.setTextColor(getResources().getColor(R.color.white));
                    audioMode = 2;
                } else {
                    audioMode = 1;
                    micButton.setImageResource(R.drawable.ic_microphone);
                    micText.setTextColor(getResources().getColor(R.color.gray));
                }
                releaseCamera();
                startCamera(cameraId);
                Log.e("audioflag new", ""+audioMode);
            }
        });
        handButton.setImageResource(R.drawable.ic_hand);
        // Turning hand mode on clears every filter. Turning it off restores by tab: the effect at
        // its remembered intensity for tab 1, or the base effect with the overlay at its
        // remembered strength for tab 2.
        handButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if(handMode) {
                    if (tabMode == 1)
                        applyRender(renderIntensity);
                    else {
                        renderPipeline.addFilter(baseRender);
                        overlayRender.setOverlayResource(filterImageIds[filterIndex]);
                        renderPipeline.addFilter(overlayRender);
                        applyFilter(filterIntensity);
                    }
                    handButton.setImageResource(R.drawable.ic_hand);
                    touchText.setTextColor(getResources().getColor(R.color.gray));
                    handMode = false;
                }
                else {
                    renderPipeline.clearFilters();
                    handButton.setImageResource(R.drawable.ic_hand_press);
                    touchText.setTextColor(getResources().getColor(R.color.white));
                    handMode = true;
                }
                Log.e("handcheck", ""+handMode);
            }
        });
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bitmap may arrive off the UI thread. saveBitmap shows toasts and starts an
                // activity, so the work is posted to the UI thread. The flash is turned off after
                // the save.
                renderPipeline.captureBitmap(new PhotoCapture.BitmapCallback() {
                    @Override
                    public void onBitmapReady(final Bitmap bitmap) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            saveBitmap(bitmap);
                            if(flashOn)
                                turnFlashOff();
                            }
                        });

                    }
                }, true);
            }

        });
        this.selectSizeButton = findViewById(R.id.selectsize);
        this.selectSizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
            }
        });
        flashIcon.setImageResource(R.drawable.ic_flash_off);
        // When turning on fails, flashOn stays false and the icon keeps showing off.
        flashSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                flashSwitch.startAnimation(flashAnimation);
                if(flashOn) {
                    turnFlashOff();
                    flashIcon.setImageResource(R.drawable.ic_flash_off);
                }
                else {
                    turnFlashOn();
                    if (flashOn) flashIcon.setImageResource(R.drawable.ic_flash_on);
                }
            }
        });
        folderName = getResources().getString(R.string.folder_name);
        // Makes sure the app's top folder exists on external storage. saveBitmap creates its photo
        // subfolder separately.
        File createFolder = new File(Environment.getExternalStorageDirectory()+File.separator+folderName);
        if (!createFolder.exists()) {
            createFolder.mkdirs();
        }


        int screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        seekRelative.bringToFront();
        // On the first run the step value 1 is committed at once, so later launches take the else
        // branch with the normal icons.
        if(introStep ==0){
            settingsPrefs = getSharedPreferences("YOUR_PREF_NAME", MODE_PRIVATE);
            prefsEditor = settingsPrefs.edit();
            prefsEditor.putInt("SNOW_DENSITY", 1);
            prefsEditor.commit();
            bottomLayout.setBackgroundColor(getResources().getColor(R.color.blacktransparentdark));
            micButton.setImageResource(R.drawable.ic_microphone_press);
            handButton.setImageResource(R.drawable.ic_hand_press);
            filterButton.setImageResource(R.drawable.ic_filter_press);
        }else{
            micButton.setImageResource(R.drawable.ic_microphone);
            handButton.setImageResource(R.drawable.ic_hand);
            filterButton.setImageResource(R.drawable.ic_filter);
        }
        // Fills the effect list at start, matching tabMode's initial value of 1.
        setupRenderList();
        introDoneText = (TextView) findViewById(R.id.txt_intro_done);
        introDoneLayout = (LinearLayout) findViewById(R.id.ll_intro_done);
        ShowcaseConfig config = new ShowcaseConfig();
        config.setMaskColor(Color.parseColor("#A7000000"));
        config.setCircleColor(Color.parseColor("#01ffef"));
        config.setTextColor(Color.parseColor("#ffffff"));
        config.setTitleTypeface(fontTypeface);
        config.setSubtitleTypeface(fontTypeface);
        config.setFadeDuration(200L);
        // Queues seven highlighted steps in order: mic, hand, record, effect tab, color tab,
        // camera switch and flash.
        ShowcaseSequence showcaseSequence = new ShowcaseSequence(this, showcaseId);
        showcaseSequence.setConfig(config);
        showcaseSequence.addShowcase(micButton, getString(R.string.instruction_mike), getString(R.string.got_it)); // 0
        showcaseSequence.addShowcase(handButton, getString(R.string.instruction_touch), getString(R.string.got_it)); // 1
        showcaseSequence.addShowcase(recordButton, getString(R.string.instruction_record), getString(R.string.got_it));//2
        showcaseSequence.addShowcase(discoButton, getString(R.string.instruction_disco), getString(R.string.got_it));//3
        showcaseSequence.addShowcase(filterButton, getString(R.string.instruction_color), getString(R.string.got_it));//4
        showcaseSequence.addShowcase(switchCameraButton, getString(R.string.instruction_camera), getString(R.string.got_it));//5
        showcaseSequence.addShowcase(flashIcon, getString(R.string.instruction_flash), getString(R.string.got_it));//6

        showcaseSequence.setOnShowcaseListener(new ShowcaseSequence.OnShowcaseListener() {
            @Override
            public void onShowcaseChanged(ShowcaseView showcaseView, int position) {
                // The showcase step index overwrites introStep in memory only; the stored
                // preference isn't changed here.
                introStep = position;
                Log.e("materialShowcaseView i", "" + position);
                // Steps 0 to 3 cover mic, hand, record and the effect tab. From the color-tab step
                // on, the mic, hand and filter icons return to their normal images.
                if (position < 4) {
                    bottomLayout.setBackgroundColor(getResources().getColor(R.color.blacktransparentdark));

                } else {
                    bottomLayout.setBackgroundColor(getResources().getColor(R.color.blacktransparentdark));
                    micButton.setImageResource(R.drawable.ic_microphone);
                    handButton.setImageResource(R.drawable.ic_hand);
                    filterButton.setImageResource(R.drawable.ic_filter);
                }
                introDoneLayout.setVisibility(View.VISIBLE);
                introBackground.bringToFront();
                // The done handler is installed again on each step. Tapping it hides the intro and
                // stores FIRST_TIME as true and INSTRUCTION_IS_OPEN as false.
                WaterVideoMakerEditFilterImageActivityWater.this.introDoneText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        introBackground.setVisibility(View.GONE);
                        introDoneLayout.setVisibility(View.GONE);
                        introOpen = false;
                        SharedPreferences.Editor edit = prefs.edit();
                        edit.putBoolean("FIRST_TIME", true);
                        edit.putBoolean("INSTRUCTION_IS_OPEN", false);
                        edit.commit();
                    }
                });

            }
        });
        showcaseSequence.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


   
    /**
     * Stops orientation events and frees the camera. onResume reopens both.
     */
    @Override
    protected void onPause() {
        super.onPause();
        this.orientationListener.disable();
        this.releaseCamera();
    }

    /**
     * Releases first in case a camera is still held, so Camera.open in startCamera doesn't find it
     * busy. The shared static selection index is reset to 0 afterwards.
     */
    @Override
    protected void onResume() {
        super.onResume();
        releaseCamera();
        this.orientationListener.enable();
        startCamera(cameraId);
        FilterAdapter.selectedIndex=0;
    }



    /**
     * Snaps each known orientation reading through snapRotation and stores the result in the outer
     * lastOrientation.
     */
    private class OrientationListener extends OrientationEventListener {

        OrientationListener(final Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(final int orientation) {
            // Unknown readings, such as when the device lies flat, are dropped so they neither
            // snap nor overwrite the last value.
            if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                return;
            }
            lastOrientation= snapRotation(orientation, lastOrientation);
        }
    }

}
