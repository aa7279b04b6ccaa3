package app.filter.wave;

/**
 * Slider and time driven effect, shaped like WaterOffsetVideoFilter: "offset" counts seconds (the
 * clock restarts every 20 s) in video mode and stays at 10 otherwise. Its own shader text is not in
 * the app, so it draws with WaterOffsetVideoFilter's.
 */
public class OffsetShaderFilter extends WaterOffsetVideoFilter {

    public OffsetShaderFilter(float sliderValue, boolean videoMode) {
        super(sliderValue, videoMode);
    }
}
