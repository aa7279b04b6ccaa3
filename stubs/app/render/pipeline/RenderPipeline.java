package app.render.pipeline;

import android.graphics.Bitmap;

import app.render.pipeline.capture.PhotoCapture;

import cn.ezandroid.ezfilter.core.environment.SurfaceFitView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the render pipeline (the GL renderer is not rebuilt).
 * Each frame its source delivers goes through the filter chain in order, as a renderer draws it
 * (a filter's onInitialized the first time, then its onDraw and onDrawArraysPre), then to the view
 * and to each node. This renderer leaves the pixels as they are. A filter is in the chain once.
 */
public class RenderPipeline {
    private final RenderSource source;
    private final SurfaceFitView view;
    private final List<GlFilter> filters = new ArrayList<>();
    private final Set<GlFilter> initialized = Collections.newSetFromMap(new IdentityHashMap<>());
    private final List<RenderNode> nodes = new ArrayList<>();
    private Bitmap frame;

    /** view may be null: the pipeline then draws off screen. */
    public RenderPipeline(RenderSource source, SurfaceFitView view) {
        this.source = source;
        this.view = view;
        source.pipeline = this;
    }

    public void addFilter(GlFilter filter) {
        // a screen's filter field that was never set is null: nothing to draw
        if (filter != null && !filters.contains(filter)) {
            filters.add(filter);
        }
    }

    public void removeFilter(GlFilter filter) {
        filters.remove(filter);
    }

    public void clearFilters() {
        filters.clear();
    }

    public RenderSource getSource() {
        return source;
    }

    public List<RenderNode> getNodes() {
        return nodes;
    }

    public void captureBitmap(PhotoCapture.BitmapCallback callback) {
        captureBitmap(callback, true);
    }

    /**
     * Gives the callback a copy of the current frame, null before the first. With redraw the frame
     * first goes through the chain once more.
     */
    public void captureBitmap(PhotoCapture.BitmapCallback callback, boolean redraw) {
        if (redraw) {
            draw(frame);
        }
        callback.onBitmapReady(frame == null ? null : frame.copy(Bitmap.Config.ARGB_8888, false));
    }

    void draw(Bitmap frame) {
        this.frame = frame;
        for (GlFilter filter : filters) {
            if (initialized.add(filter)) {
                filter.onInitialized();
            }
            filter.onDraw();
            filter.onDrawArraysPre();
        }
        if (view != null) {
            view.setFrame(frame);
        }
        for (RenderNode node : nodes) {
            node.onFrame(frame);
        }
    }
}
