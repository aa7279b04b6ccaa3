package app.filter.wave;

import android.content.Context;

/**
 * Effect slot 4 of EditFilterActivityWaterActivity.populateRenderList ("Drunk 2"): WaveFilter's
 * shader with the type uniform set to its slot.
 */
public class WaveFilter2 extends WaveFilter {
    public WaveFilter2(Context context) {
        super(context);
        type = 4;
    }
}
