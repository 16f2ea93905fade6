/*
 * Tests the system feedback screen, usually built without extras for a signed-in user with the
 * standard resume. It checks the resume's top lines and score, the help dialog with its group
 * scores, the upgrade offer for a user without premium, the presentation checks for a premium one,
 * and the spans each impact criterion puts on the resume's text. It also checks the offer to
 * process a resume without sections again. The helpers spans and offered read span results and the
 * word-suggestion dialog. Each test waits for the ten options before tapping one, and lays out the
 * lists so their children exist.
 */
package com.prilelia.resume.feedback;

import com.prilelia.resume.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.prefs.SharedPrefStore;
import com.prilelia.resume.R;
import com.prilelia.resume.TestServer;
import com.prilelia.resume.systemfeedbackinfragment.MobileResumeActivity;
import spans.AlignedBackgroundSpan;
import spans.ColorPairSpan;

@RunWith(RobolectricTestRunner.class)
public class MobileSystemFeedbackTest extends AppTest {

    @Test
    public void sectionsWithTheChosenFeedbackAndTheScore() {
        long id = FeedbackTests.signInWithResume("mob@example.com", FeedbackTests.RESUME);
        // The pref is set true before the screen opens.
        new SharedPrefStore(RuntimeEnvironment.getApplication()).putBoolean("show_system_tut", true);
        com.prilelia.resume.summary.LandingPage page = Robolectric.buildActivity(com.prilelia.resume.summary.LandingPage.class,
                com.prilelia.resume.summary.LandingPage.createIntent(RuntimeEnvironment.getApplication(), id, 50, 50, 50, 50, true)).setup().get();
        page.findViewById(R.id.system_feedback).performClick();
        android.content.Intent next = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(MobileResumeActivity.class.getName(), next.getComponent().getClassName());
        MobileResumeActivity screen = Robolectric.buildActivity(MobileResumeActivity.class, next).setup().get();
        RecyclerView options = screen.findViewById(R.id.system_feedback_options);
        // All ten options mark the feedback as loaded.
        TestServer.await(() -> options.getAdapter() != null && options.getAdapter().getItemCount() == 10);
        // the resume's top lines first: its name, larger, then its contact line
        RecyclerView divs = screen.findViewById(R.id.content);
        divs.measure(0, 0);
        divs.layout(0, 0, 1000, 5000);
        TextView name = divs.getChildAt(0).findViewById(R.id.div);
        TextView contact = divs.getChildAt(1).findViewById(R.id.div);
        assertEquals("Ann Lee|ann@example.com", name.getText() + "|" + contact.getText());
        // The name line is drawn in larger text than the contact line.
        assertTrue(name.getTextSize() > contact.getTextSize());
        assertEquals("On track", ((TextView) screen.findViewById(R.id.resumetype)).getText().toString());
        // 48 equals the group scores checked at the end: 20 + 20 + 8.
        assertEquals("48", ((TextView) screen.findViewById(R.id.score)).getText().toString());

        // a competency for a user who isn't premium: the upgrade offer
        options.measure(0, 0);
        // Wide enough that all ten options are laid out, so child 9 exists.
        options.layout(0, 0, 2000, 200);
        options.getChildAt(9).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.upgrade_layout).getVisibility());

        // the score's help: each criterion's verdict by its result, no card for the modules hidden
        // from a user who isn't premium, and the upgrade offer
        screen.findViewById(R.id.score).performClick();
        // Runs the main looper so the help fragment is added before the lookup by tag.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        androidx.fragment.app.DialogFragment help = (androidx.fragment.app.DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("help");
        RecyclerView cards = (RecyclerView) help.getView();
        // The expected count is written as a sum of parts.
        assertEquals(1 + 1 + 4 + 1 + 1 + 1, cards.getAdapter().getItemCount());
        cards.measure(0, 0);
        cards.layout(0, 0, 1000, 5000);
        // The third card is Action Oriented's.
        View action = cards.getChildAt(2);
        assertEquals("Action Oriented", ((TextView) action.findViewById(R.id.help_feedback_name)).getText().toString());
        assertEquals("On track!", ((TextView) action.findViewById(R.id.help_type)).getText().toString());
        // the groups out of 40, 20 and 40, adding up to the total
        StringBuilder groups = new StringBuilder();
        // Only cards with a feedback_group view are summed. Each appends its score and its out-of
        // text, as in "20" + "/40".
        for (int i = 0; i < cards.getChildCount(); i++) {
            TextView group = cards.getChildAt(i).findViewById(R.id.feedback_group);
            if (group != null) {
                groups.append(group.getText()).append(' ').append(((TextView) cards.getChildAt(i).findViewById(R.id.system_score)).getText())
                        .append(((TextView) cards.getChildAt(i).findViewById(R.id.out_of)).getText()).append("; ");
            }
        }
        assertEquals("Impact 20/40; Presentation 20/20; Competencies 8/40; ", groups.toString());
    }

    @Test
    public void aPremiumUserSeesThePresentationChecks() {
        FeedbackTests.signInWithResume("mobpro@example.com", FeedbackTests.RESUME);
        // Premium is set on the stub after sign-in and before the screen loads.
        TestServer.get().setPremium("mobpro@example.com", true);
        MobileResumeActivity screen = Robolectric.buildActivity(MobileResumeActivity.class).setup().get();
        RecyclerView options = screen.findViewById(R.id.system_feedback_options);
        TestServer.await(() -> options.getAdapter() != null && options.getAdapter().getItemCount() == 10);
        options.measure(0, 0);
        options.layout(0, 0, 2000, 200);
        // Option 4 opens the presentation checks.
        options.getChildAt(4).performClick();
        // The checks render asynchronously. The wait ends when the first check's name view exists.
        TestServer.await(() -> screen.findViewById(R.id.presentation_check_name) != null);
        // spell check with its words' counts and the essential sections with their parts inline, the other four named
        assertEquals("[ic_spellcheck]Spell check|On track!|Lines with misspelt words: 1.||teh (2)|"
                + "[ic_essentialsections]Essential sections|Looks good!|All essential sections are there.|"
                + "Essential sections|All essential sections are there.|Education|Experience|Skills|",
                FeedbackTests.shown(screen.findViewById(R.id.feedbackLinearLayoutContainer)));
        assertEquals("(Page margins | Number of pages | Format standards | Section specific)",
                ((TextView) screen.findViewById(R.id.more_feedback_type)).getText().toString());
    }

    @Test
    public void impactCriteriaMarkTheirWordsAndOverusedWordsOfferOthers() {
        FeedbackTests.signInWithResume("mobimp@example.com", FeedbackTests.RESUME);
        MobileResumeActivity screen = Robolectric.buildActivity(MobileResumeActivity.class).setup().get();
        RecyclerView options = screen.findViewById(R.id.system_feedback_options);
        TestServer.await(() -> options.getAdapter() != null && options.getAdapter().getItemCount() == 10);
        options.measure(0, 0);
        options.layout(0, 0, 2000, 200);
        // Action Oriented: the bullet that doesn't start with an action verb, whose weak verb offers action verbs
        options.getChildAt(0).performClick();
        // Only the bullet without an action verb is marked.
        assertEquals(1, spans(screen, "Was responsible", AlignedBackgroundSpan.class).length);
        assertEquals("Was is considered a weak verb. Consider one of these instead.|led",
                offered(screen, spans(screen, "Was responsible", ClickableSpan.class)[0]));
        // Specifics: the numbers of the bullet that has them
        options.getChildAt(1).performClick();
        // The "Led a team" bullet holds three numbers, 4, 3 and 2000, and each gets its own span.
        assertEquals(3, spans(screen, "Led a team", ColorPairSpan.class).length);
        // Avoided Words: the passive "Was"
        options.getChildAt(3).performClick();
        assertEquals(1, spans(screen, "Was responsible", ColorPairSpan.class).length);
        // Overusage: "responsible for" and "various", each offering the words to use instead
        options.getChildAt(2).performClick();
        // The bullet has two overused phrases, each a clickable span. words[1] is the second one
        // getSpans returns.
        ClickableSpan[] words = spans(screen, "Was responsible", ClickableSpan.class);
        assertEquals(2, words.length);
        assertEquals("Consider rewriting this bullet with specifics.|several", offered(screen, words[1]));
    }

    /** Taps a word: the title of the dialog it opens and the first word offered; the dialog is closed. */
    private static String offered(MobileResumeActivity screen, ClickableSpan word) {
        // The click handler is called with a null view, so the test depends on the handler not
        // reading it.
        word.onClick(null);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        androidx.fragment.app.DialogFragment offer = (androidx.fragment.app.DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("suggestion");
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) offer.getDialog();
        // The dialog's title, a "|", then the adapter's first offered word.
        String shown = ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText() + "|" + dialog.getListView().getAdapter().getItem(0);
        // Dismissed and idled, so a later call's lookup by "suggestion" finds the new dialog, not
        // this one.
        offer.dismiss();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        return shown;
    }

    /** The spans of a type on the shown div whose text has these words. */
    private static <T> T[] spans(MobileResumeActivity screen, String words, Class<T> type) {
        // Laid out again on every call, because tapping an option can rebind the divs.
        RecyclerView divs = screen.findViewById(R.id.content);
        divs.measure(0, 0);
        divs.layout(0, 0, 1000, 5000);
        for (int i = 0; i < divs.getChildCount(); i++) {
            TextView text = divs.getChildAt(i).findViewById(R.id.div);
            // The first shown div containing the words wins. If none does, the AssertionError
            // carries the words.
            if (text != null && text.getText().toString().contains(words)) {
                return ((Spanned) text.getText()).getSpans(0, text.length(), type);
            }
        }
        throw new AssertionError(words);
    }

    @Test
    public void aResumeWithoutSectionsIsOfferedForProcessingAgain() {
        // Text without section headings, which the screen answers with a dialog, not feedback.
        long id = FeedbackTests.signInWithResume("mobre@example.com", "ann lee\n- led a team of 4\n");
        MobileResumeActivity screen = Robolectric.buildActivity(MobileResumeActivity.class).setup().get();
        TestServer.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The positive button sends the user back to the home list to process the resume again.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.content.Intent next = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals("com.prilelia.resume.resumehistory.ResumeListActivity", next.getComponent().getClassName());
        // The list receives the resume's id in "reprocess_resume_id", and the feedback screen
        // finishes.
        assertEquals(id, next.getLongExtra("reprocess_resume_id", 0));
        assertTrue(screen.isFinishing());
    }
}
