/*
 * GLES20 filter that animates a water-style fragment shader with a time-based offset and a fixed
 * slider strength. The constructor decrypts the shader source, swaps samplerExternalOES for
 * sampler2D so it samples an ordinary 2D texture, and starts the clock. onInitialized looks up the
 * offset and sliderValue uniform locations in the program, onDraw turns elapsed milliseconds into
 * a phase stored in offset, and onDrawArraysPre pushes offset and sliderValue to those locations.
 * The three hooks share state only through these fields.
 */
package app.filter.wave;

import android.opengl.GLES20;
import android.util.Log;
import app.com.gradientview.custom.waterutils.CipherUtils;
import app.render.pipeline.GlFilter;

public class WaterOffsetFilter extends GlFilter {
    /**
     * Uniform name looked up in onInitialized; the shader must declare a uniform with this name
     * for offset to reach it.
     */
    private String offsetUniformName = "offset";
    /**
     * Last phase computed by onDraw and uploaded by onDrawArraysPre; 0 until onDraw first runs.
     */
    private float offset;
    /**
     * The 0.5 default is always replaced by the constructor argument, and no method here changes
     * it after construction.
     */
    private float sliderValue = 0.5f;

    /**
     * Wall-clock start of the current 20-second animation cycle, in milliseconds.
     */
    private long startTime;

    /**
     * Uniform location from glGetUniformLocation; -1 if the program has no active uniform with
     * that name, in which case glUniform1f does nothing.
     */
    private int offsetLocation;

    private int sliderValueLocation;

