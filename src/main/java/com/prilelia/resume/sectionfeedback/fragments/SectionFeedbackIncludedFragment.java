/*
 * Shows one resume section as a two-column list of cards, with a horizontal row of "included"
 * feedback categories above it; picking a category highlights that category's items in green and
 * scrolls to the one with the smallest merged id. A loader supplies a presenter, which is attached
 * to this view and asked to load the section for resumeId and sectionName, with an extra function
 * argument when the stored benchmark is "alumni". showEntityModule keeps the matching section,
 * sorts its education and experience subsections into a fixed field order and flattens it into
 * displayItems, the list the card adapter reads. showSectionFeedback fills categories and
 * reapplies the saved selection. The selected index and the tutorial flag are saved across
 * recreation, and the loading and no-connection views are inflated from view stubs on first use.
 */
package com.prilelia.resume.sectionfeedback.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.prilelia.resume.R;
import com.prilelia.resume.Resume;
import com.prilelia.resume.data.model.EntityModule;
import com.prilelia.resume.data.model.system.div.Div;
import com.prilelia.resume.data.model.updatedsystem.Section;
import com.prilelia.resume.sectionfeedback.SectionFeedbackActivity;
import com.prilelia.resume.sectionfeedback.adapter.CategoriesAdapter;
import com.prilelia.resume.sectionfeedback.adapter.UndergradCVAdperter;

import app.data.remote.ResumeApiRepository;
import app.mvp.Presenter;
import app.model.FeedbackResponse;
import app.model.SectionFeedback;
import app.model.SectionInfo;
import app.model.TextDiv;
import app.presenter.ResumeView;
import app.prefs.PrefStore;
import app.prefs.SharedPrefStore;
import app.res.DataLoaderCompat;
import app.res.SessionFragmentBase;
import app.ui.adapters.ItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import showcase.RectangleShowcaseDrawer;

import api.ApiComponent;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import device.DeviceInfoProvider;
import provider.ResumeDataProvider;
import contract.SectionFeedbackView;

