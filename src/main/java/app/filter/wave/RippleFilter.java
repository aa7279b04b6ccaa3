/*
 * Applies a fragment shader that is decrypted when the filter is built, and feeds it three
 * uniforms: a phase, a fixed slider value and the inherited filter type. The constructor stores
 * the slider value and animation flag, installs the shader and starts the animation clock.
 * onInitialized looks up the uniform locations in programHandle. onDraw computes phase and uploads
 * filterType, and onDrawArraysPre uploads phase and the slider value. phase is the state these
 * hooks share, so each upload sends whatever the latest onDraw stored.
 */
package app.filter.wave;

import android.opengl.GLES20;
import android.util.Log;
import app.com.gradientview.custom.waterutils.CipherUtils;
import app.render.pipeline.GlFilter;

public class RippleFilter extends GlFilter {

    /**
     * Must match the uniform name in the shader. If it doesn't, glGetUniformLocation returns -1,
     * GL ignores the glUniform1f call, and the phase never reaches the shader.
     */
    private String offsetName = "offset";
    private int offsetLocation;
    private int sliderLocation;
    private int filterTypeLocation;
    private float phase;
    private float sliderValue = .5f;
    /**
     * Wall-clock base, in milliseconds, for the animated phase. onDraw resets it about every 20
     * seconds.
     */
    private long startTime;
    /**
     * Chosen once at construction. It decides whether onDraw derives phase from the clock or uses
     * a constant.
     */
    private boolean animated;


    /**
     * Delegates with animated set to true, so this form always produces a moving ripple.
     */
    public RippleFilter(float sliderValue) {
        this(sliderValue, true);
    }

