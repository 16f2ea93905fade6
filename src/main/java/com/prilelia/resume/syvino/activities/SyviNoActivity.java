package com.prilelia.resume.syvino.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.prilelia.resume.R;
import com.prilelia.resume.syvino.fragments.studentside.StudentSideFragment;

/**
 * Network feedback: hosts the feedback status list (StudentSideFragment) and the button that asks
 * reviewers for feedback on a resume. Opened from the drawer and from the "ask_feedback" shortcut.
 */
public class SyviNoActivity extends AppCompatActivity {
    /**
     * The number of processed resumes, written by StudentSideFragment; -1 while unknown.
     */
    public int resumeCount = -1;
    private View startingMessage;
    private View askButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_feedback);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(R.string.peer_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        startingMessage = findViewById(R.id.starting_message);
        askButton = findViewById(R.id.ask_button);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.network_feedback_container, new StudentSideFragment()).commit();
        }
    }

    public void showStartingMessage() {
        startingMessage.setVisibility(View.VISIBLE);
    }

    public void hideStartingMessage() {
        startingMessage.setVisibility(View.GONE);
    }

    public void showAskButton() {
        askButton.setVisibility(View.VISIBLE);
    }

    public void hideAskButton() {
        askButton.setVisibility(View.GONE);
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
