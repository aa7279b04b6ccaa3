/*
 * Builds a GL filter whose vertex shader passes position and texture coordinate straight through,
 * and whose fragment shader source is recovered at construction by decrypting a stored string with
 * a key obtained from Secrets. After the base class initializes, onInitialized looks up the
 * filterType uniform once. Each onDraw then uploads the static GlFilter.filterType into it, so
 * every frame follows whichever filter type is currently set on GlFilter.
 */
package app.filter.wave;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import app.render.pipeline.GlFilter;
import app.com.balint.watercamera.Secrets;
import app.com.gradientview.custom.waterutils.CipherUtils;

public class OwnFilter extends GlFilter {

    /**
     * Location of the filterType uniform. It stays at Java's default 0 until onInitialized runs.
     * It is -1 if the program has no active uniform of that name, and GL ignores glUniform1i calls
     * made with -1.
     */
    private int filterTypeLocation;

    public OwnFilter(Context context) {
        // Copies inputTextureCoordinate into the vTextureCoord varying and emits position
        // unchanged, so vertices are expected already in clip space and no matrix is applied here.
        String simpleVertexShader = "attribute vec4 position;\n" +
                "attribute vec2 inputTextureCoordinate;\n" +
                "varying vec2 vTextureCoord;\n" +
                "void main() {\n" +
                "  vTextureCoord = inputTextureCoordinate;\n" +
                "   gl_Position = position;\n" +
                "}\n";
        setVertexShader(simpleVertexShader);
        try {
            // The key is fetched from Secrets by a package-style name. Decryption and the
            // replacement below both run inside the try, so if either throws, this constructor
            // sets no fragment shader and only prints the stack trace.
            String val = new Secrets().getKeyEnc("app.com.example.watercamera");
            String fragmentShader = CipherUtils.decrypt(val, "BeJ6ojPRl9jQ3EVlDWZo0KTm+mL7MC4dxlLtIDz4E9vaifAvu34vFGKOBv8g6vsf+1D5BX7/M5QUM/+78uyZNlxAPckCLMkdnOIDTFgxbpeQd6I5TKc8QDBQySJkygyIxS2uy1oH/ltp66xkcX26bg4PqRp/cSlNHVLw3mwpH/tbSROnRqXX5JS7uU7Oc9q6kELkTOr7mDEv1pxba6onHGQQxREODBC2ZHZWXe6M0MkFWxCzmM7SH/jP1Re+1wcahKLuv7w7Wk41Ml4wL8rZQyi8vTs4P1pHrqmBnv2EdOCGzPPGRD4WXPa3tLhJg3wkSSRCI1wdeQDp6XMoH+AVU52i7JK7qv9V1X8/qDEHh+RtVY0TR2nB63aaNyZvswBKNP+VMyFpNsiBOUleiKKJ1KX+HVIRNCw/H5zUeyI+vapSHtICN+Wi/ycoX6QOztm92bdKFrOAxBxKX/0ca3EyFnPOLqS49F/0GqxeJR0XNvoR2k1b70P9Chx0frIkGSDMAAPrWdPox8OwjR99uAsXmQF6gg0ARAWm4vpX5U54Id1nf3qjgDgx0LWL7D7l7OrAX1CrC+TLlt3CeYWZW0GfNepcPn7p+/GUhoSvdKFAaBbsEA05VI2rbPucB6iSQny1Lhz26uzxMYNBy8XVc+Hvw6aRrZi6oPZfF/UbW+BbDzF7wf3Dw2lj13eHOD2WPsdmK7EOP5PdSE4riSwKOQDsBQSUr7NzWgsQvmLHLWDqCXaJo4x9ig3DfyNg/fTv9KjLBY4k94qPwTrHFEJJQg3IXOvaJNi5s4CMDBB54Mjbpr81rUyMKZ65hn3MkdVV9Bi/m9tunnrJQU3cD1JoGrgtvodgTc9Jduz3WuIm8coRuzt21NGHBKetRMVvDk1oXu91xZArSHkmF5Py2l0FCB0QAo6xHyJjw7hjMmoukmY+VjuHLsEjbInnuYWtbe4b5Cgl8nHFfmMcZpnAuIvUy+QIQ+2POP5UoKHD0PdJ6Choet44bVnvm/V154h9sBKJtyCCRuvLhX5WYIYUoml0Fqtu05jxPdd9aH/YoNHwIzGf68UQWfiwPDq/fNhj6e+wiwuulomjsOrGc0EjnHqR2KBDX5ULNfxoLaP6wIUmOOaxENPcL0Rq/8C7agFRfAkaPn3UTI+lMnkvYdDryXMBHj37hlvRhc+zoTlzCdehGkLNbuQs3k0KWgdP7flw/6dtrZCTXEnxDsAmRPP9O2Lkf6aUw+0HdMq4Xw0Pod5GRsGvAaxPg74tFrzuWHp0A5tLVchQYtWv+BOJinU+moDcV3gWulYy9vEtDAMZsAcifUUUKTTyxZsJte9bQqKvMSHmUb6qICUCmcwxqU0qMeCKTOrAm//uZEMtU/JGFWhlWI3zIAD2mrEiyJ2Jf1rV9nMNnVPXvXpisAajRIQwwnu3+xZThehkLFV8GrGGMcjJ7D5afnF8bwaFseSYOtofnUna77k2ltYpQp5ixkOtzEOsVmu5OmAXBoToXU7iS5RPvi7qMPKrlE+Nc7o/WhFI+Zd4KxcvXtSAYBR9Vw0sLjcCR1St20EA74Lway5mcxDC5T+loftV1pmM6Bajazakom5i8WlcQMRTeCNXHtt9QZx7QZhGiF22XJlE38nL4BkhEBEfuxFudQv1MQF/BgLUDbmoRVhbmr+w7yx7AsAvy1cUkUZAx526Ej02Q0Wnx5XANSc1w5jdp70BVQCohJ63N06twwKoZ56jIIg9SL3Na6j/9Owmlbv4Y45HgySekibkGGNYwVC7nu5enZJGXDw8QXDbo1petyC32SfCH8/L/o6maKnt1eRJ9lFNkWYXmngPEAWiGUguLGQVaiPsSeBrMg1e53AgmS9yAt4PIiV3CpXz+0HikjSBUn6ZogmVnKvrcTscP9d/GuH9kTzZtezLoqInc04QJmsy7h38swyF3I1F/OzUBBk/bV5MyrFKGwlmT+2DM80gZUZA5X1IDu0LFEQwJF4AcnOnUJKJuyfj84wL3nVPFfQGabhLInVdzDzSfZdqf45V4//knzD8duONE8bJd9gSax//bPQaRohqQcqAj4xdUffBJPzPJAN6+zv7py+FPjq6q1vMVSeZFkXpu0kXw4TiEGg5Sox3smfoATSwF3yMMqDsYF5zm3ImMm9nKaWiOsZqtRbl+V0uI//7XoXkYDEtSu7JtrXgz5N9ZIHloQajtHsstY9J3gmkEX7IMlKp6vs4fii0VeWNcXfJoCeHhs3Y/2DpCkUEpL/abmmS5zHcyX+TW1rIyYMXbencr2MvCvPkJ6JIj0KTY/zBMZWWGLl5YgW9+3bfCIhHm/zhMbMiLa8Bamf1/Q+fEwwpDm9bddivL9h+KWt3dl7STsz+woJ6iykKnOfTLV1HwZV61AmqnenK1QTqdMdHGFgkv0icin/DRQH0CZbnIrkj6WN+Ig5wIobaMjkpjXTEKMsfsFFau+Mp+HsGopXMi1U3hFr+haQL/HnSCtx2kr8cUA1PLWLoNB4InBtU/X9oA8Uipm6y5HOelybUJ1BNWoLDR3JDigm78RXl11lxN81MMk02oMROojrdvf6xgyCrwAZuvVi7Mg6vhlBKT/vuBtIu0hOEZTDdSKTPgeP/jkhK4aWUmQgwiGW1XTy7NGDCA6+xjRucytHijZfyh/AubjTuC1ams7aiIpd+LTCHElJJdyRt3rCSzBM0nxcmB2yhsMDyoRoTGktvBb+OlTdt88cJv/5FTzEAIu4DSY1KQ/5hhf62ISOVfz+oQo1edpaClh/SFzp0WPEqNgkXy4Dx8z+v3+B4SDbCS5P7kV6gcImGT0l68mFOZsMqAB346uJd5wfwY7lopHnOQHlN/CD2y8yc3B9tXjZngvMsG6u64Im5b3xqI5P9L+89+rNmIr9dWSNU7vj/r2cSd41RfgZ7uu2LpV0910Xqn2zdGyMJgSuYrKhxonDL2d/X+vfwBsEjlbm3ndnkP37AeNLJb/5Qb4V2gtB+wHRNi8RoQzyBNTMkBNEL2ZoxgwuwBNUXTPV9/A6COErhhCNXKjTZ/BjLGzgkDkk2hvKf8R9X93H4BH4IzxCBjtMCIiYjEODe31fC1u/O0FhUc4pT/qyavw1wyk7EN3mjy8djBeKrcjiaZOMRbXnO99SezzVow3jNoGxZcHIM17ZyNJWVnOXKTMYxPSRFx3XQKQ1vLmKO1AJ4A6wmfwQG5foRjNGQzx77pPQ3Jk5m2QpvP1hTA6OdrCv0tmQR+YRnMgE=");
            // Rewrites every samplerExternalOES declaration to sampler2D, so the shader samples an
            // ordinary 2D texture rather than an external OES one. The pattern contains no regex
            // metacharacters, so replaceAll matches it literally.
            setFragmentShader(fragmentShader.replaceAll("samplerExternalOES", "sampler2D"));
        }

        catch (Exception e){
            e.printStackTrace();
        }

    }




    @Override
    protected void onDraw() {
        super.onDraw();
        // Writes the current type to the log at error level on every frame, just before it is
        // uploaded.
        Log.e("ownfilterType", String.valueOf(GlFilter.filterType));
        // filterType is a static field on GlFilter, so setting it once changes what this filter,
        // and any other filter that uploads it, receives on its next draw.
        GLES20.glUniform1i(filterTypeLocation,GlFilter.filterType);
    }


    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();

        // Runs after super.onInitialized() and uses the programHandle the base class holds at that
        // point. The name must match a uniform in the decrypted fragment shader exactly, or the
        // location is -1.
        filterTypeLocation = GLES20.glGetUniformLocation(programHandle, "filterType");

    }
}
