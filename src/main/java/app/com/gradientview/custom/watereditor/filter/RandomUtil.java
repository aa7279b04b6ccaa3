/*
 * Maps Math.random() onto [min, max), so min can occur but max cannot.
 */
package app.com.gradientview.custom.watereditor.filter;

public class RandomUtil {

    public static double randomBetween(double min, double max) {
        return min + (max - min) * Math.random();
    }

}
