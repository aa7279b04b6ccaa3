/*
 * Binds the shared track list to RecyclerView rows, each with title text, artist-plus-duration
 * text, a play/pause button and a use/download button. Playback state lives in two static fields:
 * the single MediaPlayer and the playing row index. PlayClickListener and AudioListFragment also
 * read and reset both. Each bind picks the play button icon from playingPosition, so a change to
 * that field shows only after notifyDataSetChanged rebinds the rows. The list is the same object
 * the caller passes in, so reloading it elsewhere and then notifying this adapter refreshes the
 * rows.
 */
package app.com.gradientview.custom.watereditor.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.com.balint.watercamera.R;

import java.util.List;

public class    AudioItemAdapter extends RecyclerView.Adapter<AudioItemAdapter.AudioItemViewHolder> {


    public class AudioItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Kept alongside the super field so callers can reach the row view directly; toString
         * below appends the artist text.
         */
        public final View itemView;
        public final TextView titleView;
        public final TextView artistView;
        public final ImageButton playButton;
        public final Button useButton;
        public AudioLibrary.Track track;

        public AudioItemViewHolder(View view) {
            super(view);
            this.itemView = view;
            this.titleView = (TextView)view.findViewById(R.id.titleText);
            this.artistView = (TextView)view.findViewById(R.id.artistText);
            this.playButton = (ImageButton) view.findViewById(R.id.imagePlayButton);
            this.useButton = (Button)view.findViewById(R.id.useButton);
        }

        public String toString() {
            return super.toString() + " \'" + this.artistView.getText() + "\'";
        }
    }

    /**
     * Row index whose button shows the pause icon, with -1 meaning no row; use, close, tab change
     * and track completion all set it back to -1.
     */
    public static int playingPosition = -1;
    /**
     * Set in onCreateViewHolder and used by PlayClickListener to create players and load
     * drawables, so it is null until the first row is created.
     */
    Context context;

    private final List<AudioLibrary.Track> items;
    private final AudioListFragment.OnAudioListInteractionListener listener;
    public static MediaPlayer player = null;

    public int getItemCount() {
        return this.items.size();
    }

    public AudioItemAdapter(List<AudioLibrary.Track> items, AudioListFragment.OnAudioListInteractionListener listener) {
        super();
        this.items = items;
        this.listener = listener;
        // Starts as an unprepared player rather than null, so the first play click takes
        // PlayClickListener's replace branch, which releases it and creates one for that row.
        player = new MediaPlayer();

        notifyDataSetChanged();
    }

    public void onBindViewHolder(final AudioItemViewHolder holder, final int position) {

        // Icon depends only on the static index, so a recycled holder always shows the state of
        // the position it is bound to now.
        if(playingPosition==position){
            holder.playButton.setBackgroundResource(R.drawable.ic_pause_select_music);
        }else{
            holder.playButton.setBackgroundResource(R.drawable.ic_play_audio);

        }
        holder.track = this.items.get(position);
        holder.titleView.setText(this.items.get(position).title);
        holder.artistView.setText(this.items.get(position).artist+" " + this.items.get(position).duration);
        // Use pauses any playback, clears the playing row and hands this row's track to the host
        // listener.
        holder.useButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if(player != null) {
                    player.pause();
                }
                playingPosition = -1;
                listener.onTrackSelected(holder.track);
            }
        });
        // Label depends only on origin: "library" reads download, and any other value reads use.
        if(this.items.get(position).origin.equals("library")) {
            holder.useButton.setText("download");
        }
        else {
            holder.useButton.setText("use");
        }

        // A fresh listener is set on every bind and captures this holder and the bind position.
        holder.playButton.setOnClickListener(new PlayClickListener(this,holder,position));
    }

    public AudioItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        return new AudioItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_audio_item, parent, false));
    }
}
