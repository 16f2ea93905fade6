/*
 * Shows how a resume section that is absent could be written: the section's text goes into one
 * text view and its examples are flattened into rows of a vertical RecyclerView. The resume id and
 * section name come from the arguments set by newSectionInstance and are read in onCreate.
 * onActivityCreated starts a loader, and onCreateLoader builds the data provider with the stored
 * access token. onLoadFinished attaches the delivered presenter and requests the section by name.
 * showSectionFeedback, the SectionFeedbackView callback, refills the list the adapter was built on
 * in onCreateView.
 */
package com.prilelia.resume.sectionfeedback.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prilelia.resume.R;
import com.prilelia.resume.Resume;
import com.prilelia.resume.data.model.EntityModule;
import com.prilelia.resume.sectionfeedback.adapter.NoSectionAdapter;
import com.prilelia.resume.views.TypeAppCompatTextView;

import app.model.FeedbackResponse;
import app.model.SectionFeedback;
import model.SectionListItem;
import app.prefs.PrefStore;
import app.prefs.SharedPrefStore;
import app.presenter.ResumeView;
import app.res.DataLoaderCompat;
import app.res.SessionFragmentBase;
import api.ApiComponent;
import device.DeviceInfoProvider;
import app.data.remote.ResumeApiRepository;
import provider.ResumeDataProvider;
import contract.SectionFeedbackView;
import app.mvp.Presenter;

import java.util.ArrayList;
import java.util.List;

public class NoSection extends SessionFragmentBase implements SectionFeedbackView, LoaderManager.LoaderCallbacks<Presenter> {

    /**
     * Null until onLoadFinished casts the loader's result into it; setSectionName and
     * onLoaderReset both depend on it being set.
     */
    private ResumeView presenter;
    private static final String ARG_RESUME_ID = "ARG_RESUME_ID";
    private static final String ARG_SECTION_NAME = "ARG_SECTION_NAME";
    private long resumeId;
    private String sectionName;
    private PrefStore preferences;


    @BindView(R.id.your_college)
    TypeAppCompatTextView your_college;
    @BindView(R.id.mention_section)
    TypeAppCompatTextView mention_section;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private NoSectionAdapter adapter;
    private List<SectionListItem> sectionItems = new ArrayList<>();

    /**
     * Puts the id and name into the arguments Bundle, which outlives recreation of the fragment,
     * so onCreate can read them back; without arguments resumeId stays 0 and sectionName null.
     */
    public static NoSection newSectionInstance(long resumeId, String sectionName) {
        NoSection fragment = new NoSection();
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_NAME, sectionName);
        args.putLong(ARG_RESUME_ID, resumeId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No action for this view; the same holds for hideLoading and showFeedbackResponse below.
     */
    @Override
    public void showEntityModule(EntityModule statusEntity) {

    }

    @Override
    public void hideLoading() {

    }
    @Override
    public void showFeedbackResponse(FeedbackResponse feedback) {

    }

    @Override
    public void onLoadFinished(Loader<Presenter> loader, Presenter data) {
        // The loader's result is assumed to be a ResumeView; any other Presenter makes this cast
        // throw ClassCastException.
        this.presenter = (ResumeView) data;
        this.presenter.attachView(this);
        // Runs on every delivery, so a loader retained across a configuration change sends a fresh
        // request for the same section.
        this.presenter.loadSectionByName(resumeId, sectionName);
    }

    @Override
    public void showSectionFeedback(SectionFeedback section) {

        mention_section.setText(section.getText());

        // Cleared first so a repeated load replaces the rows instead of appending to them.
        sectionItems.clear();
        // Item types: 1 = example title with text, 2 = heading, 3 = bullet
        List<SectionListItem> words=new ArrayList();
        // For example, two examples with (1 heading, 2 bullets) and (0 headings, 1 bullet) give 4
        // + 2 = 6 rows: title, heading, bullet, bullet, then title, bullet.
        for (int data = 0; data < section.getExamples().size(); data++)
        {
        words.add(new SectionListItem(section.getExamples().get(data).getTitle(),section.getExamples().get(data).getText(),1));
            for (int data1=0;data1<section.getExamples().get(data).getHeading().size();data1++){
                words.add(new SectionListItem (section.getExamples().get(data).getHeading().get(data1).getText(),2));
                String text=section.getExamples().get(data).getHeading().get(data1).getText();
            }
            for (int data1=0;data1<section.getExamples().get(data).getBullets().size();data1++)
            {
                words.add(new SectionListItem(section.getExamples().get(data).getBullets().get(data1),3));
            }
        };


        // Rows are collected in a separate list and added in one step just before the adapter is
        // notified.
        sectionItems.addAll(words);
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends the new name through the presenter, so this must only be called after onLoadFinished
     * has set it; the new rows come back through showSectionFeedback.
     */
    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
        this.presenter.loadSectionByName(resumeId, this.sectionName);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Started here, after onCreateView has built the adapter, so the adapter exists before any
        // section is shown; initLoader reuses a loader already registered under this id.
        getLoaderManager().initLoader(12123, null, this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            resumeId = getArguments().getLong(ARG_RESUME_ID);
            sectionName = getArguments().getString(ARG_SECTION_NAME);
        }
        // Created in onCreate, which runs before onActivityCreated starts the loader, so
        // onCreateLoader can read the token from it.
        preferences = new SharedPrefStore(getActivity().getApplicationContext());

    }

    @Override
    public Loader<Presenter> onCreateLoader(int id, Bundle args) {

        // The provider chain gets the token saved under "access_token" and device information for
        // the current activity.
        return new DataLoaderCompat<>(getActivity(), new ResumeDataProvider(
                ApiComponent.getInstance(
                        ResumeApiRepository.getInstance(preferences.getString("access_token")),
                        DeviceInfoProvider.getInstance(getActivity()))));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_no_section, container, false);
        ButterKnife.bind(this, view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new NoSectionAdapter(sectionItems);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onLoaderReset(Loader<Presenter> loader) {
        // Destroys the presenter before detaching this view from it; the field still refers to it
        // afterwards.
        this.presenter.destroy();
        this.presenter.detachView();
    }

    /**
     * Reports this screen to the application each time the fragment resumes, not only the first
     * time it appears.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((Resume) getActivity().getApplication()).sendScreenView("Section Feedback Interactions: Section Is Not Present",false);
    }

}
