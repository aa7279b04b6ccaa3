/*
 * Lists the .jpg files found anywhere under folder_name/photo on external storage, newest first,
 * in a two-column grid backed by an AppState adapter. An empty-state layout appears when there are
 * none, and a long-press hint when there are some. onCreateView does the whole scan, sort and item
 * build each time the view is made, and collectPhotos fills the files and filePaths fields as it
 * recurses. Selection lives in the adapter; the public methods here forward to it and give neutral
 * results before onCreateView has created it.
 */
package app.gallery;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import app.filter.AppState;
import app.filter.listener.FilterDataListener;
import app.filter.model.FilterGroup;
import app.filter.model.FilterItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

@SuppressLint("ValidFragment")
public class PhotoGalleryFragment extends Fragment {
    Activity activity;
    private RecyclerView recyclerView;
    private AppState adapter;
    private ArrayList<FilterItem> items;
    private ConstraintLayout emptyLayout;
    private TextView emptyTitle;
    private ImageView emptyIcon;
    /**
     * Filled as a side effect of collectPhotos and cleared before each scan. files is later sorted
     * by date, while filePaths keeps an order of its own.
     */
    private ArrayList<File> files = new ArrayList<>();
    private ArrayList<String> filePaths = new ArrayList<String>();
    String latestPath;

    TextView hintText;

    public PhotoGalleryFragment() {
        activity = getActivity();
    }

    /**
     * Walks depth-first. listFiles returns null for a path that is not a readable directory, and
     * such a path is skipped. The suffix test is case-sensitive, so a name ending in .JPG is not
     * listed.
     */
    private ArrayList<File> collectPhotos(File parentDir) {
        ArrayList<File> inFiles = new ArrayList<File>();
        File[] files = parentDir.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.isDirectory()) {
                    inFiles.addAll(collectPhotos(file));
                } else {
                    if (file.getName().endsWith(".jpg")) {
                        inFiles.add(file);
                        this.files.add(file);
                        filePaths.add(file.getAbsolutePath());
                        // Ends as the last match in listing order, not the newest; onCreateView
                        // only tests whether it is set.
                        latestPath = file.getAbsolutePath();
                    }
                }
            }
        }
        return inFiles;
    }

    public ArrayList<FilterItem> getSelectedItems() {
        return adapter != null ? adapter.getSelectedItems() : new ArrayList<>();
    }

    public void clearHint() {
        if (hintText != null) hintText.setText("");
    }

    public boolean isSelecting() {
        return adapter != null && adapter.inSelectionMode;
    }

    /**
     * A back press while not all items are selected selects all and returns true, consuming the
     * press. Once all are selected, it clears the selection and returns false, as it also does
     * with no adapter, so the caller handles back itself.
     */
    public boolean handleBack() {
        if (adapter != null) {
            if (!AppState.allSelected) { adapter.selectAll(); return true; }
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
        View view = inflater.inflate(R.layout.water_video_fragment_video, container, false);

        recyclerView = view.findViewById(R.id.recyclevideo);
        hintText = view.findViewById(R.id.long_to_select);

        // Built from the external storage root plus the folder_name string and /photo.
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/"
                + getResources().getString(R.string.folder_name)
                + "/photo");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }

        // Create a media file name
        File mediaFile;

        mediaFile = new File(mediaStorageDir, getResources().getString(R.string.namevideo)
                + System.currentTimeMillis() + ".jpg");

        emptyLayout = (ConstraintLayout) view.findViewById(R.id.NocreationText);
        emptyTitle = (TextView) view.findViewById(R.id.emptyState_title);
        emptyIcon = (ImageView) view.findViewById(R.id.emptyState_icon);

        hintText.setText("Long press to select");
        emptyTitle.setText("No photos created!");
        emptyIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_empty_creation));

        // A view made again scans again: start from empty lists, not the last scan's.
        files.clear();
        filePaths.clear();
        if (mediaStorageDir.exists()) {
            collectPhotos(mediaStorageDir);
        }

        items = new ArrayList<>();
        items.clear();
        // Items are built only when some scan of this fragment has set latestPath.
        if (latestPath != null && !latestPath.isEmpty()) {

            // Sorts by lastModified, descending. f1 at 1000 and f2 at 2000 give diff -1000, hence
            // 1, so f2 comes first. Returning only the sign avoids casting a long difference to
            // int.
            Collections.sort(files, new Comparator<File>() {
                public int compare(File f1, File f2) {
                    long diff = f1.lastModified() - f2.lastModified();
                    return diff < 0 ? 1 : diff == 0 ? 0 : -1;
                }
            });

            // Reverses filePaths in scan order only; it is not matched to the sorted files, and
            // the items come from files.
            Collections.reverse(filePaths);

            for (int i = 0; i < files.size(); i++) {
                FilterItem item = new FilterItem();
                // Each item's name carries one photo's absolute path, in newest-first order.
                item.setName(files.get(i).getAbsolutePath());
                items.add(item);
            }
        }
Log.e("Mycreation", "tempfile"+files.size());

        // Set RecyclerView
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);

        // onItemsLoaded resets the empty-state text and icon, then shows the empty layout for an
        // empty list and the hint otherwise. onGroupsLoaded does nothing here, and hasName accepts
        // every name.
        adapter = new AppState(getActivity(), items, new FilterDataListener() {
            @Override
            public void onItemsLoaded(ArrayList<FilterItem> photos) {
                emptyTitle.setText("No photos created!");
                hintText.setText("");
                emptyIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_empty_creation));
                if(photos.size()<=0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    hintText.setText("");
                }
                else {
                    emptyLayout.setVisibility(View.INVISIBLE);
                    hintText.setText("Long press to select");
                }
            }
            @Override
            public void onGroupsLoaded(ArrayList<FilterGroup> videos) {}
            @Override
            public boolean hasName(final String name) {
                return true;
            }
        });
        adapter.notifyDataSetChanged();

        // RecyclerView hidden or no photo created
        if(items.size()<=0) {
            emptyLayout.setVisibility(View.VISIBLE);
            hintText.setText("");
        }
        else {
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
     * Drops from items the entries the adapter reports as selected, then clears the selection. The
     * empty layout is shown if nothing is left; otherwise it is set to GONE, not INVISIBLE.
     */
    public void deleteSelected() {
        if (adapter != null) {
            items.removeAll(adapter.getSelectedItems());
            adapter.clearSelection();
            emptyLayout.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
