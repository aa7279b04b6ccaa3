/*
 * Names the editor's output aspect ratios and maps each one to a fixed pixel size whose short side
 * is 720 px.
 */
package app.com.gradientview.custom.watereditor.media;

import android.util.Size;

public class AspectSizes {

    public enum AspectRatio {
        r_ori(0), r_1_1(1), r_16_9(2), r_9_16(3), r_4_3(4), r_3_4(5), r_4_5(6);

        AspectRatio(int value) {
        }
    }

    public static Size sizeFor(AspectRatio ratio) {
        switch (ratio) {
            case r_1_1:   return new Size(720, 720);
            case r_16_9:  return new Size(1280, 720);
            case r_9_16:  return new Size(720, 1280);
            case r_4_3:   return new Size(960, 720);
            case r_3_4:   return new Size(720, 960);
            case r_4_5:   return new Size(720, 900);
            // r_ori shares the default branch and gets 1x1. A null ratio throws
            // NullPointerException at the switch.
            case r_ori:
            default: {
                return new Size(1, 1);
            }
        }
    }

}