public class SectionFeedbackIncludedFragment extends SessionFragmentBase implements SectionFeedbackView,
        LoaderManager.LoaderCallbacks<Presenter> {

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_RESUME_ID = "ARG_RESUME_ID";
    private static final String ARG_SECTION_NAME = "ARG_SECTION_NAME";
    /**
     * Id under which onActivityCreated registers the presenter loader with this fragment's
     * LoaderManager.
     */
    private static final int LOADER_ID = 1212321;

    /**
     * Set in onLoadFinished and cleared in onLoaderReset; the retry handler in showNoConnection
     * calls it, so a retry only works while a presenter is attached.
     */
    private ResumeView presenter;

    /**
     * Both come from the fragment arguments in onCreate; sectionName is compared against section
     * titles ignoring case.
     */
    private long resumeId;
    private String sectionName;

    @BindView(R.id.content)
    RecyclerView recyclerView;

    @BindView(R.id.section_feedback_categories)
    RecyclerView sectionFeedbackCategories;

    @BindView(R.id.placeHolder)
    ViewStub loadingLayoutViewStub;

    /**
     * Null until the first showProgress inflates the stub; later calls only toggle its visibility,
     * and hideProgress checks for null because it can run before any inflation.
     */
    private LinearLayout loadingLayout;
    private ShimmerFrameLayout shimmerLayout;
    /**
     * Inflated on the first showNoConnection from a stub in the activity's view tree, not the
     * fragment's.
     */
    private RelativeLayout noConnectionLayout;
    private UndergradCVAdperter undergradAdapter;
    private CategoriesAdapter categoriesAdapter;
    /**
     * True while the showcase is open; saved as "isTutShown" so showSectionFeedback can reopen it
     * after recreation.
     */
    private boolean tutorialShown;


    /**
     * Created in onCreate, which runs before onCreateLoader needs the access token.
     */
    PrefStore preferences;


    /**
     * Saved and restored under "byDefaultSectection". After a reload it can point past the end of
     * the category list, so showSectionFeedback range-checks it before use.
     */
    public int selectedCategoryIndex = 0;

    /**
     * Holds at most one Section: showEntityModule stops after the first title that matches
     * sectionName.
     */
    List<Section> sections = new ArrayList<>();

    /**
     * The same list instance is handed to UndergradCVAdperter, so it is only cleared and refilled
     * in place; assigning a new list would leave the adapter showing the old one.
     */
    List<Div> displayItems = new ArrayList<>();
    /**
     * Shared by reference with CategoriesAdapter in the same way and refilled by
     * showSectionFeedback.
     */
    List<SectionInfo> categories = new ArrayList<>();

    /**
     * Passes the section name and resume id through the arguments bundle, which the framework
     * restores when it recreates the fragment.
     */
    public static SectionFeedbackIncludedFragment newInstance(String sectionName, long resumeId) {
        SectionFeedbackIncludedFragment fragment = new SectionFeedbackIncludedFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_NAME, sectionName);
        args.putLong(ARG_RESUME_ID, resumeId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Used as the showcase's end button: it is disabled and gone, so the showcase can only be
     * closed by the touch listener in showTutorial.
     */
    private Button createHiddenButton() {
        Button hiddenButton = new Button(getContext());
        hiddenButton.setText("");
        hiddenButton.setEnabled(false);
        hiddenButton.setVisibility(View.GONE);
        return hiddenButton;
    }

    /**
     * The first Div of each subsection picks the order. Education runs college, degree,
     * concentration, GPA, date, location; experience runs company, company description, position,
     * position description, date, location. Other super sections keep their order. For example,
     * education [date, degree, college] becomes [college, degree, date]. Every subsection must be
     * non-empty, because get(0) is read before sorting.
     */
    private void sortSubsections() {
        int sectionsCount = sections.size();
        for (int i = 0; i < sectionsCount; i++) {
            List<List<Div>> subsectionList = sections.get(i).getSubsectionList();
            int subsectionsCount = subsectionList.size();
            for (int j = 0; j < subsectionsCount; j++) {
                final List<Div> subsection = subsectionList.get(j);
                if (subsection.get(0).getSuperSection().equals("education")) {
                    Collections.sort(subsection, new Comparator<Div>() {
                        @Override
                        public int compare(Div lhs, Div rhs) {
                            if (lhs.isCollege() && rhs.isCollege())
                                return 0;
                            else if (lhs.isCollege())
                                return -1;
                            else if (lhs.isDegree() && rhs.isCollege())
                                return 1;
                            else if (lhs.isDegree() && rhs.isDegree())
                                return 0;
                            else if (lhs.isDegree())
                                return -1;
                            else if (lhs.isConcentration() && (rhs.isCollege() || rhs.isDegree()))
                                return 1;
                            else if (lhs.isConcentration() && rhs.isConcentration())
                                return 0;
                            else if (lhs.isConcentration())
                                return -1;
                            else if (lhs.isGpa() && (rhs.isCollege() || rhs.isDegree() || rhs.isConcentration()))
                                return 1;
                            else if (lhs.isGpa() && rhs.isGpa())
                                return 0;
                            else if (lhs.isGpa())
                                return -1;
                            else if (lhs.isDate() && (rhs.isGpa() || rhs.isCollege() || rhs.isDegree() || rhs.isConcentration()))
                                return 1;
                            else if (lhs.isDate() && rhs.isDate())
                                return 0;
                            else if (lhs.isDate())
                                return -1;
                            else if (lhs.isLocation() && (rhs.isDate() || rhs.isGpa() || rhs.isCollege() || rhs.isDegree() || rhs.isConcentration()))
                                return 1;
                            else if (lhs.isLocation() && rhs.isLocation())
                                return 0;
                            else if (lhs.isLocation())
                                return -1;
                            // Reached only when lhs is none of the six education kinds.
                            return 0;
                        }
                    });
                } else if (subsection.get(0).getSuperSection().equals("experience")) {
                    Collections.sort(subsection, new Comparator<Div>() {
                        @Override
                        public int compare(Div lhs, Div rhs) {
                            if (lhs.isCompany() && rhs.isCompany())
                                return 0;
                            else if (lhs.isCompany())
                                return -1;
                            else if (lhs.isCompanyDescription() && rhs.isCompany())
                                return 1;
                            else if (lhs.isCompanyDescription() && rhs.isCompanyDescription())
                                return 0;
                            else if (lhs.isCompanyDescription())
                                return -1;
                            else if (lhs.isPosition() && (rhs.isCompany() || rhs.isCompanyDescription()))
                                return 1;
                            else if (lhs.isPosition() && rhs.isPosition())
                                return 0;
                            else if (lhs.isPosition())
                                return -1;
                            else if (lhs.isPositionDescription() && (rhs.isCompany() || rhs.isCompanyDescription() || rhs.isPosition()))
                                return 1;
                            else if (lhs.isPositionDescription() && rhs.isPositionDescription())
                                return 0;
                            else if (lhs.isPositionDescription())
                                return -1;
                            else if (lhs.isDate() && (rhs.isPositionDescription() || rhs.isCompany() || rhs.isCompanyDescription() || rhs.isPosition()))
                                return 1;
                            else if (lhs.isDate() && rhs.isDate())
                                return 0;
                            else if (lhs.isDate())
                                return -1;
                            else if (lhs.isLocation() && (rhs.isDate() || rhs.isPositionDescription() || rhs.isCompany() || rhs.isCompanyDescription() || rhs.isPosition()))
                                return 1;
                            else if (lhs.isLocation() && rhs.isLocation())
                                return 0;
                            else if (lhs.isLocation())
                                return -1;
                            // Reached only when lhs is none of the six experience kinds.
                            return 0;
                        }
                    });
                }
            }
        }
    }

    /**
     * Rows are laid out as the section title (if any) followed by every subsection in order; for
     * example, a title plus subsections of 3 and 2 Divs gives 6 rows. These indexes are the
     * positions that findPositionByMergedId returns.
     */
    private void buildDisplayItems() {
        displayItems.clear();
        int sectionsCount = sections.size();
        for (int i = 0; i < sectionsCount; i++) {
            Section section = sections.get(i);
            Div title = section.getSectionTitle();
            if (title != null) {
                displayItems.add(title);
            }
            List<List<Div>> subsections = section.getSubsectionList();
            int subsectionsCount = subsections.size();
            for (int j = 0; j < subsectionsCount; j++) {
                List<Div> subsection = subsections.get(j);
                displayItems.addAll(subsection);
            }
        }
    }

    @Override
    public void hideProgress() {
        if (loadingLayout != null)
            loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void showFeedbackResponse(FeedbackResponse response) {

    }

    public void hideNoConnection() {
        if (noConnectionLayout != null)
            noConnectionLayout.setVisibility(View.GONE);
    }

    /**
     * The loader result must be a ResumeView or the cast throws. The alumni check is repeated in
     * the retry handler, so a change here should be made there too.
     */
    @Override
    public void onLoadFinished(Loader<Presenter> loader, Presenter data) {
        presenter = (ResumeView) data;
        presenter.attachView(this);
        if (preferences.getString("BENCHMARK_NAME").equals("alumni")) {
            presenter.loadEntityName(resumeId, sectionName, preferences.getString("alumni_function"));
        } else {
            presenter.loadEntityName(resumeId, sectionName, null);
        }

    }

    /**
     * Skips sections that have no title and keeps the first title equal to sectionName after
     * lower-casing both. If nothing matches, the list ends up empty.
     */
    @Override
    public void showEntityModule(EntityModule module) {
        sections.clear();
        int sectionCount = module.getPrileliaEntity().getSectionsList().size();
        for (int i = 0; i < sectionCount; i++) {
            Div title = module.getPrileliaEntity().getSectionsList().get(i).getSectionTitle();
            if (title != null)
                if (module.getPrileliaEntity().getSectionsList().get(i).getSectionTitle().getSectionName().toLowerCase().equals(sectionName.toLowerCase())) {
                    sections.add(module.getPrileliaEntity().getSectionsList().get(i));
                    break;
                }
        }
        displayItems.clear();
        // The sort runs before flattening so that the rows appear in field order.
        sortSubsections();
        buildDisplayItems();
        // The adapter holds displayItems itself, so a full refresh is enough to show the rebuilt
        // rows.
        undergradAdapter.notifyDataSetChanged();
    }

    /**
     * An id that no row has scrolls to the first row instead. Each target row is placed 80 pixels
     * below the top; the cast holds because GridLayoutManager extends LinearLayoutManager.
     */
    void scrollToMergedId(int mergedId) {
        int pos = findPositionByMergedId(mergedId);
        if (pos == -1) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 80);
        }else {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(pos, 80);
        }
    }

    /**
     * The flag is set first so that a showcase open during recreation is saved and shown again
     * from showSectionFeedback.
     */
    public void showTutorial() {
        tutorialShown = true;
        if (sectionFeedbackCategories == null)
            return;
        if (sectionFeedbackCategories != null) {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            // The density is truncated, so 2.75 becomes 2 and the highlight rectangle is 90 pixels
            // high; its width is the screen width plus 150.
            int density = (int) displaymetrics.density;

            int width = displaymetrics.widthPixels + 150;

            ViewTarget target = new ViewTarget(sectionFeedbackCategories);

            // blockAllTouches together with the hidden end button leaves the touch listener below
            // as the only way to close the showcase.
            final ShowcaseView showcase = new ShowcaseView.Builder(getActivity())
                    .setTarget(target)
                    .setShowcaseDrawer(new RectangleShowcaseDrawer(getResources(), width, density * 45))
                    .setStyle(R.style.CustomShowcaseTheme2)
                    .setContentText(R.string.check_out)
                    .setContentTitle(R.string.top_categories_to_include)
                    .blockAllTouches()
                    .replaceEndButton(createHiddenButton())
                    .build();

            showcase.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The first touch closes the showcase and stores "show_section_tut", which
                    // stops showSectionFeedback from starting the tutorial again.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        showcase.hide();
                        tutorialShown = false;
                        preferences.putBoolean("show_section_tut", true);
                    }

                    // Every touch is consumed, not only the first ACTION_DOWN, so nothing reaches
                    // the views underneath while the showcase is up.
                    return true;
                }
            });
        } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null)
                        showTutorial();
                    }
                }, 1000);

        }

    }

    @Override
    public void showProgress() {
        // A ViewStub can be inflated only once, so the first call inflates it and later calls just
        // show the existing layout again. The no-connection view is then hidden so the two never
        // appear together.
        if (loadingLayout == null) {
            loadingLayout = (LinearLayout) loadingLayoutViewStub.inflate();
            shimmerLayout = (ShimmerFrameLayout) loadingLayout.findViewById(R.id.shimmer_view_container);
        } else
            loadingLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmerAnimation();
        hideNoConnection();
    }

    @Override
    public void showNoConnection() {
        // The retry handler hides this layout and repeats the load from onLoadFinished.
        if (noConnectionLayout == null) {
            noConnectionLayout = (RelativeLayout) ((ViewStub) getActivity().findViewById(R.id.stub_no_connection)).inflate();
            AppCompatButton retryButton = (AppCompatButton) noConnectionLayout.findViewById(R.id.retry);
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideNoConnection();
                    if (preferences.getString("BENCHMARK_NAME").equals("alumni")) {
                        presenter.loadEntityName(resumeId, sectionName, preferences.getString("alumni_function"));
                    } else {
                        presenter.loadEntityName(resumeId, sectionName, null);
                    }
                }
            });
        } else
            noConnectionLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void showSectionFeedback(SectionFeedback feedback) {
        // Adds one SectionInfo per included TextDiv, using its text and its merged ids; the middle
        // argument is always 1.
        categories.clear();
        List<TextDiv> feed = feedback.getIncluded();
        for (int i = 0; i < feed.size(); i++) {
            categories.add(new SectionInfo(feed.get(i).getText(), 1, feed.get(i).getDivs()));
        }
        int includedCount = feedback.getIncluded().size();
        // A saved index that is out of range falls back to 0 for the adapter, but
        // selectedCategoryIndex keeps its value. For example, index 3 with 2 categories selects
        // position 0.
        if (includedCount > selectedCategoryIndex)
            categoriesAdapter.selectedPosition = selectedCategoryIndex;
        else
            categoriesAdapter.selectedPosition = 0;
        categoriesAdapter.notifyDataSetChanged();
        int size = feed.size();
        // True exactly when selectedCategoryIndex < size; otherwise the first category, if there
        // is one, is highlighted instead.
        if (size >= selectedCategoryIndex + 1) {
            undergradAdapter.highlightMatches(feed.get(selectedCategoryIndex).getDivs(), ContextCompat.getColor(getActivity(), R.color.green));
            // Scrolls to the row with the smallest merged id among the category's ids; an empty
            // list passes 0, which lands on the row with id 0 or else on row 0.
            if (feed.get(selectedCategoryIndex).getDivs().size() != 0)
                scrollToMergedId(Collections.min(feed.get(selectedCategoryIndex).getDivs()));
            else
                scrollToMergedId(0);
        } else if (feed.size() > 0) {
            undergradAdapter.highlightMatches(feed.get(0).getDivs(), ContextCompat.getColor(getActivity(), R.color.green));
            if (feed.get(0).getDivs().size() != 0)
                scrollToMergedId(Collections.min(feed.get(0).getDivs()));
            else
                scrollToMergedId(0);
        }
        // A showcase that was open before recreation is shown again. Otherwise the activity
        // tutorial starts only if it was never dismissed and the activity has not started it; the
        // host must be a SectionFeedbackActivity or the cast throws.
        if (tutorialShown) {
            showTutorial();
        }
        else {
            if (!preferences.getBoolean("show_section_tut") && !((SectionFeedbackActivity) getActivity()).tutorialStarted )
                ((SectionFeedbackActivity) getActivity()).startTutorial();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initLoader reuses an existing loader with this id across recreation, so the retained
        // presenter is delivered again to onLoadFinished, which reattaches it and reloads.
        getLoaderManager().initLoader(LOADER_ID, null, this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is read before the arguments; the two use separate keys, so the order does
        // not matter.
        if (savedInstanceState != null) {
            selectedCategoryIndex = savedInstanceState.getInt("byDefaultSectection");
            tutorialShown = savedInstanceState.getBoolean("isTutShown");
        }
        if (getArguments() != null) {
            resumeId = getArguments().getLong(ARG_RESUME_ID);
            sectionName = getArguments().getString(ARG_SECTION_NAME);
        }
        Resume resume = (Resume) getActivity().getApplication();
        preferences = new SharedPrefStore(getActivity().getApplicationContext());
    }

    @Override
    public Loader<Presenter> onCreateLoader(int id, Bundle args) {
        // The provider is built from the API repository, using the stored access token, and from
        // the device info provider.
        return new DataLoaderCompat<>(
                getActivity(),
                new ResumeDataProvider(
                        ApiComponent.getInstance(
                                ResumeApiRepository.getInstance(preferences.getString("access_token")),
                                DeviceInfoProvider.getInstance(getActivity())
                        )
                )
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_section_feedback, container, false);
        ButterKnife.bind(this, v);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Two columns; the adapter's card style for each position is used as that row's span size.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return undergradAdapter.getCardStyle(position);
            }
        });
        recyclerView.setLayoutManager(manager);
        // Receives displayItems by reference; see that field.
        undergradAdapter = new UndergradCVAdperter(getActivity(), displayItems);
        recyclerView.setAdapter(undergradAdapter);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        sectionFeedbackCategories.setLayoutManager(layoutManager);
        // On selection: log the event, remember the index so it is saved on recreation, then
        // highlight and scroll the same way as showSectionFeedback.
        categoriesAdapter = new CategoriesAdapter(getContext(), categories, new ItemClickListener() {
            @Override
            public void onItemClick(SectionInfo data, int position) {
                Resume resume = (Resume) getActivity().getApplication();
                resume.sendEvent("Section Feedback Interactions", "Category Selection", "Categories you have included");
                selectedCategoryIndex = position;
                undergradAdapter.highlightMatches(data.getIds(), ContextCompat.getColor(getActivity(), R.color.green));
                if (data.getIds().size() != 0)
                    scrollToMergedId(Collections.min(data.getIds()));
                else
                    scrollToMergedId(0);
            }
        },0);
        sectionFeedbackCategories.setAdapter(categoriesAdapter);
        sectionFeedbackCategories.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            }
        });
        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Releases the presenter and drops the reference when the loader is reset.
     */
    @Override
    public void onLoaderReset(Loader<Presenter> loader) {
        presenter.destroy();
        presenter.detachView();
        presenter = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        Resume resume = (Resume) getActivity().getApplication();
        // Reports a screen view on every resume, not only the first.
        resume.sendScreenView("Section Feedback Interactions: Categories You Have Included", false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in onCreate.
        outState.putInt("byDefaultSectection",   selectedCategoryIndex);
        outState.putBoolean("isTutShown",tutorialShown);
        super.onSaveInstanceState(outState);
    }

    /**
     * Linear scan that returns the first row with the given merged id, or -1 if none has it; for
     * example, rows with ids [7, 3, 9] give 1 for id 3.
     */
    int findPositionByMergedId(int mergedId) {
        int i = 0;
        while (i < displayItems.size()) {
            if (displayItems.get(i).getMergedId() == mergedId)
                return i;

            i++;
        }

        return -1;
    }
}
