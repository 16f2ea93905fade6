/*
 * Subclasses get a reset before each test: repository singletons are cleared through their own
 * methods, and other singletons and click gates through reflection.
 */
package com.prilelia.resume;

import org.junit.Before;
import org.robolectric.util.ReflectionHelpers;

import app.account.AccountRepository;
import app.data.local.UserDataRepository;
import app.data.remote.ResumeApiRepository;
import app.notes.NoteRepository;
import app.resume.repository.ResumeRepository;
import app.resume.storage.LocalResumeRepository;
import app.ui.click.ThrottledClickListener;
import butterknife.internal.DebouncingOnClickListener;
import data.ResumeRepositoryImpl;

/**
 * Base of the tests: each test starts as a fresh process would. Robolectric keeps the app's static
 * state from one test to the next: the repositories' singletons (holding the last test's token and
 * context), a click's throttle and Material's current snackbar (whose release tasks it drops when a
 * test ends).
 */
public abstract class AppTest {

    @Before
    public void startFresh() {
        AccountRepository.resetInstance();
        UserDataRepository.clearInstance();
        ResumeApiRepository.resetInstance();
        ResumeRepository.clear();
        LocalResumeRepository.clearInstance();
        ResumeRepositoryImpl.clearInstance();
        NoteRepository.clearInstance();
        app.syvino.SyviNoRepository.clearInstance();
        app.feedback.network.SyviNoRepository.clearInstance();
        syvino.SyviNoRepository.reset();
        // These classes are reached by name through reflection. Each needs a static field named
        // instance, which is set to null so the next getInstance builds a new one.
        for (String name : new String[]{"v5.DataManager", "config.SurveyConfig", "survey.service.SurveyRepository",
                "store.SurveyStore", "device.DeviceInfoProvider"}) {
            ReflectionHelpers.setStaticField(load(name), "instance", null);
        }
        // Reopens the click gates, so a test's first click isn't dropped as a repeat of the
        // previous test's last click.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.setStaticField(ThrottledClickListener.class, "enabled", true);
        // Nulling SnackbarManager's static singleton gives the next snackbar a new manager with no
        // current snackbar left from the prior test.
        ReflectionHelpers.setStaticField(load("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
    }

    private Class<?> load(String name) {
        return ReflectionHelpers.loadClass(getClass().getClassLoader(), name);
    }
}
