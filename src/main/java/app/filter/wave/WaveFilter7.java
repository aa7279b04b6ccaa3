package app.filter.wave;

import android.content.Context;

/**
 * Effect slot 3 of EditFilterActivityWaterActivity.populateRenderList ("Drunk 1"): WaveFilter's
 * shader with the type uniform set to its slot.
 */
public class WaveFilter7 extends WaveFilter {
    public WaveFilter7(Context context) {
        super(context);
        type = 3;
    }
}
