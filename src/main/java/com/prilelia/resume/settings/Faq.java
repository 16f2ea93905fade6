/*
 * Shows the FAQ categories as a vertical list in a RecyclerView bound by ButterKnife, with items
 * supplied by FaqCategoryAdapter. Each resume logs the FAQ screen view and sets the action bar
 * title. Setting the title requires the host to be a PreferenceSettingsActivity.
 */
package com.prilelia.resume.settings;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.SharedPrefStore;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.Tracker;
import com.prilelia.resume.R;
import com.prilelia.resume.Resume;
import com.prilelia.resume.settings.adapter.FaqCategoryAdapter;

public class Faq extends Fragment {

    /**
     * Set by ButterKnife.bind in onCreateView through Faq_ViewBinding and null before that call.
     */
    @BindView(R.id.recyclerviewFaq) RecyclerView recyclerviewFaq;    private Tracker tracker;

    private SharedPrefStore preferences;


    private FaqCategoryAdapter adapter;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tracker = ((Resume) getActivity().getApplication()).getTracker();
        preferences = new SharedPrefStore(getActivity().getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_faq, container, false);

        // Must run before recyclerviewFaq is used below, since this call is what assigns the
        // field.
        ButterKnife.bind(this, view);

        // A LinearLayoutManager with default settings lays out the categories vertically.
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerviewFaq.setLayoutManager(llm);
        adapter = new FaqCategoryAdapter(getActivity());
        recyclerviewFaq.setAdapter(adapter);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        ((Resume) getActivity().getApplication()).sendScreenView("Settings: FAQ List", false);
        // The cast requires the host to be PreferenceSettingsActivity.
        ActionBar ab = ((PreferenceSettingsActivity) getActivity()).getSupportActionBar();
        ab.setTitle("FAQ(s)");

    }
}
