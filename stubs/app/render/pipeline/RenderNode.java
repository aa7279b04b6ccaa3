package app.render.pipeline;

import android.graphics.Bitmap;

/**
 * Stand-in for a render pipeline stage after the filter chain: it gets every frame the pipeline
 * draws.
 */
public class RenderNode {
    protected void onFrame(Bitmap frame) {
    }
}
