/*
 * Builds the editing screen around one video player and a timeline view that share state by
 * reference: the timeline is handed the frame-strip loader list, the kept effect segments and the
 * live segment, and redraws from them. Effects are recorded against playback time:
 * onEffectSelected opens a segment at the player's position, followPlayer stretches it every 40 ms
 * while the video plays, and onValueChanged closes it and appends it to usedSegments. Dragging on
 * the timeline drives the player through PlayerScrubCallback, which also takes the music player
 * once a track is picked. The ratio, filter and sticker tools change only the on-screen frame
 * size, the static indices and the sticker layer, never the player.
 */
package app.com.gradientview.custom.watereditor;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.util.Size;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.com.balint.watercamera.R;
import app.com.gradientview.custom.watereditor.adapter.FontAdapter;
import app.com.gradientview.custom.watereditor.adapter.StickerAdapter;
import app.com.gradientview.custom.watereditor.audio.AudioLibrary;
import app.com.gradientview.custom.watereditor.audio.AudioListFragment;
import app.com.gradientview.custom.watereditor.editorcustomview.PlayerScrubCallback;
import app.com.gradientview.custom.watereditor.editorcustomview.WaterVideoMaker_Editor_TimelineView;
import app.com.gradientview.custom.watereditor.media.AspectSizes;
import app.com.gradientview.custom.watereditor.media.FrameStripLoader;
import app.com.gradientview.custom.watereditor.media.Segment;
import app.com.gradientview.custom.watereditor.ui.EffectContainer;
import app.com.gradientview.custom.watereditor.ui.EffectListener;
import app.com.gradientview.custom.watereditor.ui.EffectStripView;
import app.com.gradientview.custom.watereditor.ui.FilterStripView;
import app.com.gradientview.custom.watereditor.ui.IndexSelectListener;
import app.com.gradientview.custom.watereditor.ui.RatioSelectListener;
import app.com.gradientview.custom.watereditor.ui.RatioStripView;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The video editor. Plays the video whose file path comes in the "uri" extra over a timeline of its
 * frames, and opens the effect, filter and ratio strips, the music list, the sticker grid and the
 * text sticker's font list.
 */
