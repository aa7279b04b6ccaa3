package androidx.fragment.app;

import android.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for androidx's FragmentPagerAdapter: gives a ViewPager one fragment a page. Each page's
 * fragment is added to the pager through the fragment manager, which puts the fragment's view in
 * the pager when the activity creates it.
 */
public abstract class FragmentPagerAdapter {
    private final FragmentManager fragmentManager;
    private FragmentTransaction transaction;

    public FragmentPagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    public CharSequence getPageTitle(int position) {
        return null;
    }

    /** Adds the page's fragment to the pager; finishUpdate commits the additions. */
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) transaction = fragmentManager.platform.beginTransaction();
        Fragment fragment = getItem(position);
        transaction.add(container.getId(), fragment);
        return fragment;
    }

    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitNow();
            transaction = null;
        }
    }

    /** Whether the view is the one of the page that instantiateItem returned. */
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
