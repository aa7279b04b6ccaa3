/*
 * Wraps the layout's VideoView and passes its prepared, completion and error events to whichever
 * listeners are set when each event fires, so listeners may be set after construction.
 */
package tcking.github.com.giraffeplayer;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.VideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Stand-in for GiraffePlayer: plays through the platform VideoView with id "video_view" in the
 * activity's layout. Positions are in milliseconds.
 */
public class GiraffePlayer {
    private final VideoView videoView;
    private OnPreparedListener preparedListener;
    private Runnable completionListener;
    private OnErrorListener errorListener;

    public GiraffePlayer(Activity activity) {
        videoView = activity.findViewById(activity.getResources().getIdentifier("video_view", "id", activity.getPackageName()));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mp) {
                if (preparedListener != null) {
                    preparedListener.onPrepared(new IMediaPlayer() {
                        @Override
                        public int getVideoWidth() {
                            return mp.getVideoWidth();
                        }

                        @Override
                        public int getVideoHeight() {
                            return mp.getVideoHeight();
                        }
                    });
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (completionListener != null) {
                    completionListener.run();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (errorListener != null) {
                    errorListener.onError(what, extra);
                }
                return true;
            }
        });
    }

    /** Stops what plays, before a new path is set. */
    public void reset() {
        videoView.stopPlayback();
    }

    /** Loads the path and starts playing it once it is prepared. */
    public void setVideoPath(String path) {
        videoView.setVideoPath(path);
        videoView.start();
    }

    /** "fillParent" stretches the view over its parent (the VideoView keeps the video's aspect ratio). */
    public void setScaleType(String scaleType) {
        // Only "fillParent" changes anything; other names the library accepts, such as "fitParent"
        // or "wrapContent", are ignored here.
        if ("fillParent".equals(scaleType)) {
            ViewGroup.LayoutParams params = videoView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoView.setLayoutParams(params);
        }
    }

    public void start() {
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    /**
     * The showControls flag is ignored here, while the library can also show its control panel.
     */
    public void seekTo(int msec, boolean showControls) {
        videoView.seekTo(msec);
    }

    /** The position to play from; before preparation the VideoView keeps it until it is prepared. */
    public void setInitialPosition(int msec) {
        videoView.seekTo(msec);
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public int getDuration() {
        return videoView.getDuration();
    }

    public VideoView getVideoView() {
        return videoView;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(Runnable listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    public interface OnErrorListener {
        void onError(int what, int extra);
    }
}
