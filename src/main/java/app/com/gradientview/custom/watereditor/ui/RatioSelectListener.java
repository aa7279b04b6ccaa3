package app.com.gradientview.custom.watereditor.ui;

import app.com.gradientview.custom.watereditor.media.AspectSizes.AspectRatio;

public interface RatioSelectListener {
    /**
     * Receives the AspectRatio at the tapped position. RatioClickListener then records that
     * position in ratioIndex.
     */
    void onRatioSelected(AspectRatio ratio);
}
