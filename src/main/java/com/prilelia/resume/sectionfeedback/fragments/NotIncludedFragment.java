/*
 * Shows categories of content a resume section could include in a horizontal list, with the sample
 * headings and bullets of one category in a vertical list below. The resume id and section name
 * come from the arguments set by newNotIncludedInstance. onActivityCreated starts a loader,
 * onLoadFinished attaches the delivered presenter and requests the section, and
 * showSectionFeedback turns its suggestions into categories and samples. selectedCategory is read
 * or written by the click listener, showSectionFeedback, onSaveInstanceState and onCreate, so the
 * chosen category survives recreation. Both adapters are built in onCreateView over the categories
 * and sampleItems lists, which are later refilled in place.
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
import com.prilelia.resume.sectionfeedback.adapter.CategoriesAdapter;
import com.prilelia.resume.sectionfeedback.adapter.SampleAdapter;

import app.model.FeedbackResponse;
import app.model.ScoreItem;
import app.model.SectionFeedback;
import app.model.SectionInfo;
import app.model.SuggestedFeedback;
import app.prefs.PrefStore;
import app.prefs.SharedPrefStore;
import app.presenter.ResumeView;
import app.res.DataLoaderCompat;
import app.res.SessionFragmentBase;
import app.ui.adapters.ItemClickListener;
import api.ApiComponent;
import device.DeviceInfoProvider;
import app.data.remote.ResumeApiRepository;
import provider.ResumeDataProvider;
import contract.SectionFeedbackView;
import app.mvp.Presenter;

import java.util.ArrayList;
import java.util.List;

public class NotIncludedFragment extends SessionFragmentBase implements SectionFeedbackView, LoaderManager.LoaderCallbacks<Presenter> {


    private ResumeView presenter;
    private static final String ARG_RESUME_ID = "ARG_RESUME_ID";
    private static final String ARG_SECTION_NAME = "ARG_SECTION_NAME";
    private long resumeId;
    private String sectionName;
    private PrefStore preferences;
    /**
     * Index into the suggested list; after a restore it may exceed that list's size, a case
     * showSectionFeedback handles by falling back to index 0.
     */
    public int  selectedCategory = 0;
    private CategoriesAdapter categoriesAdapter;
    private SampleAdapter sampleAdapter;

    /**
     * categories and sampleItems are handed to the adapters in onCreateView and afterwards only
     * cleared and refilled.
     */
    List<SectionInfo> categories = new ArrayList<>();
    List<ScoreItem> sampleItems = new ArrayList<>();

    @BindView(R.id.sample)
    RecyclerView sampleRecyclerView;

    @BindView(R.id.section_feedback_categories)
    RecyclerView sectionFeedbackCategories;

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

    /**
     * Puts the id and name into the arguments Bundle so onCreate can read them back, including
     * after recreation; without arguments resumeId stays 0 and sectionName null.
     */
    public static NotIncludedFragment newNotIncludedInstance(long resumeId, String sectionName) {
        NotIncludedFragment fragment = new NotIncludedFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_NAME, sectionName);
        args.putLong(ARG_RESUME_ID, resumeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showSectionFeedback(SectionFeedback document) {
        // Each suggestion becomes one category holding its text and its sample bullets.
        categories.clear();
        List<SuggestedFeedback> sectionFeedbackList = document.getSuggested();
        for (int i = 0; i < sectionFeedbackList.size(); i++) {
            categories.add(new SectionInfo(sectionFeedbackList.get(i)
                    .getText(), sectionFeedbackList.get(i).getSampleBullets(), 0));
        }

        // Falls back to the first category when the saved selection is out of range
        if(sectionFeedbackList.size()>selectedCategory)
             categoriesAdapter.selectedPosition=selectedCategory;
        else
            categoriesAdapter.selectedPosition=0;

        categoriesAdapter.notifyDataSetChanged();
        // For example, with selectedCategory 3 and five suggestions, category 3 is highlighted and
        // its samples are shown; with only two suggestions, category 0 is highlighted and the else
        // branch takes samples from suggestion 0; with none, the samples stay empty.
        sampleItems.clear();
        // Item types: 1 = heading, 2 = bullet
        if (sectionFeedbackList.size() >= selectedCategory + 1) {
            // Within each sample group, headings come before bullets; one group with 1 heading and
            // 2 bullets yields heading, bullet, bullet.
            for (int data = 0; data < sectionFeedbackList.get(selectedCategory).getSampleBullets().size(); data++) {

                for (int data1 = 0; data1 < sectionFeedbackList.get(selectedCategory).getSampleBullets().get(data).getHeading().size(); data1++) {
                    sampleItems.add(new ScoreItem(1, sectionFeedbackList.get(selectedCategory).getSampleBullets().get(data).getHeading().get(data1).getText()));
                }
                for (int data1 = 0; data1 < sectionFeedbackList.get(selectedCategory).getSampleBullets().get(data).getBullets().size(); data1++) {
                    sampleItems.add(new ScoreItem(2, sectionFeedbackList.get(selectedCategory).getSampleBullets().get(data).getBullets().get(data1)));
                }
            }
            sampleAdapter.notifyDataSetChanged();
        } else if (sectionFeedbackList.size() > 0) {

            // Same heading-then-bullet order as above, taken from the first suggestion.
            for (int data = 0; data < sectionFeedbackList.get(0).getSampleBullets().size(); data++) {
                for (int data1 = 0; data1 < sectionFeedbackList.get(0).getSampleBullets().get(data).getHeading().size(); data1++) {
                    sampleItems.add(new ScoreItem(1, sectionFeedbackList.get(0).getSampleBullets().get(data).getHeading().get(data1).getText()));
                }
                for (int data1 = 0; data1 < sectionFeedbackList.get(0).getSampleBullets().get(data).getBullets().size(); data1++) {
                    sampleItems.add(new ScoreItem(2, sectionFeedbackList.get(0).getSampleBullets().get(data).getBullets().get(data1)));
                }
            }
            sampleAdapter.notifyDataSetChanged();
        }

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
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Started after onCreateView, so both adapters exist before categories and samples arrive;
        // initLoader reuses a loader already registered under this id.
        getLoaderManager().initLoader(1211, null, this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            resumeId = getArguments().getLong(ARG_RESUME_ID);
            sectionName = getArguments().getString(ARG_SECTION_NAME);
        }
        // A saved state exists only when the fragment is recreated; the key must match the one
        // written in onSaveInstanceState.
        if (savedInstanceState != null) {
            selectedCategory = savedInstanceState.getInt("byDefaultSectection");
        }
        // Created before onActivityCreated starts the loader, so onCreateLoader can read the
        // access token from it.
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


        View view = inflater.inflate(R.layout.fragment_not_included, container, false);
        ButterKnife.bind(this, view);

        sampleAdapter = new SampleAdapter( sampleItems);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        sampleRecyclerView.setLayoutManager(layoutManager);
        sampleRecyclerView.setAdapter(sampleAdapter);

        // Categories scroll horizontally, while the samples list above scrolls vertically.
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        sectionFeedbackCategories.setLayoutManager(layoutManager1);


        // A click rebuilds the samples from every sample group of the clicked category:
        // for each group, its headings first, then its bullets.
        categoriesAdapter = new CategoriesAdapter(getContext(), categories,new ItemClickListener() {
            @Override
            public void onItemClick(SectionInfo sectionInfo,int position) {
                ((Resume) getActivity().getApplication()).sendEvent("Section Feedback Interactions", "Category Selection", "Categories you can include");
                // Stored so that onSaveInstanceState keeps it and the next showSectionFeedback
                // highlights and fills from the same category.
                selectedCategory=position;
                sampleItems.clear();
                for (int group = 0; group < sectionInfo.getSections().size(); group++) {
                for (int index=0; index < sectionInfo.getSections().get(group).getHeading().size(); index++)
                {
                    sampleItems.add(new ScoreItem(1, sectionInfo.getSections().get(group).getHeading().get(index).getText()));
                }
                for (int index=0; index < sectionInfo.getSections().get(group).getBullets().size(); index++) {
                    sampleItems.add(new ScoreItem(2, sectionInfo.getSections().get(group).getBullets().get(index)));
                }
                }
                sampleAdapter.notifyDataSetChanged();
            }
        },0);
        sectionFeedbackCategories.setAdapter(categoriesAdapter);

        return view;
    }

    @Override
    public void onLoaderReset(Loader<Presenter> loader) {
        // Destroyed, detached and then cleared, so this field no longer refers to the old
        // presenter.
        this.presenter.destroy();
        this.presenter.detachView();
        this.presenter = null;
    }


    /**
     * Reports this screen to the application each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((Resume) getActivity().getApplication()).sendScreenView("Section Feedback Interactions: Categories You Can Include",false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the current category under the key onCreate reads, so a recreated fragment starts
        // from it.
        outState.putInt("byDefaultSectection", selectedCategory);

        super.onSaveInstanceState(outState);
    }
}
