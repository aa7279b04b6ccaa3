/*
 * Drives a fragment shader, decrypted from an embedded string, through two uniforms: an offset
 * measured in seconds and a slider value. The constructor loads the shader and records a start
 * time, and onInitialized resolves both uniform locations in the linked program. onDraw computes
 * the offset into a field, and onDrawArraysPre uploads that field together with the slider value.
 * With animation on, the offset counts elapsed seconds and its origin moves forward once it
 * reaches 20. With animation off it stays at 10.
 */
package app.filter.wave;

import android.opengl.GLES20;
import android.util.Log;

import app.com.gradientview.custom.waterutils.CipherUtils;
import app.render.pipeline.GlFilter;

/**
 * Fragment-shader filter whose "offset" uniform grows with elapsed time
 * (restarting every 20 seconds) when animated, and stays at 10 otherwise.
 */
public class TimedOffsetFilter extends GlFilter {

    /**
     * Holds the offset between onDraw, which computes it, and onDrawArraysPre, which uploads it;
     * it is 0 before the first onDraw.
     */
    private float offsetValue;

    /**
     * Locations come from onInitialized; a name the shader does not declare yields -1, and GL
     * ignores uploads to -1.
     */
    private int offsetLocation;
    private int sliderLocation;

    private String offsetUniformName = "offset";
    /**
     * Overwritten by both constructors, then passed unchanged to the shader's sliderValue uniform
     * on every draw.
     */
    private float sliderValue = 2f;


    private boolean animated;// 애니메이션을 사용할거면 true 해당 객체 만들때.

    /**
     * Origin for the animated offset, set in the constructor and reset when the offset reaches 20
     * seconds.
     */
    private long startTime;


    /**
     * Uses animated mode by default.
     */
    public TimedOffsetFilter(float sliderValue) {
        this(sliderValue, true);
    }

    public TimedOffsetFilter(float sliderValue,boolean animated) {
        super();
        this.sliderValue = sliderValue;
        this.animated = animated;

        try {
            // Decrypts the embedded source; a failure here or in setFragmentShader is logged, and
            // the filter keeps the fragment shader set by the superclass constructor.
            String ss = CipherUtils.decrypt("",shader_add);
            // Replaces the external-texture sampler type with sampler2D so the shader reads a
            // regular 2D texture; the pattern has no regex metacharacters, so the match is
            // literal.
            ss = ss.replaceAll("samplerExternalOES","sampler2D");
            setFragmentShader(ss);

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("readRawString","exception -->"+e);
        }


        // Taken after shader setup, so the first animated offset counts from the end of
        // construction.
        startTime = System.currentTimeMillis();



}

    @Override
    protected void onDraw() {
        super.onDraw();
        // Fixed offset used when animation is off.
        float offset = 10.0f;

            if(animated) {
                // The millisecond difference is cast to float before dividing, so 2500 ms gives
                // 2.5 rather than a truncated 2.
                offset = (float) (System.currentTimeMillis() - startTime) / 1000;
                // At 20000 ms the offset is exactly 20 and already triggers the reset. The current
                // frame still keeps its value of 20 or more, and the next frame restarts from
                // about 0.
                if (offset >= 20f)
                    startTime = System.currentTimeMillis();
            }
        offsetValue =offset;
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        // Sends the offset left by the latest onDraw.
        GLES20.glUniform1f(offsetLocation, offsetValue);
        GLES20.glUniform1f(sliderLocation, sliderValue);
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();

        // offsetUniformName names the shader uniform "offset".
        offsetLocation = GLES20.glGetUniformLocation(programHandle, offsetUniformName);
        sliderLocation = GLES20.glGetUniformLocation(programHandle, "sliderValue");

    }

