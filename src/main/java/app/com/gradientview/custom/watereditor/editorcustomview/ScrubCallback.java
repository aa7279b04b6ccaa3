package app.com.gradientview.custom.watereditor.editorcustomview;

public interface ScrubCallback {
    /**
     * The timeline view passes clip 0's getTrimEnd() then getStartMs(), in that order.
     */
    void onScrubProgress(long durationMillis, long timePositionMillis);
    void onScrubStart(long timePositionMillis);
    void onScrubEnd(long timePositionMillis);
}
