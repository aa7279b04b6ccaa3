/*
 * GLES20 water filter with a mode switch held in a mutable field: in video mode onDraw turns
 * elapsed time into a phase of 1.5 × 3.14159 per second, otherwise offset stays 10. onInitialized
 * finds the offset, sliderValue and filterType uniforms; onDraw sends filterType and
 * onDrawArraysPre sends the float uniforms.
 */
package app.filter.wave;

import android.opengl.GLES20;
import android.util.Log;
import app.render.pipeline.GlFilter;

public class WaterTimeFilter extends GlFilter {
    private String offsetUniformName = "offset";
    private float offset;
    /**
     * Default 1 is always replaced by the constructor argument.
     */
    private float sliderValue = 1f;

    private long startTime;

    private int offsetLocation;
    private int sliderValueLocation;
    private int filterTypeLocation;

    private boolean videoMode;

    public WaterTimeFilter(float sliderValue) {
        // Single-argument form defaults to video mode.
        this(sliderValue,true);
    }

    public WaterTimeFilter(float sliderValue,boolean videomode) {
        super();
        this.sliderValue = sliderValue;
        this.videoMode = videomode;

        // The fragment source goes through the same samplerExternalOES to sampler2D swap before setFragmentShader.
        // Failures are logged and construction continues.
        try {
            setFragmentShader("".replaceAll("samplerExternalOES", "sampler2D"));
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("readRawString","exception -->"+e);
        }

        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onDraw() {
        super.onDraw();
        if(videoMode) {
            long diff = System.currentTimeMillis() - startTime;
            // restart the animation clock every 20 seconds
            if (diff > 20000) {
                startTime = System.currentTimeMillis();
            }
            // At diff 2000 ms offset is 2 * 2 * 3.14159 * 0.75 ≈ 9.42.
            offset = 2 * ((float) diff / 1000f) * 3.14159f * 0.75f;
        }
        else
            offset = 10;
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
        offsetLocation = GLES20.glGetUniformLocation(programHandle, offsetUniformName);
        sliderValueLocation = GLES20.glGetUniformLocation(programHandle, "sliderValue");
        filterTypeLocation = GLES20.glGetUniformLocation(programHandle, "filterType");
    }
}
