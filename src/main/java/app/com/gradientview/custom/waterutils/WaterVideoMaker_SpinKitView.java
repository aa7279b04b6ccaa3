package app.com.gradientview.custom.waterutils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The export dialog's spinner: an indeterminate ProgressBar that runs a SpinKitDrawable. */
public class WaterVideoMaker_SpinKitView extends ProgressBar {
    public WaterVideoMaker_SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
