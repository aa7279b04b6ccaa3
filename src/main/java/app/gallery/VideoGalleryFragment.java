/*
 * Scans folder_name/Video recursively for .mp4 files each time the view is made, sorts them by
 * modification time, and turns each into a FilterGroup. Each group's key is the file path and its
 * title is a mm:ss duration read with MediaMetadataRetriever. The items feed a VideoGridAdapter in
 * a spaced grid, or the empty-state layout when there are none. Selection state lives in the
 * adapter; the public methods forward to it and return neutral results until onCreateView has
 * created it.
 */
package app.gallery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.com.balint.watercamera.R;
import app.com.gradientview.custom.waterutils.GridSpacingItemDecoration;
import app.filter.VideoGridAdapter;
import app.filter.listener.FilterDataListener;
import app.filter.model.FilterGroup;
import app.filter.model.FilterItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;

/**
 * Lists the .mp4 files under folder_name/Video on external storage, newest first, in a two-column
 * grid. Each row carries its duration.
 */
@SuppressLint("ValidFragment")
public class VideoGalleryFragment extends Fragment {
    Activity activity;
    private RecyclerView recyclerView;
    private VideoGridAdapter adapter;
    private ArrayList<FilterGroup> items;
    private ConstraintLayout emptyLayout;
    private TextView emptyTitle;
    private ImageView emptyIcon;

    /**
     * Filled as a side effect of collectVideos and cleared before each scan. files is then sorted
     * by date, while filePaths keeps a separate order.
     */
    private ArrayList<File> files = new ArrayList<>();
    private ArrayList<String> filePaths = new ArrayList<String>();
    String latestPath;

    TextView hintText;

    public VideoGalleryFragment() {
        activity = getActivity();
    }

