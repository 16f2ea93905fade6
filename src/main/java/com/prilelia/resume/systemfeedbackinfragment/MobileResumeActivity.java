package com.prilelia.resume.systemfeedbackinfragment;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.prilelia.resume.R;
import com.prilelia.resume.systemfeedback.fragment.FeedbackAnalysis;
import com.prilelia.resume.systemfeedback.fragment.SystemHelp;
import com.prilelia.resume.systemfeedbackinfragment.fragments.SystemFeedbackFragment;

import java.util.ArrayList;

import options.ScoreCard;

/**
 * The in-app system feedback of the resume in the "resume_id" preference: hosts
 * SystemFeedbackFragment and shows the total score; a tap on it explains the score cards.
 */
public class MobileResumeActivity extends AppCompatActivity implements SystemFeedbackFragment.FeedbackListener,
        FeedbackAnalysis.Encoder {

    /** The feedback option shown now. */
    public int selectedItem;
    private ArrayList<ScoreCard> scoreCards = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_resume);
        findViewById(R.id.score).setOnClickListener(v -> SystemHelp.newInstance(scoreCards).show(getSupportFragmentManager(), "help"));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, SystemFeedbackFragment.newInstance()).commit();
        }
    }

    @Override
    public void onScoreCardsChanged(int score, ArrayList<ScoreCard> scoreCards) {
        this.scoreCards = scoreCards;
        ((TextView) findViewById(R.id.score)).setText(String.valueOf(score));
    }

    @Override
    public void onFeedbackSelected(int index, String name) {
        selectedItem = index;
        setTitle(name);
    }

    @Override
    public void onLoadingChanged(boolean finished) {
    }

    /** An analysis panel's load: the feedback's own load-analytics button. */
    @Override
    public void onLoadRequested() {
        findViewById(R.id.load_analytics).performClick();
    }
}
