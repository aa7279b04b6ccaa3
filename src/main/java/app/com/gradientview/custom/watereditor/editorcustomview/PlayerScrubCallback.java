/*
 * Keeps one player, and an optional secondary player, in step with a timeline scrub: both are
 * paused when a scrub starts, seeked to the reported position when it ends and resumed only if the
 * main player was set to play. Each progress update writes a minutes:seconds span into timeLabel.
 * wasPlaying is the only state carried from onScrubStart to onScrubEnd. player and timeLabel are
 * used without null checks, so they must be set before these callbacks fire.
 */
package app.com.gradientview.custom.watereditor.editorcustomview;

import android.widget.TextView;

import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.concurrent.TimeUnit;

public class PlayerScrubCallback implements ScrubCallback {

    TextView timeLabel;
    SimpleExoPlayer player;
    SimpleExoPlayer secondaryPlayer;
    private boolean wasPlaying;

    public PlayerScrubCallback(SimpleExoPlayer player, SimpleExoPlayer secondaryPlayer) {
        this.player = player;
        this.secondaryPlayer = secondaryPlayer;
    }

    public void setTimeLabel(TextView timeLabel) {
        this.timeLabel = timeLabel;
    }

    public void setSecondaryPlayer(SimpleExoPlayer secondaryPlayer) {
        this.secondaryPlayer = secondaryPlayer;
    }

    @Override
    public void onScrubStart(long timePosition) {
        // getPlayWhenReady() is saved before setPlayWhenReady(false) so onScrubEnd calls
        // setPlayWhenReady(true) only if it returned true here.
        wasPlaying = player.getPlayWhenReady();
        player.setPlayWhenReady(false);
        if (secondaryPlayer != null) {
            secondaryPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    public void onScrubEnd(long timePosition) {
        // Both players seek before any resume, so playback restarts from the new position.
        player.seekTo(timePosition);
        if (secondaryPlayer != null) {
            secondaryPlayer.seekTo(timePosition);
        }
        if (wasPlaying) {
            player.setPlayWhenReady(true);
            if (secondaryPlayer != null) {
                secondaryPlayer.setPlayWhenReady(true);
            }
        }
    }

    @Override
    public void onScrubProgress(long cutStartMillis, long cutEndMillis) {
        // Shows the second argument minus the first; 2000 and 9000 give 7000 ms, shown as "00:07".
        timeLabel.setText(formatTime(cutEndMillis - cutStartMillis));
    }

    /**
     * Minutes are whole minutes and seconds the remainder: 125000 ms gives 2 and 125 - 120 = 5,
     * shown as "02:05". Minutes do not wrap at 60, so 3725000 ms shows "62:05".
     */
    public static String formatTime(long milliSec) {
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(milliSec),
                TimeUnit.MILLISECONDS.toSeconds(milliSec) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliSec)));
    }
}