    /**
     * The sliderValue argument always replaces the .5f default. If decryption throws,
     * setFragmentShader is never called and the failure is only logged, so construction still
     * succeeds.
     */
    public RippleFilter(float sliderValue, boolean animated) {
        this.sliderValue = sliderValue;
        this.animated = animated;
        try {
            String spr = "SlJlfxe2mOszpc4ktFb2zhCq1epuLG+8V1g6uBGeGgxeXV0I+XZgryCfaLutXlbPZV9yVoGostxe8S+XfQcci3vjsRcYPrS8ogBMyjCUXAacY4J6mZcWnSWZbV7+yM9/Ro0Jn+Yworg2pKwLo6jt5+V7J0pfVv7BOX2ksRnEIyVdGfoBHcXX3Mu6mPE2/trmAj35sP4YR7MfuH5jqLiELRoMnqvFCd/c1llitEowRjg7/xfVAXyHAFZVt9jFUk771EH1OVtwYJxiiyy1vgZMtFa76fLDI5CrTy5NpTgb1RqJLQi2b/LXIEV/qOGiHq/Gre9KGtpIf3TXbvUm5QvZ0fcIwW8+8skB+sRQRqejqjYbgshWdp50TfgUkZRaEmSTW73t0WH4CqQwgeXEmgxYbkb6Z/Ft5JzjXiiymdhj4zf7qr6Ne/r6uHQ2bp+NSM5hVPu/2f+hGgGXN/+pDvzn7I5L1BHN2nq6NERVXefAtduOj/VYl1Ym8KkYpgLGwdZkhqaVUniamczSVdI9xyKaiNmKvUp+2XYN0yUwl9VTI3OXBiwFDjUzP71Qtb2A9SMXUhG5FcjQzc8C4dJJ8oIxsrthDlV7szH+yEbkBJJBG3zKqyrQcpiJseDpLIha5i4BHqA18F0dHpHkixWQfIfozmrdsf508rE3C5l+q71dCrAo4YXEVBHlSseO3qu+d/QHGDykuTNs2UAI3gup7cqZqTGhqIrK5/TPg59oq/tINUg3dtU4PnVbLHRHBsKuU4SSylNIPnvBS/uAxpbOB1d1KKbGZTVqoVIC+fMjfnS4Uk7m7cWOs3w5EUtXTslUwGATrEDFe+DN1X8G5BpNftqiWmBfVMbBwhsN9oZDzEhIXkcEZYsEUIRADIzuNcfDOyjmJrtC+MtPPHI4hW87cBLRuxLpCMW2nngwqbvwBBCCpcT8l5jqE5owSnC7+P3atTdF1fgfwxhFauB8ySZWn1zaQMMRF5zbkp0rfJsaAzBOagmbrHacodhn6nPgkbinEeHe4RkNJS0qZJhNCszQfjURmZz0xcOdg/dUibTXxT7rBH2TUDv73iTWNx4a5kXRml3BmJEG1I2FcXb8LBBeTaHZqxN3oqSTn0NFrVfY2Ra5sTPLx5TiaCRHOX8S7hm8NJgsdr/rUbIDY4GSDypzd7a7izKd+QGdNjSB9gfsn6yZ/zjIUBRZQZ9KsL4mhTUt31umJiDm381fb5kva6/BWwsbMEGR0tIOxYgEgwIm0WgybUp0XS8mKj4Or0xsDPUESv1CALnMBuZVsgPmWHP6BtxIq5t5c3oslDdBaZaXW13xzkZWzKlksUz8LXcl3yk2tMPA7LvvPhMNOvZ+to2a4iDjCuuQkHE/UCvR+iU8WFhtpT9++V+X6olCCNOML2koyAaHnjnpokLkHq78qvBN8li0tvhidDvZW8jvcu27uOtn/Geql4jGuWbTgiJHwxZ7i9Psg/i+dlnCrkR3Pz5SLuE9wJKgrjeUOdbjYdhmFmyweTd1jT3vUDtFH685RohZDwica5gQVjKTpJKQc3BKan8VBQm2ZqxBy+eh/VVeGIQ2GDFnO4okWWgAHEfiQQtFjrxalAxT1+bM2MINLGfxIToQQp9PIkJe3kyI2c+NHX4syZqgk2TYVdj89IYnTCQFcum2HvBzmgwiJjc6X6Rz9eDnfVQihGWoBtWK8Jp/Ao2cF9rim7uSKvHmOge7TFZKhSXpWKvox4cHQNlqFAq6pZqekOc5ZVBhaGPPqdDlbbHK8+xktuGaSBNcx5jOmwCmkGGwidUH+tr6xgkWRf5MD32tpvKWcV1sOMB0cbeZ6xTGdW7nknqmR46/MQ4pm1WDcd8tC25dDyIjLRO0K8AQiCTwmoL1aS3rpiriUFVaOkx8UPV8gROCUs1nqW4taSl6GEcoqB9putA34FL7Fe3zia4nTza/XmaKqNpfiph5xOIUMc2zawWBl79t2gsv6GE46LBtwI2XKa7t5D1+eDkVbM2TcY7kR7tlNazYYUcgqCwh1PfXqX12lzwK4Ud/6NRtR2FZprL0eS0goekQO/P8zG9ZPTL5UavHljdcix2NQFTsiXOoajan85NcSVoN2kcKAskyUwDHZwedc0MtAiBhHcJS6Hn8nUbmTOmEkQRBzuWMecD0+RxXkc8U+oFb0Fuw6YiAjcTM6UwL4aFzt9FTJlozvZEAFx2EtvxMXv24BdW5LSMvp+8o8cnYRa6NpIbeQiDP/t/Rkq/OMJMKekph6I9XiyJS3frfVDFSOo/1DIASJxhez6MyeJDv2VDjn9vAH2/BR6p7E47ivHV+82UTODr/zTjt4pHavdll2eKuIfiZS/LIFbHlwEshi/ofuBHYhmMMvcq4PHkvaO108REvvKOsFcY6OGVCN0fZEgRwzhKQ0XRus9hMNIZZTFoRwodEnA1vrAKc+5qnurOXsyYHizldW/zZFWavu15DHZlpFYP7V94fgIFAe5FkhlyugC1Y44lsVznceimwK5MzZyezL4hCF+R6TxCc1mH2Snv5NQDsSR3X83gIwCdbHYXRTVYO+yCmFGh5H74mj0LaHjOp4fgFTrJxzdTXFWLAH3Mx1RupOsznJkl4efwJbbQYMWiXH2IJc+FQOmJpodI67mSmnqVRuaD2kriAoh+j5PK1jkZfPisYVjAcjW85Zgizts2BcfLgzLboF4y/AXYKBs2UrTDZm/owX7xqXrrkkzdUu27toZDF2WCQW2diIKHGhOPJUcpe7QE7WqBEh4gpwHez2XQOES00K5jNj2pxQJqbktcTX9x1Ad8U5p6epcMLd3zHBy4C1V+6Rd+YjRNBvFRB72jXPRO1zsXJjF46mERgMoIZJsEcAQ2d4v7//cv9DjfqpPyQnjKDRpEXc0a4052J3L+dkRl2JhNkOh9jwYgu0lO8bJau5RdZREl43m1j7QMLMr1GLYtoovGN06dmidjGptOgG9UgHdGkVl6Q6pqQDDMwCQ4xijbVttTDPm/XE7ZQdACeVZ1Qvx1FeKNopnhOnfzkUkdLOOo4n//vmSs8rZlYG6JJQUmrNTyPQzvvQEWJhspsUdQzcsKjmGtylNqyvccHXuTbB+kB8+A/RF//JdojeyoYufY+asQWJ7UgC0zDXAuyNKJANSlJcbZTA56tmvl3bf0NJjYnJC/xqiKTO4h5TDLb1FNkF72S9IvZl4KtcEVLvuaNEdiU0BC6LfkgjDOriYD/v/lphe4KObCe+BmEzplEcHta4HZnSA0vDDyBGhI/7o+X9RaYjcEmi9vpPMzqwIhJe+aGbqOqUnGpg6M7zb6NijzvDyGyS4qogrKMShjJVG83I3cf2JN/Ej4ctGKPdssDNPOd64wOxpfUm7XHgZ3Ys1AvtZPeohBmrEj7I3M1e7ZiSRgBc/te8ek2asK9Jkezgka6XQkMKbWDO58r0ZVOPdwkCY+n66FbsMFk+qmOaD397AdGtG8qZZmOCpTa5M0RnYFWNI+qCsKlcPKEjDQMmSoLMHJgSwdeiYPeCWc+o2Q5Z7S1ErQL2BV5TDiq0Q==";
            // decrypt the shader source and switch it to a regular 2D sampler
            String fragmentShader = CipherUtils.decrypt("", spr).replaceAll("samplerExternalOES", "sampler2D");
            setFragmentShader(fragmentShader);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("readRawString","exception -->" + e);
        }
        // Set after the try block, so the clock starts even when shader setup failed.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onDraw() {
        super.onDraw();
        if (animated) {
            long deltaT = System.currentTimeMillis() - startTime;
            // The reset comes after deltaT is read, so this frame still uses the old value. For
            // example, deltaT 20016 gives a phase of about 94.32, and the next frame restarts near
            // 0, so the pattern jumps back.
            if (deltaT > 20000) startTime = System.currentTimeMillis();
            // Milliseconds become seconds, then are scaled by 2 × 3.14159 × 0.75, about 4.712
            // radians per second (0.75 cycles per second). For example, 2000 ms gives about 9.42,
            // and the 20-second reset caps the phase near 94.25.
            phase = (deltaT / 1000f * 2f * 3.14159f * .75f);
        } else {
            // The constant phase holds the pattern still in one position.
            phase = 10.0f;
        }
        // filterType is inherited, and it is uploaded here rather than in onDrawArraysPre. Like
        // every glUniform call, it reaches only the program currently in use.
        GLES20.glUniform1i(filterTypeLocation, filterType);
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        // glUniform writes to the program currently in use. phase is still 0 here unless
        // onDraw has already run.
        GLES20.glUniform1f(offsetLocation, phase);
        // The slider value never changes after construction, yet it is re-sent on every draw.
        GLES20.glUniform1f(sliderLocation, sliderValue);
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        // This needs a linked programHandle. Until it runs, all three location fields hold Java's
        // default 0.
        offsetLocation = GLES20.glGetUniformLocation(programHandle, offsetName);
        sliderLocation = GLES20.glGetUniformLocation(programHandle, "sliderValue");
        filterTypeLocation = GLES20.glGetUniformLocation(programHandle, "filterType");
    }
}
