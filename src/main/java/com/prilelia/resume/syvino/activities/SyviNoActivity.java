/*
 * Hosts the feedback status list and the button that opens the resume picker, and exposes show and
 * hide methods for the starting message and the button so other code can toggle them. On first
 * creation it adds the status list fragment and, if the shortcut flag is set, opens the picker at
 * once. resumeCount is a public field shared with the hosted list, which writes it. The picker is
 * shown as a dialog under the tag resume_selection.
 */
package com.prilelia.resume.syvino.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.prilelia.resume.R;
import com.prilelia.resume.syvino.fragments.studentside.ResumeSelection;
import com.prilelia.resume.syvino.fragments.studentside.StudentSideFragment;

/**
 * Network feedback: hosts the feedback status list (StudentSideFragment) and the button that asks
 * reviewers for feedback on a resume (ResumeSelection). Opened from the drawer, and from the
 * "ask_feedback" shortcut (extra ask_feedback=true), which opens the resume choice at once.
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
        askButton.setOnClickListener(this::askForFeedback);
        // Only on first creation: after a recreation the fragment manager restores the status list
        // and any open picker itself, so adding them again would stack a second list and a second
        // dialog.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.network_feedback_container, new StudentSideFragment()).commit();
            if (getIntent().getBooleanExtra("ask_feedback", false)) {
                askForFeedback(askButton);
            }
        }
    }

    /**
     * Opens the choice of resume, revealed from the centre of the button.
     */
    private void askForFeedback(View button) {
        // The centre is the mean of opposite edges in the parent's coordinates; a button with left
        // 100, right 300, top 40 and bottom 120 gives the point (200, 80).
        ResumeSelection.newInstance((button.getLeft() + button.getRight()) / 2, (button.getTop() + button.getBottom()) / 2)
                .show(getSupportFragmentManager(), "resume_selection");
    }

    public void showStartingMessage() {
        // VISIBLE here and GONE below; GONE also frees the view's space in the layout, unlike
        // INVISIBLE.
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
            // The toolbar's up arrow just closes this screen rather than navigating to a parent
            // screen.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
