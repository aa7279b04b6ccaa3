/*
 * Draws a full-screen pass with a fragment program that is decrypted when the filter is built, and
 * feeds that program a looping time value plus integer and scale settings on every frame. The
 * constructor installs a vertex shader that passes positions and texture coordinates through
 * unchanged, then the decrypted fragment shader. onInitialized looks up five uniform locations,
 * and onDraw writes all five each frame, so the lookups have to happen before the first draw. The
 * only value that changes on its own while drawing is startTime, which drives the offset uniform.
 */
package app.filter.wave;

import android.content.Context;
import android.opengl.GLES20;

import app.com.balint.watercamera.Secrets;
import app.com.gradientview.custom.waterutils.CipherUtils;
import app.render.pipeline.GlFilter;

public class OffsetFilter extends GlFilter {
    private static final String UNIFORM_OFFSET = "offset";
    private static final String UNIFORM_SCALE_X = "scalex";
    private static final String UNIFORM_SCALE_Y = "scaley";
    private static final String UNIFORM_TYPE = "type";
    private static final String UNIFORM_FILTER_TYPE = "filterType";
    /**
     * Each uniform location stays 0 until onInitialized fills it in. A name the linked program
     * lacks yields -1, and GL silently ignores uploads to location -1.
     */
    private int offsetLocation;
    /**
     * Nothing in this class changes these, so both scale uniforms receive 1.0 on every draw.
     */
    private float scaleX = 1f, scaleY = 1f;
    private int scaleXLocation;
    private int scaleYLocation;
    private int typeLocation;
    private int filterTypeLocation;
    /**
     * Package-visible integer that onDraw pushes to the "type" uniform. A change made between
     * frames takes effect on the next draw.
     */
    int type = 5;
    /**
     * Set when the object is constructed, not when drawing begins, so the first offset already
     * includes any delay between construction and the first frame.
     */
    private long startTime = System.currentTimeMillis();

