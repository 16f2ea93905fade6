/*
 * Checks the web-based system feedback screen, where the resume is shown in a WebView and the
 * screen drives the page by loading javascript: URLs. Robolectric does not run page loads, so each
 * test calls the WebViewClient's onPageFinished itself and then reads ShadowWebView's last loaded
 * URL to see which script call the screen made. The first test enters from the landing page and
 * checks the default option, the summary label, the analytics views and the upgrade prompt a
 * non-premium user gets. The second marks the account premium and checks the teamwork highlight
 * and the presentation criteria.
 */
package com.prilelia.resume.feedback;

import com.prilelia.resume.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import com.prilelia.resume.R;
import com.prilelia.resume.TestServer;
import com.prilelia.resume.summary.LandingPage;
import com.prilelia.resume.systemfeedback.WebSystemFeedbackActivity;

@RunWith(RobolectricTestRunner.class)
public class WebSystemFeedbackTest extends AppTest {

    @Test
    public void resumeHtmlWithItsImpactHighlightsAnalyticsAndTheUpgradeOffer() {
        long id = FeedbackTests.signInWithResume("web@example.com", FeedbackTests.RESUME);
        LandingPage page = Robolectric.buildActivity(LandingPage.class,
                LandingPage.createIntent(RuntimeEnvironment.getApplication(), id, 50, 50, 50, 50, true)).setup().get();
        // This button is expected to start the web feedback screen, which the next assertion
        // confirms from the fired intent.
        page.findViewById(R.id.original_format).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(WebSystemFeedbackActivity.class.getName(), next.getComponent().getClassName());

        WebSystemFeedbackActivity screen = Robolectric.buildActivity(WebSystemFeedbackActivity.class, next).setup().get();
        WebView web = screen.findViewById(R.id.web_view);
        ShadowWebView shadowWeb = shadowOf(web);
        // The page comes from the app's assets, and this URL is checked before the page is
        // reported as finished.
        assertEquals("file:///android_asset/index.html", shadowWeb.getLastLoadedUrl());
        // Calling onPageFinished by hand triggers whatever the screen does once its page is ready,
        // including the first script call checked below.
        shadowWeb.getWebViewClient().onPageFinished(web, "file:///android_asset/index.html");

        RecyclerView options = screen.findViewById(R.id.system_feedback_options);
        // The adapter is null until the options arrive, so it is tested before its count; ten
        // options are expected.
        TestServer.await(() -> options.getAdapter() != null && options.getAdapter().getItemCount() == 10);
        // the first option, Action Oriented: the bullet that doesn't start with an action verb
        String url = shadowWeb.getLastLoadedUrl();
        // The data travels as escaped JSON inside the script argument, so the assertion looks for
        // a backslash-escaped key. The URL itself is the failure message, so a mismatch shows what
        // was loaded.
        assertTrue(url, url.startsWith("javascript:actionOriented(") && url.contains("\\\"divs\\\":{\\\"7\\\":"));
        assertEquals("On track", ((TextView) screen.findViewById(R.id.resumetype)).getText().toString());
        ViewGroup analytics = screen.findViewById(R.id.analytics);
        // Analytics views are added asynchronously, so the test waits for at least one child.
        TestServer.await(() -> analytics.getChildCount() > 0);

        // competencies are for premium users: the upgrade offer
        options.measure(0, 0);
        // A 2000-pixel-wide layout lets all ten options attach as children, because getChildAt
        // only sees rows that were laid out.
        options.layout(0, 0, 2000, 200);
        options.getChildAt(7).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.upgrade_layout).getVisibility());
    }

    @Test
    public void aPremiumUserSeesTheCompetencies() {
        long id = FeedbackTests.signInWithResume("webpro@example.com", FeedbackTests.RESUME);
        // Premium is granted on the server before the activity is built, so the screen's first
        // load already sees it.
        TestServer.get().setPremium("webpro@example.com", true);
        WebSystemFeedbackActivity screen = Robolectric.buildActivity(WebSystemFeedbackActivity.class).setup().get();
        WebView web = screen.findViewById(R.id.web_view);
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/index.html");
        RecyclerView options = screen.findViewById(R.id.system_feedback_options);
        TestServer.await(() -> options.getAdapter() != null && options.getAdapter().getItemCount() == 10);
        options.measure(0, 0);
        options.layout(0, 0, 2000, 200);
        // Position 9 is the last of the ten options. Its click loads a script whose argument is a
        // quoted JSON array of line indexes.
        options.getChildAt(9).performClick();
        // Teamwork: the lines with "team" in them
        assertEquals("javascript:competencies(\"[6, 9]\")", shadowOf(web).getLastLoadedUrl());
        // For a premium user the upgrade layout stays hidden after choosing a premium option.
        assertEquals(View.GONE, screen.findViewById(R.id.upgrade_layout).getVisibility());

        // Presentation: the six criteria in their order with their own icons, their checks' rows and parts
        options.getChildAt(4).performClick();
        // The presentation views exist only once the option's data has loaded, so the test waits
        // for one of their ids.
        TestServer.await(() -> screen.findViewById(R.id.presentation_check_name) != null);
        // Each criterion appears in order as its icon name in brackets, then its texts, each
        // ending with a bar. Nested rows for a check's parts follow their criterion.
        assertEquals("[ic_spellcheck]Spell check|On track!|Lines with misspelt words: 1.||teh (2)|"
                + "[ic_essentialsections]Essential sections|Looks good!|All essential sections are there.|"
                + "Essential sections|All essential sections are there.|Education|Experience|Skills|"
                + "[ic_pagemargin]Page margins|Looks good!|Every line fits within the margins.|"
                + "[ic_numberofpages]Number of pages|Looks good!|Pages: 1.|"
                + "[ic_formatstandards]Format standards|Looks good!|Every bullet has 5 to 25 words.|Bullet length|Every bullet has 5 to 25 words.|"
                + "[ic_sectionspecifics]Section specifics|Looks good!|Every section has lines under its heading.|"
                + "Education|Education content|Lines under its heading: 1.|Experience|Experience content|Lines under its heading: 2.|"
                + "Skills|Skills content|Lines under its heading: 1.|", FeedbackTests.shown(screen.findViewById(R.id.feedbackLinearLayoutContainer)));
    }
}
