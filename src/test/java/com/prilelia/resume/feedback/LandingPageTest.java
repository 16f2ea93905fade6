package com.prilelia.resume.feedback;

import com.prilelia.resume.AppTest;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.prilelia.resume.R;
import com.prilelia.resume.summary.LandingPage;

@RunWith(RobolectricTestRunner.class)
public class LandingPageTest extends AppTest {

    @Test
    public void showsTheScoresOfTheCard() {
        LandingPage page = Robolectric.buildActivity(LandingPage.class,
                LandingPage.createIntent(RuntimeEnvironment.getApplication(), 7L, 61, 50, 75, 60, true)).setup().get();
        assertEquals("61", ((TextView) page.findViewById(R.id.total_score)).getText().toString());
        assertEquals("50", ((TextView) page.findViewById(R.id.impact_score)).getText().toString());
        assertEquals("75", ((TextView) page.findViewById(R.id.presentation_score)).getText().toString());
        assertEquals("60", ((TextView) page.findViewById(R.id.competency_score)).getText().toString());
    }
}
