/*
 * Empties the buttonEffectContainer that the strip views fill. If the activity lacks that view,
 * findViewById returns null and this throws.
 */
package app.com.gradientview.custom.watereditor.ui;

import android.app.Activity;
import android.widget.LinearLayout;

import app.com.balint.watercamera.R;

public class EffectContainer {

    public static void clear(Activity activity) {
        final LinearLayout linearLayout = (LinearLayout) activity.findViewById(R.id.buttonEffectContainer);
        linearLayout.removeAllViews();
    }

}
