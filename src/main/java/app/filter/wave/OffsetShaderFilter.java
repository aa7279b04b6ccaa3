package app.filter.wave;

import android.opengl.GLES20;

import app.render.pipeline.GlFilter;

/**
 * Slider and time driven effect, shaped like WaterOffsetVideoFilter: "offset" counts seconds (the
 * clock restarts every 20 s) in video mode and stays at 10 otherwise. Its shader text is not in
 * the app, so it keeps GlFilter's pass-through shader.
 */
public class OffsetShaderFilter extends GlFilter {
    private float offset;
    private final float sliderValue;
    private final boolean videoMode;
    private long startTime = System.currentTimeMillis();

    private int offsetLocation;
    private int sliderValueLocation;
    private int filterTypeLocation;

    public OffsetShaderFilter(float sliderValue, boolean videoMode) {
        this.sliderValue = sliderValue;
        this.videoMode = videoMode;
    }

    @Override
    protected void onDraw() {
        super.onDraw();
        if (videoMode) {
            long diff = System.currentTimeMillis() - startTime;
            if (diff >= 20000) {
                startTime = System.currentTimeMillis();
            }
            offset = diff / 1000f;
        } else {
            offset = 10;
        }
        GLES20.glUniform1i(filterTypeLocation, filterType);
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        GLES20.glUniform1f(offsetLocation, offset);
        GLES20.glUniform1f(sliderValueLocation, sliderValue);
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        offsetLocation = GLES20.glGetUniformLocation(programHandle, "offset");
        sliderValueLocation = GLES20.glGetUniformLocation(programHandle, "sliderValue");
        filterTypeLocation = GLES20.glGetUniformLocation(programHandle, "filterType");
    }
}