public class WaterVideoMaker_MainActivity extends AppCompatActivity implements EffectListener, IndexSelectListener,
        RatioSelectListener, AudioListFragment.OnAudioListInteractionListener {

    // The picked filter's row, which the filter strip highlights.
    public static int filterIndex;
    // The picked ratio's row, which the ratio strip highlights.
    public static int ratioIndex;

    /**
     * Created in onCreate and released in onDestroy; followPlayer, the segment callbacks and the
     * music sync all read its position.
     */
    SimpleExoPlayer player;
    /**
     * Null until the first track is picked; each later pick releases the previous player before
     * building a new one.
     */
    SimpleExoPlayer musicPlayer;
    /**
     * Created with no second player; onTrackSelected attaches the music player to it later.
     */
    PlayerScrubCallback scrubCallback;
    WaterVideoMaker_Editor_TimelineView timeline;
    /**
     * Holds one loader covering the whole clip; the timeline keeps this same list object, so both
     * see the same entries.
     */
    List<FrameStripLoader> mediaList = new ArrayList<>();
    /**
     * Closed segments in the order their effects were released, shared with the timeline for
     * drawing.
     */
    List<Segment> usedSegments = new ArrayList<>();
    /**
     * Index 0 means no effect is held. Each selection replaces this object, so the new one must be
     * handed to the timeline again, as onEffectSelected and onValueChanged do.
     */
    Segment currentSegment = new Segment(0, 0, 0);
    StickerView stickerView;
    AudioListFragment audioListFragment;
    /**
     * The video's own width and height, used as the proportions of the original ratio.
     */
    Size videoSize;
    // While the video plays, the timeline follows it, and a held effect's range (index 0 is none)
    // grows with it.
    final Runnable followPlayer = new Runnable() {
        @Override
        public void run() {
            // While paused nothing changes, but the loop still reschedules itself below.
            if (player.getPlayWhenReady()) {
                timeline.setCurrentTime(player.getCurrentPosition());
                if (currentSegment.getIndex() != 0) {
                    // Example: an effect held at 2000 ms has its end at about 3000 ms after one
                    // second of play.
                    currentSegment.setEnd(player.getCurrentPosition());
                }
                timeline.invalidate();
            }
            // Runs every 40 ms whatever the play state, until onPause removes it.
            timeline.postDelayed(this, 40);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.water_video_activity_editor);
        // Static fields outlive the activity, so a new editor resets them and the strips highlight
        // no filter and the original ratio.
        filterIndex = 0;
        ratioIndex = 0;

        // The "uri" extra carries a file path, not a Uri string; it is turned into a file Uri
        // here.
        String path = getIntent().getStringExtra("uri");
        Uri videoUri = Uri.fromFile(new File(path));
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(this, videoUri);
        // The file must carry duration, width and height metadata; a missing key makes the parse
        // throw. Duration is in milliseconds.
        long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        videoSize = new Size(Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)),
                Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));

        player = new SimpleExoPlayer.Builder(this).build();
        player.setVideoSurfaceView((SurfaceView) findViewById(R.id.video_view));
        player.setMediaItem(MediaItem.fromUri(videoUri));
        player.prepare();
        // Playback starts as soon as the player is prepared.
        player.setPlayWhenReady(true);

        timeline = (WaterVideoMaker_Editor_TimelineView) findViewById(R.id.timeline);
        // The whole clip, from 0 to its length, starting on the timeline at 0. Until the loader has
        // drawn the first frames, the timeline draws a blank strip.
        mediaList.add(new FrameStripLoader(this, path).setVideoUri(videoUri).setCutEnd(duration).setDurationMs(duration)
                .setTimelineView(timeline).setFilmstrip(Bitmap.createBitmap(1, 200, Bitmap.Config.ARGB_8888)).build());
        // The timeline keeps these references and draws the frame strip, the kept segments and the
        // live segment from them.
        timeline.setGlitchCamEditorMediaList(mediaList);
        timeline.setDurationTime(duration);
        timeline.setGlitchCamEditorFilterUsedList(usedSegments);
        timeline.setGlitchCamEditorFilterUsedTemp(currentSegment);
        TextView timeLabel = (TextView) findViewById(R.id.time_label);
        // The label starts at the full length, and the scrub callback updates it from then on.
        timeLabel.setText(PlayerScrubCallback.formatTime(duration));
        scrubCallback = new PlayerScrubCallback(player, null);
        scrubCallback.setTimeLabel(timeLabel);
        timeline.setCallback(scrubCallback);

        stickerView = (StickerView) findViewById(R.id.sticker_view);
        // The video area takes the video's own proportions once it is laid out.
        findViewById(R.id.video_area).post(new Runnable() {
            @Override
            public void run() {
                // Posted so the area has been measured first; before layout its width and height
                // are 0, which would make the fitting scale 0.
                onRatioSelected(AspectSizes.AspectRatio.r_ori);
            }
        });

        findViewById(R.id.effects_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EffectStripView.show(WaterVideoMaker_MainActivity.this, WaterVideoMaker_MainActivity.this);
            }
        });
        findViewById(R.id.filters_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterStripView.show(WaterVideoMaker_MainActivity.this, WaterVideoMaker_MainActivity.this);
            }
        });
        findViewById(R.id.ratio_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RatioStripView.show(WaterVideoMaker_MainActivity.this, WaterVideoMaker_MainActivity.this);
            }
        });
        findViewById(R.id.music_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one music list is shown at a time; pressing again while it is open does
                // nothing, until onCloseRequested clears the field.
                if (audioListFragment == null) {
                    audioListFragment = new AudioListFragment();
                    getSupportFragmentManager().beginTransaction().add(R.id.music_holder, audioListFragment).commit();
                }
            }
        });
        findViewById(R.id.sticker_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new four-column grid of the four sticker drawables on every press; its adapter
                // is given stickerView to place the picked sticker.
                RecyclerView grid = new RecyclerView(WaterVideoMaker_MainActivity.this);
                grid.setLayoutManager(new GridLayoutManager(WaterVideoMaker_MainActivity.this, 4));
                grid.setAdapter(new StickerAdapter(WaterVideoMaker_MainActivity.this, new ArrayList<>(Arrays.asList(
                        R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3, R.drawable.sticker_4)), stickerView));
                // The shared panel is emptied first, so only the sticker grid shows in it.
                EffectContainer.clear(WaterVideoMaker_MainActivity.this);
                ((LinearLayout) findViewById(R.id.buttonEffectContainer)).addView(grid,
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        });
        findViewById(R.id.text_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A placeholder "Text" sticker is added at once, then the font list opens for the
                // user to style it.
                TextSticker text = new TextSticker(WaterVideoMaker_MainActivity.this);
                text.setText("Text");
                stickerView.addSticker(text);
                RecyclerView list = new RecyclerView(WaterVideoMaker_MainActivity.this);
                list.setLayoutManager(new LinearLayoutManager(WaterVideoMaker_MainActivity.this));
                AlertDialog dialog = new AlertDialog.Builder(WaterVideoMaker_MainActivity.this).setTitle("Font").setView(list).show();
                // The adapter is set after show so that it receives the dialog that is already on
                // screen.
                list.setAdapter(new FontAdapter(WaterVideoMaker_MainActivity.this, fontFiles(), stickerView, dialog));
            }
        });
    }

    /** The app's own fonts (assets/font), copied to its files folder so that they can be read from a file. */
    ArrayList<String> fontFiles() {
        // Every call copies each font again, overwriting any file of the same name; an IOException
        // ends the loop and returns the paths copied up to that point.
        ArrayList<String> paths = new ArrayList<>();
        try {
            for (String name : getAssets().list("font")) {
                File file = new File(getFilesDir(), name);
                FileUtils.copyInputStreamToFile(getAssets().open("font/" + name), file);
                paths.add(file.getAbsolutePath());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return paths;
    }

    // Holding an effect starts its segment at the video's time.
    @Override
    public void onEffectSelected(int index) {
        // Start and end are both the current position, so the segment begins with zero length; a
        // segment already held is replaced without being kept.
        currentSegment = new Segment(index, player.getCurrentPosition(), player.getCurrentPosition());
        timeline.setGlitchCamEditorFilterUsedTemp(currentSegment);
    }

    // Letting it go ends the segment and keeps it.
    @Override
    public void onValueChanged(int index, float value) {
        // The release time closes the segment; example: held from 2000 ms and let go at 3500 ms, a
        // segment of 2000 to 3500 with that effect's index is appended.
        currentSegment.setEnd(player.getCurrentPosition());
        usedSegments.add(currentSegment);
        // A fresh index-0 segment stops followPlayer from growing anything until the next
        // selection.
        currentSegment = new Segment(0, 0, 0);
        timeline.setGlitchCamEditorFilterUsedTemp(currentSegment);
        timeline.invalidate();
    }

    @Override
    public void onClose() {
        // Empties the shared panel, whichever tool filled it.
        EffectContainer.clear(this);
    }

    @Override
    public void onIndexSelected(int index) {
        // Only the static index changes here; the filter strip reads it to highlight the row.
        filterIndex = index;
    }

    /** Fits the video in its area at the ratio's proportions; the original ratio is the video's own. */
    @Override
    public void onRatioSelected(AspectSizes.AspectRatio ratio) {
        // Any other ratio uses the fixed size that AspectSizes gives for it.
        Size size = ratio == AspectSizes.AspectRatio.r_ori ? videoSize : AspectSizes.sizeFor(ratio);
        View area = findViewById(R.id.video_area);
        // The tighter side sets the scale; example: area 1080x1200 and size 1920x1080 give
        // min(0.5625, 1.11) = 0.5625, so the frame becomes 1080x608.
        float scale = Math.min((float) area.getWidth() / size.getWidth(), (float) area.getHeight() / size.getHeight());
        View frame = findViewById(R.id.video_frame);
        frame.getLayoutParams().width = Math.round(size.getWidth() * scale);
        frame.getLayoutParams().height = Math.round(size.getHeight() * scale);
        // Needed for the changed layout params to take effect.
        frame.requestLayout();
    }

    // The track plays with the video, from the video's time, and scrubs with it.
    @Override
    public void onTrackSelected(AudioLibrary.Track item) {
        if (musicPlayer != null) {
            // The old track is released first so that two tracks never play over each other.
            musicPlayer.release();
        }
        musicPlayer = new SimpleExoPlayer.Builder(this).build();
        musicPlayer.setMediaItem(MediaItem.fromUri(item.uri));
        musicPlayer.prepare();
        // Starts the track at the video's current position and sets both players playing, so sound
        // and picture stay aligned.
        musicPlayer.seekTo(player.getCurrentPosition());
        musicPlayer.setPlayWhenReady(true);
        player.setPlayWhenReady(true);
        // From now on scrubbing the timeline seeks the music as well.
        scrubCallback.setSecondaryPlayer(musicPlayer);
    }

    @Override
    public void onCloseRequested() {
        // Removes the list and clears the field so the music button can add a new one.
        getSupportFragmentManager().beginTransaction().remove(audioListFragment).commit();
        audioListFragment = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so exactly one follow loop runs while the screen is
        // resumed.
        timeline.post(followPlayer);
    }

    @Override
    protected void onPause() {
        super.onPause();
        timeline.removeCallbacks(followPlayer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both players hold decoders and surfaces, so they are released when the screen goes away.
        player.release();
        if (musicPlayer != null) {
            musicPlayer.release();
        }
    }
}
