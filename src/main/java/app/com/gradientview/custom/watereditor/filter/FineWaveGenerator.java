/*
 * Uses the same record layout and odds as the coarse generator, but the left and top walks advance
 * one percent at a time. That gives about ten times as many chances per column and row, so all 20
 * records are more likely to be used. Slots that are never written stay 0.
 */
package app.com.gradientview.custom.watereditor.filter;

public class FineWaveGenerator extends RandomUtil {

    // Fills up to 20 entries of six values: top, bottom, left, right and two random parameters.
    public static float[] generate() {
        int index = 0;
        var params = new float[120];
        for (int leftPercent = 0; leftPercent < 100; leftPercent++) {
            if (Math.random() > 0.5) {
                float left = leftPercent / (float) 100;
                float span = (float) randomBetween(0.1, 0.3);
                float right = left + span;
                // After a column of span 0.2, leftPercent gains 18 and the loop adds 1, so the
                // next column may start at 19 percent.
                leftPercent += (int) (span * 90);
                for (int topPercent = 0; topPercent < 100; topPercent++) {
                    if (Math.random() > 0.5) {
                        float top = topPercent / (float) 100;
                        float rise = (float) randomBetween(0.3, 0.5);
                        float bottom = top + rise;
                        params[index++] = top;
                        params[index++] = bottom;
                        params[index++] = left;
                        params[index++] = right;
                        float phase = (float) randomBetween(0, 3);
                        params[index++] = (float) randomBetween(0.05, 0.2);
                        params[index++] = phase;
                        // Rows skip the same way: a rise of 0.4 gives (int) 36, plus 1 from the
                        // loop, so the next cell is tried at top 0.37.
                        topPercent = (int) (topPercent + rise * 90);
                    }
                    if (index >= params.length) {
                        break;
                    }
                }
            }
            if (index >= params.length) {
                break;
            }
        }
        return params;
    }

}
