/*
 * Each call goes straight to the platform fragment transaction.
 */
package androidx.fragment.app;

/** Stand-in for androidx's FragmentTransaction: a platform fragment transaction. */
public class FragmentTransaction {
    private final android.app.FragmentTransaction platform;

    FragmentTransaction(android.app.FragmentTransaction platform) {
        this.platform = platform;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        platform.add(containerViewId, fragment);
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        platform.remove(fragment);
        return this;
    }

    public int commit() {
        return platform.commit();
    }
}
