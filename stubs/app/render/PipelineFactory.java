package app.render;

import android.hardware.Camera;
import android.net.Uri;

import app.render.camera.CameraBuilder;
import app.render.video.VideoBuilder;

/**
 * Stand-in for the render pipeline's entry point: starts a camera or a video pipeline.
 */
public class PipelineFactory {
    public static CameraBuilder builder(Camera camera, Camera.Size previewSize) {
        return new CameraBuilder(camera, previewSize);
    }

    public static VideoBuilder builder(Uri uri) {
        return new VideoBuilder(uri);
    }
}
