/*
 * Builds random rectangles for a wave effect as a flat array of six-value records. A 10-percent
 * grid is walked left to right, with about even odds at each step of opening a column. Down each
 * column the same grid opens cells. Slots that are never written stay 0.
 */
package app.com.gradientview.custom.watereditor.filter;

public class CoarseWaveGenerator extends RandomUtil {

    // Fills up to 20 entries of six values: top, bottom, left, right and two random parameters.
    public static float[] generate() {
        int index = 0;
        var params = new float[120];
        for (int leftPercent = 0; leftPercent < 100; leftPercent += 10) {
            if (Math.random() > 0.5) {
                float left = leftPercent / (float) 100;
                float span = (float) randomBetween(0.1, 0.3);
                float right = left + span;
                // Skips past the column. A span of 0.2 adds 18, then the loop adds 10, so the next
                // column is tried at 28 percent.
                leftPercent += (int) (span * 90);
                for (int topPercent = 0; topPercent < 100; topPercent += 10) {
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
                        topPercent = (int) (topPercent + rise * 90);
                    }
                    // 120 is a multiple of 6, so index lands exactly on 120 and both loops stop.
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
