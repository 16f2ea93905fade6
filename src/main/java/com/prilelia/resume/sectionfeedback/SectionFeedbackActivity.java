package com.prilelia.resume.sectionfeedback;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.prilelia.resume.R;
import com.prilelia.resume.sectionfeedback.fragments.NoSection;
import com.prilelia.resume.sectionfeedback.fragments.NotIncludedFragment;
import com.prilelia.resume.sectionfeedback.fragments.SectionFeedbackIncludedFragment;

import app.prefs.SharedPrefStore;

/**
 * Section feedback of the resume in the "resume_id" preference: for the section chosen in the
 * upper tabs, what it includes, what it could include, or examples of it.
 */
public class SectionFeedbackActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    public boolean tutorialStarted;
    private TabLayout sections;
    private TabLayout kinds;
    private long resumeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_section_feedback);
        resumeId = new SharedPrefStore(getApplicationContext()).getLong("resume_id", 0L);
        sections = findViewById(R.id.section_tabs);
        kinds = findViewById(R.id.kind_tabs);
        for (String name : getResources().getStringArray(R.array.feedback_sections)) sections.addTab(sections.newTab().setText(name));
        for (String name : getResources().getStringArray(R.array.feedback_kinds)) kinds.addTab(kinds.newTab().setText(name));
        sections.addOnTabSelectedListener(this);
        kinds.addOnTabSelectedListener(this);
        if (savedInstanceState == null) show();
    }

    private void show() {
        String section = String.valueOf(sections.getTabAt(sections.getSelectedTabPosition()).getText());
        int kind = kinds.getSelectedTabPosition();
        Fragment f = kind == 0 ? SectionFeedbackIncludedFragment.newInstance(section, resumeId)
                : kind == 1 ? NotIncludedFragment.newNotIncludedInstance(resumeId, section)
                : NoSection.newSectionInstance(resumeId, section);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, f).commit();
    }

    /** Shows the tutorial of the included categories, once per screen. */
    public void startTutorial() {
        tutorialStarted = true;
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (f instanceof SectionFeedbackIncludedFragment) ((SectionFeedbackIncludedFragment) f).showTutorial();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        show();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
