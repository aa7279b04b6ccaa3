/*
 * Extends GlFilter with a second sampler and a float uniform. onInitialized looks up both uniform
 * locations and creates one texture name. onDraw decodes and uploads the image only when
 * imageChanged is set. onDrawArraysPre binds that texture and sets both uniforms on every draw.
 * onInitialized must have run before the first draw, or texture[0] is still 0.
 */
package app.filter.wave;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import app.render.pipeline.GlFilter;

/**
 * Blends an image (a drawable or raw resource) over the frame at an intensity from 0 (frame only)
 * to 1 (image only). The image is decoded into its texture on the first draw after it is set.
 */
public class ImageOverlayFilter extends GlFilter {
    private final Context context;
    private int imageResId;
    private float intensity;
    /**
     * Starts true so the image given to the constructor is uploaded on the first draw.
     */
    private boolean imageChanged = true;
    private final int[] texture = new int[1];
    private int overlayLocation;
    private int intensityLocation;

    public ImageOverlayFilter(Context context, int imageResId, float intensity) {
        this.context = context;
        this.imageResId = imageResId;
        this.intensity = intensity;
        // mix works per channel as frame × (1 − intensity) + image × intensity: at 0.25 a pixel is
        // 75% frame and 25% image. Values outside 0 to 1 are not clamped.
        setFragmentShader("precision mediump float;\n" +
                "varying vec2 vTextureCoord;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform sampler2D overlay;\n" +
                "uniform float intensity;\n" +
                "void main() {\n" +
                "  vec4 color = texture2D(inputImageTexture, vTextureCoord);\n" +
                "  gl_FragColor = mix(color, texture2D(overlay, vTextureCoord), intensity);\n" +
                "}\n");
    }

    public void setOverlayResource(int imageResId) {
        this.imageResId = imageResId;
        // Only sets a flag, because the decode and upload need a current GL context and happen on
        // the next draw.
        imageChanged = true;
    }

    public int getOverlayResource() {
        return imageResId;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        overlayLocation = GLES20.glGetUniformLocation(programHandle, "overlay");
        intensityLocation = GLES20.glGetUniformLocation(programHandle, "intensity");
        GLES20.glGenTextures(1, texture, 0);
    }

    @Override
    protected void onDraw() {
        super.onDraw();
        if (imageChanged) {
            imageChanged = false;
            Bitmap image = BitmapFactory.decodeResource(context.getResources(), imageResId);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, image, 0);
            // The bitmap can be recycled right away because texImage2D has already copied its
            // pixels into the texture.
            image.recycle();
        }
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
        // The value 1 must match GL_TEXTURE1 activated above, or the sampler reads another unit.
        GLES20.glUniform1i(overlayLocation, 1);
        GLES20.glUniform1f(intensityLocation, intensity);
    }
}
