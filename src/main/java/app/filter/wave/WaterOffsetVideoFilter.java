/*
 * GLES20 water filter with a mode switch: in video mode offset is elapsed seconds cycling every 20
 * seconds, otherwise it is pinned at 10. The constructor decrypts the shader source and starts the
 * clock; onInitialized finds the offset, sliderValue and filterType uniforms; onDraw computes
 * offset and sends the inherited filterType; onDrawArraysPre sends offset and sliderValue. The
 * mode is fixed at construction and the three hooks share state only through the fields.
 */
package app.filter.wave;

import android.opengl.GLES20;
import android.util.Log;
import app.com.gradientview.custom.waterutils.CipherUtils;
import app.render.pipeline.GlFilter;

public class WaterOffsetVideoFilter extends GlFilter {
    /**
     * Elapsed seconds in video mode, constant 10 otherwise; written by onDraw, read by
     * onDrawArraysPre.
     */
    private float offset;
    /**
     * Default 0.5 is always overwritten by the constructor argument.
     */
    private float sliderValue = 0.5f;

    /**
     * Start of the current 20-second cycle in milliseconds, only consulted in video mode.
     */
    private long startTime;

    private int offsetLocation;
    private int sliderValueLocation;
    /**
     * Location of the integer filterType uniform, filled by glUniform1i in onDraw from the
     * filterType field inherited from GlFilter.
     */
    private int filterTypeLocation;

    /**
     * Final, so the animation mode chosen at construction cannot change.
     */
    private final boolean videoMode;

    public WaterOffsetVideoFilter(float sliderValue) {
       // Single-argument form defaults to video mode, so the offset animates.
       this(sliderValue,true);
    }

