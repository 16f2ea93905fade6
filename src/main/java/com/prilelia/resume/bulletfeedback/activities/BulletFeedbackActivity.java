package com.prilelia.resume.bulletfeedback.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.prilelia.resume.R;
import com.prilelia.resume.bulletfeedback.fragments.BulletDetailFragment;
import com.prilelia.resume.bulletfeedback.fragments.BulletListFragment;
import com.prilelia.resume.bulletfeedback.fragments.BulletMasterDetailFragment;

import app.model2.TemplateInfo;

/**
 * Bullet feedback of the resume in the "resume_id" preference: hosts BulletMasterDetailFragment,
 * and shows a selected bullet in the detail pane when there is one.
 */
public class BulletFeedbackActivity extends AppCompatActivity implements BulletListFragment.BulletSelectionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bullet_feedback);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new BulletMasterDetailFragment()).commit();
        }
    }

    private BulletDetailFragment detail() {
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.bullet_detail_container);
        return f instanceof BulletDetailFragment ? (BulletDetailFragment) f : null;
    }

    @Override
    public void onBulletSelected(TemplateInfo info) {
        if (detail() != null) detail().showFeedback(info);
    }

    @Override
    public void clearSelection() {
        if (detail() != null) detail().hideFeedback();
    }
}
