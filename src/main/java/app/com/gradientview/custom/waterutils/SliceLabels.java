package app.com.gradientview.custom.waterutils;

/** The trim screen's chosen start and end, in milliseconds, as the slice bar last reported them. */
public class SliceLabels {
    private int startTime;
    private int endTime;

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }
}
