package app.filter.editor.view.listener;

/**
 * Listens to touches on the editor's timeline. The timeline takes one in
 * setGlitchCamEditorOnViewTouchedListener and keeps none, so it has no callbacks.
 */
public interface OnViewTouchedListener {
}
