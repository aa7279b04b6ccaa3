/*
 * Drives a fragment shader, decrypted from an embedded string at construction, through three
 * uniforms: a phase, a slider value and a filter type. The constructor loads the shader and
 * records a start time, and onInitialized looks up the uniform locations in the linked program.
 * Each onDraw computes the phase from elapsed wall-clock time and sets the filter type to
 * WAVE_CIRC. onDrawArraysPre then uploads the phase and slider values held in fields. The
 * phaseValue field carries the phase from onDraw to onDrawArraysPre, so the uploaded value is the
 * one onDraw last computed.
 */
package app.filter.wave;

import android.opengl.GLES20;
import android.util.Log;

import app.com.gradientview.custom.waterutils.CipherUtils;
import app.render.pipeline.GlFilter;

/**
 * Fragment-shader wave filter whose "offset" uniform is a time-based phase
 * (restarting after 20 seconds) when animated, and stays at 10 otherwise.
 */
public class PhaseWaveFilter extends GlFilter {

    /**
     * Last phase computed in onDraw, kept so onDrawArraysPre can upload it; it is 0 until the
     * first onDraw runs.
     */
    private float phaseValue;

    /**
     * Filled by onInitialized; glGetUniformLocation returns -1 for a name the shader does not
     * declare, and GL ignores uniform uploads to location -1.
     */
    private int phaseLocation;
    private int sliderLocation;
    private int filterTypeLocation;

    private String phaseUniformName = "offset";
    private float sliderValue = 0.05f;


    private boolean animated;// 애니메이션을 사용할거면 true 해당 객체 만들때.

    /**
     * Wall-clock origin for the animated phase, set in the constructor and moved forward once
     * elapsed time passes 20000 ms.
     */
    private long startTime;


    /**
     * Uses animated mode by default.
     */
    public PhaseWaveFilter(float sliderValue) {
        this(sliderValue, true);
    }

    public PhaseWaveFilter(float sliderValue,boolean animated) {
        super();
        this.sliderValue = sliderValue;
        this.animated = animated;

        try {
            // Decrypts the embedded shader source; an exception here or in setFragmentShader is
            // caught and logged, and the filter keeps whatever fragment shader the superclass
            // constructor set.
            String ss = CipherUtils.decrypt("",shader_add);
            // Swaps the external-texture sampler type for sampler2D so the shader samples an
            // ordinary 2D texture; the pattern holds no regex metacharacters, so replaceAll
            // matches it literally.
            ss = ss.replaceAll("samplerExternalOES","sampler2D");
            setFragmentShader(ss);

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("readRawString","exception -->"+e);
        }


        startTime = System.currentTimeMillis();

    }

    @Override
    protected void onDraw() {
        super.onDraw();
        // Fixed phase used when animation is off.
        float phase = 10.0f;

        if(animated) {
            long time = System.currentTimeMillis() - startTime;
            // The reset only affects later frames: this frame still uses the time over 20000 ms,
            // and the next frame starts near 0.
            if (time > 20000)
                startTime = System.currentTimeMillis();
            // Converts milliseconds to radians at 0.75 cycles per second; for example time = 1000
            // gives 1 * 2 * 3.14159 * 0.75 ≈ 4.712, and time = 20000 gives ≈ 94.25.
            phase = (float) time / 1000 * 2 * 3.14159f * 0.75f;
        }
        phaseValue =phase;
        // filterType is set to WAVE_CIRC on every draw, whether or not animated is true.
        GLES20.glUniform1i(filterTypeLocation,WAVE_CIRC);
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        // Uploads the phase left by the latest onDraw, together with the slider value fixed at
        // construction.
        GLES20.glUniform1f(phaseLocation, phaseValue);
        GLES20.glUniform1f(sliderLocation, sliderValue);

    }

    @Override
    protected void onInitialized() {
        super.onInitialized();

        // phaseUniformName resolves to the shader uniform named "offset".
        phaseLocation = GLES20.glGetUniformLocation(programHandle, phaseUniformName);
        sliderLocation = GLES20.glGetUniformLocation(programHandle, "sliderValue");
        filterTypeLocation = GLES20.glGetUniformLocation(programHandle, "filterType");

    }

