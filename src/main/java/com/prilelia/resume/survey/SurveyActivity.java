/*
 * Hosts the profile-completion screen: it inflates its layout, binds the toolbar through
 * ButterKnife and installs it as the action bar under the complete-profile title.
 */
package com.prilelia.resume.survey;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prilelia.resume.R;

public class SurveyActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);
        // Must follow setContentView so the toolbar view exists; it fills the toolbar field that
        // setSupportActionBar uses next.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.complete_profile);
    }

}
