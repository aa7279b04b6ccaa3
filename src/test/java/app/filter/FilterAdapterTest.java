/*
 * Opens the filter screen from the home screen's camera button with the first-run preferences
 * already set. It shows the effect list and presses effect row 3, then drags the list 200 px
 * sideways so the row's press is cancelled. After 200 ms of looper time, the render pipeline's
 * private filter chain, read by reflection, must hold no WaveFilter7.
 */
package app.filter;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.com.balint.watercamera.Device;
import app.com.balint.watercamera.R;
import app.com.balint.watercamera.activity.EditFilterActivityWaterActivity;
import app.com.balint.watercamera.activity.MainActivityWaterVideoMaker;
import app.filter.wave.WaveFilter7;
import app.render.pipeline.GlFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilterAdapterTest {

    @Test
    public void aHeldEffectRowTheListScrollsAwayFromShowsNoEffect() throws Exception {
        Application app = Device.setUp();
        // not the first run: the intro was seen before
        app.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().putBoolean("FIRST_TIME", true).commit();
        // A second preference, in "app.showcase", is set true in the same way before the home
        // screen opens.
        app.getSharedPreferences("app.showcase", Context.MODE_PRIVATE).edit().putBoolean("abcde", true).commit();
        Activity home = Robolectric.buildActivity(MainActivityWaterVideoMaker.class).setup().get();
        home.findViewById(R.id.camera).performClick();
        EditFilterActivityWaterActivity screen = Robolectric.buildActivity(EditFilterActivityWaterActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        screen.findViewById(R.id.video_button).performClick();

        // a finger lands on effect 3, then drags the list sideways: the row gets a cancel
        ViewGroup effects = screen.findViewById(R.id.rc_renders);
        View row = effects.getChildAt(3);
        // The centre of row 3, in the list's own coordinates, since the events go to the list.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        effects.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // The move comes 50 ms after the down and 200 px to the left, in the same row.
        effects.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, x - 200, y, 0));
        // 200 ms of looper time lets any delayed work from the press run before the chain is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Both fields are private: renderPipeline on the screen, then its filters list.
        List<GlFilter> chain = ReflectionHelpers.getField(ReflectionHelpers.getField(screen, "renderPipeline"), "filters");
        assertFalse(chain.stream().anyMatch(filter -> filter instanceof WaveFilter7));
    }
}
