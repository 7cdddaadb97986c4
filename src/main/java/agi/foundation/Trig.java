package agi.foundation;

/**
 * Trigonometric helpers.
 */
public final class Trig {
    private static final double TWO_PI = 2.0 * Math.PI;

    private Trig() {
    }

    /**
     * Brings an angle into the range [0, 2π).
     *
     * @param angle The angle, in radians.
     * @return The equivalent angle in [0, 2π).
     */
    public static double zeroToTwoPi(double angle) {
        double result = angle % TWO_PI;
        if (result < 0.0) {
            result += TWO_PI;
        }
        return result >= TWO_PI ? 0.0 : result;
    }

    /**
     * Brings an angle into the range (-π, π].
     *
     * @param angle The angle, in radians.
     * @return The equivalent angle in (-π, π].
     */
    public static double negativePiToPi(double angle) {
        double result = zeroToTwoPi(angle);
        return result > Math.PI ? result - TWO_PI : result;
    }
}
