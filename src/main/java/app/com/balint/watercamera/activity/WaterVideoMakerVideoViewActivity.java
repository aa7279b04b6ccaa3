/*
 * Plays one video file, whose path comes from the "videourl" intent extra, in a GiraffePlayer with
 * a seek bar, elapsed and total time labels, and share and delete buttons. onCreate wires the
 * player's prepared, completion and error listeners, plus the click and touch toggles that start
 * and pause playback. While playing, updateProgressRunnable is posted every 200 ms on the shared
 * handler to move the bar, and each pause path removes it. The seek bar's progress doubles as the
 * resume position, because user drags and the play toggles both feed it to setInitialPosition.
 * Leaving by back, the back button or a confirmed delete clears keep-screen-on and opens the
 * creations list at index 0.
 */
package app.com.balint.watercamera.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.com.balint.watercamera.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

import tv.danmaku.ijk.media.player.IMediaPlayer;

@SuppressLint("NewApi")
public class WaterVideoMakerVideoViewActivity extends Activity implements SeekBar.OnSeekBarChangeListener {

    String videoPath = "";

    TextView titleText;
    ImageView backButton,playButton,deleteButton;
    private ImageView shareButton;
    TextView startTimeText,endTimeText;
    SeekBar seekBar;
    /**
     * Created while the activity is constructed, so it posts to that thread's looper; the progress
     * runnables use it to run on the UI thread.
     */
    Handler handler = new Handler();
    /**
     * Video length in milliseconds, read in onPrepared. It stays 0 until then and serves as the
     * seek bar maximum, the end label and the end-of-video check in the update loop.
     */
    int duration = 0;
    /**
     * Set at the end of onCreate, and on the early exit when the path is missing. onResume resets
     * the position and labels only when it is true.
     */
    boolean ready = false;
    RelativeLayout videoViewContainer;
    tcking.github.com.giraffeplayer.GiraffePlayer videoPlayer;
    public Typeface typeface;

    /**
     * Splits millis into whole minutes and leftover seconds: 125000 ms gives 2 min and 125 - 120 =
     * 5 s, so "02:05". Minutes are not wrapped into hours, so 3900000 ms gives "65:00".
     */
    public static String formatTime(long millis) {
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis), TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    /**
     * This toggle also runs in the touch listener on getVideoView(). Keep the two copies in step.
     * The stop branch removes the pending update so the bar freezes where it is.
     */
    View.OnClickListener playPauseListener = new View.OnClickListener() {
        public void onClick(View view) {
            if (videoPlayer.isPlaying()) {
                videoPlayer.pause();
                handler.removeCallbacks(updateProgressRunnable);
                playButton.setVisibility(View.VISIBLE);
                return;
            }
            // The resume branch passes the bar's current progress to setInitialPosition before
            // start, so a position the user dragged to is the one used.
            videoPlayer.setInitialPosition(seekBar.getProgress());
            videoPlayer.start();
            handler.postDelayed(updateProgressRunnable, 200);
            playButton.setVisibility(View.GONE);
        }
    };

