package app.com.gradientview.custom.watereditor.ui;

import android.view.View;

import app.com.gradientview.custom.watereditor.WaterVideoMaker_MainActivity;
import app.com.gradientview.custom.watereditor.media.AspectSizes.AspectRatio;

public final class RatioClickListener implements View.OnClickListener {

    private final RatioSelectListener listener;
    private final AspectRatio[] ratios;
    private final int index;

    public RatioClickListener(RatioSelectListener listener, AspectRatio[] ratios, int index) {
        this.listener = listener;
        this.ratios = ratios;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        // index must be inside ratios. An out-of-range index throws before ratioIndex is
        // written.
        listener.onRatioSelected(ratios[index]);
        // Runs after the listener, storing the same position in
        // WaterVideoMaker_MainActivity.ratioIndex.
        WaterVideoMaker_MainActivity.ratioIndex = index;
    }

}
