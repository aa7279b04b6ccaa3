/*
 * IndexClickListener calls this with its fixed index, and FilterStripView passes one to
 * FilterAdapter.
 */
package app.com.gradientview.custom.watereditor.ui;

public interface IndexSelectListener {
    void onIndexSelected(int index);
}
