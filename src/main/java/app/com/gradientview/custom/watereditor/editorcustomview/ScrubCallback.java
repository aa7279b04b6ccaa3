package app.com.gradientview.custom.watereditor.editorcustomview;

public interface ScrubCallback {
    /**
     * The timeline view passes clip 0's getCutStart() then getCutEnd(), in that order.
     */
    void onScrubProgress(long cutStartMillis, long cutEndMillis);
    void onScrubStart(long timePositionMillis);
    void onScrubEnd(long timePositionMillis);
}
