/*
 * Shared fixture for the feedback tests. signInWithResume puts a signed-in user with one stored
 * resume on the stub server and in prefs. shown flattens a view tree into text for a single
 * assertion. RESUME is the standard resume text: a name, a contact line, three sections, two
 * bullets and a skills line. The second bullet carries "teh" twice, which the spell check test
 * counts.
 */
package com.prilelia.resume.feedback;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.data.remote.ResumeApiRepository;
import app.prefs.SharedPrefStore;
import com.prilelia.resume.TestServer;
import stubserver.StubServer;

/** A signed-in user with one resume on the stub server, as the home list leaves them. */
final class FeedbackTests {
    static final String RESUME = "Ann Lee\nann@example.com\nEDUCATION\nDemo University, BSc Physics 2020\n"
            + "EXPERIENCE\n- Led a team of 4 to build 3 apps used by 2000 students\n- Was responsible for various tasks in teh lab and teh office\n"
            + "SKILLS:\nJava, Python, teamwork\n";

    /**
     * Only static helpers, never instantiated.
     */
    private FeedbackTests() {
    }

    /** What a view shows, in layout order: each text followed by "|", each criterion's icon as [its drawable]. */
    static String shown(View v) {
        // Any TextView, including buttons and checkboxes, shows its text, and its children are not
        // visited.
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        // Only images with this id are named. Other leaf views add nothing.
        if (v.getId() == com.prilelia.resume.R.id.presentation_check_pic) {
            // getCurrent picks the drawable a state or level list is showing. Its creating
            // resource id is then turned into its entry name.
            int icon = Shadows.shadowOf(((ImageView) v).getDrawable().getCurrent()).getCreatedFromResId();
            return "[" + v.getResources().getResourceEntryName(icon) + "]";
        }
        StringBuilder b = new StringBuilder();
        // The instanceof test sits in the loop condition, so a leaf view that is not a ViewGroup
        // ends at once with an empty string.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(shown(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /** Signs the user in and stores a resume for them; answers its id, also in "resume_id". */
    static long signInWithResume(String email, String text) {
        StubServer server = TestServer.get();
        // The server is shared across tests, so an existing account is reused, not added again.
        if (server.account(email) == null) {
            server.addAccount(email, "secret1", "Ann", "Lee", "demo-university", true);
        }
        Context app = RuntimeEnvironment.getApplication();
        SharedPrefStore prefs = new SharedPrefStore(app);
        prefs.putBoolean("login", true);
        prefs.putString("access_token", server.tokenFor(email));
        prefs.putString("user_email", email);
        // A new resume is added on every call, even for an email that already has one.
        long id = server.addResume(email, "resume.pdf", text);
        prefs.putLong("resume_id", id);
        // Reset after a new token is stored, so a repository instance made earlier in the run is
        // not reused.
        ResumeApiRepository.resetInstance();
        return id;
    }
}
