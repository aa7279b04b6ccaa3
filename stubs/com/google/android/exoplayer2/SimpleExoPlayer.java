package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Stand-in for ExoPlayer 2's SimpleExoPlayer: plays one media item through the platform MediaPlayer,
 * its picture on a SurfaceView once the view's surface exists. It plays while "play when ready" is
 * set and it is prepared; a seek or a play asked for before that waits for it. Times are in ms.
 */
public class SimpleExoPlayer {
    private final Context context;
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private boolean prepared;
    private boolean playWhenReady;
    private long startPosition;

    SimpleExoPlayer(Context context) {
        this.context = context;
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer(context);
        }
    }

    public void setMediaItem(MediaItem mediaItem) {
        try {
            // A source that cannot be opened is only logged here, whereas ExoPlayer reports the
            // failure to its listeners as a player error.
            mediaPlayer.setDataSource(context, mediaItem.uri);
        } catch (IOException e) {
            Log.e("SimpleExoPlayer", "cannot open " + mediaItem.uri, e);
        }
    }

    public void setVideoSurfaceView(SurfaceView surfaceView) {
        // Only a surface created after this call is used here, whereas ExoPlayer also uses the
        // holder's surface if it already exists.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mediaPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mediaPlayer.setDisplay(null);
            }
        });
    }

    public void prepare() {
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                mp.seekTo((int) startPosition);
                if (playWhenReady) {
                    mp.start();
                }
            }
        });
        mediaPlayer.prepareAsync();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (prepared && playWhenReady) {
            mediaPlayer.start();
        } else if (prepared) {
            mediaPlayer.pause();
        }
    }

    public void seekTo(long positionMs) {
        startPosition = positionMs;
        if (prepared) {
            mediaPlayer.seekTo((int) positionMs);
        }
    }

    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : startPosition;
    }

    public void release() {
        mediaPlayer.release();
    }
}
