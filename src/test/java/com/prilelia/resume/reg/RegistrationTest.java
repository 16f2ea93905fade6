package com.prilelia.resume.reg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.account.AccountRepository;
import app.config.ApiEndpoints;
import app.data.local.UserDataRepository;
import app.prefs.SharedPrefStore;
import com.prilelia.resume.R;
import com.prilelia.resume.TestServer;
import com.prilelia.resume.getstarted.GetStarted;
import com.prilelia.resume.registration.RegistrationActivity;

/** Registration jobs A1-A8, started the way GetStarted starts RegistrationActivity. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    private Context app;
    private SharedPrefStore prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = new SharedPrefStore(app);
        AccountRepository.resetInstance();
        UserDataRepository.clearInstance();
        TestServer.get();
    }

    /** GetStarted's intent for a new user (or a link), as the splash builds it. */
    private RegistrationActivity start(Uri link) {
        Intent getStarted = GetStarted.createIntent(app, "com.prilelia.resume", "Full access", true, false, link, false);
        GetStarted router = Robolectric.buildActivity(GetStarted.class, getStarted).setup().get();
        Intent registration = shadowOf(router).getNextStartedActivity();
        return Robolectric.buildActivity(RegistrationActivity.class, registration).setup().get();
    }

    private static Uri link(String path) {
        return Uri.parse("https://" + ApiEndpoints.webHost + "/" + path);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void introPagesThenSkipToSchools() {
        RegistrationActivity activity = start(null);
        Fragment intro = activity.getSupportFragmentManager().findFragmentByTag("intro-fragment");
        ViewPager pager = intro.getView().findViewById(R.id.view_pager);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("Upload your resume", text(pager, R.id.heading));

        shadowOf(activity).clickMenuItem(R.id.skip);
        assertEquals(3, pager.getCurrentItem());
        RecyclerView schools = pager.findViewById(R.id.school_recycler_view);
        TestServer.await(() -> schools.getAdapter().getItemCount() >= 3);
    }
}
