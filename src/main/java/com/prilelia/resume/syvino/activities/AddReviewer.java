package com.prilelia.resume.syvino.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prilelia.resume.R;
import com.prilelia.resume.syvino.adapter.SyviNoSuccessAdapter;
import com.prilelia.resume.syvino.data.model.IdResponce;
import com.prilelia.resume.syvino.fragments.studentside.AddBySocial;
import com.prilelia.resume.syvino.fragments.studentside.RecentFragment;

import java.util.ArrayList;
import java.util.List;

import app.feedback.views.SectionView;
import app.prefs.SharedPrefStore;
import app.res.SessionActivity;
import app.syvino.presenter.BadgePresenter;
import app.syvino.presenter.BadgePresenterImpl;

/**
 * Picks the reviewers (at most 5) for one resume (extra resume_id_for_network_feedback): Google
 * contacts and recent reviewers in two tabs; the count picked shows on the next button, which opens
 * AskForFeedbackSummary. Its result (success_ids, reapeated_ids, failed_id) is listed here.
 */
public class AddReviewer extends SessionActivity implements SectionView {
    private static final int SUMMARY_REQUEST = 345;
    private BadgePresenter badgePresenter;
    private Button next;
    private final List<IdResponce> responses = new ArrayList<>();
    private RecyclerView sentResponses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_add_reviewer);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(R.string.peer_ask);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new AddBySocial() : new RecentFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.peer_tab_contacts : R.string.peer_tab_recent);
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
        sentResponses = findViewById(R.id.sent_responses);
        sentResponses.setLayoutManager(new LinearLayoutManager(this));
        sentResponses.setAdapter(new SyviNoSuccessAdapter(this, responses));
        next = findViewById(R.id.next);
        next.setOnClickListener(v -> startActivityForResult(new Intent(this, AskForFeedbackSummary.class)
                .putExtra("resume_id_for_network_feedback", getIntent().getLongExtra("resume_id_for_network_feedback", -1)),
                SUMMARY_REQUEST));
        badgePresenter = new BadgePresenterImpl(syvino.SyviNoRepository.getInstance(
                app.feedback.network.SyviNoRepository.getInstance(), app.syvino.SyviNoRepository.getInstance(getApplicationContext())));
        badgePresenter.attachView(this);
        badgePresenter.loadNotificationCount();
    }

    public void onReviewerAdded() {
        badgePresenter.loadNotificationCount();
    }

    public void onReviewerRemoved() {
        badgePresenter.loadNotificationCount();
    }

    @Override
    public void showReviewerCount(int count) {
        next.setText(count > 0 ? getString(R.string.peer_next_count, count) : getString(R.string.peer_next));
    }

    /**
     * A sent request comes back with what the server did for each reviewer; the status list must
     * then ask the server again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        badgePresenter.loadNotificationCount();
        if (requestCode != SUMMARY_REQUEST || resultCode != RESULT_OK || data == null || !data.hasExtra("success_ids")) {
            return;
        }
        new SharedPrefStore(this).putBoolean("SHOULD_MAKE_NETWORK_CALL", true);
        responses.clear();
        for (String key : new String[]{"success_ids", "reapeated_ids", "failed_id"}) {
            List<IdResponce> list = new Gson().fromJson(data.getStringExtra(key), new TypeToken<List<IdResponce>>() {
            }.getType());
            if (list != null) responses.addAll(list);
        }
        sentResponses.getAdapter().notifyDataSetChanged();
        sentResponses.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        badgePresenter.detachView();
        badgePresenter.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
