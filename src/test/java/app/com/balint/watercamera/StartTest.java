/*
 * Robolectric tests of the app's entry path: the launcher intent resolves to the home activity,
 * which shows its privacy-policy button. The AppOpenManager registered as an activity-lifecycle
 * callback loads an ad on the first foreground, drops it when it is shown on return, and loads a
 * new one. The privacy button starts a screen that loads a bundled HTML page and closes on its
 * back arrow. Each test works on the Application that Device.setUp returns, kept in the app field.
 */
package app.com.balint.watercamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import app.com.balint.watercamera.activity.MainActivityWaterVideoMaker;
import app.com.balint.watercamera.activity.WaterVideoMaker_Privacypolicy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Every test reads the launch intent, the package name and the registered lifecycle
        // callbacks from this Application, so it must be set before each test.
        app = Device.setUp();
    }

    @Test
    public void appStartsToTheHomeScreen() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivityWaterVideoMaker.class.getName(), launch.getComponent().getClassName());
        assertTrue(app instanceof MyApplication);
        // setup() drives the activity through create, start, resume and visible, so the button is
        // laid out and isShown can be true.
        Activity home = Robolectric.buildActivity(MainActivityWaterVideoMaker.class, launch).setup().get();
        assertTrue(home.findViewById(R.id.privacy_policy).isShown());
    }

    @Test
    public void appOpenAdLoadsOnTheFirstForegroundAndShowsOnTheNext() {
        AppOpenManager manager = appOpenManager();
        assertFalse(manager.isAdAvailable());
        ActivityController<MainActivityWaterVideoMaker> home = Robolectric.buildActivity(MainActivityWaterVideoMaker.class).setup();
        // Idling the main looper runs the tasks posted during start and resume, so the ad load can
        // complete before the first check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the first foreground loads an ad", manager.isAdAvailable());

        // Pause and stop send the activity to the background, and the following start brings it
        // back to the foreground. That is the moment the manager uses the ad it holds, so
        // isAdAvailable turns false right after.
        home.pause().stop();
        home.start();
        assertFalse("coming back shows the ad, and its dismissal drops it", manager.isAdAvailable());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("a new ad is loaded after the dismissal", manager.isAdAvailable());
    }

    @Test
    public void privacyPolicyOpensFromHomeAndBackReturns() {
        Activity home = Robolectric.buildActivity(MainActivityWaterVideoMaker.class).setup().get();
        home.findViewById(R.id.privacy_policy).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(WaterVideoMaker_Privacypolicy.class.getName(), next.getComponent().getClassName());

        Activity policy = Robolectric.buildActivity(WaterVideoMaker_Privacypolicy.class, next).setup().get();
        WebView web = policy.findViewById(R.id.privacypolicyweb);
        assertEquals("file:///android_asset/privacypolicy.html", shadowOf(web).getLastLoadedUrl());
        policy.findViewById(R.id.imageViewBack).performClick();
        assertTrue(policy.isFinishing());
    }

    /** MyApplication does not keep its AppOpenManager; it is held by the application's activity callbacks. */
    private AppOpenManager appOpenManager() {
        // mActivityLifecycleCallbacks is the framework Application's private list, so reflection
        // is the only way to reach the manager. The loop returns the first AppOpenManager found.
        List<?> callbacks = ReflectionHelpers.getField(app, "mActivityLifecycleCallbacks");
        for (Object callback : callbacks) {
            if (callback instanceof AppOpenManager) return (AppOpenManager) callback;
        }
        throw new AssertionError("no AppOpenManager registered");
    }
}
