/*
 * Hosts the audio picker: a banner ad, a close button, two tabs and a RecyclerView of tracks.
 * onCreateView builds one AudioLibrary, loads the local folder tracks into it and hands its list
 * to an AudioItemAdapter. A tab switch reloads that same list, from MediaStore for tab 1 and from
 * the folder for any other tab, and then notifies the adapter. Track selection and closing are
 * reported to the host activity, which onAttach requires to implement
 * OnAudioListInteractionListener. Close and tab changes pause the static player and clear the
 * playing row, so no stale pause icon remains.
 */
package app.com.gradientview.custom.watereditor.audio;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

public class AudioListFragment extends Fragment {

    /**
     * Callbacks to the host: onTrackSelected comes from a row's use button, and onCloseRequested
     * comes from the close button.
     */
    public interface OnAudioListInteractionListener {
        void onTrackSelected(AudioLibrary.Track item);
        void onCloseRequested();
    }
    private OnAudioListInteractionListener listener;

    private AdView adView;
    private FrameLayout adContainer;

    /**
     * Converts the display width to dp for an anchored adaptive banner; for example, 1080 px at
     * density 2.625 gives 411 dp.
     */
    private AdSize createAdSize() {
        Display display = this.getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        int adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this.getActivity(), adWidth);
    }

    /**
     * adView must already exist, and createAdSize needs the fragment attached to an activity.
     */
    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = this.createAdSize();
        this.adView.setAdSize(adSize);
        this.adView.loadAd(adRequest);
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time, so later listener calls need no type check.
        if (context instanceof OnAudioListInteractionListener) {
            this.listener = (OnAudioListInteractionListener)context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener");
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null) {
            this.getArguments().getInt("column-count");
        }
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(app.com.balint.watercamera.R.layout.fragment_audio_item_list, parent,  false);
        View listView = view.findViewById(app.com.balint.watercamera.R.id.list);
        // One library instance is captured by the tab listener, so every reload changes the list
        // the adapter holds.
        final AudioLibrary audioLibrary = new AudioLibrary();
        Context context = listView.getContext();
        this.adContainer = (FrameLayout)view.findViewById(app.com.balint.watercamera.R.id.ad_view_container);
        this.adView = new AdView(this.getActivity());
        this.adView.setAdUnitId(getString(app.com.balint.watercamera.R.string.banner_id));
        this.adContainer.addView(this.adView);
        this.loadBannerAd();
        // This initial load matches what the tab listener below does for any tab other than 1.
        audioLibrary.loadLocalTracks(0, context);
        RecyclerView recyclerView = (RecyclerView)listView;
        recyclerView.setBackgroundColor(Color.BLACK);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter receives the listener as it is now, so onDetach clearing the field here does
        // not reach the adapter's own reference.
        final AudioItemAdapter audioItemAdapter = new AudioItemAdapter(audioLibrary.tracks, this.listener);
        recyclerView.setAdapter(audioItemAdapter);
        View closeButton = view.findViewById(app.com.balint.watercamera.R.id.closeButtonFragmentMusic);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Resets the row and pauses before notifying the host, as the use button in the
                // adapter does.
                AudioItemAdapter.playingPosition=-1;
                if(AudioItemAdapter.player!=null)
                    AudioItemAdapter.player.pause();

                listener.onCloseRequested();
            }
        });
        TabLayout tabLayout = (TabLayout)view.findViewById(app.com.balint.watercamera.R.id.tabLayoutMusic);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public void onTabReselected(TabLayout.Tab tab) {
            }

            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Both branches pause playback and clear the playing row before swapping the list
            // contents, because row positions refer to the old list.
            public void onTabSelected(TabLayout.Tab tab) {
                System.out.println("ON TAB SELECTED "+ tab.getPosition());
                int position = tab.getPosition();

                AudioItemAdapter.playingPosition = -1;
                if(position==1){
                    if(AudioItemAdapter.player!=null)
                        AudioItemAdapter.player.pause();
                    audioLibrary.loadMediaStoreTracks(0, context);
                }else{
                    if(AudioItemAdapter.player!=null)
                        AudioItemAdapter.player.pause();
                    audioLibrary.loadLocalTracks(0, context);
                }
                System.out.println("ON TAB AUDIO "+ audioLibrary.tracks.size());
                // Required because the list was changed in place; the rebind also resets every
                // play icon from playingPosition.
                audioItemAdapter.notifyDataSetChanged();
            }
        });
        return view;
    }

    /**
     * Clears the host reference stored in onAttach.
     */
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }
}
