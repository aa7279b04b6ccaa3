/*
 * Builds a GL filter around an encrypted fragment shader and drives it with a phase, a slider
 * value and the inherited filter type. Construction fixes the slider value and animation mode,
 * installs the decrypted shader and records the start time. After onInitialized resolves the
 * uniform locations, each draw goes through onDraw, which updates phase and sends filterType, and
 * then onDrawArraysPre, which sends phase and the slider value. When animation is off, the phase
 * is a fixed constant.
 */
package app.filter.wave;

import android.opengl.GLES20;
import android.util.Log;
import app.com.gradientview.custom.waterutils.CipherUtils;
import app.render.pipeline.GlFilter;

public class RippleTimeFilter extends GlFilter {

    /**
     * Uniform name queried in onInitialized. A name the shader lacks yields location -1, so the
     * phase upload would have no effect.
     */
    private String offsetName = "offset";
    private int offsetLocation;
    private int sliderLocation;
    private int filterTypeLocation;
    private float phase;
    private float sliderValue = .5f;
    /**
     * Start of the animation time window, in milliseconds. It is restarted whenever more than 20
     * seconds have elapsed.
     */
    private long startTime;
    /**
     * Read in onDraw to pick a clock-based phase or a fixed one. No setter is shown, so it stays
     * as constructed.
     */
    private boolean animated;


    /**
     * Same as calling the two-argument constructor with animation turned on.
     */
    public RippleTimeFilter(float sliderValue) {
        this(sliderValue, true);
    }

