package app.render.pipeline;

import android.graphics.Bitmap;

/**
 * Stand-in for the render pipeline's input stage: it hands each frame it makes to its pipeline.
 */
public class RenderSource {
    RenderPipeline pipeline;

    protected void deliverFrame(Bitmap frame) {
        pipeline.draw(frame);
    }
}
