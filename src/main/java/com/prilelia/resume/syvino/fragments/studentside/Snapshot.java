/*
 * Shows a resume as one flat scrolling list of divs and lets the user open the reviewer feedback
 * attached to a div. Feedback entries, a merged id and a resume id arrive through
 * setBulletFeedback or are restored from saved state, and a load is then requested from the
 * presenter with the resume id. The EntityView callbacks showProgress, hideProgress, showMessage,
 * showNoConnection and showEntity update the screen. showEntity replaces the sections, orders
 * education and experience subsections, flattens everything into displayDivs, scrolls to the div
 * of the lowest feedback merged id and refreshes the adapter. Tapping a div in the adapter leads
 * to showFeedbackForMergedId, which logs an event and opens the matching feedback in a dialog.
 */
package com.prilelia.resume.syvino.fragments.studentside;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.prilelia.resume.R;
import com.prilelia.resume.Resume;
import com.prilelia.resume.data.model.EntityModule;
import com.prilelia.resume.data.model.system.div.Div;
import com.prilelia.resume.data.model.updatedsystem.Section;
import com.prilelia.resume.syvino.data.model.IndividualBulletFeedback;
import com.prilelia.resume.systemfeedbackinfragment.adapters.ScrollableDivAdapter;

import app.prefs.PrefStore;
import app.prefs.SharedPrefStore;

import app.config.AppConstants;
import app.config.SparseIntParcelable;

import syvino.SyviNoRepository;



import app.res.SessionFragmentBase;

import app.syvino.presenter.EntityModulePresenter;
import app.syvino.presenter.EntityModulePresenterImpl;

