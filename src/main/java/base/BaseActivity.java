/*
 * Lets a PreferenceActivity use the AppCompat action bar by forwarding its lifecycle and content
 * calls to one AppCompatDelegate. Each forward keeps the delegate's order: set-up calls come
 * before super, and later stages come after the framework step.
 */
package base;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

/**
 * A PreferenceActivity with the AppCompat action bar (a Toolbar set as the support action bar),
 * through an AppCompatDelegate.
 */
public class BaseActivity extends PreferenceActivity {
    private AppCompatDelegate delegate;

    /**
     * Created lazily with no callback; every method goes through here, so the activity has exactly
     * one delegate.
     */
    private AppCompatDelegate getDelegate() {
        if (delegate == null) {
            delegate = AppCompatDelegate.create(this, null);
        }
        return delegate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate, which may inflate views, so AppCompat's view factory is
        // in place for them.
        getDelegate().installViewFactory();
        getDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /** The content goes into AppCompat's frame, which then tells this activity it changed. */
    @Override
    public void setContentView(int layoutResID) {
        getDelegate().setContentView(layoutResID);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Framework post-create first, then AppCompat's, which completes the action bar set-up.
        super.onPostCreate(savedInstanceState);
        getDelegate().onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        getDelegate().onPostResume();
    }

    @Override
    protected void onStop() {
        // Each teardown call lets the framework finish before the delegate stops or releases its
        // state.
        super.onStop();
        getDelegate().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getDelegate().onDestroy();
    }

    public ActionBar getSupportActionBar() {
        return getDelegate().getSupportActionBar();
    }

    public void setSupportActionBar(Toolbar toolbar) {
        getDelegate().setSupportActionBar(toolbar);
    }
}
