package app.render.video.player;

import android.media.MediaPlayer;

/**
 * Stand-in for the render pipeline's default video player: an IMediaPlayer over the platform
 * MediaPlayer.
 */
public class DefaultMediaPlayer implements IMediaPlayer {
    private final MediaPlayer mediaPlayer;

    public DefaultMediaPlayer() {
        this(new MediaPlayer());
    }

    public DefaultMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    public void start() {
        mediaPlayer.start();
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public void seekTo(int msec) {
        mediaPlayer.seekTo(msec);
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public int getDuration() {
        return mediaPlayer.getDuration();
    }
}