    /**
     * Encrypted fragment shader source, read only by the constructor.
     */
    private static final String shader_add = "SlJlfxe2mOszpc4ktFb2znOBEQf1PGkuvn89TCk17kBfyTyuwJ7XAnOi2TpRpBCV6/2BFZamzwIUyz/3wYAuGD96m4zdlpR0OPcKmGPokxj5CrZ1Owmlb70E/SHUigcJgI3NSZOM4YfwIgWL84BtB38DACr/UP00rAq9L/8L10D0XzfuV37ktSg7G7wfAte3+8iaG3MSUhHrXyq1UqFMvJBhaKSXA3ECBAPedj6Wk7fcy7kC8cNlIILPdF4FZXQ2YQUS/AzY5mqyk9ULn543RPY7662b78qSO1NHlylW7ke9BDBUQEROHTbMYWk1J4isyF4Dv/P97uVuvlO8kiMAKJkki3+5Y0xfW5QXw3i3SAyOin0xv+bQZCoVKdJq04IMnMfT4VizStSv0uhQ7g/8v9N7vWOvXSUg7JlwOLwL85xxMnLvxNsZD4xYseLlBj/kc15Hj9BNf8dSLkUH++icpYKMTjKB7AOyf90bwgPF8bMnYj/bfT43hM13cttA0s6tkvaUa8ECJ0zo1/mb5N4L+UnJmEhsrNTmrf5Ful6vgKg3TG+JIocaTs4pGJihXoeE2NIjpl8Yj1ho3vrr1YJ3JbxCWvW5PVnn+1Aqxpsoaats0iyQL/oUp26EfjcBJLaR+a+mQlKivxufkNVJjHfgWQUs8uBj/kSnIfDGZPbyl7zAMVLu3AU3nL6P1oTQ3+8s746M8vSpm2+YbOQhwiKZNdxwxDaMUYqLXau4WlLizHlOFjEMgOSFMnMyN91Ofl72uHD7oqcZ0I4MajCLHrG2ij3VX65zTaIIJL7yXJ9d3m5HynUv7AjMxnKLsiXFaKGzsTvIx4pUt+MMVWEeW/6tb5aUhMLGtY0LsnqWY/eVupVKTEAGX305JTfOSJ1z3lZNGXVXqDr4cGOxtS/ROHmX7oTpa8QQlzbdDRv+j5ggz273NyEwAY8jfLhkeBW0CXoVRJ5kuq0UTvT14ElGACnTDUB4E/0/U2G68yZIfaDNH38KsU9C7pKMjbZzHjUKzmBfkJTwfN2QlidERgNCjI//6ARUzinFvF0/v1IwyTGL4nDJ0NScFLLUeRwQHkHgk+EHQV9WIVu4DEek2zGFUsisxrcP3vNI8y06lchfY0za95SHJV4uMKxpUJ9maJnW/8BIq7bL+kYKAex+JA+wta0LL6JlxLC8pwAueMY+pok8nbRswXeYZmx3w8lE2/0QxN2oT4uJPFdCz+ernpVrbOr8Y5sDs/WXMZL9Cx3ehrIPgvoU+WJnbTy2peXGyEBLd6cibC6ikGeUF1zfX0Qlo7JhY4yF4UIWZn/e39r74S8A5lK5+ueFkeQywJUZHMULDF+i2Dn+lw8eojPlJufgg9jf2q9RpQTxz8LWtzevrZtoKqqHEApC6aSf9KpiJ3OodWc1zq+t5chqJ8D59BsF/BWKh5WEwqwn8Xp18aAZrs6Y9TQQBI1tksPCXLqhHsio5pmw3X6B2iV5zfQspLYoF2mkb/KzkVgdUH4pFg1GHqDiRxhIUDIBcrqmkWnRmTh+g0HA4UfOIkpe728PrTNhsEcPdrXtFSBIsB9DVffsczXu5Y6lCnZM5XeMIRBbmVG/ZJ8jzk1H3KsW52dntDNavOa2cWj38lHCn0lqwCBD4KmTk/GImADcraH3yCCvEOJ4HvX/hH1hOO3bcHZRTO1ZEWTBPtYhxD3t++ntBtVrRxUSiygW+5zGzuEV5Vs7USEycjqnEJZvbVgH7KNuPWnou7UqDUOpSmY81ruTqyB+Hu8Qh3OhoTr7LI/mfuvw1ZO4jO4SgG3++fE27b1JiGaom8VHb/7n2ZnIRCTuR/wUYLpQPY6f/xEziCKCxLkjbOKQS+IdO/YHFHkcktt53NWavEgui/UjpLsPHDZhSPeHQllDQjb9jy6CiMhXTp67wZV0QRYQUsOzhzfLUoav1wVelSJxE7PkwXQxwLQz02U3Pn/hVYWdZqkfpUsMtIwkRLEDrESkMJEr5V3NIhmeVMAZsLsNyg32K9rhJ/UfPkBNMvLuKgg9HRgmSZTfhRId4k138tCA1xk72iZxcGSlu+mU+xqC+AP5lschLqOspYKIy53QH5lOyVuUO3aJ3Eo8sN7zis2j55cTXE4dDrW5u9rhAo+u74Ib9AaCCy176Q/xFrLIWpzUVmehdLjbFCSRpgMY70IxjB6EWj5ynL360yY904WVNckiMSZ0vJt4ioKatO4MYXo3lMOK1YBWdkbThvEtpKMyai63e2nmR4U2GCJNlSCdy1YnzhSDZzvdUQJ3zC8gLyvL3XRdOPZzS3bAFMadmXhercZ9KlPvicF4/U2FOv1ceZQjz9c2f5VKFrzBLImAPsP5BLYY00B0Yhzbv/eQP/Cs6ieRSFtuzxAkDek8ltGbye+UrNmn+5zR/rPQujh4im2SrJRPRbWYE6WayUPSncefKsV/ip/4SCKskM2mJCGnPVE9kwUflrtlHfqIAue94Iok1c6pNPh3sRlWsuDgQR4eza2F7jBMimCvlAp+4GuSjDp+hwpt/kOvFaL6ILO8GTNPhF2uzdEZuC1AlkAosTZq2dzLvJRlykBaLELz28uV5+TjB1xJ3QDmkq8K9564uV7ynubcqmTGShfQhfPd4UXABjhY55CsEYWk2okQjMl8H9Orx/usWVklNXJ6Unjd9Jl5Ywfy3Wy1X9TBlEZuqXGNQylNxtJXfpflqFqTyOCsuw==";

}
