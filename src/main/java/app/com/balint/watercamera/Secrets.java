package app.com.balint.watercamera;

public final class Secrets {
    // A native method that is implemented by the 'secrets' native library,
    // which is packaged with this application.
    public final native String getKeyEnc(String param);

    // Used to load the 'secrets' library on application startup.
    static {
        // The library loads in the static initializer, so it is present before any getKeyEnc call.
        System.loadLibrary("secrets");
    }
}
