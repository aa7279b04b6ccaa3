package com.arthenica.mobileffmpeg;

/** Stand-in for mobile-ffmpeg's Config: the return codes and the one log callback of every run. */
public class Config {
    public static final int RETURN_CODE_SUCCESS = 0;
    public static final int RETURN_CODE_CANCEL = 255;

    static volatile LogCallback logCallback;

    /** Replaces the log callback; it gets each line ffmpeg prints, on the run's background thread. */
    public static void enableLogCallback(LogCallback callback) {
        logCallback = callback;
    }
}
