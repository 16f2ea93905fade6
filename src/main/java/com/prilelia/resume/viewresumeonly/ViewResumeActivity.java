/*
 * Shows one resume read-only as a two-column grid of text blocks obtained through a survey
 * presenter. onCreate reads the access token and resume id from shared preferences, lets the first
 * path segment of a launch URI replace the id, and gives the RecyclerView an adapter over the divs
 * list. onStart starts a loader whose presenter arrives in onLoadFinished, which attaches this
 * activity as the view and requests the resume; the presenter then reports back through the
 * SurveyView callbacks. bindModule replaces the sections, orders each education or experience
 * subsection, and flattens them into divs in place for the adapter.
 */
package com.prilelia.resume.viewresumeonly;

import android.accounts.AccountManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feedback.model.FeedbackOption;
import app.mvp.Presenter;
import survey.presenter.SurveyPresenterProvider;
import app.prefs.PrefStore;
import app.prefs.SharedPrefStore;
import api.ApiComponent;
import app.data.remote.ResumeApiRepository;
import device.DeviceInfoProvider;
import app.res.DataLoaderCompat;
import survey.presenter.SurveyPresenter;
import survey.presenter.SurveyView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.prilelia.resume.R;
import com.prilelia.resume.data.model.EntityModule;
import com.prilelia.resume.data.model.system.div.Div;
import com.prilelia.resume.data.model.updatedsystem.Section;
import com.prilelia.resume.systemfeedbackinfragment.adapters.ScrollableDivAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ViewResumeActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Presenter>, SurveyView {

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    /**
     * Id passed to loadResume on the first load and on Retry; read from preferences with a default
     * of 0 when missing, then possibly replaced by the launch URI in onCreate.
     */
    private long resumeId;
    private String accessToken;
    List<Section> sections;
    /**
     * The list handed to the adapter in onCreate; bindModule and flattenSections only clear and
     * refill it and never reassign the field, so it stays the instance the adapter was built with.
     */
    List<Div> divs;
    List<FeedbackOption> items;

    private List<FeedbackOption> pendingItems = new ArrayList<>();

    @BindView(R.id.system_feedback_relative_layout)
    RelativeLayout system_feedback_relative_layout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.content)
    RecyclerView recyclerView;

    private SurveyPresenter presenter;
    private ScrollableDivAdapter adapter;
    private PrefStore preferences;

    private AccountManager accountManager;
    private RelativeLayout noConnectionLayout;
    /**
     * Chooses what showNoConnection shows: false gives the no-connection layout with its Retry
     * button, true gives only a snackbar.
     */
    private boolean noConnection = false;

    private static void onDivClicked(String[] sectionSubsection, SpannableString divString){
    }

    /**
     * Rebuilds divs from sections: each section contributes its title when non-null, then every
     * div of each subsection in order. Example: a section with title T and subsections [a, b] and
     * [c], followed by an untitled section with [d], gives T, a, b, c, d. Clearing first keeps
     * repeated calls from appending duplicates.
     */
    private void flattenSections() {
        divs.clear();
        int sectionSize = sections.size();
        //get all divs
        for(int i=0; i<sectionSize; i++){
            Section section = sections.get(i);

            Div sectionTitle = section.getSectionTitle();
            if(sectionTitle!=null){
                divs.add(sectionTitle);
            }

            List<List<Div>> subsectionList = section.getSubsectionList();
            int subsectionSize = subsectionList.size();
            for(int j=0; j<subsectionSize; j++){
                List<Div> subsection = subsectionList.get(j);
                divs.addAll(subsection);
            }
        }
    }
    /**
     * text is a string resource id; the snackbar is anchored to the root relative layout.
     */
    private void showSnackbar(int text){
        Snackbar.make(system_feedback_relative_layout, text, Snackbar.LENGTH_SHORT).show();
    }
    /**
     * Sorts every subsection in place, choosing the order from its first div's super-section:
     * "education" and "experience" get a fixed order of kinds, and any other value leaves the
     * subsection as received. Each subsection must be non-empty and its first div's super-section
     * non-null, since get(0) and equals are called on them.
     */
    private void sortSubsectionDivs() {
        //sort each subsection divs
        int size = sections.size();
        for(int i=0; i<size; i++){
            List<List<Div>> subsectionList = sections.get(i).getSubsectionList();
            int size2 = subsectionList.size();
            for(int j=0; j<size2; j++){
                List<Div> subsection = subsectionList.get(j);
                if(subsection.get(0).getSuperSection().equals("education")){
                    Collections.sort(subsection, new Comparator<Div>() {
                        @Override // example: College, Degree, Concentration, GPA, Date
                        public int compare(Div o1, Div o2) {
                            // Ranks College, Degree, Concentration, GPA, Date, Location; two divs
                            // of the same kind return 0 and Collections.sort is stable, so they
                            // keep their received order. Example: o1 Date and o2 Degree fall
                            // through the College, Degree, Concentration and GPA branches and
                            // reach the Date branch whose o2 list includes Degree, returning 1, so
                            // Date goes after Degree.
                            if(o1.isCollege() && o2.isCollege()) return 0;
                            else if(o1.isCollege()) return -1;
                            else if(o1.isDegree() && o2.isCollege()) return 1;
                            else if(o1.isDegree() && o2.isDegree()) return 0;
                            else if(o1.isDegree()) return -1;
                            else if(o1.isConcentration() && (o2.isCollege() || o2.isDegree())) return 1;
                            else if(o1.isConcentration() && o2.isConcentration()) return 0;
                            else if(o1.isConcentration()) return -1;
                            else if(o1.isGpa() && (o2.isCollege() || o2.isDegree() || o2.isConcentration())) return 1;
                            else if(o1.isGpa() && o2.isGpa()) return 0;
                            else if(o1.isGpa()) return -1;
                            else if(o1.isDate() && (o2.isGpa() || o2.isCollege() || o2.isDegree() || o2.isConcentration())) return 1;
                            else if(o1.isDate() && o2.isDate()) return 0;
                            else if(o1.isDate()) return -1;
                            else if(o1.isLocation() && (o2.isDate() || o2.isGpa() || o2.isCollege() || o2.isDegree() || o2.isConcentration())) return 1;
                            else if(o1.isLocation() && o2.isLocation()) return 0;
                            else if(o1.isLocation()) return -1;
                            else return 0;
                        }
                    });
                }
                else if(subsection.get(0).getSuperSection().equals("experience")){
                    Collections.sort(subsection, new Comparator<Div>() {
                        @Override // example: Company, Company Description, Position, Position Description, Date
                        public int compare(Div o1, Div o2) {
                            // Same scheme for Company, Company Description, Position, Position
                            // Description, Date, Location. Example: o1 Position and o2 Company
                            // Description skip the first two kinds and reach the Position branch,
                            // which returns 1, so Position follows the description.
                            if(o1.isCompany() && o2.isCompany()) return 0;
                            else if(o1.isCompany()) return -1;
                            else if(o1.isCompanyDescription() && (o2.isCompany())) return 1;
                            else if(o1.isCompanyDescription() && o2.isCompanyDescription()) return 0;
                            else if(o1.isCompanyDescription()) return -1;
                            else if(o1.isPosition() && (o2.isCompany() || o2.isCompanyDescription())) return 1;
                            else if(o1.isPosition() && o2.isPosition()) return 0;
                            else if(o1.isPosition()) return -1;
                            else if(o1.isPositionDescription() && (o2.isCompany() || o2.isCompanyDescription() || o2.isPosition())) return 1;
                            else if(o1.isPositionDescription() && o2.isPositionDescription()) return 0;
                            else if(o1.isPositionDescription()) return -1;
                            else if(o1.isDate() && (o2.isPositionDescription() || o2.isCompany() || o2.isCompanyDescription() || o2.isPosition())) return 1;
                            else if(o1.isDate() && o2.isDate()) return 0;
                            else if(o1.isDate()) return -1;
                            else if(o1.isLocation() && (o2.isDate() || o2.isPositionDescription() || o2.isCompany() || o2.isCompanyDescription() || o2.isPosition())) return 1;
                            else if(o1.isLocation() && o2.isLocation()) return 0;
                            else if(o1.isLocation()) return -1;
                            else return 0;
                        }
                    });
                }
            }
        }

    }
    @Override
    public void showAuthError() {
        Toast.makeText(this, "Session expired. Please try again.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void hideProgress() {
        // INVISIBLE hides the bar but keeps its space in the layout, unlike GONE.
        mProgressBar.setVisibility(View.INVISIBLE);

    }

    @Override
    public void bindModule(EntityModule entityModule) {

        recyclerView.setVisibility(View.VISIBLE);
        sections.clear();
        // Sections are replaced rather than appended, so a reload via Retry does not duplicate
        // them.
        sections.addAll(entityModule.getPrileliaEntity().getSectionsList());
        // The adapter is told the list is empty before the rebuild, and told again after it.
        divs.clear();
        adapter.notifyDataSetChanged();

        // Sorting must come first because flattenSections copies each subsection's divs in their
        // current order.
        sortSubsectionDivs();
        flattenSections();
        adapter.notifyDataSetChanged();
    }


    @Override
    public void showProgress() {
        mProgressBar.setVisibility(View.VISIBLE);
        // Also hides any no-connection layout, so after Retry only the spinner shows while the
        // reload runs.
        hideNoConnectionView();
    }

    @Override
    public void showMessage(@NonNull String message, int duration) {
    }

    /**
     * noConnectionLayout stays null until showNoConnection first inflates the stub, hence the check.
     */
    public void hideNoConnectionView() {
        if (noConnectionLayout != null) {
            noConnectionLayout.setVisibility(View.GONE);
        }
    }


    /**
     * The delivered presenter must be a SurveyPresenterImpl, or the cast throws. The view is
     * attached before loadResume so any callback from that request has a view to reach.
     */
    @Override
    public void onLoadFinished(@NonNull Loader<Presenter> loader, @NonNull Presenter presenter) {
        this.presenter = (SurveyPresenter) presenter;
        this.presenter.attachView(this);
        this.presenter.loadResume(accessToken, resumeId);

    }

    /**
     * When noConnection is false, this shows the no-connection layout. A ViewStub can be inflated
     * only once, so the first call inflates it and wires Retry, and later calls only make it
     * visible again. Retry repeats loadResume with the same token and resume id. When
     * noConnection is true, only a snackbar is shown.
     */
    @Override
    public void showNoConnection() {
        if(!noConnection){
            if(noConnectionLayout==null) {
                ViewStub stub = (ViewStub) system_feedback_relative_layout.findViewById(R.id.stub_no_connection);
                noConnectionLayout = (RelativeLayout) stub.inflate();
                // The listener is set only here, with the single inflation; at click time it reads
                // presenter, accessToken and resumeId from the fields as they are then.
                AppCompatButton retry = (AppCompatButton) noConnectionLayout.findViewById(R.id.retry);
                retry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        presenter.loadResume(accessToken, resumeId);
                    }
                });
            }
            else {
                noConnectionLayout.setVisibility(View.VISIBLE);
            }
        }
        else{
            showSnackbar(R.string.no_connection);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_resume);
        // Must follow setContentView so the ids resolve in the inflated layout; the bound fields
        // are null until this line.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because a toolbar was just set as the action bar.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Resume");

        preferences = new SharedPrefStore(getApplicationContext());
        accessToken = preferences.getString("access_token");
        resumeId = preferences.getLong("resume_id", 0);

        Uri uri = getIntent()!=null ? getIntent().getData() : null;
        List<String> pathSegmentList = uri!=null ? uri.getPathSegments() : null;
        // Only the first path segment is checked; with no URI or an empty path the preference id
        // stays. Each of the two recognised segments sets a fixed id and title, and any other
        // segment shows a toast and keeps the preference id.
        if(pathSegmentList!=null && !pathSegmentList.isEmpty()){
            String option = pathSegmentList.get(0);
            if(option.equals("alex")) {
                resumeId = 1792;
                getSupportActionBar().setTitle("Alex's Resume");
            }
            else if(option.equals("jordan")) {
                resumeId = 2261;
                getSupportActionBar().setTitle("Jordan's Resume");
            }
            else Toast.makeText(this, "Wrong URL", Toast.LENGTH_SHORT).show();
        }

        // These lists must exist before the adapter receives divs below and before any bindModule
        // call.
        sections = new ArrayList<>();
        divs = new ArrayList<>();

        items = new ArrayList<FeedbackOption>();

        accountManager = AccountManager.get(this);


        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Two-column grid where the adapter's getPairType gives each position's span, so a span of
        // 2 fills a row and 1 takes half. The lookup reads the adapter field at layout time, after
        // it is assigned below.
        GridLayoutManager glm = new GridLayoutManager(this, 2);
        glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getPairType(position);
            }
        });
        recyclerView.setLayoutManager(glm);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        adapter = new ScrollableDivAdapter(this, divs, ViewResumeActivity::onDivClicked);
        recyclerView.setAdapter(adapter);
    }

    @NonNull
    @Override
    public Loader<Presenter> onCreateLoader(int id, @Nullable Bundle args) {
        // The token is read again from preferences to build the repository; the loader wraps a
        // provider built from that repository and device info, and its presenter arrives in
        // onLoadFinished.
        String accessToken = this.preferences.getString("access_token");
        return new DataLoaderCompat<>(this, new SurveyPresenterProvider(ApiComponent.getInstance(ResumeApiRepository.getInstance(accessToken), DeviceInfoProvider.getInstance(getApplicationContext()))));
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Presenter> loader) {
        // After a reset presenter is null until onLoadFinished delivers a new one.
        this.presenter.destroy();
        this.presenter.detachView();
        this.presenter = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // initLoader keeps one loader per id across configuration changes; when that loader
        // already holds a presenter, it is delivered to onLoadFinished again, which re-attaches
        // the view and reloads the resume.
        getSupportLoaderManager()
                .initLoader(378, null, this);

    }
}
