package com.prilelia.resume;

import org.junit.Before;
import org.robolectric.util.ReflectionHelpers;

import app.ui.click.ThrottledClickListener;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Base of the tests. A click blocks further clicks until a task posted to the main looper runs;
 * Robolectric drops that task when a test ends right after a click, so each test starts unblocked.
 */
public abstract class AppTest {

    @Before
    public void unblockClicks() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.setStaticField(ThrottledClickListener.class, "enabled", true);
    }
}
