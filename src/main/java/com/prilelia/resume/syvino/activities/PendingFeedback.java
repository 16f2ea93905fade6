/*
 * Shows the name and email of a reviewer whose answer is still awaited, copied straight from the
 * launching intent's extras into two text views; nothing is loaded, stored or refreshed.
 */
package com.prilelia.resume.syvino.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.prilelia.resume.R;

/**
 * A request the reviewer has not answered yet: who was asked (extras reviewer_name and
 * reviewer_email).
 */
public class PendingFeedback extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the findViewById calls below, otherwise they find no
        // views.
        setContentView(R.layout.activity_network_pending);
        ((TextView) findViewById(R.id.name)).setText(getIntent().getStringExtra("reviewer_name"));
        ((TextView) findViewById(R.id.email)).setText(getIntent().getStringExtra("reviewer_email"));
    }
}
