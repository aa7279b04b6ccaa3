package app.filter.wave;

import android.content.Context;

/**
 * Effect slot 6 of EditFilterActivityWaterActivity.populateRenderList ("SinMov 1"): WaveFilter's
 * shader with the type uniform set to its slot.
 */
public class WaveFilter4 extends WaveFilter {
    public WaveFilter4(Context context) {
        super(context);
        type = 6;
    }
}
