package com.prilelia.resume.summary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.prilelia.resume.R;
import com.prilelia.resume.bulletfeedback.activities.BulletFeedbackActivity;
import com.prilelia.resume.sectionfeedback.SectionFeedbackActivity;
import com.prilelia.resume.systemfeedback.WebSystemFeedbackActivity;
import com.prilelia.resume.systemfeedbackinfragment.MobileResumeActivity;

/**
 * The hub of one resume's feedback: its total, impact, presentation and competency scores, and a
 * way into each feedback screen. The resume id is in the "resume_id" preference, which the
 * feedback screens read.
 */
public class LandingPage extends AppCompatActivity {

    public static Intent createIntent(Context context, long resumeId, int total, int impact, int presentation,
                                      int competency, boolean hasSectionFeedback) {
        return new Intent(context, LandingPage.class)
                .putExtra("total", total)
                .putExtra("impact", impact)
                .putExtra("presentation", presentation)
                .putExtra("competency", competency)
                .putExtra("has_section_feedback", hasSectionFeedback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing_page);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.total_score)).setText(String.valueOf(intent.getIntExtra("total", 0)));
        ((TextView) findViewById(R.id.impact_score)).setText(String.valueOf(intent.getIntExtra("impact", 0)));
        ((TextView) findViewById(R.id.presentation_score)).setText(String.valueOf(intent.getIntExtra("presentation", 0)));
        ((TextView) findViewById(R.id.competency_score)).setText(String.valueOf(intent.getIntExtra("competency", 0)));
        findViewById(R.id.system_feedback).setOnClickListener(v -> open(MobileResumeActivity.class));
        findViewById(R.id.original_format).setOnClickListener(v -> open(WebSystemFeedbackActivity.class));
        View sections = findViewById(R.id.section_feedback);
        sections.setVisibility(intent.getBooleanExtra("has_section_feedback", false) ? View.VISIBLE : View.GONE);
        sections.setOnClickListener(v -> open(SectionFeedbackActivity.class));
        findViewById(R.id.bullet_feedback).setOnClickListener(v -> open(BulletFeedbackActivity.class));
    }

    private void open(Class<?> screen) {
        startActivity(new Intent(this, screen));
    }
}
