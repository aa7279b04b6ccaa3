package androidx.appcompat.app;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

/**
 * Stand-in for appcompat's AppCompatActivity: a platform Activity. Its toolbar becomes the
 * platform action bar, and its fragments are the platform's.
 */
public class AppCompatActivity extends Activity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        return getActionBar() == null ? null : new ActionBar(getActionBar());
    }

    /**
     * appcompat's home-as-up: the toolbar's arrow, unless the activity handles it, goes up to the
     * parent activity the manifest names, which lies below this one: this one finishes.
     */
    @Override
    public boolean onNavigateUp() {
        if (getParentActivityIntent() == null) {
            return false;
        }
        finish();
        return true;
    }

    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
