/*
 * Shows a reviewer's feedback summary as five numeric ratings drawn on rating bars, plus optional
 * message lines parsed from a JSON array. Values arrive as strings through setFeedback and are
 * kept in fields. They are written to and read back from the saved-instance bundle so they survive
 * recreation. populateViews is the one place that pushes the fields into the bound views. It is
 * called from setFeedback, onViewCreated and setUserVisibleHint, and returns early until both a
 * view and the values exist, so whichever of data or view arrives second fills the screen.
 */
package com.prilelia.resume.syvino.fragments.studentside;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.prilelia.resume.R;
import com.prilelia.resume.Resume;
import com.prilelia.resume.syvino.data.model.OverallMessage;

import app.prefs.PrefStore;
import app.prefs.SharedPrefStore;

import app.res.SessionFragmentBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OverallFeedback extends SessionFragmentBase {
        /**
         * Ratings are held as the strings they arrive in and parsed only when shown, so each must
         * hold a whole number such as "4" by the time populateViews gets past its early return.
         */
        private String overallRating;
        private String competencyRatingValue;
        private String presentationRatingValue;
        private String impactRatingValue;
        private String relevanceRatingValue;
        /**
         * JSON text of an array of message objects, or null when no messages are given.
         */
        private String overallMessage;

        @BindView(R.id.overAllRating)
        SimpleRatingBar overAllRating;

        private PrefStore preferences;
        @BindView(R.id.presentationRating)
        SimpleRatingBar presentationRating;

        @BindView(R.id.competencyRating)
        SimpleRatingBar competencyRating;

        @BindView(R.id.impactRating)
        SimpleRatingBar impactRating;

        @BindView(R.id.relevanceRating)
        SimpleRatingBar relevanceRating;

        @BindView(R.id.analyticsLinearLayout)
        LinearLayout analyticsLinearLayout;

        @BindView(R.id.message)
        AppCompatTextView messageAppCompatText;

        @BindView(R.id.overAllScrollView)
        ScrollView overAllScrollView;

        /**
         * Copies the stored values into the views. The early return covers two orderings:
         * setFeedback running before the view exists, and onViewCreated running before any values
         * are set. presentationRatingValue alone stands for whether values have been set.
         */
        private void populateViews() {
                if (getView() == null || presentationRatingValue == null) {
                        return;
                }
                // Integer.parseInt throws NumberFormatException on text such as "3.5" or "", so
                // every rating string must be a plain integer here.
                overAllRating.setRating(Integer.parseInt(overallRating));
                presentationRating.setRating(Integer.parseInt(presentationRatingValue));
                competencyRating.setRating(Integer.parseInt(competencyRatingValue));
                impactRating.setRating(Integer.parseInt(impactRatingValue));
                relevanceRating.setRating(Integer.parseInt(relevanceRatingValue));
                // A null message, or any message string containing the text "null" anywhere, hides
                // both the message text and the analytics section instead of being parsed.
                if ( overallMessage != null &&  !overallMessage.contains("null")) {
                        messageAppCompatText.setVisibility(View.VISIBLE);
                        analyticsLinearLayout.setVisibility(View.VISIBLE);
                        Gson gson = new Gson();
                        OverallMessage[] parsedMessages = gson.fromJson(overallMessage, OverallMessage[].class);
                        // Gson returns null for empty JSON input, so that case becomes an empty
                        // list and the loop below simply runs zero times.
                        List<OverallMessage> overallMessages = parsedMessages == null ? new ArrayList<OverallMessage>() : new ArrayList<OverallMessage>(Arrays.asList(parsedMessages));
                        SpannableStringBuilder sb =
                                new SpannableStringBuilder();

                        // Non-empty texts are joined one per line. For message texts "Update
                        // summary", "" and "Add links" the result is "Update summary\nAdd
                        // links\n".
                        for (OverallMessage message : overallMessages) {
                                if (!message.getText().isEmpty()) {
                                        sb.append(message.getText()).append("\n");
                                }
                        }
                        // When every text was empty, or the array had no entries, a fixed
                        // placeholder is shown instead of a blank text view.
                        if (!sb.toString().isEmpty()) {
                                messageAppCompatText.setText(sb);
                        } else {
                                messageAppCompatText.setText("- no steps added -");
                        }
                } else {
                        messageAppCompatText.setVisibility(View.GONE);
                        analyticsLinearLayout.setVisibility(View.GONE);
                }


                // The scroll view is made visible only here, so it appears only once values have
                // been applied with a view present.
                overAllScrollView.setVisibility(View.VISIBLE);
        }


        /**
         * Stores all six values, then tries to render. If the view is not created yet,
         * onViewCreated renders them later from these fields.
         */
        public void setFeedback(String overallRating, String presentationRating, String competencyRating,
                                        String impactRating, String relevanceRating, String overallMessage) {
                this.overallRating = overallRating;
                this.competencyRatingValue = competencyRating;
                this.impactRatingValue = impactRating;
                this.overallMessage = overallMessage;
                this.presentationRatingValue = presentationRating;
                this.relevanceRatingValue = relevanceRating;

                populateViews();
        }

        @Override
        public void onAttach(Context context) {
                super.onAttach(context);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                preferences = new SharedPrefStore(Resume.getAppContext());
                // Restores the values written in onSaveInstanceState. Each key here must match the
                // one used there exactly, including relevalce_rating, or that rating comes back
                // null.
                if (savedInstanceState != null) {
                        overallRating = savedInstanceState.getString("overall_rating");
                        presentationRatingValue = savedInstanceState.getString("presentation_rating");
                        relevanceRatingValue = savedInstanceState.getString("relevalce_rating");
                        impactRatingValue = savedInstanceState.getString("impact_rating");
                        competencyRatingValue = savedInstanceState.getString("competency_rating");
                        overallMessage = savedInstanceState.getString("overall_message");

                }
                getArguments();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
                View view = inflater.inflate(R.layout.fragment_network_overall_feedback, container, false);
                // Fills the @BindView fields from this view. populateViews relies on those fields,
                // which is why it waits for getView() to be non-null.
                ButterKnife.bind(this, view);
                return view;
        }


        @Override
        public void onDetach() {
                super.onDetach();
        }

        @Override
        public void onResume() {
                // Reports a screen view to the application each time the fragment resumes.
                super.onResume();

                ((Resume) getActivity().getApplication()).sendScreenView("Network Feedback: Reviewer Feedback Summary", false);
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
                // Saves the strings, nulls included, so onCreate can restore them after the
                // fragment is recreated.
                outState.putString("overall_rating", overallRating);
                outState.putString("presentation_rating", presentationRatingValue);
                outState.putString("competency_rating", competencyRatingValue);
                outState.putString("impact_rating", impactRatingValue);
                outState.putString("relevalce_rating", relevanceRatingValue);
                outState.putString("overall_message", overallMessage);
                super.onSaveInstanceState(outState);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
                super.onViewCreated(view, savedInstanceState);

                // Renders values that were set before the view existed or restored in onCreate.
                populateViews();
        }

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
                super.setUserVisibleHint(isVisibleToUser);

                // Re-renders when the fragment becomes visible while already resumed. The
                // isResumed check skips hint calls made before that point.
                if (isVisibleToUser && isResumed()) {
                        populateViews();
                }
        }
}
