package app.filter.wave;

import android.content.Context;

/**
 * Effect slot 13 of EditFilterActivityWaterActivity.populateRenderList ("OWN4"): WaveFilter's
 * shader with the type uniform set to its slot.
 */
public class WaveFilter6 extends WaveFilter {
    public WaveFilter6(Context context) {
        super(context);
        type = 13;
    }
}
