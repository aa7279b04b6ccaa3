package app.filter.listener;

import video.gl.core.filter.GlFilter;

/**
 * Receives the filter that was picked along with its index.
 */
public interface FilterSelectListener {
    public void onFilterSelected(int index, GlFilter filter);
}
