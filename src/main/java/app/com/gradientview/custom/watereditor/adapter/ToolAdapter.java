/*
 * Shows a row of effect buttons that are driven by touch rather than by clicks. Pressing a button
 * for 200 ms selects its effect through a delayed Runnable on a Handler. Releasing or cancelling
 * afterwards reports the horizontal distance moved since the press as the effect's value. Row 0 is
 * a close button that calls onClose. The pending Runnable, the long-press flag and the press
 * position are shared by every row, so one gesture at a time is assumed.
 */
package app.com.gradientview.custom.watereditor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.com.balint.watercamera.R;
import app.com.gradientview.custom.watereditor.filter.FilterData;
import app.com.gradientview.custom.watereditor.ui.EffectListener;

public class ToolAdapter extends RecyclerView.Adapter<ToolAdapter.ToolViewHolder>{

    public class ToolViewHolder extends RecyclerView.ViewHolder{
        ImageView iconView;
        TextView titleText;
        LinearLayout container;

        public ToolViewHolder(View v){
            super(v);
            iconView= (ImageView) v.findViewById(R.id.filter_image);
            titleText = (TextView) v.findViewById(R.id.filter_text);
            container = (LinearLayout) v.findViewById(R.id.toolcont1);

        }
    }


    Context context;
    String[] labels;
    EffectListener listener;
    Handler handler;
    /**
     * Holds only the most recent scheduled selection; each press overwrites it.
     */
    Runnable pendingPress;
    /**
     * Set by the delayed Runnable and cleared once a release or cancel has reported its value, so
     * a short tap reports nothing.
     */
    boolean longPressed=false;

    public ToolAdapter(Context context, String[] labels, EffectListener listener){
        this.context = context;
        this.labels = labels;
        this.listener = listener;
        // A Handler with no Looper argument binds to the constructing thread's Looper, so the
        // selection Runnable runs on that thread.
        handler = new Handler();
    }

    @Override
    public int getItemCount() {
        return labels.length;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(ToolViewHolder holder, final int position) {
        holder.titleText.setText(labels[position]);
        // FilterData.effectIcons is indexed by the same position, so it needs at least
        // labels.length entries.
        holder.iconView.setImageResource(FilterData.effectIcons[position]);
        holder.container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                 // Returning false from ACTION_DOWN means the rest of that gesture is not
                 // delivered here, so onClose normally fires once per touch.
                 if(position==0){
                     listener.onClose();

                     return false;
                }
                final int action = motionEvent.getAction();
                switch(action){

                    case MotionEvent.ACTION_DOWN:
                        touchDownX = motionEvent.getX();
                        // If the finger lifts before 200 ms, the Runnable is removed and the
                        // effect is never selected.
                        scheduleLongPress(position);
                        Log.d("GlitchVideoTestClick", ""+position);
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        if(pendingPress!=null)
                           handler.removeCallbacks(pendingPress);
                        if(longPressed){
                            // The reported value is the offset from the press point, e.g. down at
                            // x=40 and cancel at x=130 gives 90.
                            listener.onValueChanged(position, (motionEvent.getX()-touchDownX));
                            longPressed=false;
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        if(pendingPress!=null)
                            handler.removeCallbacks(pendingPress);
                        if(longPressed){
                            longPressed=false;
                            // Move events are ignored, so only the final x position counts, e.g. a
                            // drag from 100 back to 70 reports -30.
                            listener.onValueChanged(position, (motionEvent.getX()-touchDownX));
                        }
                        break;
                }
                // Consuming every event keeps the later move, up and cancel events of the gesture
                // coming to this listener.
                return true;
            }
        });
    }

    /**
     * Static, so all ToolAdapter instances share a single press position.
     */
    private static float touchDownX;
   @Override
    public ToolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.button_filter, parent, false);


        return new ToolViewHolder(v);
    }

    // Holding the button for 200 ms selects the effect; releasing it then reports the horizontal drag.
    void scheduleLongPress(final int position) {
        // Captures the position of the button pressed, so a selection that fires late still names
        // the correct effect.
        pendingPress = new Runnable() {
            @Override
            public void run() {
                listener.onEffectSelected(position);
                longPressed = true;
            }
        };
        // The 200 ms delay is the hold time that separates a long press from a tap.
        handler.postDelayed(pendingPress, 200);
    }

}
