package app.filter.wave;

import android.content.Context;

/**
 * Effect slot 1 of EditFilterActivityWaterActivity.populateRenderList ("Chroma 1"): OffsetFilter's
 * shader with the type uniform set to its slot.
 */
public class WaterFilter extends OffsetFilter {
    public WaterFilter(Context context) {
        super(context);
        type = 1;
    }
}
