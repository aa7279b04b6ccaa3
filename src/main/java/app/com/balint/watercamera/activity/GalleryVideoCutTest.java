/*
 * Plays a video picked from the gallery, lets the user mark a range with a slice seek bar, then
 * cuts that range with FFmpeg and hands the result to EditFilterVideoActivityWaterCamGallery. Done
 * runs checkAndTrim, which gets the storage permission and calls trimVideo. runFfmpeg then runs a
 * trim pass into tempFile and, on success, measures the cut, sets durationSeconds and starts a
 * convert pass into convertedFile. The convert pass reports progress into progressDialog by
 * parsing FFmpeg log lines against durationSeconds. ProgressHandler keeps the seek bar's marker in
 * step with playback and stops playback at the right thumb.
 */
package app.com.balint.watercamera.activity;

import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_CANCEL;
import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.com.balint.watercamera.R;
import app.com.gradientview.custom.waterutils.SliceLabels;
import app.com.gradientview.custom.waterutils.VideoSliceSeekBar;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.LogCallback;
import com.arthenica.mobileffmpeg.LogMessage;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import tcking.github.com.giraffeplayer.GiraffePlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class GalleryVideoCutTest extends WaterVideoMakerBaseActivity implements EasyPermissions.PermissionCallbacks {

    private OrientationListener orientationListener;
    private int lastRotation;

    /**
     * Thumb times in formatMillis form, refreshed by the range listener in loadVideo and first set
     * padded when the player is prepared.
     */
    String startTimeText, endTimeText;


    String convertedName;
    ProgressDialog progressDialog;

    /**
     * Matches FFmpeg progress text of the form time=00:01:05.40; parseProgress compiles it on each
     * call.
     */
    String timeRegex;
    private File tempFile;
    private String convertedPath;
    private File convertedFile;
    File tempDir;
    String tempDirPath;
    String videoPath;
    String extension;
    /**
     * seekPosition is where the pause paths rewind the player to; videoDurationMs is the player's
     * length in milliseconds, set once prepared.
     */
    int seekPosition, videoDurationMs;
    private Camera camera;
    /**
     * Last start and end times in milliseconds reported by the slice seek bar.
     */
    protected int startProgress, endProgress;

    GiraffePlayer player;
    LinearLayout playPauseLayout;

    TextView startTimeView;
    TextView endTimeView;
    VideoSliceSeekBar sliceSeekBar;
    DisplayMetrics displayMetrics;

    private PowerManager powerManager;
    /**
     * Length of the trimmed clip in whole seconds, set after a successful trim pass and used as
     * the denominator for every progress percentage.
     */
    public int durationSeconds;
    /**
     * progressPercent is the elapsed share plus 5, capped at 100; progressText is its integer
     * text, set on the main thread by postProgress.
     */
    double progressPercent;
    String progressText;
    private ProgressHandler progressHandler;
    private SliceLabels sliceLabels = new SliceLabels();

    /**
     * Stores the pattern parseProgress uses and creates progressHandler, which as a plain Handler
     * binds to the Looper of the thread building the activity, the main thread, so its ticks can
     * touch views.
     */
    public GalleryVideoCutTest() {
        new Handler();
        new Handler(Looper.getMainLooper());

        Pattern.compile("time=([\\d\\w:]+)");
        timeRegex = "\\btime=\\b\\d\\d:\\d\\d:\\d\\d.\\d\\d";

        new Handler();
        progressHandler = new ProgressHandler();

    }

    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_galleryvideocuttest);
        getSharedPreferences(getPackageName(), MODE_PRIVATE);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        initPlayer();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            window.setNavigationBarColor(Color.BLACK);
        }

        // The caller must pass the source path under videopath. extension is the text after the
        // last dot, so /x/clip.mov gives mov, and it later picks the convert mode.
        videoPath = getIntent().getStringExtra("videopath");
        Log.e("VIDEOLINK", "HEE>>  " + videoPath);
        extension = videoPath.substring(videoPath.lastIndexOf(".") + 1);
        Log.e("VIDEOLINK", "result>>  " + extension);

        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        sliceSeekBar = findViewById(R.id.seek_cut);
        // Scratch folder for both FFmpeg outputs, created if absent; it ends in a slash so
        // runFfmpeg can build convertedVideoPath by plain concatenation.
        tempDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                + getResources().getString(R.string.folder_name) + "/.temp/";
        tempDir = new File(tempDirPath);
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        // The trim copies streams, so its output keeps the source extension to stay in a matching
        // container.
        tempFile = new File(tempDir, System.currentTimeMillis() + "." + extension);
        // Both passes write to file names stamped with currentTimeMillis once per screen, so a
        // second Done writes to the same files again.
        convertedName = "converted_" + System.currentTimeMillis() + ".mp4";
        convertedFile = new File(tempDir, convertedName);

        orientationListener = new OrientationListener(this);
        CameraManager manager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);

        // With autoPlay true, onPrepared does not pause the player.
        loadVideo(videoPath, true);

        playPauseLayout = findViewById(R.id.PlayPause);

        startTimeView = findViewById(R.id.start_tx);
        endTimeView = findViewById(R.id.end_tx);

        playPauseLayout.setVisibility(View.GONE);

        // Each tap flips playback. The controls are shown when a playing video is about to be
        // paused and hidden when it is about to start; returning false leaves the touch event
        // unconsumed.
        player.getVideoView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (player.isPlaying()) {
                    playPauseLayout.setVisibility(View.VISIBLE);
                } else {
                    playPauseLayout.setVisibility(View.GONE);
                }
                toggleVideoPlayback();
                return false;
            }
        });
        // Shared by runFfmpeg and parseProgress; runFfmpeg shows it only for convert passes.
        progressDialog = new ProgressDialog(GalleryVideoCutTest.this);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.comman_menu, menu);
        MenuItem rotateItem = menu.findItem(R.id.rotate_icon);
        // The shared menu's rotate action is hidden here; only home and done are handled below.
        rotateItem.setVisible(false);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Stops the player, which releases its media player.
        player.reset();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;

            // Done starts the whole trim-and-convert chain.
            case R.id.done_icon:
                checkAndTrim();
                return true;

            default:
                return false;
        }
    }

    @Override
    protected void onPause() {
        // Pairs with enable in onResume, so orientation events stop while the screen is hidden.
        orientationListener.disable();
        releaseCamera();
        if (player != null) {
            playPauseLayout.setVisibility(View.VISIBLE);
            player.pause();
            player.seekTo(seekPosition, false);
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions answers through onPermissionsGranted or onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, GalleryVideoCutTest.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        releaseCamera();
        orientationListener.enable();
    }


    /**
     * Second pass after the trim, writing convertedFile. Its convert action makes runFfmpeg show
     * the dialog and, on success, open the editor.
     */
    private void transcodeFile(String inputFileName, String outputFileName, boolean isNeedTranscodeAudio) {
        Log.e("MYFFmpegfailure", " inputFileName ::: " + inputFileName + "  outputpath ::: " + outputFileName);
        // With isNeedTranscodeAudio true (the mp4 case), both streams are copied unchanged into
        // the .mp4. Otherwise the input is re-encoded like transcodeToH264. "-y" overwrites the
        // file an earlier Done left.
        String[] command = {"-y", "-i", inputFileName, "-codec:v", "copy",
                "-codec:a", "copy", outputFileName};
        if (!isNeedTranscodeAudio) {
            command = new String[]{
                    "-y", "-i", inputFileName,
                    "-crf", "28",
                    "-profile:v", "baseline",
                    "-level", "3.0",
                    "-pix_fmt", "yuv420p",
                    "-c:a", "aac",
                    "-ac", "2",
                    "-b:a", "128k",
                    "-movflags", "faststart",
                    "-c:v", "libx264",
                    "-preset", "ultrafast",
                    outputFileName
            };
        }
        runFfmpeg(command, "convert");
    }

    /**
     * Re-encodes to H.264 baseline level 3.0 in yuv420p at CRF 28 with stereo AAC at 128k. The
     * faststart flag moves the index to the start of the file, and the ultrafast preset trades
     * size for speed.
     */
    private void transcodeToH264(String inputFileName, String outputFileName) {
        Log.e("MYFFmpegfailure", " inputFileName ::: " + inputFileName + "  outputpath ::: " + outputFileName);
        String[] command = new String[]{
                "-y", "-i", inputFileName,
                "-crf", "28",
                "-profile:v", "baseline",
                "-level", "3.0",
                "-pix_fmt", "yuv420p",
                "-c:a", "aac",
                "-ac", "2",
                "-b:a", "128k",
                "-movflags", "faststart",
                "-c:v", "libx264",
                "-preset", "ultrafast",
                outputFileName
        };

        runFfmpeg(command, "convert");
    }


    /**
     * Returns the last percent found in an FFmpeg log line and pushes it into the dialog. For
     * time=00:01:05.40 and durationSeconds 130, the split gives 0*3600 + 1*60 + 5.40 = 65.4 s, so
     * progress is (int)(6540/130) = 50 and progressPercent is 50.3 + 5 = 55.3. Lines without time=
     * return 0 and leave the dialog unchanged.
     */
    private int parseProgress(String line) {
        Pattern pattern = Pattern.compile(timeRegex);
        Matcher matcher = pattern.matcher(line);
        int progress = 0;


        if(!TextUtils.isEmpty(line)
                && line.contains("time=")){
            while (matcher.find()) {
                String result = matcher.group();
                String time = result.substring(result.lastIndexOf('=')+1);
                String progressDurationSplit[] = time.split(":");

                float timeinSeconds = (Float.valueOf(progressDurationSplit[0]) * 60 * 60) +  (Float.valueOf(progressDurationSplit[1]) * 60) + (Float.valueOf(progressDurationSplit[2]));
                progress = (int) ( (100 * timeinSeconds) / durationSeconds);

                progressPercent = (timeinSeconds * 100.0 /durationSeconds );

                // The extra 5 points put the bar slightly ahead, and the cap holds it at 100 near
                // the end.
                if(progressPercent+5>100){
                    progressPercent = 100;
                }
                else{
                    progressPercent = progressPercent+5;
                }

                Integer.toString((int) progressPercent);

                postProgress(timeinSeconds);
            }
            progressDialog.setProgress(progress);

        }

        else {
            progress=0;
            Log.e("time","not contain time "+line);
        }
        return progress;

    }

    /**
     * Reads the thumbs in milliseconds and passes seconds to FFmpeg: left 5,000 and right 20,000
     * give start 5 and duration 15. Playback is paused and rewound first, so the player is idle
     * while FFmpeg runs.
     */
    private void trimVideo() {
        String myStartString = "" + Math.round(sliceSeekBar.getLeftProgress() / 1000);
        String myEndString = "" + Math.round(sliceSeekBar.getRightProgress() / 1000);
        String myDuration = "" + Math.round(sliceSeekBar.getRightProgress() / 1000 - sliceSeekBar.getLeftProgress() / 1000);

        Log.e("InternalVideoView", "startime" + myStartString);
        Log.e("InternalVideoView", "myFilename" + videoPath);
        Log.e("InternalVideoView", "duration" + myDuration);

        if (player != null) {
            playPauseLayout.setVisibility(View.VISIBLE);
            player.pause();
            player.seekTo(seekPosition, false);
        }
        runTrimCommand(myStartString, videoPath, myDuration, tempFile.getAbsolutePath());
    }


    /**
     * Builds h:m:ss text. 65,000 ms gives hours 0, mins 1 and secs 5, so the result is 00:01:05
     * padded and 0:1:05 unpadded. Seconds always get two digits, and mins is shown mod 60.
     */
    public static String formatMillis(int millis, boolean padWithZeros) {
        int hours = millis / (1000 * 60 * 60);
        int mins = millis / (60000);
        int secs = (millis - mins * 60 * 1000) / 1000;

        String formatted = padWithZeros && hours < 10 ? "0" : "";
        formatted += hours + ":";
        formatted += padWithZeros && mins < 10 ? "0" : "";
        formatted += mins % 60 + ":";
        formatted = secs < 10 ? formatted + "0" : formatted + "";
        formatted += secs;
        return formatted;
    }

    /**
     * True only when every listed permission is granted.
     */
    private boolean hasPermissions(String... perms) {
        return EasyPermissions.hasPermissions(this, perms);
    }

    /**
     * Pausing frees the thumbs and resets the bar. Playing always starts from the left thumb and
     * restarts the tick loop that stops playback at the right thumb.
     */
    private void toggleVideoPlayback() {
        if (player.isPlaying()) {
            player.pause();
            sliceSeekBar.setSliceBlocked(false);
            sliceSeekBar.reset();
        } else {
            player.seekTo(sliceSeekBar.getLeftProgress(), false);
            player.start();
            sliceSeekBar.setCurrentProgress(sliceSeekBar.getLeftProgress());
            progressHandler.scheduleTick();
        }
    }

    /**
     * Can be called repeatedly: camera is nulled after release, so later calls do nothing.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.lock();
            camera.release();
            camera = null;
        }
    }

    // Snaps the orientation to a multiple of 90 degrees, keeping the last rotation when close to it
    private int computeRotation(int orientation, int lastRotation) {
        boolean shouldChangeRotation = true;

        if (lastRotation != OrientationEventListener.ORIENTATION_UNKNOWN) {
            // Checks if we're near to transitioning between landscape and landscape-flipped,
            // or between portrait and portrait-flipped.
            int diff = Math.abs(orientation - lastRotation);
            // Measuring both ways round the circle handles wraparound: last 350 and orientation 10
            // give diff 340 and altDiff 20, so the rotation stays.
            int altDiff = 360 - diff;

            shouldChangeRotation = ((Math.min(diff, altDiff)) >= 50);
        }

        if (shouldChangeRotation) {
            // Rounds to the nearest quarter turn: 150 gives 195/90*90 = 180, and 350 gives 360 %
            // 360 = 0. With last 90, an orientation of 130 is only 40 away, so 90 is kept.
            return ((orientation + 45) / 90 * 90) % 360;
        }

        return lastRotation;
    }

    /**
     * Trims at once if writing to storage is allowed. Otherwise it asks with request code 111, and
     * onPermissionsGranted starts the trim when that grant arrives. Either way the player is
     * paused and rewound.
     */
    private void checkAndTrim() {
        // Check for the external storage permission
        if (hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            trimVideo();
        } else {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.rationale_storage),
                    111,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (player != null) {
            playPauseLayout.setVisibility(View.VISIBLE);

            player.pause();
            player.seekTo(seekPosition, false);
        }
    }


    /**
     * Formats mm:ss with two-digit fields and no wrapping of minutes: 65,000 ms gives 01:05 and
     * 3,725,000 ms gives 62:05.
     */
    private String formatMinSec(int millis) {
        int minutes = millis / (60 * 1000);
        int seconds = (millis - minutes * 60 * 1000) / 1000;
        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Recomputes progressPercent and progressText on the main Looper with the same +5 and 100 cap
     * as parseProgress, so these values change only on the UI thread.
     */
    private void postProgress(final  float seconds) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressPercent = seconds*100.0/durationSeconds;
                if(progressPercent+5>100){
                    progressPercent = 100;
                }else {
                    progressPercent = progressPercent+5;
                }
                progressText = Integer.toString((int) progressPercent);
            }
        });

    }

    /**
     * Both string arguments are seconds as produced by trimVideo. targetPath is tempFile's path,
     * which the trim branch of runFfmpeg reads back.
     */
    public void runTrimCommand(String startMs, String originalPath, String durationMs, String targetPath) {
        // "-y" overwrites the file an earlier Done left. With "-ss" before "-i", FFmpeg seeks the
        // input. With "-c copy" nothing is re-encoded, so the cut starts at a keyframe and the real
        // length can differ from the selected one. That is why the trimmed file is measured again
        // on success.
        runFfmpeg(new String[]{"-y", "-ss", startMs, "-i", originalPath, "-t", durationMs, "-c", "copy", "-preset", "ultrafast", targetPath}, "trim");


    }


    /**
     * Runs one FFmpeg pass asynchronously; action is trim or convert and decides what follows
     * success. A trim success measures tempFile and starts the convert pass, and a convert success
     * opens the editor and finishes. Any failure code other than cancel shows a toast and closes
     * the dialog.
     */
    public void runFfmpeg(String[] command, final String action) {
        if (action.equals("convert")) {
            progressDialog.setMessage("Creating video...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }


        // The log callback is global in Config, so each call replaces the previous one. Every log
        // line resets the dialog maximum to 100 and is parsed for time= progress.
        Config.enableLogCallback(new LogCallback() {


            @Override
            public void apply(LogMessage message) {

                progressDialog.setMax(100);
                parseProgress(message.getText());
            }
        });
        FFmpeg.executeAsync(command, new ExecuteCallback() {
            @Override
            public void apply(long executionId, int returnCode) {
                if (returnCode == RETURN_CODE_SUCCESS) {

                    // The same path as convertedFile, because tempDirPath ends with a slash.
                    String convertedVideoPath = tempDirPath + convertedName;
                    Log.e("path", convertedVideoPath);
                    File trimmedVideo = new File(tempFile.getAbsolutePath());

                    if (action.equals("trim")) {

                        //Getting the exact time after trimming the video
                        try {
                            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
                            Uri uri = Uri.fromFile(trimmedVideo);
                            metaRetriever.setDataSource(GalleryVideoCutTest.this, uri);
                            String durationStr = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            long milliSecond = Long.parseLong(durationStr);
                            // Whole seconds of the cut: 75,400 ms gives second 15 and minute 1, so
                            // durationSeconds becomes 15 + 60 = 75. If reading fails, the stack
                            // trace is printed and the earlier durationSeconds stays.
                            long second = (milliSecond / 1000) % 60;
                            long minute = ((milliSecond / 1000) / 60);

                            metaRetriever.release();
                            durationSeconds = (int) second + (int) TimeUnit.MINUTES.toSeconds(minute);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }



                        // Check for video format
                        if (extension.equals("mp4")) {
                            transcodeFile(tempFile.getAbsolutePath(), convertedFile.getAbsolutePath(), true);

                        } else {
                            transcodeToH264(tempFile.getAbsolutePath(), convertedFile.getAbsolutePath());
                        }


                    } else {
                        progressDialog.dismiss();
                        convertedPath = convertedVideoPath;

                        Intent intent = new Intent(GalleryVideoCutTest.this, EditFilterVideoActivityWaterCamGallery.class);
                        // Sent under the same videopath key this screen reads its own input from;
                        // finish then removes this screen from the back stack.
                        intent.putExtra("videopath", convertedVideoPath);
                        startActivity(intent);
                        finish();
                    }


                } else if (returnCode != RETURN_CODE_CANCEL) {


                    // Cancel is left out of the failure toast; dismissing the dialog lets the user
                    // use the screen again.
                    Toast.makeText(GalleryVideoCutTest.this, "Video saved failed", Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();


                }
            }
        });


    }


    /**
     * Resets the player and loads the path. All setup that needs the length waits for onPrepared,
     * which also wires the slice seek bar to playback.
     */
    public void loadVideo(String videoPath, final Boolean autoPlay) {
        player.reset();
        player.setVideoPath(videoPath);

        player.setOnPreparedListener(new GiraffePlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {

                // Length in milliseconds, which also becomes the bar's maximum and the right
                // thumb's position below.
                videoDurationMs = player.getDuration();

                progressHandler.scheduleTick();

                if (!autoPlay) {
                    player.pause();
                }

                sliceSeekBar.setSeekBarChangeListener(new VideoSliceSeekBar.OnSliceChangeListener() {
                    @Override
                    public void onRangeChanged(int startTime, int endTime) {
                        // When getSelectedThumb reports 1, the player seeks to the left thumb's
                        // time.
                        if (sliceSeekBar.getSelectedThumb() == 1) {
                            player.seekTo(sliceSeekBar.getLeftProgress(), false);
                        }
                        startProgress = startTime;
                        endProgress = endTime;

                        startTimeView.setText(formatMinSec(startTime));
                        endTimeView.setText(formatMinSec(endTime));
                        startTimeText = formatMillis(startTime, false);
                        sliceLabels.setStartTime(startTime);
                        endTimeText = formatMillis(endTime, false);
                        sliceLabels.setEndTime(endTime);
                        // Restarts the tick loop so a playing clip is checked against the new
                        // right thumb.
                        progressHandler.scheduleTick();
                    }
                });

                // Before any drag, the range is the whole clip with no minimum gap, and the end
                // text is the full length with padding.
                endTimeText = formatMillis(player.getDuration(), true);
                sliceSeekBar.setMaxValue(player.getDuration());
                sliceSeekBar.setLeftProgress(0);
                sliceSeekBar.setRightProgress(player.getDuration());
                sliceSeekBar.setProgressMinDiff(0);
            }
        });


        // on completion, rewind to the start and show the play/pause controls
        player.setOnCompletionListener(new Runnable() {
            @Override
            public void run() {
                // The next start is from 0, and the controls are shown so the user can play again.
                player.setInitialPosition(0);
                player.pause();
                playPauseLayout.setVisibility(View.VISIBLE);
            }
        });

        player.setOnErrorListener(new GiraffePlayer.OnErrorListener() {
            @Override
            public void onError(int what, int extra) {
                // Any player error ends the screen after the toast.
                Toast.makeText(GalleryVideoCutTest.this, "Unsupported video file!", Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.e("GORN", "onPermissionsGranted:" + requestCode + ":" + perms.size());
        // Runs the trim only for the request made by checkAndTrim, which asks for one permission.
        if (requestCode == 111 && perms.size() == 1) {
            trimVideo();
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.e("GORN", "onPermissionsDenied:" + requestCode + ":" + perms.size());

        // Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    /**
     * Back and toolbar home both land here: YES finishes without saving, and NO only closes the
     * dialog.
     */
    protected void showExitDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Do you want to exit?");
        builder.setMessage("All modifications will be lost.").setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setNegativeButton("NO", null);
        builder.show();


    }

    public void initPlayer() {
        // Must run before loadVideo and the touch listener in onCreate, which both use player.
        player = new GiraffePlayer(this);
    }


    @Override
    public void onBackPressed() {
        showExitDialog();

    }

    /**
     * Runs playback checks on the thread that created it.
     */
    private class ProgressHandler extends Handler {

        /**
         * Keeps scheduleTick from queuing more than one tick message at a time.
         */
        private boolean tickScheduled = false;

        /**
         * Posted with a 50 ms delay, which gives about 20 checks a second while playing.
         */
        private Runnable tickRunnable = new Runnable() {
            @Override
            public void run() {
                scheduleTick();
            }
        };

        private void scheduleTick() {
            if (!tickScheduled) {
                tickScheduled = true;
                sendEmptyMessage(0);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Cleared first so the next scheduleTick can queue again.
            tickScheduled = false;
            sliceSeekBar.setCurrentProgress(player.getCurrentPosition());

            // Loops only while playing and before the right thumb.
            if (player.isPlaying() && (player.getCurrentPosition() < sliceSeekBar.getRightProgress())) {
                Log.e("statetObserver", "handleMessage: if");
                postDelayed(tickRunnable, 50);
            }

            // At or past the right thumb, playback stops and rewinds to the left thumb, so only
            // the chosen range plays.
            if (player.getCurrentPosition() >= sliceSeekBar.getRightProgress()) {
                Log.e("statetObserver", "handleMessage: ief");
                player.pause();
                player.seekTo(sliceSeekBar.getLeftProgress(), false);
                if (playPauseLayout.getVisibility() == View.GONE) {
                    playPauseLayout.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Feeds sensor angles into computeRotation and stores the result in lastRotation.
     */
    private class OrientationListener extends OrientationEventListener {

        OrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // Unknown readings are ignored, so lastRotation keeps its last snapped value.
            if (orientation == ORIENTATION_UNKNOWN) return;
            lastRotation = computeRotation(orientation, lastRotation);
        }
    }

}
