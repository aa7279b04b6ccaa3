package app.render.pipeline.capture;

import android.graphics.Bitmap;

/**
 * Stand-in for the render pipeline's photo capture: the callback that gets a captured frame.
 */
public interface PhotoCapture {
    interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    }
}
