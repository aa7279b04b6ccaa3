/*
 * Shows each GlFilter of a shared list as a row with an icon and a name taken by position, and
 * reports the chosen filter through FilterSelectListener.
 * EditFilterActivityWaterActivity.showLongPressHint picks the mode at bind time. In hold mode, a
 * touch listener previews a filter after a 200 ms delay through scheduleSelect and the Handler,
 * and release or cancel restores filter 0. In tap mode, a click records selectedIndex, reports the
 * filter and redraws every row. The list, listener, context and index are static, so all instances
 * share the latest constructor's values.
 */
package app.filter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.com.balint.watercamera.R;
import app.com.balint.watercamera.activity.EditFilterActivityWaterActivity;
import app.filter.listener.FilterSelectListener;

import app.render.pipeline.GlFilter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {
    /**
     * The constructor writes this, so building a second adapter also redirects the callbacks and
     * data seen by the first.
     */
    public static FilterSelectListener listener;
    public static ArrayList<GlFilter> filterItems;
    public static Context context;
    /**
     * Starts at 0. Within this class only the tap path changes it, and because it is static it
     * outlives any one adapter.
     */
    public static int selectedIndex = 0;

    public Typeface typeface;
    /**
     * Read by adapter position in onBindViewHolder: row n shows iconResIds[n] and filterNames[n],
     * while a selection passes filterItems.get(n).
     */
    int[] iconResIds = {R.raw.iconfilter0,R.raw.iconfilter1,R.raw.iconfilter2,R.raw.iconfilter3,R.raw.iconfilter4,
            R.raw.iconfilter5,R.raw.iconfilter6,R.raw.iconfilter7,R.raw.iconfilter8,R.raw.iconfilter9,
            R.raw.iconfilter10,R.raw.iconfilter11,R.raw.iconfilter12,R.raw.iconfilter13
           };
    String[] filterNames = {"Original","Chroma 1","Chroma 2","Drunk 1","Drunk 2","Dynamic","SinMov 1","SinMov 2","Slicer","VHSRender","OWN1","OWN2","OWN3","OWN4","OWN5","OWN6","OWN7","OWN8","OWN9","OWN10","OWN11","OWN12","OWN13","OWN14","OWN15","OWN16","OWN17","OWN18","OWN19"};
    Handler handler;

    /**
     * Holds the last runnable posted by scheduleSelect, so that release or cancel can remove it
     * before it fires; selectPending becomes true once it has run.
     */
    Runnable pendingSelect;

    boolean selectPending;



    @Override
    public int getItemCount() {
        return filterItems.size();
    }

    @Override
    public FilterAdapter.FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.water_video_row_filteritem, parent, false);
        return new FilterViewHolder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull FilterAdapter.FilterViewHolder holder, final int position) {
        holder.filterImage.setImageResource(iconResIds[position]);
        holder.nameText.setText(filterNames[position]);
        // Loads the font from assets at font/main.ttf through the static context, on every bind.
        typeface = Typeface.createFromAsset(context.getAssets(),"font/main.ttf");
        holder.nameText.setTypeface(typeface);

        // In hold mode the chosen row keeps a white border, because there the highlight only marks
        // a finger press. In both modes the chosen row is made unclickable.
        if (position == selectedIndex) {
            if (EditFilterActivityWaterActivity.showLongPressHint) {
                holder.filterImage.setBorderColor(Color.WHITE);
            }
            else {
                holder.filterImage.setBorderColor(AppState.SELECTED_COLOR);
            }
            holder.container.setClickable(false);
        }
        else {
            holder.filterImage.setBorderColor(Color.WHITE);
            holder.container.setClickable(true);
        }

       // Each branch clears the other listener type, because a recycled holder keeps whatever an
       // earlier bind set.
       if(EditFilterActivityWaterActivity.showLongPressHint){
           // Press and hold previews the filter; releasing goes back to the first filter
           holder.container.setOnClickListener(null);
           holder.container.setOnTouchListener(new View.OnTouchListener() {
             @Override
             public boolean onTouch(View view, MotionEvent motionEvent) {

                 switch (motionEvent.getAction()) {

                     // Highlights at once but applies the filter only after the delay. Example: a
                     // 500 ms hold previews the filter from 200 ms until release, when filter 0
                     // returns.
                     case MotionEvent.ACTION_DOWN :
                         holder.filterImage.setBorderColor(AppState.SELECTED_COLOR);

                         GlFilter thisFilter= filterItems.get(position);
                         String key = thisFilter.getClass().getCanonicalName();
                         scheduleSelect(position);
                         break;

                     // The list took the gesture (a scroll): as on release, the pending preview
                     // is dropped and filter 0 is applied.
                     case MotionEvent.ACTION_CANCEL:
                         holder.filterImage.setBorderColor(Color.WHITE);
                         if (pendingSelect != null) handler.removeCallbacks(pendingSelect);
                         listener.onFilterSelected(0, filterItems.get(0));
                         break;

                     // Release always ends on filter 0: a 100 ms tap removes the runnable before
                     // it runs and still reports filter 0.
                     case MotionEvent.ACTION_UP:
                         holder.filterImage.setBorderColor(Color.WHITE);

                         if(EditFilterActivityWaterActivity.showLongPressHint){
                             if (pendingSelect != null) {
                                 handler.removeCallbacks(pendingSelect);
                             }
                             GlFilter thisFilter1= filterItems.get(0);
                             String key1 = thisFilter1.getClass().getCanonicalName();
                             listener.onFilterSelected(0,filterItems.get(0));
                         }
                         break;
                 }
                 // Returning true from DOWN keeps the rest of this gesture, including UP or
                 // CANCEL, coming to this listener.
                 return true;
             }
         });
       }
       else{
           holder.container.setOnTouchListener(null);
           holder.container.setOnClickListener(new View.OnClickListener(){
               @Override
               public void onClick(View view) {
                   // Tapping the row that is already chosen reports nothing and only redraws its
                   // border.
                   if (position == selectedIndex) {
                       holder.filterImage.setBorderColor(AppState.SELECTED_COLOR);
                       holder.container.setClickable(false);
                   }
                   else {
                       holder.container.setClickable(true);
                       holder.filterImage.setBorderColor(AppState.SELECTED_COLOR);
                       // Set before notifyDataSetChanged, so the rebind of every row marks the new
                       // choice and whitens the old one.
                       selectedIndex = position;

                       GlFilter thisFilter= filterItems.get(selectedIndex);
                       String key = thisFilter.getClass().getCanonicalName();

                       listener.onFilterSelected(position, filterItems.get(position));

                       notifyDataSetChanged();
                   }
               }
           });
       }
    }

    // Applies the filter after a short delay, so a quick tap does not trigger it
    void scheduleSelect(int position) {

        // Each call replaces pendingSelect, so only the newest posted runnable can later be
        // removed.
        pendingSelect = new Runnable() {
            @Override
            public void run() {
                listener.onFilterSelected(position, filterItems.get(position));
                selectPending = true;
            }
        };

        // Runs on the Handler's thread after 200 ms and passes the position captured at touch.
        handler.postDelayed(pendingSelect, 200);
    }

    /**
     * Assigns the static fields, so they apply to every instance. new Handler() binds to the
     * constructing thread's Looper, which is where the delayed selections then run.
     */
    public FilterAdapter(Context context, ArrayList<GlFilter> items, FilterSelectListener selectListener) {
        this.context = context;
        this.filterItems = items;
        this.listener = selectListener;
        this.handler = new Handler();
    }

    /**
     * Caches a row's views once; filterImage is a CircleImageView so its border color can mark a
     * filter.
     */
    public class FilterViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public ImageView checkImage;
        public LinearLayout container;
        private final CircleImageView filterImage;

        public FilterViewHolder(View view) {
            super(view);
            filterImage = (CircleImageView) view.findViewById(R.id.iv_filter);
            nameText = view.findViewById(R.id.rendername);
            checkImage = view.findViewById(R.id.checkimg);
            container = view.findViewById(R.id.container);
        }
    }

}
