/*
 * Holds one index fixed at construction and reports it to the IndexSelectListener on every click,
 * whichever view was clicked. A null listener throws on click.
 */
package app.com.gradientview.custom.watereditor.ui;

import android.view.View;

public final class IndexClickListener implements View.OnClickListener {

    private final IndexSelectListener listener;
    private final int index;

    public IndexClickListener(IndexSelectListener listener, int index) {
        this.listener = listener;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        listener.onIndexSelected(index);
    }

}
