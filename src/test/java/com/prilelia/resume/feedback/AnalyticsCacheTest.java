/*
 * Checks that the resume framework the API gives a second time, after the stub has expired the
 * token, has the same "teamwork" competency value and content as the first, successfully loaded
 * copy. The first fetch is made with a valid token. The test therefore expects the later result to
 * come from what the first fetch stored, with module values and content unchanged.
 */
package com.prilelia.resume.feedback;

import com.prilelia.resume.AppTest;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import api.ApiComponent;
import app.data.remote.ResumeApiRepository;
import app.model3.ResumeFramework;
import app.resume.model.Module;
import com.prilelia.resume.TestServer;
import device.DeviceInfoProvider;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsCacheTest extends AppTest {

    @Test
    public void storedAnalyticsComeBackWithValueAndContentInPlace() {
        FeedbackTests.signInWithResume("cache@example.com", FeedbackTests.RESUME);
        // The token signInWithResume just wrote to prefs.
        String token = new app.prefs.SharedPrefStore(RuntimeEnvironment.getApplication()).getString("access_token");
        ApiComponent api = ApiComponent.getInstance(ResumeApiRepository.getInstance(token),
                DeviceInfoProvider.getInstance(RuntimeEnvironment.getApplication()));
        ResumeFramework loaded = api.getResumeFramework(token, null).toBlocking().first();
        // index() is called on each framework before findCompetency, and the test always keeps
        // that order.
        loaded.index();

        // From here on, the stub treats this token as expired.
        TestServer.get().expireToken(token);
        // The same call again. Its result can only match the first if it was kept from that fetch.
        ResumeFramework stored = api.getResumeFramework(token, null).toBlocking().first();
        stored.index();
        Module module = stored.findCompetency("teamwork");
        assertEquals(loaded.findCompetency("teamwork").getValue(), module.getValue());
        assertEquals(loaded.findCompetency("teamwork").getContent(), module.getContent());
    }
}