    View.OnClickListener shareListener = new View.OnClickListener() {
        public void onClick(View view) {
            if (WaterVideoMakerVideoViewActivity.this.videoPlayer != null && WaterVideoMakerVideoViewActivity.this.videoPlayer.isPlaying()) {
                WaterVideoMakerVideoViewActivity.this.videoPlayer.pause();
                WaterVideoMakerVideoViewActivity.this.handler.removeCallbacks(WaterVideoMakerVideoViewActivity.this.updateProgressRunnable);
            }
            String subject = WaterVideoMakerVideoViewActivity.this.getResources().getString(R.string.app_name);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_SUBJECT, subject);
            share.setType("video/*");
            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(WaterVideoMakerVideoViewActivity.this, "app.com.balint.watercamera.fileprovider", new File(WaterVideoMakerVideoViewActivity.this.videoPath)));
            share.putExtra(Intent.EXTRA_TEXT, "video");
            WaterVideoMakerVideoViewActivity.this.startActivity(Intent.createChooser(share, "Where to Share?"));
        }
    };
    ProgressDialog progressDialog = null;
    private String fileExtension;

    /**
     * Pauses and shows the play button, then asks for confirmation in a dialog styled with
     * AppDialogTheme. Cancel only dismisses it.
     */
    View.OnClickListener deleteListener = new View.OnClickListener() {
        @SuppressLint("NewApi")
        public void onClick(View view) {
            if (videoPlayer != null && videoPlayer.isPlaying()) {
                videoPlayer.pause();
                playButton.setVisibility(View.VISIBLE);
                playButton.setBackgroundResource(R.drawable.play);
            }

            final AlertDialog.Builder alert = new AlertDialog.Builder(new ContextThemeWrapper(WaterVideoMakerVideoViewActivity.this, R.style.AppDialogTheme));
            alert.setMessage("Are you sure to delete this video?");
            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    File file = new File(videoPath);
                    // If the file is already gone, nothing is deleted and the dialog just closes,
                    // leaving the user on this screen.
                    if (file.exists()) {
                        try {
                            file.delete();
                            // Rescans the deleted path so the media index can drop its entry.
                            // onBackPressed then leaves for the creations list.
                            MediaScannerConnection.scanFile(WaterVideoMakerVideoViewActivity.this, new String[]{videoPath}, null, null);
                            onBackPressed();
                        } catch (Exception ex) {
                        }
                    }
                    dialog.dismiss();
                }
            });
            alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            alert.create().show();
        }
    };
    /**
     * Dismisses the progress dialog if one exists, drops any queued copy of itself and leaves the
     * way the back key does.
     */
    Runnable finishRunnable = new Runnable() {
        public void run() {
            if (progressDialog != null)
                progressDialog.dismiss();
            handler.removeCallbacks(finishRunnable);
            onBackPressed();
        }
    };
    /**
     * Polls every 200 ms while videoPlayer.isPlaying() holds. It stops when the position equals
     * duration exactly, resetting the bar to 0. It also stops once isPlaying() is false, pinning
     * the bar to the full duration. A position that never equals duration keeps the loop going
     * until isPlaying() turns false.
     */
    Runnable updateProgressRunnable = new Runnable() {
        public void run() {
            if (videoPlayer.isPlaying()) {
                int currentPosition = videoPlayer.getCurrentPosition();
                seekBar.setProgress(currentPosition);
                startTimeText.setText("" + formatTime(currentPosition));
                // Trace with duration 10000: a position of 9800 reposts in 200 ms, while exactly
                // 10000 resets the bar and label to 0 and falls through to stop.
                if (currentPosition != duration) {
                    handler.postDelayed(updateProgressRunnable, 200);
                    return;
                } else {
                    seekBar.setProgress(0);
                    startTimeText.setText("00:00");
                }
            } else {
                seekBar.setProgress(duration);
                startTimeText.setText("" + formatTime(duration));
            }
            handler.removeCallbacks(updateProgressRunnable);
        }
    };


    /**
     * Never calls super. Back always opens the creations list with "index" 0 and finishes this
     * screen, pausing playback first so no sound continues.
     */
    @Override
    public void onBackPressed() {
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            videoPlayer.pause();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent intent = new Intent(this, WaterVideoMakerMyCreationActivity.class);
        intent.putExtra("index", 0);
        startActivity(intent);
        finish();
    }

    @Override
    @SuppressLint("ShowToast")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.water_video_activity_videoview);
        // setNavigationBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
        // Keeps the display awake during playback. onBackPressed and onDestroy clear the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent intent = getIntent();
        videoPath = intent.getStringExtra("videourl");
        Log.e("Videopath", "" + videoPath);
        String isfrommain = intent.getStringExtra("isfrommain");

        typeface = Typeface.createFromAsset(getAssets(), "font/main.ttf");
        titleText = findViewById(R.id.title);
        titleText.setTypeface(typeface);

        // No path extra: reopen the main screen with NEW_TASK and CLEAR_TOP and return before any
        // view lookup or player setup.
        if (videoPath == null) {
            Intent mainIntent = new Intent(this, MainActivityWaterVideoMaker.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mainIntent);
            finish();
            ready = true;
            return;
        }
        int index = intent.getIntExtra("position", 0);
        boolean fromMain = intent.getBooleanExtra("isfrommain", false);
        videoPath.charAt(videoPath.length() - 5);

        shareButton = findViewById(R.id.btnShareVideo);
        seekBar = findViewById(R.id.sbVideo);
        playButton = findViewById(R.id.btnPlayVideo);
        deleteButton = findViewById(R.id.btnDeleteVideo);
        videoViewContainer = findViewById(R.id.flVideoView);
        videoPlayer = new tcking.github.com.giraffeplayer.GiraffePlayer(this);
        videoPlayer.reset();
        seekBar.setOnSeekBarChangeListener(this);
        startTimeText = findViewById(R.id.tvStartVideo);
        endTimeText = findViewById(R.id.tvEndVideo);

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Takes the text after the last dot, so "/x/clip.mp4" gives "mp4". With no dot,
        // lastIndexOf returns -1, so the substring starts at 0 and the whole path is used.
        fileExtension = videoPath.substring(videoPath.lastIndexOf(".") + 1);

        // Registers the file with the media scanner, using the MIME type looked up from the
        // extension. An unknown extension yields a null type.
        MediaScannerConnection.scanFile(this,
                new String[]{new File(videoPath).getAbsolutePath()},
                new String[]{MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)}, null);

        videoPlayer.setScaleType("fillParent"); //set video scale mode
        videoPlayer.setVideoPath(videoPath);
        playButton.setVisibility(View.GONE);
        videoPlayer.setOnErrorListener(new tcking.github.com.giraffeplayer.GiraffePlayer.OnErrorListener() {
            @Override
            public void onError(int what, int extra) {
                Toast.makeText(WaterVideoMakerVideoViewActivity.this, "can't play video", Toast.LENGTH_LONG).show();
            }
        });
        // Once the player is ready, sizes the seek bar to the duration, starts the 200 ms progress
        // loop and fills both time labels.
        videoPlayer.setOnPreparedListener(new tcking.github.com.giraffeplayer.GiraffePlayer.OnPreparedListener() {
            public void onPrepared(IMediaPlayer mediaPlayer) {
                duration = videoPlayer.getDuration();
                seekBar.setMax(duration);
                videoPlayer.setInitialPosition(500);
                handler.postDelayed(updateProgressRunnable, 200);
                Log.e("size_v", mediaPlayer.getVideoHeight() + "," + mediaPlayer.getVideoWidth());
                startTimeText.setText("00:00");
                endTimeText.setText("" + formatTime(duration));
            }
        });
        // Returning true for ACTION_DOWN keeps the gesture coming, so ACTION_UP arrives and
        // toggles play and pause the same way playPauseListener does. Returning false on the other
        // events leaves them to the view.
        videoPlayer.getVideoView().setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                    return true;
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (!videoPlayer.isPlaying()) {
                        videoPlayer.setInitialPosition(seekBar.getProgress());
                        videoPlayer.start();
                        handler.postDelayed(updateProgressRunnable, 200);
                        playButton.setVisibility(View.GONE);
                    } else {
                        videoPlayer.pause();
                        handler.removeCallbacks(updateProgressRunnable);
                        playButton.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });
        // At the end of the video, rewinds the start position and the bar to 0, pauses, stops
        // polling and shows the play button, so the next tap plays from the start.
        videoPlayer.setOnCompletionListener(new Runnable() {
            public void run() {
                videoPlayer.setInitialPosition(0);
                seekBar.setProgress(0);
                videoPlayer.pause();
                handler.removeCallbacks(updateProgressRunnable);
                playButton.setVisibility(View.VISIBLE);
            }
        });
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd_MM_yyyy");
            String formatdate = "";
            try {
                simpleDateFormat.parse(formatdate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd MMMM yyyy");
        } catch (Exception e) {

        }
        // The play button and the video container share one toggle, so tapping either starts or
        // pauses playback.
        playButton.setOnClickListener(playPauseListener);
        videoViewContainer.setOnClickListener(playPauseListener);
        deleteButton.setOnClickListener(deleteListener);
        shareButton.setOnClickListener(shareListener);

        ready = true;
    }

    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Only user drags are forwarded to videoPlayer.setInitialPosition. Programmatic setProgress
     * calls from the update loop only refresh the label, so the loop never feeds its own positions
     * back to the player.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            videoPlayer.setInitialPosition(progress);
        }
        // The label follows every progress change, including the loop's own setProgress calls and
        // the resets in onResume and completion.
        startTimeText.setText("" + formatTime(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When returning to a set-up screen, lifts the play button above the video view and resets
        // the start position to 500 ms, and the bar and label to zero.
        if (ready) {
            playButton.bringToFront();
            videoPlayer.setInitialPosition(500);
            seekBar.setProgress(0);
            startTimeText.setText("00:00");
        }
    }
}
