/*
 * Fills a fixed float array with randomly placed bands. An outer scan over i picks starts s =
 * i/100 with a width w of 0.1 to 0.3 and an end e = s + w. An inner scan then writes at most two
 * bands for that segment, each sharing s and e. Slots after the last band stay zero.
 */
package app.effect.random;

public class NarrowBandGenerator extends RandomUtil {

    // Each band takes six values; the array holds up to twenty bands
    public static float[] generateBands() {

        float[] bands = new float[120];
        int numBands = 0;


        for (int i = 0; i < 100; i++) {
            if (Math.random() > 0.5) {

                float s = i / 100f;
                float w = (float)randomBetween(0.1, 0.3);
                float e = s + w;

                // Keeps the chosen starts apart: w = 0.25 gives i += 22, and with the loop's own
                // step the next start comes 23 hundredths later.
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

                        // Together with the loop step this moves j on by 91, so a second band in
                        // one segment can only occur when the first came at j of 8 or less.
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
