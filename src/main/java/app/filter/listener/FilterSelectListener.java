/*
 * Callback reporting which filter was picked, with its position and GlFilter instance.
 */
package app.filter.listener;

import app.render.pipeline.GlFilter;

public interface FilterSelectListener {
    public void onFilterSelected(int index, GlFilter filter);
}