    public OffsetFilter(Context context) {
        // The vertex stage applies no transform, so the vertex data it receives must already be in
        // clip space with matching texture coordinates.
        setVertexShader(new StringBuilder()
                .append("attribute vec4 position;\n")
                .append("attribute vec2 inputTextureCoordinate;\n")
                .append("varying vec2 vTextureCoord;\n")
                .append("void main() {\n")
                .append("  vTextureCoord = inputTextureCoordinate;\n")
                .append("   gl_Position = position;\n")
                .append("}\n")
                .toString());
        // If decryption or the replacement throws, the stack trace is printed and construction
        // still completes, but no fragment shader is set by this call.
        try {
            // The fragment shader is stored encrypted; external OES samplers are swapped for plain 2D samplers.
            setFragmentShader(CipherUtils.decrypt(new Secrets().getKeyEnc("app.com.example.watercamera"), "BeJ6ojPRl9jQ3EVlDWZo0KTm+mL7MC4dxlLtIDz4E9vaifAvu34vFGKOBv8g6vsf+1D5BX7/M5QUM/+78uyZNlxAPckCLMkdnOIDTFgxbpeQd6I5TKc8QDBQySJkygyIxS2uy1oH/ltp66xkcX26bg4PqRp/cSlNHVLw3mwpH/tENSptFpXj/9usdbsopg9iVsfFmipDkW2CVLhdyOZniclkqMxzriOY9EsOuaI1srtW4JnVP8vYlv7eyto8KoX0lRuGAm0mxENB4kIw8AFEDojNso5NwhDaGqc2gR2DB5DI5adbEwUFcugYJdP49Qf3PeDseH6HuFTETQjZprhNg1o4RSE7XQwDSnyUAUro5u+ejNFzdu9GUxjYuDuC3HkM0EZURZOr2Hty+rOrVExwH0nxc3QqCB0sk6IpoTrn2JsokzMdS36dAUFlEYF71SCT/9gbmXpmUBrfisriThQ0ysQXYiVsiqQloif1Mi++FmUY120xOm4VjGpAWSVITNHZ3uBJr5q1G6XSYJ+7d/S9/hFgZFLUAuBxdXKe1BZ6EFpOcoO4+krvLHATlRQXa22jTqbghG9Z+P32eyCdjn0w0ZbC9zfcbg6XasoLycMIeswSqbDlMVfMlxPNp889KkZLwdtWShKQmSlyxdawtoiQTXdS+O2zieAmEDbaOYzHs3uUXJgRiuy6QdRjbTdnfw+NPbtkmzr1sFCOI1qctrTtS4+XmxD0nK3rPXUrRpKrjUsH2VBKRQvEDVQYnXFcFBnkas5CC7sDPdt+MdNgZbtEOv8lJtpPCSaeq0YlANqNXDsLXbuvlVm/SZsFutzMDso9FpQSSvz4SMiuYx+5+QF3nJXlq4BttdhlJjIhYSYZq840ulIl7ODrr4TWTWEfo9rDqnDPvLiUkLa7Xw+kAz1Go4NMkENMANkt0iK2AB/NHr0mvowGoD0c4M+h5jYZPCwlQZnXL8fQzRunF0x80eteEgBiVOfSz6I+sc5kDjU+ISay6At/53AwCfby4gh+hDiNDdZbKzxr1gbR3n3O5Rv8JE9xRwNhKD3Xr1VA8bomVgh1/heaxGmz+sNXg/QtLy0Czet/aTDwfoLCu2k6bazaB/y8//POGSQvjdp6ryjKSIpqLtO3tiwFJTmym4NdQ9rJo1uNzuQVtRMfGu8igcuW94jMLE4vFcBZzcutULF8B0rrDFcTRD5i7+WG0SM4oVo6+lf156ruwsgRaTciFXwogWgquvtjk3/3IlhKa2umlwRnOGYsBZy1NxjBhVSHfW57vf9JYnPfu3+tDfI7Nhhe4Akex0ViGxQqt0rI+/VdlIFGOQA5VsDnNjGjTrK9Z/gOR/RVYQgY5PDnC8zgNdKa5EF9bXp1aM7S0MCcxTDr8wijHiOfA/onLTVO9roDOzsi2eTxVIhCaMyBvY+u6wz80Z/b4504ZUAvNVfCDOqX7041Ni3o+bwAw+Fqvhv00rI5WdmIrGrR2KpOVWN4RmsOtVGeX7gbPOO9ejgR3ZNIZ2GwQC7SBA0q/M9d9Ddr769YB5moya5mi4P53czl21LeziiIZW8nYw1OETQr4bYjip5eGsSWelDp+G1aRPkYD2AEDEU1t7os7mgBwgWfXium2mKubzFxbgIXZKgcf4/cBXveQYnZ0hr4aYI6oH8Vr5XB2DmbB0VHtZSfSmU4UlzCuBNaa3QVpqWCZJGdHQlr9SulF2eZFxSTTZtwL/5BskN3DMCGLEHrEfsUTAbjr0Mi8Aga01iplsDpa2Br0BZzaBMiiZeEFWFe8KvrygHg9KrXiMayhvxsCa2cy8XCQY253fOCBfSdqUDLkRQdFm5G64Ia2A68MfTbEtt5sXh+8BdRHteTUxl+9maRS3jiUgxJI0cq6XxA6tGbp5o9UrT8/vmQT9YGtny5tPFAPjMCax7kFqocCPN9ycC/uHG14AuUOja0M7/csOZn4pG2zXNTeAsEx61aRyN9xOgZIG0SH1SQqLwi2TtaM7yXAxaOgxJAW2F78XT+LSamzZ8prEvR+sY35JXaltdO0sNohaNP2v27pnVwBzPYhCjPk4sNd85lEwHw63P7pSZ+xtsrVVv/0oT4pcnKXJkQWNT8eH+hM7FT/jnp6Dcbju4dPT7GaxrT5yarT2vretFq0G9zu6v9M2OQAMjFsk5VdD3SjUABUv/NkRypLVt2imh0FMzdmXrXVsaWHboqhQepivkoKc1z1HUjr/jQ8zdElnXZ0srYbSkVIhatfgE4APez/I6GNm223LTPTPu0a29H9fSAQAOmOfze42x/1jbIsOn5Nfl30NlzI3HJntQTnsApMjfm3CC9PihSHFS7X4yBGcCCcUZp4V7AE4H8/bnthn/vLSIvrwX+E9N23UnZcYtF1/D+LzkNmloRj9JW2lJs2s7wLmP1aAI6iP2WnsAUnmH4SU62g7weKRCATN8D409VXHTm5qqv7wiTymhm3xkpNUWzuIfAtxFSl5Fhw645P0oDjukn5GUdCTBS6+2DLPeXUv+YbWLwXT38xT8azv2st/TOg0nJmGO8SqzvywsSsPuMqsLVrtUH7HHsRM8Kptxhu/Q4mo3hJTTjkTyWTdmv68ASMmBRGaC+jG5QJ2Vmmk+dAFIVi/UVsH9Iz59sFaiipMUaWlMqa1+7NXUjXDmBaP3VtX6rE7AM/aA6Ot0CGY/Y/uwSbBft4eBWn3lrDCJvHk8/t7KA9eIzKERriXJxOBbjENbTudsEVnEukkuU5rb3DqWSsPzTb4/We/fb+6NUD6ESHfvl5NOAIhG4fI9BCzFfDsTMR/4UV72rohEgsAkI6GD8hNxbE9RakDqeb/iTnovCSZeOlVtaWDC4sKxD2UkuYyupEn2IW/AvqC6UC/JwQSK+1pukirIQcCFCg9O5PCg8a9kd+xzUjU85RVgAMqGcz1fmuWgWYmX8YmPdcMiq0pJxOVHum+loqUd6JMgFNsn8UdCbe5msxtM3ASanHHjyPQtTmcl9tvaDeKqky7R6WzPvv168MKx/hNFDbrf5d1VyQGSIvS4BhfSQhVHZME/3XXjxFA8O+GRiWJb4cIstbyqUdKjZoaVhFlqZtHdRzRb3aherxhuJ7jRmXdfUSfh/g2IYvdEUErBP+s5SmTMvpz2UjSQP8HAIPF1U2N+Kiuc437vzgoOtFnThqVs8+5TKjKVbtOEBjVM+F1g4UR3xLdjIwB/u+JQYthmLnZoqrBvJ9dsO65KuuuvLyFy27BiJhKFnDLv0eZyksvlajw6LVIQDKrAJYkjK7mKE7QKEBMY/PjOiRmxzrU6IsMK7DBBEfqkh7BCdnPPDQN7ATpCKWvOHcR5SJ1vduvKOP/1ARA+8t8Ix+OcIzEjKDiOK8VbhIvPeFQ/28bOQlEWl2GFtMYFgO5wEAeNlPKvNxPQQYIcWsbJAqLgdme/ZhehjtmWDmQe79BkQF/e9M98Loz22Ys/NKIgV8L2eGBJfFEYexV/Ii+K+uV+PVhbTN6toolYNT8GearIjAuKYMsR+b3bHpczdP6IwzyPkXjgBEWT+2QoZ2H/dvaDhpdIRrw4GLmRQxtIbppCgaewt1HgzjQEsGAHZSh3LGnAGHQtUc7NQVLtMJv/cwD9PdMyx3BZ08c86i3SETUhAFHHb9BFKz7z4eH48f4bjov8gJul6BqzvuRic78pUi8fdM7Eau73yknaP5iAyJMYJMNP0hMwiS+sel25KmmIcmhlsrBxLMNXdz1CTt3QJGbBaAJpuYIBb7sLHQZsJgmFDBWOFL0LRwJJo5FmxBTAzCwdWlAXnhWDkJt/OLMcrXrfklYd0KV8boLDiCluTJ6pnUvblxOyh+qUaM2oMiBub8CZXE6zlCZXcLncjRhhLhupoMR2IspEQMBwifCTc0ye0Fhub3GNnBURJ/t3VjPbTALRS7rt7UuKTrvxyB6ZHhZgpDI733blN/tkc3+f1QRZlyIMmDFpPrtamhKYuR5pkeBFnuVCpBfIkM6QSQU10fr4GPqPbHVY9EYGQhSSpyIvnSTRDCQzOoDmkXvdewVxD18Wky+Bb4IfX7YWsksyu1Y5iCP6mIXwmeSF4C3hkiFriAiOhajktp5WvXacrN01h1xvZhYvJs7Prn21kcswAM6sFXO6l4Y6vL6PS+nLEx6pli0SLiKtaS/h7K38qTZ8Qfsa0kp2/Im1PMDH+oDumD4y6TprmXSKTLeHGBlSUPxY=").replaceAll("samplerExternalOES", "sampler2D"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDraw() {
        super.onDraw();
        // Seconds since the start time; the clock restarts every 20 seconds.
        float timeElapsed = (float)(System.currentTimeMillis() - startTime) / 1000;
        // Worked case: with startTime at 0 ms and the clock at 20 300 ms, timeElapsed is 20.3, so
        // startTime is reset. This frame still sends 20.3 and the next frame starts near 0, so the
        // offset runs from 0 to just over 20.
        if (timeElapsed >= 20) {
            startTime = System.currentTimeMillis();
        }
        GLES20.glUniform1i(typeLocation, type);
        // filterType is not declared here; it is inherited from GlFilter and forwarded as-is.
        GLES20.glUniform1i(filterTypeLocation, filterType);
        GLES20.glUniform1f(scaleXLocation, scaleX);
        GLES20.glUniform1f(scaleYLocation, scaleY);
        // The wrapped seconds value is the only uniform here that changes from frame to frame
        // without any outside change.
        GLES20.glUniform1f(offsetLocation, timeElapsed);
    }

    /**
     * Width changes are ignored, so the scale uniforms do not follow the output size.
     */
    @Override
    public void onSizeChanged(int width) {
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        // glGetUniformLocation needs programHandle to refer to a linked program, which is why the
        // lookups happen here and not in the constructor.
        typeLocation = GLES20.glGetUniformLocation(programHandle, UNIFORM_TYPE);
        filterTypeLocation = GLES20.glGetUniformLocation(programHandle, UNIFORM_FILTER_TYPE);
        scaleXLocation = GLES20.glGetUniformLocation(programHandle, UNIFORM_SCALE_X);
        scaleYLocation = GLES20.glGetUniformLocation(programHandle, UNIFORM_SCALE_Y);
        offsetLocation = GLES20.glGetUniformLocation(programHandle, UNIFORM_OFFSET);
    }
}
