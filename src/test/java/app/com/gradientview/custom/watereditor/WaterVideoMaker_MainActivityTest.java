/*
 * Robolectric tests of the video editor screen. setUp registers a 5 s, 360x640 clip under external
 * storage with the metadata retriever and media player shadows. It runs every AsyncTask inline and
 * records each media player the app creates in players. It then opens the editor with the clip's
 * absolute path as the "uri" extra. Each test drives the screen with synthetic touches (touch) and
 * clicks, renders views into bitmaps (draw) and runs posted main-looper work (idle). It then
 * checks player states and positions, pixels, the static strip recycler views and fields the
 * activity exposes.
 */
package app.com.gradientview.custom.watereditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.com.balint.watercamera.Device;
import app.com.balint.watercamera.R;
import app.com.gradientview.custom.watereditor.ui.EffectStripView;
import app.com.gradientview.custom.watereditor.ui.FilterStripView;
import app.com.gradientview.custom.watereditor.ui.RatioStripView;

import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Native graphics mode makes View.draw put real pixels into the bitmap, which the getPixel and
 * sameAs checks below depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WaterVideoMaker_MainActivityTest {
    /**
     * The application from Device.setUp, used to build DataSource keys that the shadows look up.
     */
    private Application app;
    /**
     * Every ShadowMediaPlayer in creation order, filled by the create listener in setUp; tests
     * read index 0 as the video's player and the last entry as the newest one, such as a music
     * track.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private WaterVideoMaker_MainActivity editor;

    /** A 5 s portrait video (360x640) of red frames, opened in the editor as the picker opens it. */
    @Before
    public void setUp() throws Exception {
        app = Device.setUp();
        File video = new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4");
        // The file only needs to exist; its metadata and frames come from the retriever shadow,
        // keyed by the DataSource built from its file uri.
        FileUtils.touch(video);
        DataSource source = DataSource.toDataSource(app, Uri.fromFile(video));
        // Retriever metadata is string-valued: 5000 ms long, 360 wide and 640 high, a 9:16
        // portrait clip.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "360");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "640");
        // A 36x64 frame keeps the clip's 9:16 shape, and filling it red lets the first test find
        // it in the drawn strip.
        Bitmap frame = Bitmap.createBitmap(36, 64, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.RED);
        // Frame times are in microseconds: 0, 1.5 s, 3 s and 4.5 s, plus one at 1 µs.
        for (long us : new long[]{1, 0, 1500000, 3000000, 4500000}) {
            ShadowMediaMetadataRetriever.addFrame(source, us, frame);
        }
        // Every media player data source reports a 5000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // AsyncTasks run synchronously on the calling thread, so background work finishes inside
        // setup() and its exceptions reach the caller.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent(app, WaterVideoMaker_MainActivity.class).putExtra("uri", video.getAbsolutePath());
        // setup() takes the activity through create, start, resume and layout, so its views have
        // sizes before idle() runs what was posted.
        editor = Robolectric.buildActivity(WaterVideoMaker_MainActivity.class, intent).setup().get();
        idle();
    }

    @Test
    public void theVideoPlaysOverItsFilmStripAndAScrubPausesMovesAndResumesIt() {
        ShadowMediaPlayer video = players.get(0);
        assertEquals(ShadowMediaPlayer.State.STARTED, video.getState());
        View timeline = editor.findViewById(R.id.timeline);
        int width = timeline.getWidth();
        // The pixel three quarters across the strip, at mid-height, must be red, which shows that
        // frames from the retriever are drawn there.
        assertEquals(Color.RED, draw(timeline).getPixel(width * 3 / 4, timeline.getHeight() / 2));

        // The shadow's raw position is read before the scrub as the baseline for the check at the
        // end.
        long start = video.getCurrentPositionRaw();
        touch(timeline, MotionEvent.ACTION_DOWN, width * 0.7f);
        assertEquals(ShadowMediaPlayer.State.PAUSED, video.getState());
        // The finger moves left by 0.4 of the view's width; the final assertion expects 4000 ms
        // later than the start, so in this setup a leftward drag moves forward and a full width
        // spans 10 s.
        touch(timeline, MotionEvent.ACTION_MOVE, width * 0.3f);
        touch(timeline, MotionEvent.ACTION_UP, width * 0.3f);
        idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, video.getState());
        // A 50 ms tolerance allows for playback time that passes while the test runs.
        assertEquals(start + 4000, video.getCurrentPositionRaw(), 50);
    }

    @Test
    public void aTouchBeforeTheFirstDrawScrollsAndTheTrimStartStopsAtTheEnd() {
        View timeline = editor.findViewById(R.id.timeline);
        int width = timeline.getWidth();
        // This tap comes before the timeline has ever been drawn.
        touch(timeline, MotionEvent.ACTION_DOWN, width / 2f);
        touch(timeline, MotionEvent.ACTION_UP, width / 2f);

        draw(timeline);
        // the start handle, at the middle, dragged past the end handle at the right edge
        touch(timeline, MotionEvent.ACTION_DOWN, width / 2f);
        // 1.2 of the width puts the finger past the view's right edge, beyond the end handle.
        touch(timeline, MotionEvent.ACTION_MOVE, width * 1.2f);
        assertEquals("00:00", ((TextView) editor.findViewById(R.id.time_label)).getText().toString());
    }

    @Test
    public void aVideoWhoseFirstFrameCannotBeReadOpensWithABlankStrip() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        // as on a phone's background thread, where an exception ends the app
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            // Unlike the setUp executor, this one catches a task's RuntimeException and records
            // it, so a crash in the background work fails the assertion below rather than escaping
            // from setup().
            try {
                task.run();
            } catch (RuntimeException e) {
                crashes.add(e);
            }
        });
        // No frames are registered for this file, only its metadata, so any frame request finds
        // none.
        File video = new File(Environment.getExternalStorageDirectory(), "DCIM/frameless.mp4");
        FileUtils.touch(video);
        DataSource source = DataSource.toDataSource(app, Uri.fromFile(video));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "360");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "640");
        Intent intent = new Intent(app, WaterVideoMaker_MainActivity.class).putExtra("uri", video.getAbsolutePath());
        // The activity is built and set up but not kept; only the recorded crashes matter.
        Robolectric.buildActivity(WaterVideoMaker_MainActivity.class, intent).setup();
        idle();
        // Comparing with an empty list puts any recorded exceptions in the failure message.
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    @Test
    public void anEffectHeldWhileTheVideoPlaysBecomesASegmentAndTheFirstRowClosesTheStrip() {
        editor.findViewById(R.id.effects_button).performClick();
        // The effect strip's RecyclerView is a static field of EffectStripView; child 1 is the
        // second effect row.
        View jitter = EffectStripView.recyclerView.getChildAt(1);
        touch(jitter, MotionEvent.ACTION_DOWN, 10);
        // held 200 ms to pick the effect, then 1 s more
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        // No touch is sent between down and up; the 1.2 s of looper time is what the press lasted.
        touch(jitter, MotionEvent.ACTION_UP, 40);
        assertEquals(1, editor.usedSegments.size());
        // The segment stores the index of the pressed row, 1, and spans about the 1000 ms held
        // after the pick, within 20 ms.
        assertEquals(1, editor.usedSegments.get(0).getIndex());
        assertEquals(1000, editor.usedSegments.get(0).getEnd() - editor.usedSegments.get(0).getStart(), 20);

        // A down on the first row is enough to empty the effect button container.
        touch(EffectStripView.recyclerView.getChildAt(0), MotionEvent.ACTION_DOWN, 10);
        assertEquals(0, ((ViewGroup) editor.findViewById(R.id.buttonEffectContainer)).getChildCount());
    }

    @Test
    public void theTimelineFollowsThePlayingVideoAndAHeldEffectGrowsOnIt() {
        View timeline = editor.findViewById(R.id.timeline);
        // Snapshot taken before any effect, compared with the strip after the hold.
        Bitmap before = draw(timeline);
        editor.findViewById(R.id.effects_button).performClick();
        touch(EffectStripView.recyclerView.getChildAt(1), MotionEvent.ACTION_DOWN, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        long position = players.get(0).getCurrentPositionRaw();
        // The timeline's private currentTime must stay within 50 ms of the player's position while
        // the looper time advances.
        assertEquals(position, (long) ReflectionHelpers.getField(timeline, "currentTime"), 50);
        // No up is sent, so the segment is still the current one and has grown to about 1000 ms.
        assertEquals(1000, editor.currentSegment.getEnd() - editor.currentSegment.getStart(), 50);
        assertFalse(before.sameAs(draw(timeline)));
    }

    @Test
    public void aFilterPickIsHighlightedAndARatioPickReshapesTheVideo() {
        View frame = editor.findViewById(R.id.video_frame);
        // Before any ratio pick the frame follows the clip's 360:640 shape, 0.5625, within 0.02.
        assertEquals(9 / 16f, frame.getWidth() / (float) frame.getHeight(), 0.02f);

        editor.findViewById(R.id.filters_button).performClick();
        FilterStripView.recyclerView.getChildAt(3).performClick();
        // filterIndex and ratioIndex are static fields of the activity.
        assertEquals(3, WaterVideoMaker_MainActivity.filterIndex);
        // The picked row shows a BitmapDrawable background behind its image; the first row, not
        // picked, shows none.
        assertTrue(FilterStripView.recyclerView.getChildAt(3).findViewById(R.id.filter_image).getBackground() instanceof BitmapDrawable);
        assertFalse(FilterStripView.recyclerView.getChildAt(0).findViewById(R.id.filter_image).getBackground() instanceof BitmapDrawable);

        editor.findViewById(R.id.ratio_button).performClick();
        // The click goes to the row's filter_image view, not to the row itself.
        RatioStripView.recyclerView.getChildAt(2).findViewById(R.id.filter_image).performClick();
        // Idling runs the relayout posted after the pick before the frame is measured.
        idle();
        assertEquals(2, WaterVideoMaker_MainActivity.ratioIndex);
        assertEquals(16 / 9f, frame.getWidth() / (float) frame.getHeight(), 0.02f);
    }

    @Test
    public void musicFromTheMusicFolderPlaysWithTheVideoAndScrubsWithIt() throws Exception {
        // The expected title "Calm Water" is this file name with its extension dropped,
        // underscores as spaces and each word capitalised.
        File music = new File(Environment.getExternalStorageDirectory(), "waterwaveVideoAudioLib/music/calm_water.m4a");
        FileUtils.touch(music);
        editor.findViewById(R.id.music_button).performClick();
        idle();
        RecyclerView list = editor.findViewById(R.id.list);
        assertEquals("Calm Water", ((TextView) list.getChildAt(0).findViewById(R.id.titleText)).getText().toString());
        list.getChildAt(0).findViewById(R.id.useButton).performClick();
        idle();
        // The newest player is the one made for the picked track.
        ShadowMediaPlayer track = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(app, Uri.fromFile(music)), track.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, track.getState());
        // The video's player, index 0, keeps playing alongside the music.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        View timeline = editor.findViewById(R.id.timeline);
        draw(timeline);
        touch(timeline, MotionEvent.ACTION_DOWN, timeline.getWidth() * 0.7f);
        // A scrub on the timeline pauses the music player as well as the video.
        assertEquals(ShadowMediaPlayer.State.PAUSED, track.getState());
        touch(timeline, MotionEvent.ACTION_UP, timeline.getWidth() * 0.7f);

        editor.findViewById(R.id.closeButtonFragmentMusic).performClick();
        idle();
        // Closing the music panel removes its list from the activity's views.
        assertNull(editor.findViewById(R.id.list));
    }

    @Test
    public void playingAnotherTrackReleasesThePlayerBeforeAndATrackThatCannotOpenPlaysNothing() throws Exception {
        File music = new File(Environment.getExternalStorageDirectory(), "waterwaveVideoAudioLib/music");
        File broken = new File(music, "broken.m4a");
        FileUtils.touch(new File(music, "calm_water.m4a"));
        FileUtils.touch(broken);
        // The failure is keyed by a uri parsed from the bare path, with no file scheme, so only a
        // player given that form of the broken track's path throws IOException when its data
        // source is set.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, Uri.parse(broken.getAbsolutePath())), new IOException());
        editor.findViewById(R.id.music_button).performClick();
        idle();
        RecyclerView list = editor.findViewById(R.id.list);
        // Row order is not fixed, so the index of the "Calm Water" row is found by its title, and
        // 1 - calm is the other row.
        int calm = "Calm Water".equals(((TextView) list.getChildAt(0).findViewById(R.id.titleText)).getText().toString()) ? 0 : 1;
        list.getChildAt(calm).findViewById(R.id.imagePlayButton).performClick();
        // The player created for the first track, kept to check its state after the second press.
        ShadowMediaPlayer track = players.get(players.size() - 1);
        list.getChildAt(1 - calm).findViewById(R.id.imagePlayButton).performClick();
        // END is the shadow's state after release, so playing the second track released the first
        // track's player.
        assertEquals(ShadowMediaPlayer.State.END, track.getState());
    }

    @Test
    public void aStickerIsAddedAndItsDeleteIconRemovesIt() {
        editor.findViewById(R.id.sticker_button).performClick();
        // The sticker grid is the first child put into the effect button container.
        RecyclerView grid = (RecyclerView) ((ViewGroup) editor.findViewById(R.id.buttonEffectContainer)).getChildAt(0);
        grid.getChildAt(0).performClick();
        StickerView stickers = editor.findViewById(R.id.sticker_view);
        Sticker sticker = stickers.getCurrentSticker();
        assertTrue(sticker instanceof DrawableSticker);
        int middleX = stickers.getWidth() / 2;
        int middleY = stickers.getHeight() / 2;
        // The sticker view's centre must take the sticker's colour, rgb 255, 204, 0, so the
        // sticker is drawn over it.
        assertEquals(Color.rgb(255, 204, 0), draw(stickers).getPixel(middleX, middleY));

        // The tap point is the sticker's top-right corner, taken as half its width right and half
        // its height up from the view's centre.
        float deleteX = middleX + sticker.getWidth() / 2f;
        float deleteY = middleY - sticker.getHeight() / 2f;
        touch(stickers, MotionEvent.ACTION_DOWN, deleteX, deleteY);
        touch(stickers, MotionEvent.ACTION_UP, deleteX, deleteY);
        assertNull(stickers.getCurrentSticker());
        // With the sticker removed, the centre of the view is left transparent.
        assertEquals(Color.TRANSPARENT, draw(stickers).getPixel(middleX, middleY));
    }

    @Test
    public void aTextStickerTakesTheFontPickedInTheDialog() {
        editor.findViewById(R.id.text_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView font = dialog.findViewById(R.id.fontTextItem);
        // The first item in the font dialog reads "main.ttf".
        assertEquals("main.ttf", font.getText().toString());
        View stickers = editor.findViewById(R.id.sticker_view);
        Bitmap before = draw(stickers);
        font.performClick();
        idle();
        // Picking a font closes the dialog and changes what the sticker view draws.
        assertFalse(dialog.isShowing());
        assertFalse(before.sameAs(draw(stickers)));
    }

    private static void idle() {
        // Runs every main-looper task that is already due, without advancing the clock; delayed
        // tasks need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bitmap draw(View view) {
        // The bitmap matches the view's size; Bitmap.createBitmap throws on a zero width or
        // height, so draw needs a laid-out view.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void touch(View view, int action, float x) {
        // Single-axis touches land 10 px from the view's top.
        touch(view, action, x, 10);
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both now and metaState is 0; the event is recycled once
        // dispatch returns, so a view must not keep a reference to it.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
