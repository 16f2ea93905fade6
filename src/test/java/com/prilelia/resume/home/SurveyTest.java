/*
 * Drives the profile survey under Robolectric against the shared stub server. A signed-in account
 * is seeded into prefs, and GetStarted is launched so that it asks for SurveyActivity's result.
 * The survey is filled by firing the first option of each select input. After submit, the test
 * checks the result handed back, passes that result to GetStarted by hand, and reads the answers
 * the stub server recorded. A second test checks how one select input filters its options as the
 * user types. Both tests poll with TestServer.await because loading options and posting answers
 * finish off the main thread.
 */
package com.prilelia.resume.home;

import com.prilelia.resume.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.prilelia.resume.R;
import com.prilelia.resume.TestServer;
import com.prilelia.resume.getstarted.GetStarted;
import com.prilelia.resume.survey.SurveyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import app.prefs.SharedPrefStore;
import stubserver.StubServer;

/** The profile survey from GetStarted: function and industry picked, the answers posted, the account handed back, then home. */
@RunWith(RobolectricTestRunner.class)
public class SurveyTest extends AppTest {

    /**
     * Selects the option at position 0 by calling the field's item-click listener directly,
     * passing null views and a zero id. Each select container holds its own AutoCompleteTextView
     * under the shared id input_select, hence the two-step lookup.
     */
    private static void pickFirst(Activity activity, int inputId) {
        AutoCompleteTextView input = activity.findViewById(inputId).findViewById(R.id.input_select);
        input.getOnItemClickListener().onItemClick(null, null, 0, 0);
    }

    @Test
    public void answersArePostedAndTheAccountIsHandedBack() {
        Context app = RuntimeEnvironment.getApplication();
        StubServer server = TestServer.get();
        // A nanoTime suffix gives each run a fresh address, so accounts left on the shared stub
        // server by other tests don't collide with this one.
        String email = "survey" + System.nanoTime() + "@example.com";
        server.addAccount(email, "secret1", "Ann", "Lee", "demo-university", true);
        SharedPrefStore prefs = new SharedPrefStore(app);
        // The server-issued token and the email make the app treat the user as signed in.
        // form_complete starts false so the later check shows that the survey flow is what set it.
        prefs.putString("access_token", server.tokenFor(email));
        prefs.putString("user_email", email);
        prefs.putBoolean("form_complete", false);

        // A signed-in user whose survey is enabled: GetStarted asks for the survey's result.
        GetStarted start = Robolectric.buildActivity(GetStarted.class,
                GetStarted.createIntent(app, "com.prilelia.resume", "Full access", false, false, null, true)).setup().get();
        // Robolectric records a started activity without running it, so the request is taken from
        // GetStarted's shadow and used to build SurveyActivity by hand.
        Intent request = shadowOf(start).getNextStartedActivityForResult().intent;
        assertEquals(SurveyActivity.class.getName(), request.getComponent().getClassName());
        Activity survey = Robolectric.buildActivity(SurveyActivity.class, request).setup().get();
        // Interaction waits until the industry and experience inputs are shown; the function input
        // gets no wait of its own.
        TestServer.await(() -> survey.findViewById(R.id.survey_select_inputView_industry).getVisibility() == View.VISIBLE
                && survey.findViewById(R.id.survey_select_inputView_exp).getVisibility() == View.VISIBLE);
        // Submit stays disabled with nothing picked and becomes enabled after function and
        // industry alone, so the experience input is not needed to enable it.
        assertTrue(!survey.findViewById(R.id.submit).isEnabled());
        pickFirst(survey, R.id.survey_select_inputView_function);
        pickFirst(survey, R.id.survey_select_inputView_industry);
        assertTrue(survey.findViewById(R.id.submit).isEnabled());

        survey.findViewById(R.id.submit).performClick();
        // Submit is handled asynchronously; the survey finishing is the signal that its work is
        // done.
        TestServer.await(survey::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(survey).getResultCode());
        assertEquals(email, shadowOf(survey).getResultIntent().getStringExtra("authAccount"));
        // Nothing delivers the result under Robolectric, so it is passed to GetStarted's shadow by
        // hand; GetStarted then starts the home list.
        shadowOf(start).receiveResult(request, Activity.RESULT_OK, shadowOf(survey).getResultIntent());
        assertEquals("com.prilelia.resume.resumehistory.ResumeListActivity",
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(prefs.getBoolean("form_complete"));
        // The stub server keeps posted answers per survey key. Each answer is a list of option
        // maps, and the first option of function and of industry must carry the names Engineering
        // and Software.
        Map<String, Object> answers = server.account(email).surveyAnswers.get("resume_exp_survey");
        assertEquals("Engineering", ((Map<?, ?>) ((List<?>) answers.get("function")).get(0)).get("name"));
        assertEquals("Software", ((Map<?, ?>) ((List<?>) answers.get("industry")).get(0)).get("name"));
    }

    @Test
    public void aTwoWordSearchKeepsOnlyTheOptionsWithBothWords() {
        StubServer server = TestServer.get();
        server.addAccount("surveyfind@example.com", "secret1", "Ann", "Lee", "demo-university", true);
        new SharedPrefStore(RuntimeEnvironment.getApplication()).putString("access_token", server.tokenFor("surveyfind@example.com"));
        // Built with no intent, the survey still loads its options for the token in prefs.
        Activity survey = Robolectric.buildActivity(SurveyActivity.class).setup().get();
        TestServer.await(() -> survey.findViewById(R.id.survey_select_inputView_exp).getVisibility() == View.VISIBLE);
        AutoCompleteTextView input = survey.findViewById(R.id.survey_select_inputView_exp).findViewById(R.id.input_select);
        // Typing runs the adapter's filter, and the wait ends once fewer than 3 entries remain.
        // Exactly one, "3+ years", must be left, which shows that "3" and "years" are matched as
        // separate words rather than as one string.
        input.setText("3 years");
        TestServer.await(() -> input.getAdapter().getCount() < 3);
        assertEquals(1, input.getAdapter().getCount());
        assertEquals("3+ years", input.getAdapter().getItem(0));
    }
}
