package androidx.fragment.app;

import android.content.Context;

/**
 * Stand-in for androidx's Fragment: the platform android.app.Fragment, which the activity's
 * fragment manager takes through onAttach, onCreate, onCreateView and, at the end, onDetach.
 */
public class Fragment extends android.app.Fragment {

    /** The context of the activity the fragment is attached to; throws when it is not attached. */
    public final Context requireContext() {
        Context context = getContext();
        if (context == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return context;
    }
}