    /**
     * The sliderValue argument overrides the .5f default. A decryption failure skips
     * setFragmentShader and is only logged; the constructor does not throw.
     */
    public RippleTimeFilter(float sliderValue, boolean animated) {
        this.sliderValue = sliderValue;
        this.animated = animated;
        try {
            String spr = "SlJlfxe2mOszpc4ktFb2znOBEQf1PGkuvn89TCk17kBfyTyuwJ7XAnOi2TpRpBCViVFMJ3knVb5ZcX3IxaiA31ePmXaV6X/U1gglKUqECuJ4BVOAnMhEBGMNdghmCjQALByWTWcnmkMvzA+XtRoVSRSEe39gdxm/ZWZgzOWD3KUCnpI3xMoTPFKc+8ZlFcSmUeZFY0vIQdlVNLuUEwVi5V1otZNvz6uVRPcbDdnwg73inxVLFcfTk8LHasDvaDjQdMxZEXVO4B/+9LvrUxWo9UDTUi/e7b/bt6CRfUy8o2pU5vv6uvCq+YtnO9CRTYLft04LBqOBS1HV2axgYrmxYXV6vdQwe6LuJPrPcrRGNEmut6xjON/08kjon57TOMFfM5SUy5RQREnsW0iwYhjtEHYi2R3Zs2vo6YpFlYHMldcgk/oHyvx7EMp3iITJ7Zv1JR3kv2pZJwA17NKNTsXkT05Pc9BKMfJCoGsalLZJEW20M2q5alBdUe+noMPnDU4tsnykbNa4ZstgsE/5gRxMQrjR6FszBfsW8ZR2eQCh/P64QqTbD0deOJ4/IKzot8/wCzqQtUF4doNM4gkVi+RYrAxxEsRd0UHYLRrw7/aB45rBHGRxz+hghrEEIRyheKZvzr9D18k1VlGgbnknMKRI6aO4vTX+WsGoJSzeVsqFuR5lxTGNtus0P2LFZfXxAbzWMWlvqCjMBSXTOrYav3pIqa6svDJjnxsivoypY6BBXPmPj1VuE1xdrtRtX9V32TEWBJ1mIRwnHL2kfHKF4UB+YltOvfHUZx7EdANi+wr9o4SQymhiOCl2zWjA6IyjXRw3pF7R4ovI6LKonpMkzuZnYevkiM2vHjLpLw0f0owCVKISK/hr9zZz6D66+emBmdF+pOOYG7ovQ5pfhy+RxqYs6/qMxO1dWsDzjckT9Ks57Dme/vs9WyAVaewZJ3EfjsXbaBuNnlGLZ+MVCeEnpbcgeUydPEuP/3zhWb9DSwuHrhjFORYUseXNAns4A9Splp/C8IMoF0INIv222iT9AB2GiT1NitRlD2voavzYCL4fYZ/Q5VLOyEkLlJ1g6Rb+4CKdhbN7SRSC6P4aNVM3xQ8OuxxZsuCSsvERDsY2+I3u04Pp5Q9osQPImmDJ/ZomqFH2iAU8REODnn6wTgPiERk2zWU+LuRYDp4iDR5ECcP+AI5iB4vkJ9xMUOkaXAJohA//XeSy0Jw3rbrGU8KV6A3JHVi9+j1E5lgT2wa3AF2pi8OIsAQyUqPpb5lR/6Cg+N7nqcbdywFGe+fdqwjY1lmeXBxr+6sP1Mru5XnP0uS83mFFbGrWEtt6QKZfzLFOeVgvWGCi2N9eW64Eq/kHqam8fYsYyumBgcpZLpHraFyBGeDJai5/c/6+Duh2qKYcHtozYyz2GadFEE1vjJLFIkrMpifolrX5rdqe904G928dW9bQzeKqttILCN5b7Bu69gEx1WA7JtC9B2LSbaRMN9C+3ING+KpFu9b7csWbFBPoHiFuMFr6Ovlr9abAHO96U7yVyK8F4962nWyTqFaQfLx682S+C0k3WvKOojVJGOaqNt26ZOtM3bBZFwcKuPOpTnPGwlVxvPKJ/kCM4YF2TgYGQMTR3F04i++6bhZ6IM4EKCyOQSxeR3ZXORaDCm6lmaAYZYWnC+XiyoF084M5bLmPBwMpsklx6n3R0mtL/r92BV0Nb4FsN38JjEOvvfLg2teG2lVH7Ka6HusXXWFnLw7juT25fppaZ72dffv3ffmjJQGS1f5s1/XXy5Xr2XEK7/JMbJ4eBjVZvx+V2LJ93pgpz+r95UZjWkV0IldhoDSbchcyzJX9NGsC0PfYMqyTVUO+oFfAdfAPEp+pYwtNNpxgh2ixGEWSbyZT0HFdlNgjV4D9uIS7jXmRnyArCI13gkc/4zBeIMafBexk6Bj3y+jkYxAdB5iaF0k17E6+LD5Nq+gqPXYqZXBX88yXdkN+DLLKCZHmOAZZDY8z4zoYQ7by5Lg72TQQgucbbU7mHxxr8CF7KOr0TU1jIz0LbGaAYkxfVB7dRbcKhHKote+pXe+UNorC6AW7tTyKnry66zqLIl7KMRIgee8ChA752NRdpfQI6jvrPUeYghRrtwX2u2biKLsLWt5eAsC/VLhPwUG9Ut4qYMoGLxfUsEev2eSA2KlHBTE10kVuqobSkzKfkBzZ3SFVqSBpQOCql6eUJDfDPwVuVBntcW0En9uPtn1EK0K/yjR8jXrT83xPUUsWpgunHesRCAcsNyw3rMf+lW2yaDfYtTCO9nFy0aCn0MH0pcHXJnpPBXBXmxOg9yH6m/zcE1d6lAuwCA1uUyw3zeJmUJLa4+v7apv8/pokv0dYmYrkj/gDciLwC77WbJRC93RE7qgXfluOOh1JIB3lO/CsRM+kFs3c5vj/LUmZbWypCxEioCjuSK/l9s9Ran4WI3OtogumhuBXckEVt3eZE8ZhDZY24+IojwmnT51D1gAEveZXHqp5XxinxjZuIwFNfEJoGsqILehU9EjU3SstxBD/SZHwMKyzXGJMp/XiD/RGb+1fBSGFgRisxjQFiFOo8Az+v98SrEsjTiESNTNLeQ5d8JsPtlG9z0dbDPNfKlx8CngVe4D9yJAOSw+sRpQdYHv2nltKbEUBWeB7neX+Qk674+09mSzzwStR6d7Tf2RzQjVH7btJtExU/XldQQYjr1ia802ko4NgijzrOTCOY735DOcIWuf7XFnkDnHk2H12aEKtd7L/oAoJpf/w9rmrOD9AXv04Zqiw0eE911WLzVKhzTQfNoKrM2m58WwA22ukJXKXdS0fmYGom4CTeXHWEP93PlLdGTYf1tWm/SUSUnQpblW3JFVwOjNWQMYWZI8ovNMWHVmyHCHp1GHe3iHy7wjmLSITkKGiuCu4U8igWjijbDELjseM8bwuO5LPMN7DJMftwLcliG5KH9WucJ7Y3q9RbQvWq72/hVo75v3u29Hl13MgrKYT2WYqe+8UwGs5+VKDg4guiuQdhOMIwKczG/LgFSlGSj4MaZVU7yIqxXUJXrhOx4LN/u+GGl28/2PhQlfkVflssozgz1LhpzeUQnPJ6v5uCPhh3wV1rIEhkG8nr8lG1BjizT/QkUw23xEEPKl8GyBV75bDWpjHN6FvFuVhM/wskRWTuQx0gwpeRqNZKDZEQLQE/9jNDdWqBJzX9VvQrULNsLicN3OX7qLKxgeqlUiLXeDiE/63xCKFSoRqTZWOymUresciK0U6ibl+mIsT8zjvVCzIFjEh0chPhljkxP4xBDCtWaHOxpKWIQk+Bl50qf4nj+/I3FCD2AecteYPbd9wK1XMy26/cQAH45efOMSrT3YeHoIUcdPvGzFLwSBBdeVJwA4D3jOtEQN8gGm4A2If4gEpJONFtblQdwaqhQ==";
            // decrypt the shader source and switch it to a regular 2D sampler
            String fragmentShader = CipherUtils.decrypt("", spr).replaceAll("samplerExternalOES", "sampler2D");
            setFragmentShader(fragmentShader);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("readRawString","exception -->" + e);
        }
        // Recorded even if decryption threw, so the animation clock starts either way.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onDraw() {
        super.onDraw();
        if (animated) {
            long deltaT = System.currentTimeMillis() - startTime;
            // The reset happens after deltaT is computed, so the phase climbs to about 94.25 and
            // then falls back near 0 on the following frame.
            if (deltaT > 20000) startTime = System.currentTimeMillis();
            // elapsed ms / 1000 × 2 × 3.14159 × 0.75 is about 4.712 radians per second. For
            // example, 1000 ms gives about 4.71 and 10000 ms about 47.12.
            phase = (deltaT / 1000f * 2f * 3.14159f * .75f);
        } else {
            // A fixed phase means the pattern does not move between frames.
            phase = 59.12385f;
        }
        // Only filterType is set here. The other two uniforms are set in onDrawArraysPre, and both
        // hooks need this filter's program to be in use.
        GLES20.glUniform1i(filterTypeLocation, filterType);
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        // Writes to the program in use. phase is 0 here unless onDraw ran first.
        GLES20.glUniform1f(offsetLocation, phase);
        // Sends the slider value given at construction; the same value goes out on every frame.
        GLES20.glUniform1f(sliderLocation, sliderValue);
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        // This must run after programHandle is linked. Before that, the location fields are still
        // 0.
        offsetLocation = GLES20.glGetUniformLocation(programHandle, offsetName);
        sliderLocation = GLES20.glGetUniformLocation(programHandle, "sliderValue");
        filterTypeLocation = GLES20.glGetUniformLocation(programHandle, "filterType");
    }
}
