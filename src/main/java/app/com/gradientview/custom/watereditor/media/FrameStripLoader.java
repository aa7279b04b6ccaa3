/*
 * Builds a horizontal filmstrip of video frames for a timeline view. Callers chain setVideoUri,
 * setDurationMs and setTimelineView, then call build(), which starts ThumbnailTask on an AsyncTask
 * thread. The task samples a frame every 1500 ms, center-crops it to a square and draws it into
 * one 200 px tall bitmap. It publishes that bitmap through setFilmstrip after every tile, so the
 * strip appears while it fills. The context must be an Activity.
 */
package app.com.gradientview.custom.watereditor.media;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;

import app.com.gradientview.custom.watereditor.editorcustomview.WaterVideoMaker_Editor_TimelineView;

import java.io.IOException;
import java.util.ArrayList;

public class FrameStripLoader {
    private final Context context;
    private long cutEnd;
    private long durationMs;
    private Uri videoUri;
    /**
     * Invalidated from the UI thread after each tile, so it must be set before build().
     */
    private WaterVideoMaker_Editor_TimelineView timelineView;
    /**
     * The task sets this to its strip bitmap before the strip is finished, so readers may see it
     * half filled.
     */
    private Bitmap filmstrip;
    private long timelineStart;
    private long cutStart;

    static {
        new ArrayList<>();
    }

    public FrameStripLoader(Context context, String videoPath) {
        new MediaMetadataRetriever();
        this.context = context;
    }

    public void load() {
        try {
            // Each call starts a new task. Any exception while starting it is swallowed, and
            // filmstrip is left as it was.
            new ThumbnailTask().execute(context);
        } catch (Exception e) {
        }
    }

    public long getCutEnd() {
        return cutEnd;
    }

    public long getDurationMs() {
        return durationMs;
    }

    public Uri getVideoUri() {
        return videoUri;
    }

    public Bitmap getFilmstrip() {
        return filmstrip;
    }

    // Crops the bitmap to a centered square and recycles the source; returns null on failure.
    public Bitmap cropCenter(Bitmap bmp) {
        // A null bitmap throws here, and the catch turns that into a null result.
        try {
            int width = bmp.getWidth();
            int height = bmp.getHeight();

            float widthRatio = width / (float) height;

            int targetHeight = 200;
            int targetWidth = (int) (targetHeight * widthRatio);

            Matrix matrix = new Matrix();
            matrix.postScale((float) targetWidth / (float) width, (float) targetHeight / (float) height);

            Bitmap cropped;
            // Landscape frames keep their full height. A 1920x1080 frame gives a 1080 square that
            // starts at x = 960 - 540 = 420. Portrait frames are cut along y in the same way.
            if (bmp.getWidth() >= bmp.getHeight()) {
                cropped = Bitmap.createBitmap(
                        bmp,
                        bmp.getWidth() / 2 - bmp.getHeight() / 2,
                        0,
                        bmp.getHeight(),
                        bmp.getHeight()
                );
            } else {
                cropped = Bitmap.createBitmap(
                        bmp,
                        0,
                        bmp.getHeight() / 2 - bmp.getWidth() / 2,
                        bmp.getWidth(),
                        bmp.getWidth()
                );
            }
            // The source is recycled, so callers must not touch bmp after this returns.
            bmp.recycle();
            return cropped;
        } catch (Exception e) {

        }
        return null;
    }

    public long getTimelineStart() {
        return timelineStart;
    }

    public long getCutStart() {
        return cutStart;
    }

    /**
     * Starts loading and returns this to end a setter chain. Setters called later run at the same
     * time as the task.
     */
    public FrameStripLoader build() {
        load();
        return this;
    }

    public FrameStripLoader setCutEnd(long cutEnd) {
        this.cutEnd = cutEnd;
        return this;
    }

    public FrameStripLoader setDurationMs(long durationMs) {
        this.durationMs = durationMs;
        return this;
    }

