package com.arthenica.mobileffmpeg;

/** Stand-in for mobile-ffmpeg's ExecuteCallback. */
public interface ExecuteCallback {
    void apply(long executionId, int returnCode);
}