    /**
     * Depth-first walk. A null from listFiles, for a path that is not a readable directory, is
     * skipped. Only names ending in lowercase .mp4 match.
     */
    private ArrayList<File> collectVideos(File parentDir) {
        ArrayList<File> inFiles = new ArrayList<File>();
        File[] files = parentDir.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.isDirectory()) {
                    inFiles.addAll(collectVideos(file));
                } else {
                    if (file.getName().endsWith(".mp4")) {
                        inFiles.add(file);
                        this.files.add(file);
                        filePaths.add(file.getAbsolutePath());
                        // Ends as the last match in listing order, not the newest; it only decides
                        // whether items are built.
                        latestPath = file.getAbsolutePath();
                    }
                }
            }
        }
        return inFiles;
    }

    /**
     * Total minutes are not wrapped into hours, and seconds are what remains. 125000 ms gives 2
     * minutes and 125 - 120 = 5 seconds, so "02:05"; 3725000 ms gives "62:05", because %02d only
     * pads and never cuts.
     */
    public static String formatDuration(long millis) {
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis)
                - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis));
        return String.format("%02d:%02d", minutes, seconds);
    }

    public ArrayList<FilterGroup> getSelectedItems() {
        return adapter != null ? adapter.getSelectedItems() : new ArrayList<FilterGroup>();
    }

    public void clearHint() {
        if (hintText != null) hintText.setText("");
    }

    public boolean isSelecting() {
        return adapter != null && adapter.inSelectionMode;
    }

    /**
     * Back while not all are selected selects all and returns true, consuming the press. Otherwise
     * it clears the selection and returns false, as it also does with no adapter, leaving back to
     * the caller.
     */
    public boolean handleBack() {
        if (adapter != null) {
            if (!VideoGridAdapter.allSelected) { adapter.selectAll(); return true; }
            adapter.clearSelection();
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Throws IllegalStateException at once if the fragment has no context, before any view or
        // file work.
        requireContext();
        View view = inflater.inflate(R.layout.water_video_fragment_video, container, false);

        recyclerView = view.findViewById(R.id.recyclevideo);
        hintText = view.findViewById(R.id.long_to_select);

        // Built from the external storage root plus the folder_name string and /Video.
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/"
                + getResources().getString(R.string.folder_name)
                + "/Video");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
       // Create a media file name
        File mediaFile;

        mediaFile = new File(mediaStorageDir, getResources().getString(R.string.namevideo)
                + System.currentTimeMillis() + ".mp4");

        emptyLayout = (ConstraintLayout) view.findViewById(R.id.NocreationText);
        emptyTitle = (TextView) view.findViewById(R.id.emptyState_title);
        emptyIcon = (ImageView) view.findViewById(R.id.emptyState_icon);

        hintText.setText("Long press to select");
        emptyTitle.setText("No videos created!");
        emptyIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_empty_creation));

        // A view made again scans again: start from empty lists, not the last scan's.
        files.clear();
        filePaths.clear();
        if (mediaStorageDir.exists()) {
            collectVideos(mediaStorageDir);
        }

        items = new ArrayList<>();
        items.clear();
        if (latestPath != null && !latestPath.isEmpty()) {

            // Descending lastModified: f1 at 1000 and f2 at 2000 give diff -1000, hence 1, so f2,
            // the newer file, comes first. Only the sign is returned, so no long difference is
            // cast to int.
            Collections.sort(files, new Comparator<File>() {
                public int compare(File f1, File f2) {
                    long diff = f1.lastModified() - f2.lastModified();
                    return diff < 0 ? 1 : diff == 0 ? 0 : -1;
                }
            });

            // Reverses filePaths in scan order only; the groups are built from the sorted files.
            Collections.reverse(filePaths);

            for (int i = 0; i < files.size(); i++) {
                FilterGroup item = new FilterGroup();
                // The absolute path serves as each group's key, in newest-first order.
                item.setKey(files.get(i).getAbsolutePath());
                MediaMetadataRetriever metaRetriever = null;
                try {
                    metaRetriever = new MediaMetadataRetriever();
                    metaRetriever.setDataSource(activity, Uri.parse(files.get(i).getAbsolutePath()));
                    // The duration comes back in milliseconds as text. parseLong throws
                    // NumberFormatException when it is null or not a number, and that, like any
                    // failure here, is caught and leaves the title unset.
                    String lengthInMilli = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    long duration = Long.parseLong(lengthInMilli);
                    item.setTitle(formatDuration(duration));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // released on a failure too
                    try {
                        // Release has its own try, so a failure while releasing is logged and the
                        // loop still goes on to the next file.
                        if (metaRetriever != null) metaRetriever.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Added with or without a title, so a file whose duration cannot be read still
                // appears in the grid.
                items.add(item);
            }
        }

        Log.e("Mycreation", "tempfile"+files.size());

        // Set RecyclerView
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        // Added to the RecyclerView just inflated, so each rebuilt view gets exactly one spacing
        // decoration.
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(getContext(), R.dimen.rec_dimen);
        recyclerView.addItemDecoration(decoration);

        // onGroupsLoaded resets the empty-state text and icon, then shows the empty layout for an
        // empty list and the hint otherwise. onItemsLoaded does nothing here, and hasName accepts
        // every name.
        adapter = new VideoGridAdapter(getActivity(), items, new FilterDataListener() {
            @Override
            public void onItemsLoaded(ArrayList<FilterItem> photos) {

            }

            @Override
            public void onGroupsLoaded(ArrayList<FilterGroup> videos) {
                emptyTitle.setText("No videos created!");
                hintText.setText("");
                emptyIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_empty_creation));
                if(videos.size()<=0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    hintText.setText("");
                }
                else {
                    hintText.setText("Long press to select");
                    emptyLayout.setVisibility(View.INVISIBLE);
                }
            }
            @Override
            public boolean hasName(final String name) {
                return true;
            }
        });
        adapter.notifyDataSetChanged();

        // RecyclerView hidden or no video created
        if(items.size()<=0) {
            emptyLayout.setVisibility(View.VISIBLE);
            hintText.setText("");
        }
        else {
            Log.e("VideoFragment", "onCreateView: myvideoModal : "+items.size());
            emptyLayout.setVisibility(View.INVISIBLE);
            hintText.setText("Long press to select");
            recyclerView.setAdapter(adapter);
        }

        return view;
    }

    public void cancelSelection() {
        if (adapter != null && adapter.inSelectionMode) {
            adapter.clearSelection();
        }
    }

    /**
     * Removes from items the groups the adapter reports as selected, then clears the selection.
     * The empty layout is shown when none remain; otherwise it is set to GONE.
     */
    public void deleteSelected() {
        if (adapter != null) {
            items.removeAll(adapter.getSelectedItems());
            adapter.clearSelection();
            emptyLayout.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
