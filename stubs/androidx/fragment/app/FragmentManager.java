package androidx.fragment.app;

/** Stand-in for androidx's FragmentManager: the activity's platform fragment manager. */
public class FragmentManager {
    final android.app.FragmentManager platform;

    public FragmentManager(android.app.FragmentManager platform) {
        this.platform = platform;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(platform.beginTransaction());
    }
}
