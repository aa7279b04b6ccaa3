package app.filter.wave;

import android.content.Context;

/**
 * Effect slot 10 of EditFilterActivityWaterActivity.populateRenderList ("OWN1"): WaveFilter's
 * shader with the type uniform set to its slot.
 */
public class WaveFilter5 extends WaveFilter {
    public WaveFilter5(Context context) {
        super(context);
        type = 10;
    }
}
