package com.prilelia.resume;

import org.junit.Before;
import org.robolectric.util.ReflectionHelpers;

import app.ui.click.ThrottledClickListener;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Base of the tests. A click blocks further clicks until a task posted to the main looper runs, and
 * a snackbar keeps later ones queued until its timeout task runs; Robolectric drops such tasks when a
 * test ends, so each test starts with clicks unblocked and no snackbar current.
 */
public abstract class AppTest {

    @Before
    public void clearUiState() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.setStaticField(ThrottledClickListener.class, "enabled", true);
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(getClass().getClassLoader(),
                "com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
    }
}
