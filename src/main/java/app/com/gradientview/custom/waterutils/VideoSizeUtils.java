package app.com.gradientview.custom.waterutils;

import android.hardware.Camera;

import java.util.List;

/**
 * Picks the camera's video size as EditFilterActivityWaterActivity.chooseVideoSize does.
 */
public class VideoSizeUtils {
    private static final int[][] VIDEO_SIZES = {{1920, 1080}, {1280, 720}, {720, 480}, {640, 480}};

    /**
     * The largest of 1080p, 720p, 480p (720x480) and 480p (640x480) that the camera lists. With no
     * list, or none of them in it, 1280x720. The screen's size does not change the choice.
     */
    public static Camera.Size getOptimalVideoSize(List<Camera.Size> sizes, int screenHeight, int screenWidth) {
        if (sizes != null) {
            for (int[] videoSize : VIDEO_SIZES) {
                for (Camera.Size size : sizes) {
                    if (size.width == videoSize[0] && size.height == videoSize[1]) {
                        return size;
                    }
                }
            }
        }
        try {
            // Camera.Size is an inner class of Camera; the size itself does not use the camera
            return Camera.Size.class.getConstructor(Camera.class, int.class, int.class).newInstance(null, 1280, 720);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
