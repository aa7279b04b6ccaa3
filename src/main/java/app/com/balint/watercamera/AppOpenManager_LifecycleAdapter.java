/*
 * Passes lifecycle events from a LifecycleOwner on to the AppOpenManager it holds. Only ON_START
 * is forwarded, to onStart(). When a MethodCallsLogger is supplied, the call runs only if the
 * logger approves the name "onStart".
 */
package app.com.balint.watercamera;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
    final AppOpenManager appOpenManager;

    AppOpenManager_LifecycleAdapter(AppOpenManager receiver) {
        this.appOpenManager = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // When onAny is set, nothing is called.
        if(onAny) {
        } else if(event == Lifecycle.Event.ON_START) {
            if(!hasLogger || logger.approveCall("onStart", 1)) {
                appOpenManager.onStart();
            }
        }

    }

}
