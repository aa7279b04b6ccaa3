/*
 * Fills a 120-float array with wide bands. Starts s = i/100 get a width of 0.3 to 0.6 and an end e
 * = s + w. For each start, an inner scan writes at most two bands that share s and e. Unused slots
 * stay zero.
 */
package app.effect.random;

public class WideBandGenerator extends RandomUtil {

    // Each band takes six values; the array holds up to twenty bands
    public static float[] generateWideBands() {

        float[] bands = new float[120];
        int numBands = 0;


        for (int i = 0; i < 100; i++) {
            if (Math.random() > 0.5) {

                float s = i / 100f;
                float w = (float)randomBetween(0.3, 0.6);
                float e = s + w;

                // Wide widths give skips of 27 to 53: w = 0.45 gives i += 40, so the next start
                // comes 41 hundredths later.
                i += (int)(w * 90);

                for(int j = 0; j < 100; j++) {

                    if(Math.random() > 0.5) {

                        float s2 = j / 100f;
                        float h = 1.0f  + s2;
                        float e3 = (float)randomBetween(0.0, 1.0);
                        float w2 = (float)randomBetween(0.01, 0.05);

                        bands[numBands++] = s2;
                        bands[numBands++] = h;
                        bands[numBands++] = s;
                        bands[numBands++] = e;
                        bands[numBands++] = w2;
                        bands[numBands++] = e3;

                        // With the loop step this moves j on by 91, so a second band per segment
                        // needs the first at j of 8 or less.
                        j += 90;
                    }

                    if (numBands >= 120) {
                        break;
                    }
                }
            }

            if (numBands >= 120) {
                break;
            }
        }


        return bands;
    }

}
