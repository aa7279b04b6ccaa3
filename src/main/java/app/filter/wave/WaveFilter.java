/*
 * Draws a full-screen pass with a decrypted fragment program and feeds it, every frame, a looping
 * time value, an array of band values from WideBandGenerator, and integer and scale settings.
 * Construction installs a pass-through vertex shader and the decrypted fragment shader.
 * onInitialized then resolves six uniform locations from the linked program, and onDraw uploads
 * all six. The per-frame steps match OffsetFilter, with three differences: the wave array, a
 * different default type, and a log line each time the clock wraps. startTime and elapsed are the
 * state that changes between frames.
 */
package app.filter.wave;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import app.com.balint.watercamera.Secrets;
import app.com.gradientview.custom.waterutils.CipherUtils;
import app.effect.random.WideBandGenerator;
import app.render.pipeline.GlFilter;

import java.nio.FloatBuffer;

public class WaveFilter extends GlFilter {
    private static final String UNIFORM_OFFSET = "offset";
    private static final String UNIFORM_SCALE_X = "scalex";
    private static final String UNIFORM_SCALE_Y = "scaley";
    private static final String UNIFORM_WAVE = "wave";
    private static final String UNIFORM_TYPE = "type";
    private static final String UNIFORM_FILTER_TYPE = "filterType";
    /**
     * Holds the latest wrapped time in seconds. It is written and read only inside onDraw.
     */
    private float elapsed = 0;
    /**
     * Each location is 0 until onInitialized runs. A uniform name missing from the program gives
     * -1, and GL ignores uploads to -1.
     */
    private int offsetLocation;
    /**
     * Only assigned here, so the scale uniforms are always sent as 1.0.
     */
    private float scaleX = 1f, scaleY = 1f;
    private int scaleXLocation;
    private int scaleYLocation;
    private int waveLocation;
    private int typeLocation;
    private int filterTypeLocation;
    /**
     * Package-visible so other classes in this package can change it between draws. It is sent to
     * the "type" uniform on every call to onDraw.
     */
    int type = 11;
    /**
     * Captured at construction, so the first offset counts time from object creation, not from the
     * first frame.
     */
    private long startTime = System.currentTimeMillis();

