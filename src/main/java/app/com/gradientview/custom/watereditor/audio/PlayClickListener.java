/*
 * Handles a row's play button against the single static MediaPlayer and playingPosition in
 * AudioItemAdapter. A click creates a player for this row, pauses this row, or releases the
 * current player and creates one for this row. Playback starts in the prepared callback, and
 * completion clears playingPosition. Each path ends with notifyDataSetChanged, so every row
 * redraws its icon from playingPosition. The adapter's context must already be set by
 * onCreateViewHolder before any click.
 */
package app.com.gradientview.custom.watereditor.audio;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import app.com.balint.watercamera.R;

class PlayClickListener implements View.OnClickListener {
    /**
     * Holder and position are captured at bind time, so position is the adapter position when the
     * row was bound.
     */
    final AudioItemAdapter adapter;
    final AudioItemAdapter.AudioItemViewHolder holder;
    final int position;

    PlayClickListener(AudioItemAdapter adapter, AudioItemAdapter.AudioItemViewHolder holder, int position) {
        super();
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    /**
     * Three cases: with no player, one is created for this row; if this row is playing, it is
     * paused; otherwise the current player is released and replaced.
     */
    public void onClick(View view) {
        if (AudioItemAdapter.player==null){
            // The track path is parsed as a URI: a full content URI for MediaStore tracks or an
            // absolute file path for folder tracks.
            AudioItemAdapter.player = MediaPlayer.create(this.adapter.context, Uri.parse(holder.track.path));
            // A file the player cannot open gives no player: nothing plays and no row is marked.
            if (AudioItemAdapter.player == null) {
                adapter.notifyDataSetChanged();
                return;
            }
            AudioItemAdapter.playingPosition = this.position;
            holder.playButton.setBackground(adapter.context.getDrawable(R.drawable.ic_play_audio));
            AudioItemAdapter.player.setOnPreparedListener (new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            holder.playButton.setBackground(adapter.context.getDrawable(R.drawable.ic_play_audio));
                            AudioItemAdapter.playingPosition = -1;
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            });
        }
            else {
            // Pausing needs a playing player and this row marked; a paused row falls to the
            // replace branch instead, so if row 2 is playing, one click on it pauses it and a
            // second click plays it from the start with a fresh player.
            if (AudioItemAdapter.player.isPlaying() && AudioItemAdapter.playingPosition == this.position) {
                if (AudioItemAdapter.player != null) {
                    AudioItemAdapter.player.pause();
                    AudioItemAdapter.playingPosition = -1;
                    holder.playButton.setBackground(adapter.context.getDrawable(R.drawable.ic_pause_select_music));
                }
            } else if (AudioItemAdapter.player != null) {
                // For another row or a paused player, the current player is released before the
                // reference is replaced by one for this row.
                AudioItemAdapter.player.release();
                AudioItemAdapter.player = MediaPlayer.create(adapter.context, Uri.parse(holder.track.path));
                if (AudioItemAdapter.player == null) {
                    AudioItemAdapter.playingPosition = -1;
                    adapter.notifyDataSetChanged();
                    return;
                }

                AudioItemAdapter.player.setOnPreparedListener (new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                holder.playButton.setBackground(adapter.context.getDrawable(R.drawable.ic_play_audio));
                                AudioItemAdapter.playingPosition = -1;
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                });
                // The row is marked after the prepared listener is set, and the rebind below shows
                // its pause icon.
                AudioItemAdapter.playingPosition = this.position;
                    holder.playButton.setBackground(adapter.context.getDrawable(R.drawable.ic_play_audio));

            }
    }
        // This rebind replaces the icons set above, since onBindViewHolder picks each row's icon
        // from playingPosition.
        adapter.notifyDataSetChanged();
    }
}
