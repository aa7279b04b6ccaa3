package app.com.gradientview.custom.waterutils;

import java.security.GeneralSecurityException;

/**
 * Decrypts the filters' stored shader texts. The shaders stay hidden in this build: there is no
 * decoder, so every call throws, and each caller keeps GlFilter's pass-through shader.
 */
public class CipherUtils {
    public static String decrypt(String key, String text) throws GeneralSecurityException {
        throw new GeneralSecurityException("no shader decoder in this build");
    }
}
