package app.com.gradientview.custom.watereditor.editorvideopicker;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Every item gets spacing on the left, right and bottom. Top spacing is added only when
 * parent.getChildAdapterPosition(view) returns 0; otherwise the top is 0.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public SpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;
        outRect.top = (parent.getChildAdapterPosition(view) == 0) ? spacing : 0;
    }
}
