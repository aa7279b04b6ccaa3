/*
 * Renders a GL filter whose decrypted fragment shader is fed three uniforms: a time-based offset,
 * a slider value fixed at construction, and the shared GlFilter.filterType. onInitialized resolves
 * all three uniform locations once. Each onDraw recomputes the offset from elapsed wall-clock
 * time, or uses a constant when animation is off, and uploads filterType; onDrawArraysPre uploads
 * the offset and the slider value. The start time is shared between the constructor and onDraw,
 * and it is reset after 20000 ms so the offset stays bounded.
 */
package app.filter.wave;

import android.opengl.GLES20;
import android.util.Log;

import app.render.pipeline.GlFilter;
import app.com.gradientview.custom.waterutils.CipherUtils;

public class WaterRippleFilter extends GlFilter {

    /**
     * Uniform locations filled in by onInitialized. A name missing from the shader yields -1, and
     * GL silently ignores uploads to that location.
     */
    private int offsetLocation;
    private int sliderValueLocation;
    private int filterTypeLocation;


    /**
     * Phase value recomputed by onDraw and uploaded by onDrawArraysPre.
     */
    private float offsetValue;
    private String offsetName = "offset";

    /**
     * The 0.5f default is always replaced, because both constructors end in the two-argument one.
     * Nothing here changes it afterwards, so it is constant for each instance.
     */
    private float sliderValue = 0.5f;

    /**
     * Wall-clock origin of the animation, set when construction finishes and reset by onDraw once
     * more than 20000 ms have passed.
     */
    private long startTimeMillis;
    private boolean animated;

    /**
     * Creates a water ripple filter with the given slider value and animation on.
     */
    public WaterRippleFilter(float sliderValue) {
        this(sliderValue, true);
    }

