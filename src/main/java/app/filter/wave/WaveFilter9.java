package app.filter.wave;

import android.content.Context;

/**
 * Effect slot 2 of EditFilterActivityWaterActivity.populateRenderList ("Chroma 2"): WaveFilter's
 * shader with the type uniform set to its slot.
 */
public class WaveFilter9 extends WaveFilter {
    public WaveFilter9(Context context) {
        super(context);
        type = 2;
    }
}
