package app.filter.wave;

import android.content.Context;

/**
 * Effect slot 7 of EditFilterActivityWaterActivity.populateRenderList ("SinMov 2"): WaveFilter's
 * shader with the type uniform set to its slot.
 */
public class WaveFilter3 extends WaveFilter {
    public WaveFilter3(Context context) {
        super(context);
        type = 7;
    }
}
