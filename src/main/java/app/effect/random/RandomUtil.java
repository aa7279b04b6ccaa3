/*
 * Shared helper giving a uniform random double in [min, max).
 */
package app.effect.random;

public class RandomUtil {

    public static double randomBetween(double min, double max) {
        return min + (max - min) * Math.random();
    }

}