    /**
     * Creates water ripple filter with the given slider value and the given animation state.
     *
     * @param animated if true, the image will animate.
     */
    public WaterRippleFilter(float sliderValue, boolean animated) {
        super();

        this.sliderValue = sliderValue;

        this.animated = animated;


        try {

            // Decrypts the stored fragment shader source. Any exception is both printed and
            // logged, and the fragment shader is then left unset by this constructor.
            String shader = CipherUtils.decrypt("", "SlJlfxe2mOszpc4ktFb2znOBEQf1PGkuvn89TCk17kBfyTyuwJ7XAnOi2TpRpBCV6/2BFZamzwIUyz/3wYAuGD96m4zdlpR0OPcKmGPokxj5CrZ1Owmlb70E/SHUigcJgI3NSZOM4YfwIgWL84BtB38DACr/UP00rAq9L/8L10D0XzfuV37ktSg7G7wfAte3+8iaG3MSUhHrXyq1UqFMvJkNsfXi50udBJyjupEfrJO0Ps9E3IXKvaw4lE/iB+NVIjpCzAmhaqqYdK7hO5m3yMVj9CnAtacXOo+Z5zx/1hJbbIpjG4QyDBXc6k0nYAr7WIqYpRG2WdiqwT1rc5RzkRThWZQa7Ep3Q2xSs9P3v4ryXy7ZylraDstoTySKYMQoWuGR4z1XgJusITF/UbY51tZFA94Mnf6Cxk4NaxiecWhPPzRQgpCRNIsn+EsIDGaP6m6SxkBO/WwCLNkiFKgoxFPzIRTxBoVNr08Ui8r1/aL5LPqebPtRr9QIEAhPoStv953UerEUPbiIbJV0J2w1zyQc+9tuL5p3ORHimXAZoPJQugSUSOKNSBI5QBaDpfdRI4Enf3XB+MEX+zE2OJXA4rJfDylepfJiflJ7KXE2BVNG1a2HL8njshGKVcYBZ/rAATV8EDkCiFFsagw1T4yzs+YKoQ2mw75NYSIVnTxvSX6YxWCOitjy22ydZ+Gw+iNinCL75bFrKaQaJa6SRzWQuCNasImKt5igDMZDCnQlKe+JiZ7HadNe1U8k9/f63OtlMGTyB5DVfZviaT+ZJcaJQ1tq5NKnYT218UsCoDgaj9GqW0R3YZGCmlSC7tEC8JAmRMsKH2O2YSpW7qBVw00UMnyv0VitzGd2sVgk5aahAegdlaxpdG8oxjUEBlgaitQ0JO16IU305dQ482Xgs4u5UsGcN8nUG6GkV6JBJkuPOb9zGLD0Jq4ketd7vabzTvjWVMsw2/A75NfiJBe5VRWptVwwfXFJK00HZg4l5edj4tgZUKh9o2dwinHsyVW6mcpI5U3/TkIQIqEngTXGc+MirZxGgD/vGR1RQRG7HGdf0Z4P0m1f41JJtjCTA+T0ejnNfEJfMmid++T2R6h2ATB60yUjfuPEavEiXaLRpU5S5CBxytNhBI+cIHXtmIMTrgnYrzaQ7tigkoc+ZDz3sp7Mzwnwvnt+JALAeoG8gy00+yIBW351GECjCJCBRjq8IyFOA66ZtM3qzM2E9p+F4OshVWwUtxX2fX0x0gCrzAFrX72f1CGJPMrGndVYnb6nWdNg+i+hUlEn2QeCWxVePcVcrppGeHu0Kvk0AV7wXgW9HhcWB/hdHQ7ZeueOC12JMulk1kCa3Lq9DCPxUZiUskKh1Okt1Oa0GHk9uO6aG30h8t3m5ZdYEZ1zgbrXHYtKDt3bganYiNqB3godtkLP7EJR7GAHRXKP9dmU96Q9m3UjmPGIq+hwwy7Ml6DxiXBIlRN8e7ti3wJV0IO9lCEueGBwgx6ELVsj9jvWNGIffeT12vWxiYIjgU4PTc7egCsl31GrrUkMb0k81YGNomHEC7OawazABFsARNi3qgqukPnBJ2i6Lhb4Qsk8+eIRUBHTuy3nXUFjYcy34w024m+ycHVkgthruhuIeZerpNWJdQ1P90Y+A8Kb2MVrjZV2xU14cVWiUIHk3JjL+JxzW7YbhGY+FaqbWW1QgS1oVNFnXrcfHYabUOyJXuDyZN5WDwHrquyLRTF861zAF6YYaaiPvNoz3C/9gYD3YKT8CVMdVnDlJwuJPOsq2WDF46Cid+9oJvZwDF0mNc1A1QNX131CUUUfvQuosKNRwUqGuabrRP7EZgZpLsBo/UP+1Fnn3VuC1pzJkL2SrSsIVWPLEXTtEfuhGn9/LjTWaG9asbhlC6F4CdmRpMFka67lXSjmm50D948xONgjRScLu3Wtv4OhyLxoV8JwbwI4giLL8IX7eTBF6clj4pDEfzIRTC6xhEWfg1Ty7UtFKALpZ4lFFPClli8AF8tMW5XiZxeZ0AV3P67K5eFkR39gc1KzJjEMIFQ517BysVEiFbQA1W3WchLkc05uJlKG7Ll6oO2kFC/gkxIR2NH3iicoXcUWQ5YxH6Oh7oCjR2cE0Q3cfWDSQAzCWfpDrz5yqnz8zP4+vuZZCjYyMJt6RbWzntb0akc2JG1bmDJPZhHlJ/8mxOZzXhtimNBv9axvB7RccC5F0n1dDAPvVlxIZKRWQ85cRxYeAgNuDG9I4VguVeGw6OehMPE6zk6H13qqyNAf1kN5OFykbMPxvQOZF3w9RGERli1987D2l44/LJsMdve9yEgh0kPtSVkPcIxXyknmcZWZBRQ1wQmrjAfglawIRhEbpYD5VMjmJY8nf38lK63N+XugSfkj6HNsEv86x6uztiRP3YfgDWjurSRJphnT6Oc/BSYcP9xH570CXaNz/DBmLYkoJLRGZVO3jZrpdtYtPDSPRaWPp3BcpEIsJMKbilFVVrOWQOm95pv7syeA8De280tULr5ge70KBCxh57FmnB5fnB2AGkzKmKJjroM2TwvkimA8sGZ1ao9MpDoQ28U4pgcCc/bDNrCifbb4qQxby+Df+fKoIXe7assp38IZIggI4dmzXCYVPlf5t9tLUXddHwivT+ZbbGRcy0PPOPd9NDbqb0r8c3MEBX0Cve5vBpYTvsisTA/n/01G6w3gHojo10+Mb0uBRs7X/NUmUHruNwlUF96zlAvysx7wUryqshQoh73I74bPwHqpk7oeFkxnweCEXZJOjhWHROz4LSH6g8WqQNQnN9kar362791jFnofuvqEBbhViIbCK52MCOsV2s2QQtrLtREOtD+ffjW5P+HNhyaNC1ZG8528DCyK08Tb0rphKawnFFGW1mCiaVPQ8M+hckZRjELo/v0qsCOwv/kKWd1aQTp4Wh+35bLnKJS1NYFDTL3hLn5Q1j/cgiKexdkdC+s+JbMdLsHzdNY5s03zbaNMLfCIuXGED2/IEG1jwYxdnvGSSSYkW7m+kWomXAUOVp4esjR4WyAGjVOFiWIx+5ufE0UybUR1Si+PaAgeyY3+6i0RDQeW4GuYvLjnB9prCMhwlTTo8x/hAk/QZzC76Vl5f2yyEMGch3RxhFwigqTe7eV/aJRU5DlANDzbYg8P6Z3MwzStMdVaqQAn6gsW4FASmEXz294obFrB1U9aiUBvcZZ2lAdilmC9Og3WR4ENZg3ciE6ZBWaA6JCOsbl0GElr7Q5s5m1OkYAdfWyWPgzsRn43IVbeBrkHezee0WDXa9T2qYq6O4bQ/a3bR27ZJDEPUOIkgdT9QbdsgKzYTJePvTm3a4vWtZB4kiBzpE7EmE4itDFsq4qgLvtBNY8N4Z3Q+6MXLbEQqDItDDkIQ5GSBAq0RgeKx0hQMo4dGk3v4KHYqSHeMA3VwZeonU327PTCMZSje3yRswmAsZnedqbNAg0BuPWjzLgwhechmx/0quSP41rYegeRg5Q4buM+hFueS8ReoeLNkZwUh/DfcIJTm/1vHTRBzZ8NVmuSzMFo6uNmveEauq+zVf4N73NdRW4qAo6algc=");
            // Switches external OES samplers to sampler2D so the shader reads a regular 2D
            // texture; the pattern contains no regex metacharacters, so it matches literally.
            setFragmentShader(shader.replaceAll("samplerExternalOES","sampler2D"));

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("readRawString","exception -->" + e);
        }
        // Taken after decryption, so time spent decoding the shader does not count toward the
        // first offset.
        startTimeMillis = System.currentTimeMillis();
    }

