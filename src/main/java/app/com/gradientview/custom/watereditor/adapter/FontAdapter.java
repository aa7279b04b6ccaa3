/*
 * Lists font files by path and applies the chosen one to the text sticker currently selected in a
 * StickerView. Each row shows only the file name. A tap loads a Typeface from the full path,
 * redraws the sticker view and closes the dialog that hosts the list.
 */
package app.com.gradientview.custom.watereditor.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.com.balint.watercamera.R;

import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import java.io.File;
import java.util.ArrayList;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
    Context context;
    ArrayList<String> fontPaths;
    StickerView stickerView;
    AlertDialog dialog;

    /**
     * The dialog is held so a font choice can close it; the paths list is used directly, not
     * copied.
     */
    public FontAdapter(Context context, ArrayList<String> paths, StickerView stickerView, AlertDialog dialogToDismiss) {

        this.context = context;
        this.fontPaths = paths;
        this.stickerView = stickerView;
        this.dialog = dialogToDismiss;
        Log.d("AdapterLogCheck", "WorksCalled");
    }

    @Override
    public int getItemCount() {
        return fontPaths.size();
    }

    @Override
    public void onBindViewHolder(FontViewHolder holder, final int position) {
        Log.d("AdapterLogCheck", ""+ fontPaths.get(position));

        // Only the last path segment is shown, e.g. "/sdcard/fonts/Roboto.ttf" appears as
        // "Roboto.ttf".
        holder.fontText.setText(new File(fontPaths.get(position)).getName());
        Log.d("AdapterLogCheck", ""+ fontPaths.get(position));

        holder.fontText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextSticker text;
                // Requires the current sticker to be a TextSticker; any other sticker type fails the cast.
                text = (TextSticker) stickerView.getCurrentSticker();
                // The Typeface is read from disk again on every tap, not cached per row.
                Typeface typeface = Typeface.createFromFile(fontPaths.get(position));
                text.setTypeface(typeface);
                // Forces a redraw so the new typeface shows at once.
                stickerView.invalidate();
                dialog.dismiss();
            }
        });


    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(context).inflate(R.layout.font_item, parent, false);
        Log.d("AdapterLogCheck", "WorksCalled_onCreateViewHolder");
        return new FontViewHolder(v);

    }

    public class FontViewHolder extends RecyclerView.ViewHolder {
        TextView fontText;

        public FontViewHolder(View itemView) {
            super(itemView);

            fontText = (TextView) itemView.findViewById(R.id.fontTextItem);
        }
    }
}