import app.feedback.views.EntityView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Snapshot extends SessionFragmentBase implements EntityView {

    /**
     * Feedback entries for the current resume, searched by merged id. setBulletFeedback refills
     * this list in place, and onCreate may replace it with the list restored from saved state.
     */
    ArrayList<IndividualBulletFeedback> bulletFeedbacks = new ArrayList<>();
    /**
     * Passed to the adapter's highlighting in showEntity; onResume reloads only when this is
     * non-null, so nothing loads until setBulletFeedback has run or a value was restored.
     */
    private SparseIntParcelable mergedId;
    @BindView(R.id.resume)
    RecyclerView recyclerView;
    @BindView(R.id.resume_refresh_layout)
    SwipeRefreshLayout resume_refresh_layout;
    private Tracker tracker;

    @BindView(R.id.frame_layout)
    FrameLayout frame_layout;

    private RelativeLayout noConnectionView;
    private PrefStore preferences;
    /**
     * Resume to load; it is written under the key "resumeid" on save and read back in onCreate,
     * where it becomes 0 when no state was saved.
     */
    private long resumeId;
    private EntityModulePresenter presenter;
    /**
     * Replaced by the sections list of each loaded entity in showEntity, then reordered in place
     * by sortSubsections.
     */
    private List<Section> sections = new ArrayList<>();
    /**
     * The list instance handed to the adapter in onCreateView; flattenSections clears and refills
     * this same instance instead of assigning a new list.
     */
    private List<Div> displayDivs = new ArrayList<>();
    private ScrollableDivAdapter adapter;

    /**
     * Reorders in place each subsection whose first div has super section "education" or
     * "experience"; the first div alone decides which order applies, empty subsections are
     * skipped, and all other subsections keep their order.
     */
    private void sortSubsections() {
        for (int sectionIndex = 0, sectionCount = sections.size(); sectionIndex < sectionCount; sectionIndex++) {
            List<List<Div>> subsections = sections.get(sectionIndex).getSubsectionList();
            for (int subsectionIndex = 0, subsectionCount = subsections.size(); subsectionIndex < subsectionCount; subsectionIndex++) {
                final List<Div> subsection = subsections.get(subsectionIndex);
                if (!subsection.isEmpty()) {
                    if (subsection.get(0).getSuperSection() != null && subsection.get(0).getSuperSection().equals("education")) {
                        // Education rank, lowest first: college, degree, concentration, gpa, date,
                        // location. Each block tests the first div's type in that order and
                        // returns 1 when the second has an earlier type, 0 for the same type and
                        // -1 otherwise. For example, [location, gpa, college] sorts to [college,
                        // gpa, location]. Collections.sort is stable, so divs that compare equal
                        // keep their relative order.
                        Collections.sort(subsection, new Comparator<Div>() {
                            @Override
                            public int compare(Div first, Div second) {
                                if (first.isCollege() && second.isCollege()) {
                                    return 0;
                                }
                                if (first.isCollege()) {
                                    return -1; // treat college as the smallest
                                }
                                // Reached only when the first div is not a college, so a
                                // degree-flagged div that is also a college ranks as a college.
                                if (first.isDegree() && second.isCollege()) {
                                    return 1;
                                } else if (first.isDegree() && second.isDegree()) {
                                    return 0;
                                }
                                if (first.isDegree()) {
                                    return -1; // treat degree as larger than college but smaller than anything else
                                }
                                if (first.isConcentration() && (second.isCollege() || second.isDegree())) {
                                    return 1;
                                } else if (first.isConcentration() && second.isConcentration()) {
                                    return 0;
                                }
                                if (first.isConcentration()) {
                                    return -1;
                                }
                                if (first.isGpa() && (second.isCollege() || second.isDegree() || second.isConcentration())) {
                                    return 1;
                                } else if (first.isGpa() && second.isGpa()) {
                                    return 0;
                                }
                                if (first.isGpa()) {
                                    return -1;
                                }
                                if (first.isDate() && (second.isGpa() || second.isCollege() || second.isDegree() || second.isConcentration())) {
                                    return 1;
                                } else if (first.isDate() && second.isDate()) {
                                    return 0;
                                }
                                if (first.isDate()) {
                                    return -1;
                                }
                                if (first.isLocation() && (second.isDate() || second.isGpa() || second.isCollege() || second.isDegree() || second.isConcentration())) {
                                    return 1;
                                } else if (first.isLocation() && second.isLocation()) {
                                    return 0;
                                }
                                if (first.isLocation()) {
                                    return -1;
                                }

                                // if we don't find anything better, equal rank
                                return 0;
                            }
                        });
                    } else if (subsection.get(0).getSuperSection() != null && subsection.get(0).getSuperSection().equals("experience")) {
                        // Experience rank, lowest first: company, company description, position,
                        // position description, date, location, using the same pattern of checks
                        // as the education order. For example, [date, position, company] sorts to
                        // [company, position, date].
                        Collections.sort(subsection, new Comparator<Div>() {
                            @Override
                            public int compare(Div first, Div second) {
                                if (first.isCompany() && second.isCompany()) {
                                    return 0;
                                }
                                if (first.isCompany()) {
                                    return -1;
                                }
                                if (first.isCompanyDescription() && second.isCompany()) {
                                    return 1;
                                } else if (first.isCompanyDescription() && second.isCompanyDescription()) {
                                    return 0;
                                }
                                if (first.isCompanyDescription()) {
                                    return -1;
                                }
                                if (first.isPosition() && (second.isCompany() || second.isCompanyDescription())) {
                                    return 1;
                                } else if (first.isPosition() && second.isPosition()) {
                                    return 0;
                                }
                                if (first.isPosition()) {
                                    return -1;
                                }
                                if (first.isPositionDescription() && (second.isCompany() || second.isCompanyDescription() || second.isPosition())) {
                                    return 1;
                                } else if (first.isPositionDescription() && second.isPositionDescription()) {
                                    return 0;
                                }
                                if (first.isPositionDescription()) {
                                    return -1;
                                }
                                if (first.isDate() && (second.isPositionDescription() || second.isCompany() || second.isCompanyDescription() || second.isPosition())) {
                                    return 1;
                                } else if (first.isDate() && second.isDate()) {
                                    return 0;
                                }
                                if (first.isDate()) {
                                    return -1;
                                }
                                if (first.isLocation() && (second.isDate() || second.isPositionDescription() || second.isCompany() || second.isCompanyDescription() || second.isPosition())) {
                                    return 1;
                                } else if (first.isLocation() && second.isLocation()) {
                                    return 0;
                                }
                                if (first.isLocation()) {
                                    return -1;
                                }

                                // if we don't find anything better, equal rank
                                return 0;
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Builds displayDivs as each section's title, when present, followed by the divs of its
     * subsections in order. For example, a section titled T with subsections [[a, b], [c]] yields
     * T, a, b, c. A position in this list is the position used by indexOfMergedId and the scroll.
     */
    private void flattenSections() {
        displayDivs.clear();
        for (int sectionIndex = 0, sectionCount = sections.size(); sectionIndex < sectionCount; sectionIndex++) {
            Section section = sections.get(sectionIndex);
            Div title = section.getSectionTitle();
            if (title != null) {
                displayDivs.add(title);
            }
            List<List<Div>> subsections = section.getSubsectionList();
            for (int subsectionIndex = 0, subsectionCount = subsections.size(); subsectionIndex < subsectionCount; subsectionIndex++) {
                List<Div> divs = subsections.get(subsectionIndex);
                displayDivs.addAll(divs);
            }
        }
    }

    /**
     * Scans the feedback in list order and acts on the first entry with this merged id only; when
     * no entry matches, nothing is logged or shown.
     */
    private void showFeedbackForMergedId(int mergedId) {
        if (bulletFeedbacks != null) {
            for (int commentIndex = 0; commentIndex < bulletFeedbacks.size(); commentIndex++) {
                if (mergedId == bulletFeedbacks.get(commentIndex).getMerged_id()) {
                    String type = bulletFeedbacks.get(commentIndex).getType();

                    // The colour label is chosen by which of the first three
                    // AppConstants.feedbackReactions the type equals; any other type leaves it as
                    // an empty string.
                    String action = "";
                    if (type.equals(AppConstants.feedbackReactions[0])) {
                        action = "Red";
                    } else if (bulletFeedbacks.get(commentIndex).getType().equals(AppConstants.feedbackReactions[1])) {
                        action = "Amber";
                    } else if (bulletFeedbacks.get(commentIndex).getType().equals(AppConstants.feedbackReactions[2])) {
                        action = "Green";
                    }

                    ((Resume) getActivity().getApplication()).sendEvent("View Network Feedback", "Reviewer Comment", action);

                    String message = bulletFeedbacks.get(commentIndex).getMessage();
                    // The dialog receives the entry's message and type and is shown under the tag
                    // "suggestion".
                    BulletFeedback bulletFeedbackFragment = BulletFeedback.newInstance(message, bulletFeedbacks.get(commentIndex).getType());
                    bulletFeedbackFragment.show(getActivity().getSupportFragmentManager(), "suggestion");
                    break;
                }
            }
        }
    }

    @Override
    public void hideProgress() {
        resume_refresh_layout.setRefreshing(false);
    }

    /**
     * Scrolls to the div of the smallest merged id among the feedback entries, with an 80 pixel
     * offset from the top. For example, with ids 12, 5 and 9 the target is 5; if 5 is at position
     * 7 of displayDivs, it scrolls to 7. When no div has that id it scrolls to position 0, and
     * with no feedback it does not scroll.
     */
    void scrollToMergedFeedback() {
        if (bulletFeedbacks.size() > 0) {
            int mergedId = bulletFeedbacks.get(0).getMerged_id();
            for (int commentIndex = 1; commentIndex < bulletFeedbacks.size(); commentIndex++) {
                if (bulletFeedbacks.get(commentIndex).getMerged_id() < mergedId) {
                    mergedId = bulletFeedbacks.get(commentIndex).getMerged_id();
                }
            }
            int divIndex = indexOfMergedId(mergedId);
            if (divIndex == -1) {
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 80);
            } else {
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(divIndex, 80);
            }
        }
    }

    /**
     * Stores both ids, copies the given entries into bulletFeedbacks and starts a load. The
     * presenter is created in onCreate, so this must run after onCreate.
     */
    public void setBulletFeedback(SparseIntParcelable mergedId, long  resumeId, List<IndividualBulletFeedback> bulletFeedbackList) {
        this.resumeId = resumeId;
        this.mergedId = mergedId;
        bulletFeedbacks.clear();
        for(int i = 0; i < bulletFeedbackList.size(); i++) {
            bulletFeedbacks.add(bulletFeedbackList.get(i));
        }
        presenter.loadEntityModule(this.resumeId);
    }

    /**
     * Only records the id; no load starts until setBulletFeedback, onResume with a merged id, or a
     * retry.
     */
    public void setResumeId(long resumeId) {
        this.resumeId = resumeId;
    }

    @Override
    public void showProgress() {
        resume_refresh_layout.setRefreshing(true);
    }

    @Override
    public void showMessage(String message, int code) {
        Snackbar.make(frame_layout, message, code).show();
    }

    /**
     * A ViewStub can be inflated only once, so the inflated view is kept and later calls only make
     * it visible again. The retry button hides it and reloads with the resumeId current at click
     * time.
     */
    @Override
    public void showNoConnection() {
        if (noConnectionView == null) {
            ViewStub stub = frame_layout.findViewById(R.id.stub_no_connection);
            noConnectionView = (RelativeLayout) stub.inflate();
            AppCompatButton retry = noConnectionView.findViewById(R.id.retry);
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    noConnectionView.setVisibility(View.GONE);
                    presenter.loadEntityModule(resumeId);
                }
            });
        } else {
            noConnectionView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Order matters: subsections are sorted before flattening so displayDivs follows the sorted
     * order, and flattening comes before the scroll because indexOfMergedId searches displayDivs.
     */
    @Override
    public void showEntity(EntityModule entityModule) {
        sections = entityModule.getPrileliaEntity().getSectionsList();
        displayDivs.clear();
        sortSubsections();
        flattenSections();
        scrollToMergedFeedback();
        // mergedId is whatever setBulletFeedback or the restored state supplied, and may be null
        // here.
        adapter.applyDivTypeHighlights(mergedId);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * The presenter is created and attached to this view here, before any load can be requested.
     * Saved state is read back under the same keys onSaveInstanceState writes.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tracker = ((Resume) getActivity().getApplication()).getTracker();

        preferences = new SharedPrefStore(Resume.getAppContext());
        // The presenter gets the shared preference store and the repository returned by
        // SyviNoRepository.getInstance, given two other repository instances.
        presenter = new EntityModulePresenterImpl((SharedPrefStore) preferences, SyviNoRepository.getInstance(app.feedback.network.SyviNoRepository.getInstance(), app.syvino.SyviNoRepository.getInstance(getActivity().getApplicationContext()))) {
        };
        presenter.attachView(this);

        if (savedInstanceState != null) {
            // Bundle.get returns null for a missing key, so these instanceof checks skip restoring
            // absent values and keep the field defaults.
            if ((savedInstanceState.get("bulletMessage")) instanceof ArrayList) {
                bulletFeedbacks = savedInstanceState.getParcelableArrayList("bulletMessage");
            }
            if ((savedInstanceState.get("mergedId")) instanceof Parcelable) {
                mergedId = savedInstanceState.getParcelable("mergedId");
            }
            resumeId = savedInstanceState.getLong("resumeid");
        }
    }

    /**
     * Binds the view fields, then builds the adapter over displayDivs with a click callback that
     * opens feedback for the tapped div's merged id.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_network_snapshot, container, false);
        ButterKnife.bind(this, view);
        // Disabling the refresh layout stops the pull gesture, so the spinner appears only through
        // showProgress and hideProgress.
        resume_refresh_layout.setEnabled(false);

        adapter = new ScrollableDivAdapter(getActivity(), displayDivs, mergedId -> showFeedbackForMergedId(mergedId));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);

        resume_refresh_layout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.swipeColor1),
               ContextCompat.getColor(getActivity(), R.color.swipeColor2),
               ContextCompat.getColor(getActivity(), R.color.swipeColor3));

        return view;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Logs a screen view on every resume, and reloads the resume every time the fragment resumes
     * once a merged id is known.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((Resume) getActivity().getApplication()).sendScreenView("Network Feedback: Reviewer Resume Snapshot",false);
        if(mergedId != null) {
            presenter.loadEntityModule(resumeId);
        }
    }

    /**
     * Keys must match those read in onCreate: "bulletMessage", "mergedId" and "resumeid".
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putParcelableArrayList("bulletMessage", bulletFeedbacks);
        outState.putParcelable("mergedId", mergedId);
        outState.putLong("resumeid", resumeId);
        super.onSaveInstanceState(outState);
    }

    /**
     * Linear scan returning the first position in displayDivs whose div has this merged id, or -1
     * when none does; section titles are included in the positions.
     */
    int indexOfMergedId(int mergedId) {
        for (int divIndex = 0; divIndex < displayDivs.size(); divIndex++) {
            Div div = displayDivs.get(divIndex);
            if (div.getMergedId() == mergedId) {
                return divIndex;
            }
        }
        return -1;
    }



}