    /**
     * Encrypted fragment shader source, read only by the constructor.
     */
    private static final String shader_add = "SlJlfxe2mOszpc4ktFb2znOBEQf1PGkuvn89TCk17kBfyTyuwJ7XAnOi2TpRpBCViVFMJ3knVb5ZcX3IxaiA31ePmXaV6X/U1gglKUqECuJ4BVOAnMhEBGMNdghmCjQALByWTWcnmkMvzA+XtRoVSRSEe39gdxm/ZWZgzOWD3KVDs0CwviPVGejigAw9Vvd5b2YXwSFjt3ScMG0BAaGkw9s+/xtDc7RI3Vng1wrEyzPrexrgKN+s+SVjwfIxyzjmJXo9OvJSIq3kGZgDcoovSg157H4c3hA8prPdvVIU+jiyVuOLpPuwoKjCDQgEHfYEivBGAP9ppxA8xoOUi//M1FTkaCCfeAmjvWRJsepiIzf7IvlriPo8HhSpRQzh1NmNys9ICM46Fch0puLnu220uaUHJmxv8fRYkTXnRrandtF/JuqKr5qGfbtvJJhekOxlNf9FCj+dGz+EZXunXqlSg9B8h2OHfC/cEPhN09l9omjb+Ts7T4SCLOtIazxbnqUw6/arSODha8TaFOJw6Up2rEsOeyX4wJL35ypNgRZsAQOV5dLOdTOaAundFqRJqF5lwM64uybCcNPcqo+opeYKNiScQgd3ykuINe/kOOBcyHiBP+IOQKHpWXQdF80pZPgVV6AFLps7UQcT/xoI715zkX3SMfRQw4Rskn3Z6D2nsUVqc2TfDq+16suLEeqRHLh2wZ7tbA9sem7UQKRvJ6l/1+9qTiyvkyTgZBYAbvGjje3wN3LsTtJ8D1sqEW/YdAeRvRfd8XVfbstkJtYM91LJlnCg15KjPsb5wfpCQY4ZI+OvONkURHUKXD1AqqoIdZpQ/+Nz0q1rEWzgosOF3y8EgRUs79H//M9mflzCtJLdsFrA7Eq0M3a27nKvVuenxR+n/zrYBV6CwtLqtArF/SIk3a2fE50vNY59/UgSbglPBbHdFm5gA6kPblaD+64SMutfc1jsWVyXItCnfuOPLzMTyJO3isLrGvy62XdHA2rJ5XA4ys4o4Tgdasc6v3k4CsgUKgYgBxaadkdXcJIWk09FK1mBpnJ5N2cVMW0vZM6HGBFJ5uy9FoHkWorahM5pcdC17RTqrcgWzEoRmHZhGTu3wqpei1KNDgRtypdo4MtIoMxLsuVRUKAX5mN33Kha35zDsblebgzGdZKEXlmR89ndeyZz+7XANF0haFffG7H37ShKglS6zx7hywTSiDSt8i/t9JHYeIL01zi5+6vUuu8rubAb3m0HZEn6atEDmiZKbUcaulCxxQzOIRiGb2bAxfrd41Ir0DwhWohXRz2l4RR2mY2YUtufbP9wfKJGCPGJ7HJywgg9RIcsUd27bMMBKgx0ZL8kbc6C+s0z2eEfpaIplzbMvrOYvQ1X5ARqR4+oFo3F4K2drZRyuHQ4mh6kIH91dZwEdURq01wohWoIyPQZAMd1hglg7s0AV8cRxYMQ0E8u6qybrYmLSDBDCIR6Ls77Kb086FIlarXXxq+Irfqj/1Cbx5nNVmkzDNfWIuOYUoA90WcA7+ohq7PwZkjkgngGJFtXu0/GjolnDrTZuOPA2V4TLleZDgr+QmZgOvb7LkDlNJQoni4E0ie8TqwDOqUPqBx93JcfctCvbLlgz4iin0gUKvXY+kN12MUjWXMR4WbRJm2jtCqi/jMVEbU9Dvl0kw2U52U+KjVOuAZZBbYgQ+2ta7tk6MCF0yB8zJGgyVipKuazF8GLGiUkHEa3cbkKWleUX/61hyDuULog1O0AwLBNCjnVGCbhZ+1GBHhuABZemH1Z1AQ9LZFTTnzmj2RLezp/VsAHczjOH4/ZGkRo4sDDORYWdWc2YYAW0ssmr697QVsivIV2zJ2R97MZCUr8DNhILrzqCzXjK5f6Y/pNhkXsw1G+JaP5yLjH9Qn8IEF/PQCrPGQp3ma1eopk6B616NiOnhX9EFL/ukyHN9ZFcMp3Z/jsgTXZKJeIy8CKJmgJOLcO/4V6t+xsd32zV6UU8dghQ7TPjL0L3AEnfoSHv+Ibp674m9l6Ut1PKccRPgxospS+RAj7dOEcD1kNhlOoO/W8O90JQnE0m2yP6vp5kAoZt7shN2eD6+pY9egkjm8jDcjsj6Vlb3dJiDg95ET9Ug8CWonVkHznBMTfOyQlfAQtWYx5Bdd9CpQAgSvfhIqa/qd+t/uNWULkcFGhNxRe9YGOxlf4hDKUprIvurczz31inwY7PFSnIDzmy1sGB3KtgOzJWKGeUTvEG6xzB1gf3k2Vw05QuRnA9GzNstbF3/tjz1j3/DF3cn/aGBQnLsWrfPMUZE9rAvDI5Sw8sz6kUXDU4fCMcfSFLnl5YxjKziHQizt1jqlmykT0/Gym6gaW89PAwJ8uhIDR1o/D7s5hpckZyQSTU2R3H92E7waLtQNbNPeVxUX2L0eMWHlueQVeA0gSzuvbF/B2EziOlEmgLPrKElbRiTnSW3DRPk635WomAaKYtbvPqWlM5xNoxTVZPQ1umXSa7gH1ONJ1cq6h8QHgcda/Xz5NqN/obhCr3YKvfwAjKERzKa/mTd8TmlKiXXXY9gVWeTz0OBq9drBrbV1whfbQ0EXHV/qKqhxVCnAaFHKhwtn2YORlDi5Qme7zA5erHt3taD35cI35VS58pqYh5MHqnQNo8GVAiga20Y5eVbY8yBZ7wW73P3GzCbGg5ZkAj4FW5brGm3Mcf9hn4lO4Dw2jmPSpt9Nesro9DcA4XQQ+bPCQGh2bC2IvPKZOiVCFc+p9SfoL1O+SKJr57NkQN6Zse3uGZmeiT5LmMFs3HwBAlUm5ybkjBqx8Uuq08+5Aj0pl3bz1oD6ybPb1155udwv6/S3XFBIv8pfRbFb0YZk+6cBMu5h3WywenGKqdn1Des28QgE2Y3DmnEcwzEAu00UaCtnJF2MpN9tMAf2YQikq3x7GIXLE0l/5NACD3JukSoIQ0+9tAPbb+BTXpodbLxfTuoPAanE8B0W36vGihdjWpxl0H1D4pVBTFN3J1dpgcxxT5RQp7rinFkuLvQc+y/xG2I47jEIvyyZAEtqE4G86tp0Rw9+seB/KaQg9mq5M25rn0QkljzlXXuUxaPoG2ZCnFMYFBYIDu4drpicduGL2Fy7lROYz1E3zCOMGmZ3nqM9KOO37JAWWvHR6KU2KKcxkl8J42b+DUWAHWNBFHUT9RxNAvYeaCWleSQPMqZ3RDfoM5y6Vs7atUlMJHOk/pSG6hIU/yxBdecQFmyQL2bcU7sGsVKcJlecM9bCEKq1JXfb7lUcTtdfsVZQg9nOyWXQm33VVdaqVFKatmbE5BfmTANRP9qaJPIZv4S+rDstzNKJBVrnU4fCY+QdJ7LHT/P2JxTWkvV+3UNIJV8etxvirgDPXgIh3pl3a/dpTemJHMGdkGzc5Q2X43n2otl2PJy8op7+Kzm2i/Od5wo5lnZAa3GjcQSOi+8tFDTfEoEv5lWg/VoUi+VJB/awHRMaspDMCA6Wrj0QluAAG3OH+zchVxQ7NNH7JK7RSNbBR/OKXA/B8ZeBgkzzHmibCS13cwjKj2Z/1h78fEVFHGzJ41MhC3AFiZjOKyWGawGlsPPdMBB++Z/RLCvTgJz7dtdndFGnq9T7n9dsjCohTEpSbsUZ5P7AF91L5dxjNTKxEFpNfpM0DRc3xkQ6iua5AAy8Hp/U3QagA0JvPrnnrJZNQdMoulEtVCBl7pahnAVfFg/yL0eGVsB2JneGCOmqZAf6UaZGwMe0X2l+K7v283MHksQ+Q+8K7Ch9/ifdp70+RH1YTy6afs/Bu1XN67W4RyZjJhXQvisdUI8PS+bUWzY9TJr/k3jPiJasY9Q88pVpFD1d/RaPqXo7F+hpOVlJzlk1KNCaae9QaM4Tqs6A3eTSEWISmC/8D0IEQZpa3T8ZzMEoL7SqIdjaKcPzRHO/h1YYMAM/YYtil0W9+na1APxzAUhui2YX2V4KOAN0IWGxVbmUN5diGDjyPfA7x9up1F7fuoGfK17QZmgu0GrehDQ==";


}
