package app.com.gradientview.custom.watereditor.editorcustomview;

import android.widget.TextView;

import e.d.b.a.v0;

import java.util.concurrent.TimeUnit;

/**
 * secondaryPlayer may be null. player, and timeLabel once scrubbing starts, must be set.
 */
public class PlayerScrubCallback implements ScrubCallback {

    TextView timeLabel;
    v0 player;
    v0 secondaryPlayer;
    private boolean wasPlaying;

    public PlayerScrubCallback(v0 player, v0 secondaryPlayer) {
        this.player = player;
        this.secondaryPlayer = secondaryPlayer;
    }

    public void setTimeLabel(TextView timeLabel) {
        this.timeLabel = timeLabel;
    }

    public void setSecondaryPlayer(v0 secondaryPlayer) {
        this.secondaryPlayer = secondaryPlayer;
    }

    @Override
    public void onScrubStart(long timePosition) {
        // b() is saved before V(false) so onScrubEnd calls V(true) only if it returned true here.
        wasPlaying = player.b();
        player.V(false);
        if (secondaryPlayer != null) {
            secondaryPlayer.V(false);
        }
    }

    @Override
    public void onScrubEnd(long timePosition) {
        player.c(timePosition);
        if (secondaryPlayer != null) {
            secondaryPlayer.c(timePosition);
        }
        if (wasPlaying) {
            player.V(true);
            if (secondaryPlayer != null) {
                secondaryPlayer.V(true);
            }
        }
    }

    @Override
    public void onScrubProgress(long durationMillis, long timePositionMillis) {
        // Shows the second argument minus the first; 9000 and 2000 give 7000 ms, shown as "00:07".
        timeLabel.setText(formatTime(timePositionMillis - durationMillis));
    }

    public static String formatTime(long milliSec) {
        // Minutes are not wrapped at an hour: 3725000 ms formats as "62:05".
        String hms = String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(milliSec),
                TimeUnit.MILLISECONDS.toSeconds(milliSec) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliSec)));
        return hms;
    }
}
