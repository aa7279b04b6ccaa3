/*
 * Plays one saved video, whose file path arrives in the "videourl" extra, with a custom play/pause
 * button, a seek bar, elapsed and total time labels, and share and delete actions, along with a
 * banner and an interstitial ad. onCreate wires everything up; a Handler-posted runnable polls the
 * VideoView position, and playback controls start or stop that polling. Back, the back button and
 * a confirmed delete all leave through openMyCreation, which opens the creations screen on its
 * Videos tab, shows the interstitial if one has loaded, and finishes. Without extras the video
 * views are never bound and no listeners are set.
 */
package app.com.balint.watercamera.activity;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.com.balint.watercamera.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class WaterVideoMakerPlayerActivityAfterSave extends AppCompatActivity {
    /**
     * The video views and controls are bound only when the intent carries extras.
     */
    VideoView videoView;
    TextView maxDurationText;
    TextView currentDurationText;
    SeekBar seekBar;
    ImageView playButton;
    Handler progressHandler;
    Runnable progressRunnable;
    RelativeLayout playArea;
    ImageView backButton;
    ImageView deleteButton;
    TextView cancelButton;
    TextView exitButton;
    Dialog deleteDialog;
    private AdView bannerAd;
    private FrameLayout adContainer;


    /**
     * Converts the screen width from pixels to dp (for example, 1080 px at density 3.0 gives 360
     * dp) and requests an anchored adaptive banner of that width for the current orientation.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);
        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Index 0 opens the Videos tab of the creations screen. The interstitial is shown after the
     * next screen is started and before this one finishes.
     */
    private void openMyCreation() {
        Intent myCreation = new Intent(WaterVideoMakerPlayerActivityAfterSave.this, WaterVideoMakerMyCreationActivity.class);
        myCreation.putExtra("index", 0);
        startActivity(myCreation);
        showInterstitialAd();
        finish();
    }

    @Override
    public void onBackPressed() {
        openMyCreation();
    }

    /**
     * clearAnimation comes first so a new fade replaces one still running; a view faded to alpha 0
     * still receives clicks.
     */
    private void fadeOut(View view, int duration) {
        view.clearAnimation();
        view.animate().alpha(0.0F).setDuration(duration);
    }

    private void loadBannerAd() {
        // The ad size is set before loadAd because the AdView needs it to request an ad.
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        bannerAd.setAdSize(adSize);
        bannerAd.loadAd(adRequest);
    }

    private void fadeIn(View view, int duration) {
        view.clearAnimation();
        view.animate().alpha(1.0F).setDuration(duration);
    }

    /**
     * Null until the load callback succeeds, and reset to null on failure; it is loaded once, in
     * onCreate.
     */
    private InterstitialAd interstitialAd;

    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.full_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i(adTag, loadAdError.getMessage());
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                Log.i(adTag, "onAdLoaded");
            }
        });
    }

    /**
     * If the ad has not loaded yet, leaving goes ahead without one.
     */
    private void showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }

    String adTag = "Full_ads";

    /**
     * Formats milliseconds as "mm:ss" below one hour and "hh:mm:ss" from 3,600,000 ms up. For
     * example, 75,500 ms gives 1 minute and 75 % 60 = 15 seconds, so "01:15"; 3,723,000 ms gives 1
     * hour, 62 % 60 = 2 minutes and 3,723 % 60 = 3 seconds, so "01:02:03". Any exception leaves
     * "00:00".
     */
    public String formatTime(int time) {
        String videoTime = "00:00";
        try {
            if (time >= 3600000) {
                try {
                    videoTime = String.format(Locale.getDefault(), "%02d:%02d:%02d",
                            TimeUnit.MILLISECONDS.toHours(time),
                            TimeUnit.MILLISECONDS.toMinutes(time) % TimeUnit.HOURS.toMinutes(1),
                            TimeUnit.MILLISECONDS.toSeconds(time) % TimeUnit.MINUTES.toSeconds(1));
                } catch (NumberFormatException ex) {
                    System.out.println(time);
                }
            } else {
                videoTime = String.format(Locale.getDefault(), "%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(time) % TimeUnit.HOURS.toMinutes(1),
                        TimeUnit.MILLISECONDS.toSeconds(time) % TimeUnit.MINUTES.toSeconds(1));
            }
        } catch (Exception ex) {
        }
        return videoTime;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_after_save);
        adContainer = (FrameLayout) findViewById(app.com.balint.watercamera.R.id.ad_view_container);
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getString(R.string.banner_id));
        adContainer.addView(bannerAd);
        loadBannerAd();
        loadInterstitialAd();

        // Created in onCreate, so it posts to the main thread, where views may be updated.
        progressHandler = new Handler();
        // Reschedules itself every 100 ms to keep the seek bar and time label in step with
        // playback. It keeps running until removeCallbacks is called, at the latest in onDestroy.
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                seekBar.setProgress(videoView.getCurrentPosition());
                progressHandler.postDelayed(this, 100);
                currentDurationText.setText(formatTime(videoView.getCurrentPosition()));
            }
        };


        playArea = (RelativeLayout) findViewById(R.id.playarea);

        // Built once and reused each time the delete button is tapped.
        deleteDialog = new Dialog(WaterVideoMakerPlayerActivityAfterSave.this);
        deleteDialog.setContentView(R.layout.delete_dailog);
        cancelButton = (TextView) deleteDialog.findViewById(R.id.cancel_btn);
        exitButton = (TextView) deleteDialog.findViewById(R.id.exit_btn);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            String path = extras.getString("videourl");
            // FileProvider accepts only a file under a path its configuration exposes, with an
            // authority that matches a provider declared for the app.
            Uri videoUri = FileProvider.getUriForFile(WaterVideoMakerPlayerActivityAfterSave.this,
                    "app.com.balint.watercamera.fileprovider", new File(path));
            final File file = new File(path);
            final Uri fileUri = videoUri;

            videoView = (VideoView) findViewById(R.id.videoView);
            maxDurationText = (TextView) findViewById(R.id.maxDuration);
            backButton = (ImageView) findViewById(R.id.back);
            currentDurationText = (TextView) findViewById(R.id.currentDur);
            seekBar = (SeekBar) findViewById(R.id.seekDur);
            playButton = (ImageView) findViewById(R.id.ic_play_audio);
            deleteButton = (ImageView) findViewById(R.id.delte_video);



            // Playback uses the plain file path; the content URI is used only for sharing.
            videoView.setVideoPath(path);
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // The seek bar maximum is the duration in milliseconds, so seek bar progress
                    // and player positions share one unit. seekTo(100) moves to 100 ms without
                    // starting playback.
                    maxDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    seekBar.setMax(mediaPlayer.getDuration());
                    videoView.seekTo(100);
                }
            });

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog.show();
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog.dismiss();
                }
            });

            exitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog.dismiss();
                    // The dialog is dismissed before the file is deleted, and the screen is left
                    // through onBackPressed, so the interstitial and creations screen follow as on
                    // a normal back.
                    new File(path).delete();
                    WaterVideoMakerPlayerActivityAfterSave.this.onBackPressed();
                }
            });

            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pausing stops the polling runnable and fades the button in; starting posts
                    // the runnable after 100 ms and fades the button out while the video plays.
                    if (videoView.isPlaying()) {
                        fadeIn(playButton, 1000);
                        videoView.pause();
                        progressHandler.removeCallbacks(progressRunnable);
                        playButton.setImageResource(R.drawable.ic_play_preview);
                    } else {
                        playButton.setImageResource(R.drawable.ic_pause_preview);
                        videoView.start();
                        progressHandler.postDelayed(progressRunnable, 100);
                        fadeOut(playButton, 1000);
                    }
                }
            });

            playArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pausing here leaves the polling runnable posted, so it keeps updating the
                    // seek bar from the paused position; starting posts it again after 5 ms.
                    if (videoView.isPlaying()) {
                        fadeIn(playButton, 1000);
                        videoView.pause();
                        playButton.setImageResource(R.drawable.ic_play_preview);
                    } else {
                        playButton.setImageResource(R.drawable.ic_pause_preview);
                        videoView.start();
                        progressHandler.postDelayed(progressRunnable, 5);
                        fadeOut(playButton, 1000);
                    }
                }
            });

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only drags by the user seek; the progress set by the polling runnable also
                    // fires this listener with fromUser false. A user seek resumes playback and
                    // polling.
                    if (fromUser) {
                        videoView.seekTo(seekBar.getProgress());
                        currentDurationText.setText(formatTime(videoView.getCurrentPosition()));
                        videoView.start();
                        progressHandler.postDelayed(progressRunnable, 5);
                        playButton.setImageResource(R.drawable.ic_pause_preview);
                    }
                }

                // Playback and polling stop while the thumb is held, so the runnable does not move
                // the thumb under the finger.
                public void onStartTrackingTouch(SeekBar seekBar) {
                    videoView.pause();
                    progressHandler.removeCallbacks(progressRunnable);
                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // At the end of the video polling stops, and the play icon is restored so the
                    // next tap restarts playback.
                    progressHandler.removeCallbacks(progressRunnable);
                    playButton.setImageResource(R.drawable.ic_play_preview);
                }
            });

            findViewById(R.id.share_video).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri videoUri = fileUri;
                    // Build.VERSION_CODES.N = 24
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        videoUri = FileProvider.getUriForFile(WaterVideoMakerPlayerActivityAfterSave.this,
                                "app.com.balint.watercamera.fileprovider", file);
                    }
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("video/*");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(app.com.balint.watercamera.R.string.app_name));
                    shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                    startActivity(Intent.createChooser(shareIntent, "Share via"));
                }
            });

        }

    }

    @Override
    protected void onDestroy() {
        // Removes any pending runnable so it cannot touch the views after the activity is
        // destroyed; the handler and runnable exist even when there were no extras.
        progressHandler.removeCallbacks(progressRunnable);
        super.onDestroy();
    }
}