    @Override
    protected void onDraw() {
        super.onDraw();
        if (animated) {
            long elapsedMillis = System.currentTimeMillis() - startTimeMillis;
            // When the reset fires, this frame still uses the old elapsed value (20016 ms gives
            // about 94.3), and the next frame starts again near 0, so the phase steps back.
            if (elapsedMillis > 20000) {
                startTimeMillis = System.currentTimeMillis();
            }
            // Elapsed seconds times 2π times 0.75, which is 0.75 cycles per second: 1000 ms gives
            // about 4.71, and 20000 ms gives about 94.2.
            offsetValue = ((float) elapsedMillis) / 1000 * 2 * 3.14159f * 0.75f;
        } else {
            // Without animation, the shader receives the same offset of 8.0 on every frame.
            offsetValue = 8.0f;
        }

        // filterType is uploaded here rather than in onDrawArraysPre with the other two uniforms.
        // It is the static field shared by all GlFilter instances.
        GLES20.glUniform1i(filterTypeLocation,GlFilter.filterType);
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        // Uploads the offsetValue field that onDraw computes, together with the per-instance
        // slider value.
        GLES20.glUniform1f(offsetLocation,offsetValue);
        GLES20.glUniform1f(sliderValueLocation,sliderValue);
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        // offsetName holds "offset". These names must match uniforms declared in the decrypted
        // shader, or the lookups return -1.
        offsetLocation = GLES20.glGetUniformLocation(programHandle, offsetName);
        sliderValueLocation = GLES20.glGetUniformLocation(programHandle, "sliderValue");

        //own type
        filterTypeLocation = GLES20.glGetUniformLocation(programHandle, "filterType");

    }




}
