/*
 * Fills a 120-float array with up to twenty short bands. Each start i/100 is taken with chance 0.9
 * and writes one band whose first two values are fixed at 0 and 1. Slots after the last band stay
 * zero.
 */
package app.effect.random;

public class SparseBandGenerator extends RandomUtil {

    // Each band takes six values; the array holds up to twenty bands
    public static float[] generateSparseBands() {

        float[] bands = new float[120];
        int numBands = 0;


        for(int i = 0; i < 100; i++) {
            if (Math.random() > 0.1) {

                float s = i / 100f;
                float w = (float)randomBetween(0.01, 0.04);
                float e = s + w;

                // (int)(w*200) lies in 2..7. With the loop step, the next candidate start
                // therefore comes 3 to 8 hundredths later: w = 0.033 gives i += 6.
                i += (int)(w * 200);

                float s2 = 0;
                float h = 1;
                float e2 = (float)randomBetween(0.0, 3.0);
                float w2 = (float)randomBetween(0.01, 0.03);

                bands[numBands++] = s2;
                bands[numBands++] = h;
                bands[numBands++] = s;
                bands[numBands++] = e;
                bands[numBands++] = w2;
                bands[numBands++] = e2;

                if (numBands >= 120) {
                    break;
                }
            }

            if (numBands >= 120) {
                break;
            }
        }

        return bands;
    }

}
