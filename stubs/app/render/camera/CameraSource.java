package app.render.camera;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;

import app.render.pipeline.RenderSource;

/**
 * Stand-in for the render pipeline's camera input: it starts the camera's preview and draws each
 * preview frame the camera delivers (NV21 at the preview size). Until the first one the frame is
 * blank (black) at the preview size.
 */
public class CameraSource extends RenderSource {
    private final Camera camera;
    private final int width, height;

    CameraSource(Camera camera, Camera.Size previewSize) {
        this.camera = camera;
        this.width = previewSize.width;
        this.height = previewSize.height;
    }

    void startPreview() {
        Bitmap blank = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.BLACK);
        deliverFrame(blank);
        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                deliverFrame(toBitmap(data));
            }
        });
        camera.startPreview();
    }

    /** NV21: a full-size luma plane, then one V,U pair for each 2x2 block. */
    private Bitmap toBitmap(byte[] nv21) {
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int luma = nv21[y * width + x] & 0xff;
                int chroma = width * height + (y / 2) * width + (x & ~1);
                int v = (nv21[chroma] & 0xff) - 128;
                int u = (nv21[chroma + 1] & 0xff) - 128;
                pixels[y * width + x] = Color.rgb(clamp(luma + 1.402f * v),
                        clamp(luma - 0.344f * u - 0.714f * v), clamp(luma + 1.772f * u));
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
