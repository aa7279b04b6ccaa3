package app.render.pipeline;

/**
 * Stand-in for the render pipeline's GL filter base (the GL renderer is not rebuilt). A
 * filter holds a vertex and a fragment shader, pass-through until a subclass sets its own, and the
 * hooks a renderer calls: onInitialized once after linking the program, then onDraw and
 * onDrawArraysPre for every frame. RenderPipeline calls them; no program is linked here, so
 * programHandle stays 0 and the GLES20 calls in the hooks reach no GL context.
 */
public class GlFilter {
    /**
     * The "filterType" PhaseWaveFilter sends. The code gives it no value; 0 is the "no colour" type.
     */
    protected static final int WAVE_CIRC = 0;
    /** The colour-filter type every filter sends to its "filterType" uniform; shared by all. */
    protected static int filterType;
    protected int programHandle;
    private String vertexShader = "attribute vec4 position;\n" +
            "attribute vec2 inputTextureCoordinate;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "  vTextureCoord = inputTextureCoordinate;\n" +
            "  gl_Position = position;\n" +
            "}\n";
    private String fragmentShader = "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "void main() {\n" +
            "  gl_FragColor = texture2D(inputImageTexture, vTextureCoord);\n" +
            "}\n";

    public void setVertexShader(String vertexShader) {
        this.vertexShader = vertexShader;
    }

    public void setFragmentShader(String fragmentShader) {
        this.fragmentShader = fragmentShader;
    }

    public void setFilterType(int type) {
        filterType = type;
    }

    public void onSizeChanged(int width) {
    }

    protected void onInitialized() {
    }

    protected void onDraw() {
    }

    protected void onDrawArraysPre() {
    }
}
