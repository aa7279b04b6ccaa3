/*
 * Forwards each call to the wrapped platform action bar.
 */
package androidx.appcompat.app;

/** Stand-in for appcompat's ActionBar: the activity's platform action bar. */
public class ActionBar {
    private final android.app.ActionBar platform;

    ActionBar(android.app.ActionBar platform) {
        this.platform = platform;
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        platform.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setDisplayShowHomeEnabled(boolean showHome) {
        platform.setDisplayShowHomeEnabled(showHome);
    }

    public void setHomeAsUpIndicator(int resId) {
        platform.setHomeAsUpIndicator(resId);
    }

    public void setHomeButtonEnabled(boolean enabled) {
        platform.setHomeButtonEnabled(enabled);
    }
}
