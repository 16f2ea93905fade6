/*
 * Shows one bullet's detailed feedback: its text, a strip colored by its version, and a list of
 * checkbox results and sample suggestions. The TemplateInfo arrives in the arguments under "item",
 * is replaced by saved state under "bullet_feedback" when present, and is drawn by showFeedback
 * once onCreateView has bound the views and attached a FeedbackAdapter. showFeedback rebuilds the
 * items list that the adapter shares, so showFeedback and hideFeedback may only be called after
 * onCreateView.
 */
package com.prilelia.resume.bulletfeedback.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.Tracker;
import com.prilelia.resume.R;
import com.prilelia.resume.Resume;
import com.prilelia.resume.views.TypeAppCompatTextView;

import java.util.ArrayList;
import java.util.List;

import app.feedback.FeedbackAdapter;

import app.model2.ItemInfo;
import app.model2.TemplateInfo;

import app.prefs.PrefStore;
import app.prefs.SharedPrefStore;

/**
 * Fragment used for displaying feedback of a particular bullet in details
 */

public class BulletDetailFragment extends Fragment {

    private static final String TAG = BulletDetailFragment.class.getSimpleName();

    private TemplateInfo bulletFeedback;
    private Tracker tracker;

    private PrefStore store;

    @BindView(R.id.indicator_strip)
    View mStrip;

    @BindView(R.id.bullet)
    TypeAppCompatTextView mBullet;

    @BindView(R.id.feedback_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.root_view)
    View rootView;

    /**
     * Created in onCreate and handed to FeedbackAdapter as the same list, so showFeedback edits it
     * in place and then notifies the adapter; it mixes ItemInfo rows and String rows.
     */
    private List<Object> items;
    FeedbackAdapter adapter;
    Typeface typeface;

    public BulletDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of this fragment with an empty argument bundle.
     *
     * @return a new instance of fragment BulletDetailFragment.
     */
    public static BulletDetailFragment newInstance() {

        BulletDetailFragment fragment = new BulletDetailFragment();
        Bundle args = new Bundle();

        // With no "item" argument, onCreate leaves the feedback null and onCreateView draws
        // nothing until showFeedback is called.
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates a new instance of this fragment showing the given bullet feedback.
     *
     * @param feedback the bullet feedback to show
     * @return a new instance of fragment BulletDetailFragment.
     */
    public static BulletDetailFragment newInstanceWithFeedback(TemplateInfo feedback) {

        BulletDetailFragment fragment = new BulletDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("item", feedback);

        fragment.setArguments(args);
        return fragment;
    }

    public void hideFeedback() {
        rootView.setVisibility(View.GONE);
    }

    public void showFeedback(TemplateInfo feedback) {
        rootView.setVisibility(View.VISIBLE);
        this.bulletFeedback = feedback;

        mBullet.setText(feedback.title);
        int version = bulletFeedback.version;
        // The version indexes the feedback_color array, so it must be below that array's length.
        int[] colors = getActivity().getResources().getIntArray(R.array.feedback_color);
        mStrip.setBackgroundColor(colors[version]);

        items.clear();
        // Icons for checkbox indexes 0 to 5, so checked may hold at most six entries, and enabled
        // and tags need at least as many entries as checked.
        int[] CHECKBOX_ICONS = {R.drawable.ic_action_oriented, R.drawable.ic_specifics, R.drawable.ic_voice, R.drawable.ic_overusage, R.drawable.ic_avoided, R.drawable.ic_length};
        if (bulletFeedback != null && bulletFeedback.checked != null && bulletFeedback.enabled != null && bulletFeedback.tags != null) {
            int checkboxCount = bulletFeedback.checked.length;
            // Only checked boxes become rows; checked {true, false, true} adds two rows, using
            // icons 0 and 2 with the enabled and tags entries at those indexes.
            for (int i = 0; i < checkboxCount; ++i) {
                if (bulletFeedback.checked[i]) {
                    items.add(new ItemInfo(CHECKBOX_ICONS[i], bulletFeedback.enabled[i], bulletFeedback.tags[i]));
                }
            }
        }
        // suggestions are only shown for bullets that don't look good yet
        if (bulletFeedback != null && bulletFeedback.version != 2
                && bulletFeedback.categories != null && bulletFeedback.categories.length != 0) {
            // Heading row holding HTML-style markup, added before the categories.
            items.add("<br/><big><b>Sample suggestions</b></big>");
            for (int i = 0; i < bulletFeedback.categories.length; ++i) {
                // Empty categories are skipped, but the heading above is still added.
                if (!bulletFeedback.categories[i].isEmpty()) {
                    items.add(bulletFeedback.categories[i]);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Loaded on every attach from the app's assets.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Casts the application to Resume, so the fragment must run inside that application.
        tracker = ((Resume) getActivity().getApplication()).getTracker();
        store = new SharedPrefStore(getContext().getApplicationContext());
        items = new ArrayList<>();

        if (getArguments() != null) {
            bulletFeedback = getArguments().getParcelable("item");
        }

        // Read after the arguments so a saved feedback replaces the one passed at creation.
        if (savedInstanceState != null) {
            bulletFeedback = savedInstanceState.getParcelable("bullet_feedback");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_bullet_detail,
                container, false);
        // Binding replaces rootView with the view whose id is root_view; that view is what is
        // returned and what hideFeedback hides.
        ButterKnife.bind(this, rootView);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new FeedbackAdapter(getActivity(), items);
        mRecyclerView.setAdapter(adapter);
        if (bulletFeedback != null) {
            showFeedback(bulletFeedback);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((Resume) getActivity().getApplication()).sendScreenView("Bullet Feedback Interactions: Bullet Feedback", false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved so onCreate restores the last shown feedback, which may differ from the one passed
        // in the arguments.
        outState.putParcelable("bullet_feedback", bulletFeedback);
        super.onSaveInstanceState(outState);
    }
}
