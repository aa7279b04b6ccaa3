package app.render.video;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import app.render.pipeline.GlFilter;
import app.render.pipeline.RenderPipeline;
import app.render.pipeline.RenderSource;
import app.render.video.player.DefaultMediaPlayer;
import app.render.video.player.IMediaPlayer;

import cn.ezandroid.ezfilter.core.environment.SurfaceFitView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the render pipeline's video builder. into plays the video through a
 * DefaultMediaPlayer: once prepared it starts (the prepared listener may pause it) and the pipeline
 * draws a frame then and every 40 ms while it plays. output writes the video with the machine's
 * ffmpeg, each frame drawn through the filter chain, which leaves it as it is. A frame of this
 * plain renderer holds no pixels (null).
 */
public class VideoBuilder {
    private static final int FRAME_MILLIS = 40;
    private final Uri uri;
    private final List<GlFilter> filters = new ArrayList<>();
    private boolean loop;
    private IMediaPlayer.OnPreparedListener preparedListener;
    private IMediaPlayer.OnCompletionListener completionListener;
    private IMediaPlayer.OnErrorListener errorListener;

    public VideoBuilder(Uri uri) {
        this.uri = uri;
    }

    /** Adds a filter to the chain, after those added before. */
    public VideoBuilder setFilter(GlFilter filter) {
        filters.add(filter);
        return this;
    }

    public VideoBuilder setLoop(boolean loop) {
        this.loop = loop;
        return this;
    }

    public VideoBuilder setPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        this.preparedListener = listener;
        return this;
    }

    public VideoBuilder setCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        this.completionListener = listener;
        return this;
    }

    public VideoBuilder setErrorListener(IMediaPlayer.OnErrorListener listener) {
        this.errorListener = listener;
        return this;
    }

    /** A source that cannot be opened goes to the error listener, as a failed prepare does. */
    public RenderPipeline into(SurfaceFitView view) {
        final VideoSource source = new VideoSource();
        RenderPipeline pipeline = new RenderPipeline(source, view);
        for (GlFilter filter : filters) {
            pipeline.addFilter(filter);
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        MediaPlayer mediaPlayer = new MediaPlayer();
        final IMediaPlayer player = new DefaultMediaPlayer(mediaPlayer) {
            private final Runnable nextFrame = new Runnable() {
                @Override
                public void run() {
                    if (isPlaying()) {
                        source.draw();
                        handler.postDelayed(this, FRAME_MILLIS);
                    }
                }
            };

            @Override
            public void start() {
                super.start();
                handler.removeCallbacks(nextFrame);
                handler.postDelayed(nextFrame, FRAME_MILLIS);
            }
        };
        mediaPlayer.setLooping(loop);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                source.draw();
                player.start();
                if (preparedListener != null) {
                    preparedListener.onPrepared(player);
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (completionListener != null) {
                    completionListener.onCompletion(player);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return errorListener != null && errorListener.onError(player);
            }
        });
        try {
            mediaPlayer.setDataSource(view.getContext(), uri);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            if (errorListener != null) {
                errorListener.onError(player);
            }
        }
        return pipeline;
    }

    /** Blocks until the file is written; throws when ffmpeg cannot read the video or write path. */
    public void output(String path) throws IOException, InterruptedException {
        VideoSource source = new VideoSource();
        RenderPipeline pipeline = new RenderPipeline(source, null);
        for (GlFilter filter : filters) {
            pipeline.addFilter(filter);
        }
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-nostats", "-y", "-i", uri.getPath(),
                "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", "-progress", "pipe:1", path)
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // ffmpeg reports how many frames it has written; each of them goes through the chain
        BufferedReader progress = new BufferedReader(new InputStreamReader(ffmpeg.getInputStream()));
        int drawn = 0;
        for (String line = progress.readLine(); line != null; line = progress.readLine()) {
            if (line.startsWith("frame=")) {
                for (int written = Integer.parseInt(line.substring(6).trim()); drawn < written; drawn++) {
                    source.draw();
                }
            }
        }
        if (ffmpeg.waitFor() != 0) {
            throw new IOException("ffmpeg could not write " + path + " from " + uri);
        }
    }

    private static class VideoSource extends RenderSource {
        void draw() {
            deliverFrame(null);
        }
    }
}
