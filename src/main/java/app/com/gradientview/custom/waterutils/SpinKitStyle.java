package app.com.gradientview.custom.waterutils;

/** Spinner styles; the export dialog uses THREE_BOUNCE. */
public enum SpinKitStyle {
    ROTATING_PLANE, DOUBLE_BOUNCE, WAVE, WANDERING_CUBES, PULSE, CHASING_DOTS, THREE_BOUNCE
}
