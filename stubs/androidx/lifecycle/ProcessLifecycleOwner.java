/*
 * Only ON_CREATE, ON_START and ON_STOP go out, while the library also sends ON_RESUME and
 * ON_PAUSE.
 */
package androidx.lifecycle;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for lifecycle-process's ProcessLifecycleOwner: the app's lifecycle is STARTED while one
 * of its activities is started. ON_START goes out when the first activity starts after none was
 * started, ON_STOP when the last one stops. Observers are wrapped by lifecycle-common's Lifecycling,
 * which finds generated adapters such as AppOpenManager_LifecycleAdapter.
 */
public class ProcessLifecycleOwner implements LifecycleOwner {
    private static ProcessLifecycleOwner instance;

    private final ProcessLifecycle lifecycle = new ProcessLifecycle();
    private Application application;
    private int startedCount;

    /** The first call for a running application sets it going, as the library's start-up provider does. */
    public static LifecycleOwner get() {
        Application current = ActivityThread.currentApplication();
        if (instance == null || instance.application != current) {
            instance = new ProcessLifecycleOwner();
            instance.watch(current);
        }
        return instance;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    private void watch(Application application) {
        this.application = application;
        lifecycle.moveTo(Lifecycle.State.CREATED, Lifecycle.Event.ON_CREATE);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                if (startedCount++ == 0) {
                    lifecycle.moveTo(Lifecycle.State.STARTED, Lifecycle.Event.ON_START);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // ON_STOP goes out as soon as the last activity stops, while the library waits a
                // short delay so that a configuration change does not stop the app.
                if (--startedCount == 0) {
                    lifecycle.moveTo(Lifecycle.State.CREATED, Lifecycle.Event.ON_STOP);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private class ProcessLifecycle extends Lifecycle {
        private final Map<LifecycleObserver, LifecycleEventObserver> observers = new LinkedHashMap<>();
        private State state = State.INITIALIZED;

        @Override
        public void addObserver(LifecycleObserver observer) {
            LifecycleEventObserver wrapped = Lifecycling.lifecycleEventObserver(observer);
            observers.put(observer, wrapped);
            if (state.isAtLeast(State.CREATED)) wrapped.onStateChanged(ProcessLifecycleOwner.this, Event.ON_CREATE);
            if (state.isAtLeast(State.STARTED)) wrapped.onStateChanged(ProcessLifecycleOwner.this, Event.ON_START);
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
            observers.remove(observer);
        }

        @Override
        public State getCurrentState() {
            return state;
        }

        void moveTo(State newState, Event event) {
            state = newState;
            for (LifecycleEventObserver observer : new ArrayList<>(observers.values())) {
                observer.onStateChanged(ProcessLifecycleOwner.this, event);
            }
        }
    }
}