    public WaveFilter(Context context) {
        // The vertex stage passes clip-space positions and texture coordinates straight through
        // without any transform.
        setVertexShader(new StringBuilder()
                .append("attribute vec4 position;\n")
                .append("attribute vec2 inputTextureCoordinate;\n")
                .append("varying vec2 vTextureCoord;\n")
                .append("void main() {\n")
                .append("  vTextureCoord = inputTextureCoordinate;\n")
                .append("   gl_Position = position;\n")
                .append("}\n")
                .toString());
        // On any exception, the trace is printed and the constructor returns normally without this
        // fragment shader having been set.
        try {
            // The fragment shader is stored encrypted; external OES samplers are swapped for plain 2D samplers.
            setFragmentShader(CipherUtils.decrypt(new Secrets().getKeyEnc("app.com.example.watercamera"), "BeJ6ojPRl9jQ3EVlDWZo0KTm+mL7MC4dxlLtIDz4E9vaifAvu34vFGKOBv8g6vsf+1D5BX7/M5QUM/+78uyZNlxAPckCLMkdnOIDTFgxbpeQd6I5TKc8QDBQySJkygyIxS2uy1oH/ltp66xkcX26bg4PqRp/cSlNHVLw3mwpH/tENSptFpXj/9usdbsopg9iVsfFmipDkW2CVLhdyOQqmkedlBviusMR4KyNuiF3tgtF5IlOY0lThr3njxg6XkO8sIpOYi1cvJDB3aZn6QWEApnTvm8AjvByHsb8mD1KH1US4nvhEjUUblyJIfA99De1DtSvcF9UtRUAPXoNmesFm6c4YSP9FGcEYjiXUObs9u+ekDWijd1EIqjXqIyK7MnZ7SYDTXAn3Gdx+aVeHVtfK9kyh2EjAM9ht1SwkBgl5MsxmdVmT44iLLUxRFV25LFS/1xmdCsnDZmfmlqdToY7xqSGTaLjjrZqera4Pr++AaET981pMj9VkKlEQNWTOFRV9cUJs4f3W4NDVF+4n/S3/oZdVSNFQiJfpZPa0QP7JJzAgzN4+hryIPRUvPWSt57rZeibiT9M+K93joZvgu9a2VaO0guncu3NbgtOkrFMhlqKzkEwGCqKuuRNw128SjEGkbyZBgWAuRsincadxncJFKxG+W8peqLqQTpwXHmVy7tHVErUyiv7LaXqhImbdt+KCqsvkuz8cCQOT6srgfYmF4+BkwL4oV7wDTHmSjIapOdD3VCRICnRTVDAvVSuOYhamc4BG5bNUfo+IsHtTfyNZn1pPjnWIKsqj2EiTVmKEGjCTtywjVz/QIwKdasGOao9ZlDKFbe5JWpvUj+4+MA6dUNxm4IersrhPcPkHUUNn310xdHf3UBtb1XXDWLaq2lHdvOWaDrAaDo9Ar+kLn1Mi9CSnGRPLWmz4uO6EN/BJm6gmwsUtI7k0G+k2vYOIMtrAQfEV9yWzPicK3i28sckGuOmXVpBm0T+mi2ySjP+KObu2Ds/57KeXdyp0av+dVaOQtHeQyts3rrS6k5V3Xd8OD5bJyEiKL7Ul1PH0itwXzm3/ioivGuu+dMQu/DpPz0Mfbr/wJLyllFFp0r4vxmhR/t1//HMEJFvcdw3pjhOMCknGaN5vovWLQvas6AhP7qFg0bHjlQFfKJlSe8cjdwB98mINQ8vLkOBtqtbHMD1A7njIAjVPW4c1+CK6DB2rYv9+sf007fpkrfWfMpnSWoveDfrblkwu4/7BqaZc8rwqmUtCIIyLAr4GvyFcUDUgN52vr8ORtGrn4+bAxB8Yboc7Dkfo1YhGgDso7qV+/CmnZUFDWC6UpTxVnEsGgI3B/tQI/MWNRxJ9DTiH9ldLjDy8WB1eYi2iV4D8RBinETe5cgwUkYnJ/pfRCUO5ysZYtkh4iLxDDwReMnWtA+t8gb23G/c0123EZQcGTaZSRxU6521Nf3a+laBo+Dpnbo69dV6AukOeRnE4AiKZQE0RmzMuLNuQ2eqMZT6xkmH8XLFT3JuDY6HAJ4l/N0p2Ulf383LO6zmcm6cw7H86fkn73HspomJWR5fRu1CIBKy7wEohc3bLmUCtvYc+M0mDZnOZ1YHTHV6b1cb4grVuwUfGovg1hSkpuUpprAIQRqxh0/uTFymRXnM5eq5rFU6dS7Ez8DV7WnsH3GRsWCeZrN4UfeZaDWil8PTxaUSXTUbPUjq7KvdR1yYLmKMEUpoT/7CmhT1STCUCXKtGrgBNAqyj2Az8Cxn31ducgScq0Vt7FFpxYTumSgHCETx1CmdvpDc4MbUvKtcdslhBu2td6PLZX220wVBTaIkyQTKyPUiPi0R85Oa6S46EsIgVxf3qOm+1XvAYdeLNps+6jsDY9huGsbQW2hu3EeC9vSjg2n4GhN3/kpBN5WQnbd6mDXXQkKFop9gCudtEXU8wgF/jMQ63BnBBzp4B9/dyJVs9tH1bUSZoUfFp33aQyF5iZrBKO8MR6GPrXlp2CxzT7mPQpoSjoGXS5H00XZ+VZpbgW2eoRfK+oB25LSlnltU8jIqrrTC3k04ddWrAiTUdYhHz6mOk58uXrGc68R3hUY+hzggZRb/2qC8xonJITxVJFZ0xL+iS7JN/ruf8Mditc8hLL3KxxzE5amhW4zltvAb0R1pu3m8U2FVYIfTtf8FpF3BrJNLOr/InAesGFb1seb3MAbvoLwUHvzMHaqzoSphtzhnSd1d8KUdv/pW8hwKinRB1ifJtCsAWaihopK0KSnv/V9XJw991IVZZIg7h02C5rQGAUFjOyii15m/5dyQoXj6Xhk22ZkwE7DBqcHIgoEuCmlq0BD6CtdRSUH7R0cFLpEOsKHk2C0RG1G4/nojpd/jXJNbdaC+H9A30UzEtYiY1/C+DcvSucxnQaKIeW8UFUCLTcV4uw0LSnc2voljQiCxxgeh+lK1eGlf+BzAGo+l28AP/HDlJI9pk0Tn45sSlXXlvhygTYumZAn6YYLhYm2M0IWrBIAdRbJJKVje6FcC56/b4wc9uEcPGwDLhlvmiFqB3t+sNGX7qQle6UJk/86TrDTsG+tptg85hSMiCTjPE0UDxgWj+zIPvBzrchwy57KOIBk/7esduLAttHoI6AA9x3GlpfGugAnIQZP/IoUMi3++rElsXY/bLaM4vzMG3TzIPLDqitllbFMI0kzEtrbXadIBQLZvQVkB25KGJJIqdj9gfbAkiMSgE58b0UyDvUJeKFZ7nvOvWZprPw97kpYz6R5RCsyxbM+rkx2dTs4kjIOuFy4iVPZgZFrdhE9jP7AHGOTz1AGV69Fe54zQ1rF2mGIClrGZUvbxwMkkSFDx1IccpRVR+zGBIjsc1Ebg29zmbD/MxUt3vFdzGC35jiHMWxYsq0yu0b085aJ572Cn0Hig7KVbgHPb7Snn2ElsZOJwm37tCiyz4v5UwgxN47q5LhXOzKh1GaMreT5Mgxnvl+YIiiyKzV8aCIf3nvMh/h8p6v9O1f4nNA8pT1V8BR8bNpXOQ+od+u5qg9TKw89wboVQjmtSQXtBLvMYYXuvidjqwnzfdJC5Hph1NeDkIsHMeyGM+efoVeJRm/0iqVZqij4hLV8I0eQupIJaDQnezpnbpZqlwcT8+zCQvOTEx1DDqC45W+VUEFp1kEKSIh8nU8ytfkk/kJy5uj8qVWCxd13nI021S1/KMFtEvy67QqexcDKZiAKl63fMw97kzJ/ru2YCBwIG/noDQ7mmawmiWO45g42W8vtdaHBZVJgSuRzuosPUqYwqQBUd99GPeTgAconQ4m+e107oIVi/wC+fKniUnZ1UaFnmakhQAMh6KftkM90+1HZc5U07V9x2koj/NWpWb+Ia/o3HQ5sqSm+60IuAVm7Tnaux7mEYDwe7Lz4wjYs0dDUEFNTb1E0w+OJOfNEl+mk8YZa85V0TPqAOYuDi6UibiVcBEOgdRImIH7FmjNhjSMzPkAKYy4DSW1VI7IpTKZM8EbgLHiLMNyHdWDV7xuav58Jj+hB0rp+v/kdq2mUn8TVmrLTP96VDC0Xe4ekl+orPSVbKEjVMfIf2yc4tNQg1X8wArrdC1GVgYfhpVRSSqjSfBITbucXjOdCZpuvT/fDlbT50eH5BFo5zcxBx5x2aUVop0a2rkJpvuVRSQhQdX5X6Vgc0SzGnBcUUapU+6piTMgZFw8Wq6CC78OdtL+ZRxZ2FJJsLl8ZCK8W61v64zzz9I9aNdyDMFhBMNbqttO/PH8lhXZtOozszK2CQ3FWUxTGm4cvDWcnpeL5P+v35g5MAXTW+3D7SANR14Zbpx2K26zMY0zes5FIxtRBAuvQJwwbSJTfanQK0LH3L15JCwHAHpkJNFw0LN3K3H0zIMYjVHYzC4KigcefGLyPXpWcfQ0m1kt+qb3MJQR4NvluTW9t99cHdfHBCGLDikik7b5yAegs+ze6H7D19Lhd6Lz9aO9CnAIzin4g7dZEcnOQT8mMq9CMPeqPTJh7xiXA39/GZM1KReYjJPNxQ2ziRiZPWzT0VmC+eQlziW2BboFlJkG6OllYPQNN7TrEXfYptK5qt9bLgi5xQ1QLx2TCuXA2A57mL1lDjKA7Ve5QEvSPjGS0BpC9w3DZkmBAGXoEEXtLdvkiDDsuAt7RN9IvG40Du1GslORZH8AcB8I7ckjgksTQULykB5upcCxcAKQuB9VeG33UZUzo2REbHph3CSc+GZG3=").replaceAll("samplerExternalOES", "sampler2D"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDraw() {
        super.onDraw();
        // Seconds since the start time; the clock restarts every 20 seconds.
        float timeElapsed = (float)(System.currentTimeMillis() - startTime) / 1000;
        // Worked case: with startTime at 1 000 ms and the clock at 21 050 ms, timeElapsed is
        // 20.05, so the clock resets. The value 20.05 is still uploaded this frame, and the next
        // frame starts near 0.
        if (timeElapsed >= 20) {
            startTime = System.currentTimeMillis();
            // Each wrap is logged at error level under the tag "KEY", with the new start time in
            // milliseconds.
            Log.e("KEY","mStartTime" + startTime);
        }
        elapsed = timeElapsed;
        // A band array is requested on every draw, and its length becomes the element count for
        // the array upload.
        float[] wideBands = WideBandGenerator.generateWideBands();
        // FloatBuffer.wrap shares the array without copying and starts at position 0, so the
        // upload reads from the first band onward.
        GLES20.glUniform1fv(waveLocation, wideBands.length, FloatBuffer.wrap(wideBands));
        GLES20.glUniform1i(typeLocation, type);
        // filterType is inherited from GlFilter and passed through unchanged.
        GLES20.glUniform1i(filterTypeLocation, filterType);
        GLES20.glUniform1f(scaleXLocation, scaleX);
        GLES20.glUniform1f(scaleYLocation, scaleY);
        // Sends the copy in elapsed, which holds the same value as timeElapsed for this frame.
        GLES20.glUniform1f(offsetLocation, elapsed);
    }

    /**
     * Width changes are ignored, so the scales stay at 1.0 regardless of output size.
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
        // The wave array is resolved with the other five uniforms. The lookups need a linked
        // program behind programHandle, so they cannot run in the constructor.
        waveLocation = GLES20.glGetUniformLocation(programHandle, UNIFORM_WAVE);
        typeLocation = GLES20.glGetUniformLocation(programHandle, UNIFORM_TYPE);
        filterTypeLocation = GLES20.glGetUniformLocation(programHandle, UNIFORM_FILTER_TYPE);
        scaleXLocation = GLES20.glGetUniformLocation(programHandle, UNIFORM_SCALE_X);
        scaleYLocation = GLES20.glGetUniformLocation(programHandle, UNIFORM_SCALE_Y);
        offsetLocation = GLES20.glGetUniformLocation(programHandle, UNIFORM_OFFSET);
    }
}