    public WaterOffsetFilter(float sliderValue) {
        super();
        this.sliderValue = sliderValue;

        // A failure to decrypt or set the shader is only logged, so the object is still built and
        // startTime still set.
        try {
            setFragmentShader(CipherUtils.decrypt("","SlJlfxe2mOszpc4ktFb2znOBEQf1PGkuvn89TCk17kBfyTyuwJ7XAnOi2TpRpBCViVFMJ3knVb5ZcX3IxaiA31ePmXaV6X/U1gglKUqECuJ4BVOAnMhEBGMNdghmCjQALByWTWcnmkMvzA+XtRoVSRSEe39gdxm/ZWZgzOWD3KVDs0CwviPVGejigAw9Vvd5b2YXwSFjt3ScMG0BAaGkw4jlze36t2shdT+iQii8niDrCE7G65LVptiFMDypG6L2JW2s70FJnRTR0sXVT/PLD1FzZmrDjwH+A5pR55ng12QkxfgZrysdyyNMP0HUiIeSEzulMaizHOu9iNqtUTmZI2j2NTCnwfIgiyhCjo9Qev+XEafMcgAhJFGwjleG/GDwW6RU3mBifdgFCAjkA+NhWN3Ca46DMk731sngLN7MLQqEo3nOofd1nhAuqF4kTQAigxHMDvKxQk/F8DcdK1wVbi+SPl6e08U36+MqRtDEKBIGlud510HO5k9Nn5J3oTcvQ//XF1HUh908FRwXch9/gppMwvjNFRYXKF+LXXmSJouF75RoY8REETH+imbjapVPdyLZRQxKalXy3RGFV4qiWt3wz4p2BfkYNryEI3LSl6X+HCcxwatUKPu/WFebuC8tnrkNsg2ATOocVFWG/YTqHlM4F52/IclRIU2C0kbCYctaHltIA+DzOwWaBy0+HxvLBDiNiyrQle2nCd6Xk7ILr9stAqWhDi9QDZinj8QbudwmaxgNKt7C6GsyVENjZxjV7O8MDJLTo8k/iaywSXNzhnmQYdt/+wDu3sqg4obi+0kY31dXXX9PLgmbOgOu9AsEYqq28VBOK0GZRFbT6fD4vFISjnpEOVYaYXq49EKGGhRypoFQ0ZYtBQKHneeGBjTrZmc+2JbgOctw6MTlFtsgLeEefxhxohtG1AbjGZFGIu8eBOi6KXTUd6FXgyE1ZBpkYgzKMZkM+sJU9TKDogBawITF7cE4aTaAWLkvJIVDkBPy7reWi/T6bNDebtju/HYbX7g8E5V6BOd8pdhnzfWjUBLLVVVtTxUrW8Sg4f/XuQJnyK0cJCF/MY8//L/5RNc9NxqjrUvABAbrejTfwvd4PkQPk+EPMAlO9hls+ilYyMNRJdpjSddh4de1DLoaxvt46u3qRtLYkrzloTCSieWxFC2FlHfyFm37ceMupUYIYqyi96iiXqqoXtGOmjZW1gg/+XcqJ9vEkhnvnXGx0TF7hPXachigQXFAN55ansTBoIBEWkFROB7kAFjErOlqycURCjA0eMUSiXzg2TtrOYOS6xR3ha2glfyyzE2eljGCK7oN69TEK1yUVsKN7wUUwIv4082JR+bsZRJGYqvfLcJUtT1Qbx8OKIHLl2SUMm7YNpSPg55FqnSUwaGVoMShZa6nJ1i5Tl9T2ZEYDdwmlLlo+7iKEoRTvNM8Pusew4ks7JcnXmJr7C02XshCxH/9Hepluw96dOXqfVEdqTz4pT0tWRiiV/x24XxiH8LgNVS26O95lrzQRdruzSo8UOHX/WgfvpaSPCke//terNMMi2nwJi6XkymWGeVWYCC8k8gb41J1iDCbhnKFlQ84gKLtfwauFIuSv6izdSMotwhR/6kQA2cAkkk1sLbHFRvb9BzOenpP6uD1f0VD2AVvi4SzXV0PhG8pdfwq2bYrvIZZUv411tj5cBxQg+A3IHuKlEWGmuV/KyhoZ5VIP3FciImSx39h0iOFhRiTPog2sloCMnUkfJQEV6ulUg3NlkU4IK0qCRpt6fGwF5yhkx8EjAT4HRsBf707izBmfcBWJ0qJiJzz/8bEqiXwIKkdjcGHFqj8SKds0Der4KYXGOPbLQJfNCMvIFr2NKs31hrB28rGOcUCnMjt6kHaNxnQYrRYQ3makUlwRWDYbYNczt/MjVddB7DRhXjmxZLeK5QPJG511Lsj6GxGGpcgDN5wRIZtKFhOr05DDN4mNn6UAgo+nQb1yabKHQD9BWu3qu7tY7qPJTWvk+eYxD3d+Lrtgf/SX0Rlvn+cF4XCHMPa3qYq9nmKeCP/1wXYJ5dNtkvpQxiTvxnsDMwl/0YPYNE90XFpVvQIYBno5qXzeU9Hbctsku/zDf3V+apCLPoqwSleqEPpStfMlsIfIQkXs8gaWk6ezf9iCaGabalm8aW+ASvtJ6hMnfFHxDL3/v3dxKxM00kMFAVlDxiYkuGgpVOltXgp4hnCZg1t6xsVj1y429XZGxduM/AFyQQV9TejNiCjiqjOEkPSCzr5dNxBRijgWxe4COVFyAuhkFVRVbTpQ0MNWElhofUp2vCmLGODK4EQ/eP0wTDzSxyk/HZ5qiwtvOC0YGub8l0kzwVCjPdBIZypewX562LtuHoynLQj+iaxR30UOMiSg7b8VX+Cu/BPGDmMhR9lSykYuieSwDx50StOWgAFoFtiAL3MlzTEvgZyksZyr4fFcghFHhJJ/ttZNahassf+WauejI5ncaBeLUMO6wo9zz6RpHUPck30i1A+bmnwN8uDwmxby3sw7PRo+Cd266n7JMchqbQ5OXGZqTOdUSSGJ/QygQ6xjbnixeCO+NjvGDdo4WgZd8gct/omlbjX3yT2eSWNq99V1l03eKiVqd0dsM54KN/sKVF5FmXIblSAznrQzHYwb+kdNJW7IJr33cDnW78KKBP8Sp52asKpe/YtVned0pyOvgSv3lTDtbqcLgmql7pqTaIaoyrqIuMCpxOfPaArQb8faNFaiayAyyCiQQ00L/Bq05RZrxqqwoDr2fg9NQiw33mhjb+m8GzSfE2Pmk8/VttZfIe9ODuNvMSydcvKdFKsGVVIM8ZEi0WENmBVKZggUvIxQeesTbIUI/lPqnegJaLdVGgxgaSsGIzs/BpgB9QdtGbLSy/XdQUf/pYVBVFHlKTjAQnIvonYGVFlHTG3bweRwvCYhxXo1lEsuO8oyFmKR5dMsPMT3mB5mkL5pekgPVZzObvDQiZ5im1CCUepJ7TGuL8oKwduhjsUWP18XzhwhZ7Rve02OevJTkpxSkHwmA1gA16OwbjPg0U0243PpielpfcTuj6HWSvf4Q6dgOipmDh2zUbfotZILGgHP+s1LW+rlzLkoRhaB3R9cxWgCWNGRcKKcSuYqNKKdlhjjNMe17M5m+kAGBgnazoQFBZmrIpaq0ZZV8Xg7o4B4Kj/9MQOoKah6Y7BLEooLCFYGFXRK4DOcpMTJ0x4znygm3a5lLuYqB+KkYnkNHHVXn9it8w5ROIvZITdkg8EjLrXfPPdeyoYt4xt6fPWzaKepblh0JLN95AR8XWBSA//pCJXwxIYgvDE0KDh6czWLKWZ+yWshaVSjEoWbAtm2udftnuRS8aCKPPa0WSaugb3v/V+KhooKAovz36qSEAcqbVM3KQrymmuvymSGpyByw40Acnju6+ujon8s6BNlVPH4io1BWTBmT+jci8l145gZ6cux4ZEbNLHTpcKsyoDMOrgWn7sPiyTr3CWHksml5dUxzew/DoWZk/DZ2hTMhoUky5RURsfz6LJCm+rEchU2GXpKKrNTjdRG38F9sl071VkCfcC0gbTaO+oqtGweiFy5Weezvb5wuhAsK7voJeOh0S53F0ynS7NRd/YBHINiyLd0x0qFkwFBfFqxeeH20ql6lvnp7fHpFhe7FBrTVDIbDyovGVxm2O2/fAUbZkcm+dcn1NnD50HYgLUI46ruRwUkBejC+yacnOr9qTeVw2D6pXII+mE+ZbLXLoKa51J0vQ+jk8sZGwuBToZvA3G8dfCrz/rP5NXGlD8aWGdLzu5sc1KZVBbY+KNCuj753eoCieujB0bbw7PQV0KJA3oLmnuYEjmz2T805bCikwRkUil/pOjhpolF/xH9LkiL+IaJt/g5hQlWQJH8uYK5DMRuEpveqs9Na2HE93nChLzvl1amXi3AgwZLm2wPfmhT5NHbCHoaave6s1dSVav3TADSYQVKFcN")
                    .replaceAll("samplerExternalOES", "sampler2D"));
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("readRawString","exception -->"+e);
        }

        startTime = System.currentTimeMillis();

    }

    @Override
    protected void onDraw() {
        super.onDraw();

        // diff is measured against the old startTime and used below even on the frame that
        // triggers a reset, so that frame still sees the full value.
        long diff = System.currentTimeMillis() - startTime;
        // restart the animation clock every 20 seconds
        if(diff > 20000){
            startTime = System.currentTimeMillis();
        }
        // offset = 2 * seconds * 3.14159 * 0.75, about 4.712 per second; at diff 1000 ms it is
        // 4.712, and just past 20000 ms it peaks near 94.25 before dropping back toward 0 on the
        // next onDraw.
        offset = 2 * ((float) diff / 1000f) * 3.14159f * 0.75f;
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        // Uploads values to the program in use; offset reflects the most recent onDraw.
        GLES20.glUniform1f(offsetLocation, offset);
        GLES20.glUniform1f(sliderValueLocation, sliderValue);
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        // Lookups run after super.onInitialized and read programHandle inherited from GlFilter.
        offsetLocation = GLES20.glGetUniformLocation(programHandle, offsetUniformName);
        sliderValueLocation = GLES20.glGetUniformLocation(programHandle, "sliderValue");
    }
}
