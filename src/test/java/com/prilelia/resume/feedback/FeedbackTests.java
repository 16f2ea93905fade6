package com.prilelia.resume.feedback;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import app.data.remote.ResumeApiRepository;
import app.prefs.SharedPrefStore;
import com.prilelia.resume.TestServer;
import stubserver.StubServer;

/** A signed-in user with one resume on the stub server, as the home list leaves them. */
final class FeedbackTests {
    static final String RESUME = "Ann Lee\nann@example.com\nEDUCATION\nDemo University, BSc Physics 2020\n"
            + "EXPERIENCE\n- Led a team of 4 to build 3 apps used by 2000 students\n- Was responsible for various tasks\n"
            + "SKILLS:\nJava, Python, teamwork\n";

    private FeedbackTests() {
    }

    /** Signs the user in and stores a resume for them; answers its id, also in "resume_id". */
    static long signInWithResume(String email, String text) {
        StubServer server = TestServer.get();
        if (server.account(email) == null) {
            server.addAccount(email, "secret1", "Ann", "Lee", "demo-university", true);
        }
        Context app = RuntimeEnvironment.getApplication();
        SharedPrefStore prefs = new SharedPrefStore(app);
        prefs.putBoolean("login", true);
        prefs.putString("access_token", server.tokenFor(email));
        prefs.putString("user_email", email);
        long id = server.addResume(email, "resume.pdf", text);
        prefs.putLong("resume_id", id);
        ResumeApiRepository.resetInstance();
        return id;
    }
}
