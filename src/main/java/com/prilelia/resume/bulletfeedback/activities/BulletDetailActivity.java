package com.prilelia.resume.bulletfeedback.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.prilelia.resume.R;
import com.prilelia.resume.bulletfeedback.fragments.BulletDetailFragment;

/**
 * The feedback on one bullet (extra "detail_bullet", a TemplateInfo) on a one-pane screen.
 */
public class BulletDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bullet_feedback);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,
                    BulletDetailFragment.newInstanceWithFeedback(getIntent().getParcelableExtra("detail_bullet"))).commit();
        }
    }
}
