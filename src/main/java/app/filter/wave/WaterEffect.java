package app.filter.wave;

import android.content.Context;

/**
 * Effect slot 8 of EditFilterActivityWaterActivity.populateRenderList ("Slicer"): OffsetFilter's
 * shader with the type uniform set to its slot.
 */
public class WaterEffect extends OffsetFilter {
    public WaterEffect(Context context) {
        super(context);
        type = 8;
    }
}