    public FrameStripLoader setVideoUri(Uri videoUri) {
        this.videoUri = videoUri;
        return this;
    }

    public FrameStripLoader setTimelineView(WaterVideoMaker_Editor_TimelineView timelineView) {
        this.timelineView = timelineView;
        return this;
    }

    public FrameStripLoader setFilmstrip(Bitmap filmstrip) {
        this.filmstrip = filmstrip;
        return this;
    }

    public FrameStripLoader setTimelineStart(long timelineStart) {
        this.timelineStart = timelineStart;
        return this;
    }

    public FrameStripLoader setCutStart(long cutStart) {
        this.cutStart = cutStart;
        return this;
    }

    public class ThumbnailTask extends AsyncTask<Context, Void, Void> {

        @Override
        protected Void doInBackground(Context... contexts) {
            var retriever = new MediaMetadataRetriever();
            retriever.setDataSource(contexts[0], getVideoUri());

            var bitmap = cropCenter(retriever.getFrameAtTime());
            // Without a first frame the timeline keeps the strip it has.
            if (bitmap == null) {
                release(retriever);
                return null;
            }

            // cropCenter returns a square, so widthRatio is 1 whenever this line runs.
            float widthRatio = (float) bitmap.getWidth() / (float) bitmap.getHeight();

            bitmap.recycle();

            int targetHeight = 200;
            int targetWidth = (int) (targetHeight * widthRatio);
            // With ratio 1, each tile is 200 px wide and covers 1500 ms, which is 7.5 ms per
            // pixel. A durationMs of 15000 gives a 2000 px strip.
            long segmentMs = (long) (1500F * widthRatio);

            float msPerPixel = segmentMs / (float) targetWidth;
            // durationMs must give at least one pixel here, because Bitmap.createBitmap throws on a
            // width of 0.
            int width = (int) (getDurationMs() / msPerPixel);

            // ARGB_8888 uses 4 bytes per pixel, so a 2000 px strip takes 2000 * 200 * 4 =
            // 1,600,000 bytes.
            var combo = Bitmap.createBitmap(
                    width,
                    targetHeight,
                    Bitmap.Config.ARGB_8888
            );

            var canvas = new Canvas(combo);

            var paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.FILL);

            var rectBg = new Rect(0, 0, width, targetHeight);
            // The black background shows wherever a tile fails to load.
            canvas.drawRect(rectBg, paint);

            // For 15000 ms, tiles start at 0, 1500, ..., 15000, eleven in all. The last one starts
            // at x 2000, past the edge of the strip, so nothing of it shows.
            for (long ms = 0; ms <= getDurationMs(); ms += segmentMs) {
                try {

                    // getFrameAtTime takes microseconds, hence 1000 * ms.
                    var rawTmb = retriever
                            .getFrameAtTime(1000 * ms);

                    // A null frame makes tmb null, so getWidth throws and this tile is skipped,
                    // leaving it black.
                    var tmb = cropCenter(rawTmb);
                    // For example, ms 3000 maps to x = 3000 / 7.5 = 400.
                    int nextX = (int) (ms / msPerPixel);

                    var src = new Rect(0, 0, tmb.getWidth(), tmb.getHeight());
                    var dst = new Rect(nextX, 0, nextX + targetWidth, targetHeight);
                    canvas.drawBitmap(tmb, src, dst, null);

                    tmb.recycle();

                    // The same combo is published on every pass, from this background thread.
                    setFilmstrip(combo);

                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // View calls must run on the UI thread. If the context is not an
                            // Activity, the cast fails and the catch skips only this invalidate.
                            timelineView.invalidate();
                        }
                    });
                } catch (Exception e) {

                }
            }
            release(retriever);
            return null;
        }

        private void release(MediaMetadataRetriever retriever) {
            try {
                retriever.release();
            } catch (IOException e) {
            }
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
        }
    }
}
