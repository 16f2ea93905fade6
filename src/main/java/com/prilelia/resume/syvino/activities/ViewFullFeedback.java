/*
 * Shows one reviewer's answer in a header and two tabs fed from a presenter. onCreate builds a two
 * page pager, then the presenter, and asks it to load the request given by request_id. The answer
 * can arrive before or after each tab is created, so showIndividualFeedback keeps the overall
 * ratings and bullet list in fields and pushes them into any tab that already exists. A tab
 * created later reads those fields itself: the Overall tab when the pager makes it, the Snapshot
 * tab through a fragment lifecycle callback. When the fields are still null the push is skipped
 * and the other path delivers it.
 */
package com.prilelia.resume.syvino.activities;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.prilelia.resume.R;
import com.prilelia.resume.syvino.data.model.IndividualBulletFeedback;
import com.prilelia.resume.syvino.data.model.IndividualFeedbackDetails;
import com.prilelia.resume.syvino.data.model.IndividualFullSyviNo;
import com.prilelia.resume.syvino.data.model.IndividualOverall;
import com.prilelia.resume.syvino.fragments.studentside.OverallFeedback;
import com.prilelia.resume.syvino.fragments.studentside.Snapshot;

import java.util.Arrays;
import java.util.List;

import app.config.AppConstants;
import app.config.SparseIntParcelable;

import app.feedback.views.IndividualFeedbackView;
import app.prefs.SharedPrefStore;
import app.res.SessionActivity;
import app.syvino.presenter.IndividualFeedbackPresenter;
import app.syvino.presenter.IndividualFeedbackPresenterImpl;

/**
 * One reviewer's feedback on a resume (extras request_id, a long, and resume_id): who answered,
 * the job position and message asked with, the resume with the reviewer's bullet comments
 * (Snapshot tab) and the reviewer's ratings and steps (OverallFeedback tab).
 */
public class ViewFullFeedback extends SessionActivity implements IndividualFeedbackView {
    private IndividualFeedbackPresenter presenter;
    private IndividualOverall overall;
    private List<IndividualBulletFeedback> bullets;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_view_full);
        ViewPager pager = findViewById(R.id.pager);
        // The adapter's getItem runs only when the manager holds no fragment for that page, so a
        // tab restored after recreation skips getItem and receives its data from the loop in
        // showIndividualFeedback.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Page 0 is the Snapshot tab and page 1, the only other page since getCount is 2,
                // is the Overall tab.
                if (position == 0) {
                    return new Snapshot();
                }
                OverallFeedback tab = new OverallFeedback();
                // Fills the new tab right away when the ratings have already arrived; otherwise
                // this does nothing and showIndividualFeedback fills it later.
                showOverall(tab);
                return tab;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.peer_tab_snapshot : R.string.peer_tab_overall);
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
        // Snapshot takes its comments only once created (its presenter is made in onCreate).
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentCreated(@NonNull FragmentManager fm, @NonNull Fragment f, Bundle savedInstanceState) {
                if (f instanceof Snapshot) {
                    showBullets((Snapshot) f);
                }
            }
        }, false);
        // The presenter gets the shared preference store and a repository built from the network
        // and local repository singletons.
        presenter = new IndividualFeedbackPresenterImpl(new SharedPrefStore(this),
                syvino.SyviNoRepository.getInstance(app.feedback.network.SyviNoRepository.getInstance(),
                        app.syvino.SyviNoRepository.getInstance(getApplicationContext())));
        presenter.attachView(this);
        // A missing request_id extra is passed on as -1.
        presenter.loadIndividualFeedback(getIntent().getLongExtra("request_id", -1));
    }

    @Override
    protected void onDestroy() {
        // The view is detached on every destroy so the presenter no longer calls into this
        // activity; destroy is skipped when the destroy is part of a configuration change such as
        // rotation.
        presenter.detachView();
        if (!isChangingConfigurations()) {
            presenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void showIndividualFeedback(IndividualFullSyviNo feedback) {
        IndividualFeedbackDetails details = feedback.getIndividualFeedbackDetails();
        ((TextView) findViewById(R.id.reviewer_name)).setText(details.getName());
        ((TextView) findViewById(R.id.reviewer_email)).setText(details.getEmail());
        ((TextView) findViewById(R.id.title)).setText(details.getTitle());
        ((TextView) findViewById(R.id.request_message)).setText(details.getMessage());
        // Kept in fields so that tabs created after this call can still read the data in
        // showOverall and showBullets.
        overall = feedback.getIndividualSyviNo().getIndividualOverall();
        bullets = feedback.getIndividualSyviNo().getIndividualBulletFeedbackList();
        // Pushes the data into the tabs that already exist; only the fragments currently held by
        // this manager are visited.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof OverallFeedback) {
                showOverall((OverallFeedback) f);
            } else if (f instanceof Snapshot) {
                showBullets((Snapshot) f);
            }
        }
    }

    /**
     * The resume_id extra is a String; each comment's merged id is keyed to its reaction's index.
     */
    private void showBullets(Snapshot tab) {
        // bullets stays null until showIndividualFeedback runs, so a Snapshot created earlier gets
        // nothing here and is filled by that method instead.
        if (bullets != null) {
            SparseIntParcelable mergedIds = new SparseIntParcelable();
            for (IndividualBulletFeedback bullet : bullets) {
                // Each value is the position of the comment's type in
                // AppConstants.feedbackReactions: a type equal to its second entry maps to 1, and
                // a type not in the array maps to -1.
                mergedIds.put(bullet.getMerged_id(), Arrays.asList(AppConstants.feedbackReactions).indexOf(bullet.getType()));
            }
            // Long.parseLong requires the extra to be a decimal number; a null or non-numeric
            // value throws NumberFormatException.
            tab.setBulletFeedback(mergedIds, Long.parseLong(getIntent().getStringExtra("resume_id")), bullets);
        }
    }

    /**
     * The tab may be made before or after the feedback arrives.
     */
    private void showOverall(OverallFeedback tab) {
        // overall is null until the feedback arrives, and then the call does nothing.
        if (overall != null) {
            tab.setFeedback(overall.getOverall(), overall.getPresentation(), overall.getCompetencies(),
                    overall.getImpact(), overall.getRelevance(), overall.getMessage());
        }
    }

    @Override
    public void showMessage(String message, int type) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showNoConnection() {
        // Goes through showMessage, so the no-connection text appears as a short toast like every
        // other message.
        showMessage(getString(R.string.peer_no_connection), Toast.LENGTH_SHORT);
    }
}
