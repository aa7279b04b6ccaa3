package app.render.video.player;

/**
 * Stand-in for the render pipeline's video player interface. The error listener has the
 * one-parameter form the app's code overrides.
 */
public interface IMediaPlayer {
    void start();

    void pause();

    void seekTo(int msec);

    boolean isPlaying();

    int getDuration();

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer player);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer player);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer player);
    }
}
