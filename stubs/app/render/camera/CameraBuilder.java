package app.render.camera;

import android.hardware.Camera;

import app.render.node.preview.PreviewSizeNode;
import app.render.pipeline.GlFilter;
import app.render.pipeline.RenderPipeline;

import cn.ezandroid.ezfilter.core.environment.SurfaceFitView;

/**
 * Stand-in for the render pipeline's camera builder: a camera pipeline with a first
 * filter and, when an output is set, a PreviewSizeNode that records to it.
 */
public class CameraBuilder {
    private final Camera camera;
    private final Camera.Size previewSize;
    private GlFilter filter;
    private String outputPath;
    private boolean recordAudio;

    public CameraBuilder(Camera camera, Camera.Size previewSize) {
        this.camera = camera;
        this.previewSize = previewSize;
    }

    public CameraBuilder setFilter(GlFilter filter) {
        this.filter = filter;
        return this;
    }

    /** The recording always holds the picture; recordVideo is there as the callers pass it. */
    public CameraBuilder setOutput(String outputPath, boolean recordVideo, boolean recordAudio) {
        this.outputPath = outputPath;
        this.recordAudio = recordAudio;
        return this;
    }

    /** Opens the camera's preview into the view. */
    public RenderPipeline into(SurfaceFitView view) {
        CameraSource source = new CameraSource(camera, previewSize);
        RenderPipeline pipeline = new RenderPipeline(source, view);
        pipeline.addFilter(filter);
        if (outputPath != null) {
            pipeline.getNodes().add(new PreviewSizeNode(outputPath, previewSize.width, previewSize.height, recordAudio));
        }
        source.startPreview();
        return pipeline;
    }
}
