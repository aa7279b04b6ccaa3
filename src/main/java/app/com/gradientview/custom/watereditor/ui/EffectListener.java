/*
 * Callbacks that EffectStripView hands to ToolAdapter: a value change, a selection by index, and
 * close.
 */
package app.com.gradientview.custom.watereditor.ui;

public interface EffectListener {
    void onValueChanged(int index, float value);
    void onEffectSelected(int index);
    void onClose();
}
