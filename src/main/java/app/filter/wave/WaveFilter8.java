package app.filter.wave;

import android.content.Context;

/**
 * Effect slot 12 of EditFilterActivityWaterActivity.populateRenderList ("OWN3"): WaveFilter's
 * shader with the type uniform set to its slot.
 */
public class WaveFilter8 extends WaveFilter {
    public WaveFilter8(Context context) {
        super(context);
        type = 12;
    }
}
