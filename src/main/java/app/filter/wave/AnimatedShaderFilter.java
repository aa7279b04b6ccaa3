package app.filter.wave;

import android.content.Context;

/**
 * Effect slot 9 of EditFilterActivityWaterActivity.populateRenderList ("VHSRender"): OffsetFilter's
 * shader with the type uniform set to its slot.
 */
public class AnimatedShaderFilter extends OffsetFilter {
    public AnimatedShaderFilter(Context context) {
        super(context);
        type = 9;
    }
}