    public WaterOffsetVideoFilter(float sliderValue,boolean videoMode) {
       super();
        this.sliderValue = sliderValue;

        try {
            // The shader source has samplerExternalOES replaced with sampler2D, so it samples an
            // ordinary 2D texture rather than an external OES one. If setFragmentShader or the decrypt call
            // throws, the error is only logged and construction carries on.
            setFragmentShader(CipherUtils.decrypt("","SlJlfxe2mOszpc4ktFb2znOBEQf1PGkuvn89TCk17kBfyTyuwJ7XAnOi2TpRpBCViVFMJ3knVb5ZcX3IxaiA31ePmXaV6X/U1gglKUqECuJ4BVOAnMhEBGMNdghmCjQALByWTWcnmkMvzA+XtRoVSS7K/qCoKriy3CLYoSmaRvlfkJBg+fcU3YhVeZ+SwdcXLpaayzIaEvMA10d7EnctS551SceBWiGB2XGgrzVHxpR1tUTmOdd1uqC5s2fcOQjljgFz28TEOPXFle6oaL10u6X1IbzmLTqYcyUpyc23+5FpzbRQJ/rDUpVD/i9v0KsdSC+tRuPub96AisufRuma/Axx859xfq5HSk0A9M8GFXTSAzrCmiyn7p6WloRLiemeobFnzZ6GsEmcO3hqe2mVqaBSrUH4ainhbZ0Atd5MDpTGT+SxSo0fdmFmbPGWLIak347FsPNFdEujrJIFTMCwZ8cMOSGyxUN4UOM57o3qa1a4mFgaC8sHzZGMeTTHGU2QyRoS/qdsUc6jM1idvjp1Z9t8BK58HRDVyqF1lsrEpmCkyqQDEhnXBOJwlI9GGNKmInrnfNF1oYc5hHDCtH2PfvrvK5quhicOdX2KBU+h8GN6XUZPFYXL+qLNml8p3uHalto59rjkJBHkmoDlNwArHUKPS0G8n4TfBPrABHgDKzLJTK/0XqifhqRkHPRYAaHkadJwQ1Xu6BwnMen6sa8lt5EKGtGqCFmtQamZf3BfV+Ei6/lsyafLioqbALPqHV90FRQiHTxAUUhM7wVN0eVRL0qNhU5R8iDPTcpKViwn8TAEt/CLiL+felSEF7jzt7D3Ku6c1rgxRNSPoX/rG3mDQXpjuduPA73kB18JKkT16mwBvO2Yg7Vm80Rip8zKlMDx5/HrrhPxPArlvhh4hlNAPBwGbnzFRKx+mSvOyKNTn7PEPL3sPeuqT9inQEYZvC9lYDGsq1rI3lGz44cpr+5x+nuNQtARWi8WmBnc+ZQmHEeqm4qNAkOWSl6ElLpV4ITtVDF4+OhmBzQuGjEegSu4BrzPRmu0CY9VoQFvLu6FGriT2sPvdNvrsU2anoLLR/+vd/vGIGGCAVv/YxRDy5W2r6IV4g3ZlwToQahxVtUAtoCe0HwDQS3nw7gCvfr3YjfWaw2xTi4yNXroPgFemZk61M6gtAH8ELexn9D2hP9l83V7ZTtf8ktAqFjdHzV6aado1K/+gJzSkuXWUxLcg1fY3MbXUs8CEXBGi75WitXqbOt3ljp3p6RwEYJ+Ega238S4VoV1i+PmD+jlwfAha5t1gJHxyBplZmABngvhVvk+oMokp7qiqXNrj79+BYXqTqAD7AqOuHxTccyX8LYeUO+kdYMFxpayyItIwsnFA0lMNtxpKaMR7vjY1rk1UQh5MeIkfqxMHYKIqt/udOLuarPz/Sd10qq1ncm0qS4H+QaFNHCf7SUoBu/efEx41GGCVW3JavCXN1HELIC/ttcv2OH/19F6peLv7/HHVkL1txak/Ai9yxN+zgQky4X8CBPdVNuIzzw5YL3k4tcPZYsEB8472KXCGYMnIudIZ4tA4TM5BGN/jTzVj+ldeoTxwRQpvaCCy/00PAztOFJFP8l+oFhLkYIatXx68rVnMOsoyF/UFyzNk1bSOdx7GD/jhuSJQtbxFKhYZHaKmvQqqR11zp06bzL4yaa2DoeQ7+hQ1mpKp5VEkxmqSUeFhmMoWFLySlgvF5sj60dvD056kD84/lxnymdOC7AqgPYDuF/lJXOdmtvVLRZWn9xb/iD1FXTmMH/aK4Dx8VsDoEY84jjYH2vUlD40v9blmjvp8LoCBz3k2zPmav6feVGFGY6Q190Z2lp21UFBryJ4C8xknKpAmi/AeBEsXl7Li2VHRK1C57u2e0ROMRc00YDkGZzqf5Xeb3AS+ded320EnR+Qmg6hICC2S/8Uvi5MOA7o2E0gmFWtRDVfJEZxYg5rQAyeGbYpQHoDTgS885Pg5FtM3HZQmqBJp9SmxqQ6TjnFfpPVhH+1WSf47zJ4RLTaITJdlLwCnjILmvqz7H7d1K/XlgjROIJrp3eLtO3OZzS1SRXXTmhvY6/I+cGplMm6dBryHdAkgl7DDSpsZta3Bcw8Y+KmrTMdkIulVuceLzOXeP+Vvd9D5XzG14C368a537QZmkHbIZUVXvyUNo2REuwvPmhxxxqk5l4vGNb584NOUWX9YRrRjVPMGgorVDRB6nCbCF8nMoT2XSueFD2QR0arTau/jbAP04fqsJsu2TiYtyVJS+OJMkBGAZRiC9+2C2a+xDOfnUakrzvuL2Q2Nw0x6M0dsRNT29Mo18Tx6lxyjHE7VlHFuiXEcDadzP8djGSvZ0gS5RuPvyXC23wqb+uHjevYzRstUZlJ6rf/5UTZ/8BxKWGOFetWOtkTJubRUgmkBaXhL0JcqOKbF2JA3ZGvIZd2RHxsFa+xo0SXGI1E+AsZBZA8hVE0N0R/V3gNc4lusq5McjemPXRF1lwhLrGwifoSghg+s3tBBegPEMcXHG1CyenU1qrPxZBCKjVy99m/QXo7QgLqRyeYAr9zijqKJus4aDBovz/Rk48L2Xco6c5XH+I9iW29ZdfDDZpzGd0T6w1NJfW3eJwcgqtx13HbmMsRiZDhJ1PhKKiEWu8kOVvoW2tAlTF894T7NBKEl6Rf7ehA1+Wg+0C3erapKHP7Kz62D05phV5+qAOu+AH4XDA6rQOUN4L1quTGMaGxBHew4kawR1q8++b4bss+4ATQqAbmbVdzHG3T6sBUswW/3sANrtoWYqKGVQ/tPu/VE96T85T9QSdrTZOOzkbHQpBbUyBIjzXtPmoOLRpuz82Y3xy01mFyT4WSGb4+d2fHV4S8j9UrxYN4m5BBuIJ3P8yJYCTF3v7tSvQlc9p3VurNreRpHdF4h4maUwAb8jNiFc4zQy2bpHuwMpx37kWc8zsUjqfK5ewkh0FJrbR03sMs9ALnw8U8q4Z4q6OPf972JAzOMiAuXZnK4O3UnSJS/wX7qEOBNHdfEn6IGFzRpbRaw8WKyysMOGOosZM2JyvCxcKk2hcDvWLPWf8PSlJVnPZnCBUiIrbStNXKFuWdwnQe4whtLOUhJCuVP9z9jrEIL6VcDif1ABcDJZjkhABovR7OJqF1lVfZ2dPdifIQMOAJCdaeLwq/xi31MFK2VJke9+r3nSciZHdy0UFdMFMzvs2dzXV6LEjPGHptyfyonQWWQAx5Yh1Nlvt+H6cYISQkdz0Am8wJUaqc1Qtvo12MQn53vs6mzByNiyia/x5i3O3ERyHDIfF6otlGDov4p5IRpJPtfP9+H6TQkiOfyszmitMObE6uKtAJUrwjWmK78bX3DofSNvCa53W2WNkfGba+8EfNohn7Naqxkua2uUR90trS46G90riRF/TRs9lQGNA2vdLpvvYVEFjNVNDPVBvu0UYZo8rLtEctwT0ONKEFaGF/6ugfYLiHCVK7Didlmf/pTW58QvluOMZz8AxOX8gf6JcB1R1D9iWe1z1LTizCcyUvscsITXFiY++soTT0UKGTF8YbQo8a1eY4ZmiUzBSlMsZSQvFIvd9MfnHk7T8tW0560H1zfLvY3/82TTHP/Uu5KBI4Pqo9Dew=")
                    .replaceAll("samplerExternalOES", "sampler2D"));
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("readRawString","exception -->"+e);
        }

        startTime = System.currentTimeMillis();
        // videoMode here names the constructor parameter, not the field, so the log shows the
        // passed value before the next line stores it.
        Log.e("isVideo12",videoMode+"");
        this.videoMode = videoMode;
    }

