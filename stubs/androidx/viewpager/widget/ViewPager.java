/*
 * Pages switch at once, with none of the library's drag or scroll animation between them.
 */
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Stand-in for androidx's ViewPager: shows one page of its adapter's fragments at a time. The page
 * changes with setCurrentItem or a sideways fling, and the page listeners hear which is selected.
 */
public class ViewPager extends FrameLayout {
    private FragmentPagerAdapter adapter;
    private final ArrayList<Object> pages = new ArrayList<>();
    private final ArrayList<OnPageChangeListener> listeners = new ArrayList<>();
    private int currentItem;
    private final GestureDetector flings;
    private final int touchSlop;
    private float downX, downY;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        flings = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
                // Only a fling turns the page, while the library's pages also follow the finger
                // during a drag.
                if (Math.abs(velocityX) <= Math.abs(velocityY)) return false;
                int next = currentItem + (velocityX < 0 ? 1 : -1);
                if (next >= 0 && next < pages.size()) setCurrentItem(next);
                return true;
            }
        });
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public void setAdapter(FragmentPagerAdapter adapter) {
        this.adapter = adapter;
        for (int i = 0; i < adapter.getCount(); i++) {
            pages.add(adapter.instantiateItem(this, i));
        }
        adapter.finishUpdate(this);
        showCurrentPage();
    }

    public FragmentPagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /** The page shows at once, with or without smoothScroll. */
    public void setCurrentItem(int item, boolean smoothScroll) {
        item = Math.max(0, Math.min(item, pages.size() - 1));
        if (item == currentItem) return;
        currentItem = item;
        showCurrentPage();
        // Only onPageSelected is called, while the library also reports onPageScrolled and
        // onPageScrollStateChanged as pages move.
        for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageSelected(item);
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    /** A page's view comes when its fragment creates it. */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        showCurrentPage();
    }

    private void showCurrentPage() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean current = currentItem < pages.size() && adapter.isViewFromObject(child, pages.get(currentItem));
            child.setVisibility(current ? VISIBLE : GONE);
        }
    }

    /** A sideways move past the touch slop is taken from the page, to be flung. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        flings.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        }
        float dx = Math.abs(event.getX() - downX);
        return dx > touchSlop && dx > Math.abs(event.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        flings.onTouchEvent(event);
        return true;
    }
}
