package com.arthenica.mobileffmpeg;

/** Stand-in for mobile-ffmpeg's LogCallback. */
public interface LogCallback {
    void apply(LogMessage message);
}