    @Override
    protected void onDraw() {
            super.onDraw();
        // These logs run on every onDraw call.
        Log.e("isVideo",videoMode+"");
        Log.e("ownfilterType",filterType+"");
        if(videoMode) {
            // diff is taken against the old startTime and still used for offset on the frame that
            // resets it.
            long diff = System.currentTimeMillis() - startTime;
            // restart the animation clock every 20 seconds
            if (diff >= 20f * 1000f) {
                startTime = System.currentTimeMillis();
            }
            // offset is plain seconds with no 3.14159 scaling: diff 1500 ms gives 1.5, and it
            // climbs to about 20 before the cycle restarts.
            offset = ((float) diff / 1000f);
        }
        else
            offset = 10;
        // filterType goes up here in onDraw, separately from the float uniforms in
        // onDrawArraysPre; glUniform1i writes to whichever program is in use when it runs.
        GLES20.glUniform1i(filterTypeLocation, filterType);
    }

    /**
     * Uploads the current offset and sliderValue to the locations found in onInitialized.
     * A location of -1 makes the glUniform call do nothing.
     */
    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        GLES20.glUniform1f(offsetLocation, offset);
        GLES20.glUniform1f(sliderValueLocation, sliderValue);
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        // Lookups read programHandle after super.onInitialized; a name the shader does not declare
        // yields -1.
        offsetLocation = GLES20.glGetUniformLocation(programHandle, "offset");
        sliderValueLocation = GLES20.glGetUniformLocation(programHandle, "sliderValue");
        filterTypeLocation = GLES20.glGetUniformLocation(programHandle, "filterType");
    }
}
