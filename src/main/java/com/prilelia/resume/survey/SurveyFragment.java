/*
 * Runs the profile survey, where the user picks functions, industries and experience levels, and
 * then completes sign-in. onCreate reads the access token and the form_complete flag, then starts
 * a loader whose presenter either requests the resume list (form done) or loads the survey.
 * Presenter callbacks store the survey fields and fill the three option lists, and each list feeds
 * a SurveySelectInputView dropdown. Picking a value moves it from the option list to a selected
 * list shown in a horizontal RecyclerView; removing it moves it back. Submit turns the selections
 * into ranked SurveyAnswer lists; once onSurveySaved runs, the flag is stored and the resume list
 * is requested.
 */
package com.prilelia.resume.survey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.repository.RequestFactory;

import com.google.android.material.snackbar.Snackbar;
import com.prilelia.resume.R;
import com.prilelia.resume.Resume;
import com.prilelia.resume.SplashScreen;
import com.prilelia.resume.survey.adapter.SurveySelectInputView;
import com.prilelia.resume.views.TypeAppCompatButton;
import com.prilelia.resume.views.TypeAppCompatTextView;

import app.prefs.SharedPrefStore;

import app.account.AccountRepository;

import app.data.local.UserDataRepository;

import contract.ResumeListView;
import contract.ResumePresenter;
import resumelist.SurveyDataSource;

import ui.search.SurveyAnswerAdapter;
import app.ui.adapter.StringFilterAdapter;

import survey.model.FunctionOptions;
import survey.model.Industry;
import survey.model.ResumeFilter;
import survey.model.ResumeListItem;
import survey.model.ResumeTemplateListResult;
import survey.model.SurveyAnswer;

import survey.service.SurveyRepository;

import store.SurveyStore;

import config.SurveyConfig;

import app.mvp.Presenter;

import app.res.DataLoaderCompat;
import app.res.SessionFragmentBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SurveyFragment extends SessionFragmentBase implements ResumeListView, LoaderManager.LoaderCallbacks<Presenter> {
    /**
     * Maps each picker's key to its latest picked value; a later pick under the same key replaces
     * the earlier one.
     */
    HashMap<String, String> selectedAnswers;

    @BindView(R.id.progress_bar_survey)
    ProgressBar progressBar;
    @BindView(R.id.survey_surface)
    LinearLayout surveySurface;
    @BindView(R.id.selected_function_recycler_view)
    RecyclerView selectedFunctionRecyclerView;
    @BindView(R.id.selected_industry_recycler_view)
    RecyclerView selectedIndustryRecyclerView;
    @BindView(R.id.selected_exp_recycler_view)
    RecyclerView selectedExpRecyclerView;
    @BindView(R.id.greeting)
    TypeAppCompatTextView greeting;
    @BindView(R.id.submit)
    TypeAppCompatButton submit;
    @BindView(R.id.survey_select_inputView_function)
    SurveySelectInputView surveySelectInputViewFunction;
    @BindView(R.id.survey_select_inputView_industry)
    SurveySelectInputView surveySelectInputViewIndustry;
    @BindView(R.id.survey_select_inputView_exp)
    SurveySelectInputView surveySelectInputViewExp;

    /**
     * Kept from onCreateView so showNoConnection can find the ViewStub and anchor its Snackbar.
     */
    private View rootView;
    /**
     * Null until the no-connection stub is first inflated; afterwards it is only shown or hidden.
     */
    private RelativeLayout noConnectionLayout;

    private SurveyAnswerAdapter selectedFunctionAdapter;
    private SurveyAnswerAdapter selectedIndustryAdapter;
    private SurveyAnswerAdapter selectedExpAdapter;
    private RecyclerView.LayoutManager industryLayoutManager;

    /**
     * Current selections in pick order; submitSurvey uses each item's position here as its rank,
     * so the first pick becomes "1".
     */
    private ArrayList<String> selectedFunctions;
    private ArrayList<String> selectedIndustries;
    private ArrayList<String> selectedExpLevels;

    private StringFilterAdapter industryDropdownAdapter;
    private StringFilterAdapter functionDropdownAdapter;
    private StringFilterAdapter expDropdownAdapter;

    /**
     * Names still offered in each dropdown; a picked name is removed here and put back when it is
     * removed from the selection.
     */
    private ArrayList<String> functionOptionNames;
    private ArrayList<String> industryOptionNames;
    private ArrayList<String> expOptionNames;

    /**
     * Every experience label the survey offers, kept whole so submitSurvey can look up option ids
     * while expOptionNames shrinks.
     */
    private ArrayList<String> expLevels;

    /**
     * Full option objects with ids; submitSurvey matches selected names against these to recover
     * each id.
     */
    private ArrayList<Industry> industryOptions;
    private ArrayList<Industry> functionOptions;

    /**
     * Maximum picks per picker; replaced by the field's limit on each pick, so 3 applies only
     * until the first pick.
     */
    private int functionLimit = 3;
    private int industryLimit = 3;
    private int expLimit = 3;

    /**
     * Read from the session store in onCreate and set in onSurveySaved; when true, loading
     * requests the resume list rather than the survey.
     */
    private boolean formComplete;

    private SharedPrefStore sessionStore;

    ResumePresenter presenter;

    /**
     * Template returned by onSurveyDataLoaded; its template id is sent with the answers.
     */
    private ResumeTemplateListResult surveyData;

    String accessToken;

    /**
     * Null until onSurveyDataLoaded; submitSurvey and showNoConnection treat null as "survey not
     * loaded yet".
     */
    private ArrayList<ResumeListItem> formFields;
    InputMethodManager inputMethodManager;

    private void setupFunctionRecycler() {
        selectedFunctionRecyclerView.setHasFixedSize(true);
        selectedFunctionRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter gets the same list object that the pick and remove handlers change, which is
        // why they only call notifyDataSetChanged afterwards.
        selectedFunctionAdapter = new SurveyAnswerAdapter(getContext(), selectedFunctions);
        selectedFunctionRecyclerView.setAdapter(selectedFunctionAdapter);
        selectedFunctionAdapter.setListener(this::onFunctionRemoved);
    }

    /**
     * Undoes a pick: the value goes back to the end of the dropdown options and leaves the
     * selection. With a limit of 2 and 2 picked, removing one leaves 1 < 2 and input is enabled
     * again.
     */
    private void onFunctionRemoved(String selectedItem) {
        updateSubmitState();
        functionOptionNames.add(selectedItem);
        functionDropdownAdapter.notifyDataSetChanged();
        selectedFunctions.remove(selectedItem);
        selectedFunctionAdapter.notifyDataSetChanged();
        if (selectedFunctions.size() < functionLimit) {
            surveySelectInputViewFunction.enableInput();
        } else {
            surveySelectInputViewFunction.disableInput();
        }
        // This last call is the one that sees the updated selection.
        updateSubmitState();
    }

    /**
     * Retry button handler; submitSurvey reloads the survey when no fields are loaded yet, or
     * requests the resume list when the form is complete.
     */
    private void onRetryClick(View view) {
        submitSurvey();
    }

    /**
     * Same undo flow as onFunctionRemoved, for experience levels.
     */
    private void onExpRemoved(String selectedItem) {
        updateSubmitState();
        expOptionNames.add(selectedItem);
        expDropdownAdapter.notifyDataSetChanged();
        selectedExpLevels.remove(selectedItem);
        selectedExpAdapter.notifyDataSetChanged();
        if (selectedExpLevels.size() < expLimit) {
            surveySelectInputViewExp.enableInput();
        } else {
            surveySelectInputViewExp.disableInput();
        }
        updateSubmitState();
    }

    /**
     * Same undo flow as onFunctionRemoved, for industries.
     */
    private void onIndustryRemoved(String selectedItem) {
        updateSubmitState();
        industryOptionNames.add(selectedItem);
        industryDropdownAdapter.notifyDataSetChanged();
        selectedIndustries.remove(selectedItem);
        selectedIndustryAdapter.notifyDataSetChanged();
        if (selectedIndustries.size() < industryLimit) {
            surveySelectInputViewIndustry.enableInput();
        } else {
            surveySelectInputViewIndustry.disableInput();
        }
        updateSubmitState();
    }

    /**
     * Records a picked experience level, applies the field's limit and refreshes the picker. With
     * a limit of 2, the second pick gives a size of 2 >= 2, so typing is disabled until one is
     * removed.
     */
    private void onExpOptionPicked(ResumeListItem listItem, String key, String selectedItem) {
        updateSubmitState();
        selectedAnswers.put(key, selectedItem);
        if (Integer.valueOf(listItem.getLimit()) != null) {
            expLimit = Integer.valueOf(listItem.getLimit());
        } else {
            expLimit = 3;
        }
        selectedExpLevels.add(selectedItem);
        selectedExpAdapter.notifyDataSetChanged();
        if (selectedExpLevels.size() >= expLimit) {
            surveySelectInputViewExp.disableInput();
        } else {
            surveySelectInputViewExp.enableInput();
        }
        // Removing the name before setupExpInput means the rebuilt dropdown no longer offers it.
        expOptionNames.remove(selectedItem);
        // Rebuilds the dropdown adapter over the shrunken list and re-registers this handler with
        // the same listItem.
        setupExpInput(listItem);
        surveySelectInputViewExp.clearText();
        surveySelectInputViewExp.clearFocus();
        updateSubmitState();
    }

    /**
     * Function counterpart of onExpOptionPicked: store the pick, apply the limit, take the name
     * out of the options and rebuild the dropdown.
     */
    private void onFunctionOptionPicked(ResumeListItem listItem, String key, String selectedItem) {
        updateSubmitState();
        selectedAnswers.put(key, selectedItem);
        selectedFunctions.add(selectedItem);
        selectedFunctionAdapter.notifyDataSetChanged();
        if (Integer.valueOf(listItem.getLimit()) != null) {
            functionLimit = Integer.valueOf(listItem.getLimit());
        } else {
            functionLimit = 3;
        }
        if (selectedFunctions.size() >= functionLimit) {
            surveySelectInputViewFunction.disableInput();
        } else {
            surveySelectInputViewFunction.enableInput();
        }
        functionOptionNames.remove(selectedItem);
        setupFunctionInput(listItem);
        surveySelectInputViewFunction.clearText();
        surveySelectInputViewFunction.clearFocus();
        updateSubmitState();
    }

    /**
     * Industry counterpart of onExpOptionPicked, with the same order of steps.
     */
    private void onIndustryOptionPicked(ResumeListItem listItem, String key, String selectedItem) {
        updateSubmitState();
        selectedAnswers.put(key, selectedItem);
        selectedIndustries.add(selectedItem);
        selectedIndustryAdapter.notifyDataSetChanged();
        if (Integer.valueOf(listItem.getLimit()) != null) {
            industryLimit = Integer.valueOf(listItem.getLimit());
        } else {
            industryLimit = 3;
        }
        if (selectedIndustries.size() >= industryLimit) {
            surveySelectInputViewIndustry.disableInput();
        } else {
            surveySelectInputViewIndustry.enableInput();
        }
        industryOptionNames.remove(selectedItem);
        setupIndustryInput(listItem);
        surveySelectInputViewIndustry.clearText();
        surveySelectInputViewIndustry.clearFocus();
        updateSubmitState();
    }

    /**
     * Same wiring as setupFunctionRecycler, over selectedExpLevels.
     */
    private void setupExpRecycler() {
        selectedExpRecyclerView.setHasFixedSize(true);
        selectedExpRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        selectedExpAdapter = new SurveyAnswerAdapter(getContext(), selectedExpLevels);
        selectedExpRecyclerView.setAdapter(selectedExpAdapter);
        selectedExpAdapter.setListener(this::onExpRemoved);
    }

    private void setupIndustryRecycler() {
        selectedIndustryRecyclerView.setHasFixedSize(true);
        // Uses the horizontal manager made in onCreate rather than a new one.
        selectedIndustryRecyclerView.setLayoutManager(industryLayoutManager);
        selectedIndustryAdapter = new SurveyAnswerAdapter(getContext(), selectedIndustries);
        selectedIndustryRecyclerView.setAdapter(selectedIndustryAdapter);
        selectedIndustryAdapter.setListener(this::onIndustryRemoved);
    }

    /**
     * Points the experience picker at the current options, with a fresh filter adapter and a pick
     * listener bound to this field.
     */
    private void setupExpInput(ResumeListItem listItem) {
        surveySelectInputViewExp.setFormInput(expOptionNames);
        surveySelectInputViewExp.setHeader(listItem.getTitle());
        surveySelectInputViewExp.setHint(listItem.getPlaceholder());
        expDropdownAdapter = new StringFilterAdapter(getContext(),
                R.layout.item_dropdown,
                R.id.dropdown_text,
                expOptionNames);
        surveySelectInputViewExp.setAdapter(expDropdownAdapter);
        surveySelectInputViewExp.setOptionSelectedListener((key, selectedItem) -> onExpOptionPicked(listItem, key, selectedItem));
        // Shows the survey once this picker is ready; setupIndustryInput does the same,
        // setupFunctionInput does not.
        progressBar.setVisibility(View.GONE);
        surveySurface.setVisibility(View.VISIBLE);
    }

    /**
     * Same as setupExpInput for functions, but it leaves the progress bar and survey surface as
     * they are.
     */
    private void setupFunctionInput(ResumeListItem listItem) {
        surveySelectInputViewFunction.setHeader(listItem.getTitle());
        surveySelectInputViewFunction.setHint(listItem.getPlaceholder());
        surveySelectInputViewFunction.setFormInput(functionOptionNames);
        functionDropdownAdapter = new StringFilterAdapter(getContext(),
                R.layout.item_dropdown,
                R.id.dropdown_text,
                functionOptionNames);
        surveySelectInputViewFunction.setAdapter(functionDropdownAdapter);
        surveySelectInputViewFunction.setOptionSelectedListener((key, selectedItem) -> onFunctionOptionPicked(listItem, key, selectedItem));
    }

    /**
     * Same as setupExpInput for industries, including showing the survey surface.
     */
    private void setupIndustryInput(ResumeListItem listItem) {
        surveySelectInputViewIndustry.setFormInput(industryOptionNames);
        surveySelectInputViewIndustry.setHeader(listItem.getTitle());
        surveySelectInputViewIndustry.setHint(listItem.getPlaceholder());
        industryDropdownAdapter = new StringFilterAdapter(getContext(),
                R.layout.item_dropdown,
                R.id.dropdown_text,
                industryOptionNames);
        surveySelectInputViewIndustry.setAdapter(industryDropdownAdapter);
        surveySelectInputViewIndustry.setOptionSelectedListener((key, selectedItem) -> onIndustryOptionPicked(listItem, key, selectedItem));
        progressBar.setVisibility(View.GONE);
        surveySurface.setVisibility(View.VISIBLE);
    }

    /**
     * Chooses how to report a failed load: a full-screen retry view when there is no form to show,
     * otherwise a brief Snackbar over the form.
     */
    private void showNoConnection() {
        // No fields means the survey never loaded; a complete form means the survey surface is
        // hidden, so either way the form cannot serve as the screen.
        if (formFields == null || formComplete) {
            if (noConnectionLayout == null) {
                // Not initialized; inflate it
                final ViewStub stub = rootView.findViewById(R.id.stub_no_connection);
                // A ViewStub can be inflated only once, so the result is cached and later failures
                // only make it visible again; inflating also makes it visible.
                noConnectionLayout = (RelativeLayout) stub.inflate();
                final AppCompatButton button = noConnectionLayout.findViewById(R.id.retry);
                button.setOnClickListener(this::onRetryClick);
            } else {
                // Already initialized
                noConnectionLayout.setVisibility(View.VISIBLE);
            }
        } else {
            Snackbar.make(rootView, "No Connection", Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Enables submit when at least two of the three selections are non-empty. For example,
     * functions [A] and industries [B] with no experience give true && true, so it is enabled;
     * only functions [A] gives false.
     */
    boolean updateSubmitState() {
        boolean isSubmitEnabled = false;
        ArrayList<String> selectedFunctionList = selectedFunctions;
        ArrayList<String> selectedIndustriesList = selectedIndustries;
        ArrayList<String> selectedExperienceList = selectedExpLevels;
        if (selectedFunctionList.size() > 0 && selectedIndustriesList.size() > 0 && selectedExperienceList.size() > 0) {
            submit.setEnabled(true);
        }
        if (selectedFunctionList.size() > 0 && selectedIndustriesList.size() > 0) {
            submit.setEnabled(true);
        } else if (selectedFunctionList.size() > 0 && selectedExperienceList.size() > 0) {
            submit.setEnabled(true);
        } else if (selectedIndustriesList.size() > 0 && selectedExperienceList.size() > 0) {
            submit.setEnabled(true);
        } else {
            submit.setEnabled(false);
        }
        return isSubmitEnabled;
    }

    /**
     * The loader delivers the presenter after onCreate, and on first load it chooses the first
     * request from the stored form_complete flag.
     */
    @Override
    public void onLoadFinished(Loader<Presenter> loader, Presenter presenter) {
        this.presenter = (ResumePresenter) presenter;
        this.presenter.attachView(this );
        // A finished form skips the survey and goes straight to fetching the resume list.
        if (formComplete) {
            showLoading();
            this.presenter.requestResume(accessToken);

        } else {
            this.presenter.loadSurveyData(accessToken);
        }
    }

    /**
     * Invokes presenter to submit the survey answers, or loads the resume list when the form is already complete
     */
    public void submitSurvey() {
        // Requires formFields, which onSurveyDataLoaded sets; without them the survey is loaded
        // again.
        if (!formComplete && formFields == null) {
            showLoading();
            presenter.loadSurveyData(accessToken);
        } else if (!formComplete) {
            // Built as field key -> answers, with each answer holding an option id, its name and
            // its 1-based rank in pick order.
            Map<String, List<SurveyAnswer>> params = new HashMap<String, List<SurveyAnswer>>();
            List<SurveyAnswer> functionAns = new ArrayList<>();
            List<SurveyAnswer> industryAns = new ArrayList<>();
            List<SurveyAnswer> expAns = new ArrayList<>();
            Iterator<ResumeListItem> iterator = formFields.iterator();

            while (iterator.hasNext()) {
                ResumeListItem surveyData = iterator.next();
                // Collect the answers for each survey field
                if(surveyData.getType().equalsIgnoreCase("function")) {
                    // Outer loop over selections keeps pick order for ranks; the inner scan finds
                    // the option id by case-insensitive name. Picks ["Sales","Design"] give Sales
                    // rank "1" and Design rank "2".
                    for (int index = 0; index < selectedFunctions.size(); index++) {
                        for (Industry functionOption : functionOptions) {
                            if (functionOption.getName().equalsIgnoreCase(selectedFunctions.get(index))) {

                                functionAns.add(new SurveyAnswer(functionOption.getId(), functionOption.getName(), String.valueOf(index + 1)));
                            }
                        }
                    }
                    // Stored under the field's own key, so the server receives answers under the
                    // keys the survey defined.
                    params.put(surveyData.getKey(), functionAns);
                } else if(surveyData.getType().equalsIgnoreCase("industry")) {

                    for (int index = 0; index < selectedIndustries.size(); index++) {
                        for (Industry industryOption : industryOptions) {
                            if (industryOption.getName().equalsIgnoreCase(selectedIndustries.get(index))) {

                                industryAns.add(new SurveyAnswer(industryOption.getId(), industryOption.getName(),  String.valueOf(index + 1)));
                            }
                        }
                    }
                    params.put(surveyData.getKey(), industryAns);

                } else if(surveyData.getType().equalsIgnoreCase("exp_level")) {
                    // For each selected level, every known label is matched to its position in the
                    // field's option labels, and that position picks the id from getOptionIds.
                    // Labels [Entry, Mid, Senior] with Senior picked first give optionIds[2] and
                    // rank "1".
                    for (int selectedIndex = 0; selectedIndex < selectedExpLevels.size(); selectedIndex++) {
                        for (String experience : expLevels) {
                            int index =0;
                            // If a label appears more than once, the last match wins; if none
                            // matches, index stays 0.
                            for (int radioIndex = 0; radioIndex < surveyData.getOptionLabels().size(); radioIndex++) {
                                if (experience.equalsIgnoreCase(surveyData.getOptionLabels().get(radioIndex))) {
                                    index = radioIndex;
                                }
                            }
                            if (experience.equalsIgnoreCase(selectedExpLevels.get(selectedIndex))) {

                                expAns.add(new SurveyAnswer(surveyData.getOptionIds().get(index), experience, String.valueOf(selectedIndex + 1)));
                            }
                        }
                    }
                    params.put(surveyData.getKey(), expAns);
                }
            }

            // The loop variable named surveyData shadows the field only inside the loop; below,
            // surveyData is the loaded template again.
            ResumeFilter resumeFilter = new ResumeFilter(params);
            progressBar.setVisibility(View.VISIBLE);
            // The presenter is expected to call onSurveySaved on success or onLoadError on
            // failure.
            presenter.submitSurveyAnswers(surveyData.getTemplateId(), resumeFilter);
        } else {
            // Form already complete; show loading and load the resume list
            showLoading();
            presenter.requestResume(accessToken);
        }
    }

    /**
     * Updates UI with the list of industries
     * @param response the industry survey field
     * @param options the industry options
     */

    @Override
    public void onIndustryOptionsLoaded(ResumeListItem response, ArrayList<Industry> options) {
        // Each options callback reveals its picker and selection strip, which stay hidden until
        // their data arrives.
        surveySelectInputViewIndustry.setVisibility(View.VISIBLE);
        selectedIndustryRecyclerView.setVisibility(View.VISIBLE);
        // Fresh lists replace any earlier load, and the dropdown is rebuilt over them.
        industryOptionNames = new ArrayList<>();
        industryOptions = options;
        for (Industry option : options) {
            industryOptionNames.add(option.getName());
        }
        setupIndustryInput(response);
    }

    /**
     * Only stores the template and fields; the pickers are filled by the separate options
     * callbacks.
     */
    @Override
    public void onSurveyDataLoaded(ResumeTemplateListResult response) {
        this.surveyData = response;
        formFields = response.getFields();
    }

    @Override
    public void onExpOptionsLoaded(ResumeListItem response) {
        surveySelectInputViewExp.setVisibility(View.VISIBLE);
        selectedExpRecyclerView.setVisibility(View.VISIBLE);
        expOptionNames = new ArrayList<>();
        // Copied so that expLevels keeps the full label set while expOptionNames loses entries as
        // levels are picked.
        expLevels = new ArrayList<>(response.getOptionLabels());
        expOptionNames.addAll(expLevels);
        setupExpInput(response);
    }

    @Override
    public void onFunctionOptionsLoaded(ResumeListItem response, FunctionOptions options) {
        surveySelectInputViewFunction.setVisibility(View.VISIBLE);
        selectedFunctionRecyclerView.setVisibility(View.VISIBLE);
        functionOptionNames = new ArrayList<>();
        // Functions reuse the Industry type for options, so submitSurvey matches both lists the
        // same way.
        functionOptions = options.getOptions();
        for (Industry option : functionOptions) {
            functionOptionNames.add(option.getName());
        }
        setupFunctionInput(response);
    }

    @Override
    public void onLoadError(String error) {
        // Clears the spinner from showLoading or submit before reporting the error.
        progressBar.setVisibility(View.GONE);
        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
        showNoConnection();
    }

    @Override
    public void showLoading() {
        // Hides the retry view so a retry does not leave it over the spinner.
        progressBar.setVisibility(View.VISIBLE);
        if (noConnectionLayout != null) {
            noConnectionLayout.setVisibility(View.GONE);
        }
        // An unfinished form stays visible under the spinner so the selections remain on screen.
        if (formComplete) {
            surveySurface.setVisibility(View.GONE);
        }

    }

    @Override
    public void onReady(Context context) {
        // Restarts from SplashScreen in a new task, clearing the current back stack.
        Intent intent = new Intent(context, SplashScreen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Token and flag come from shared preferences, so a finished survey stays finished across
        // launches.
        sessionStore = new SharedPrefStore(getActivity().getApplicationContext());
        accessToken = sessionStore.getString("access_token");
        formComplete = sessionStore.getBoolean("form_complete");
        final int presenterFactoryLoaderId = 139;
        // initLoader with a fixed id returns the existing loader after a configuration change, so
        // the presenter survives recreation.
        getLoaderManager().initLoader(presenterFactoryLoaderId, null, this );
        selectedAnswers = new HashMap<>();
        // Created here, before onCreateView, because the recycler setup there hands these lists to
        // the adapters.
        selectedFunctions = new ArrayList<>();
        selectedIndustries = new ArrayList<>();
        selectedExpLevels = new ArrayList<>();
        industryLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL,
                false);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.form_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Bound to rootView because a fragment has no content view of its own for ButterKnife.
        rootView = inflater.inflate(R.layout.fragment_survey, container, false);
        ButterKnife.bind(this, rootView);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Recyclers are set up before any options arrive; the pick handlers later assume these
        // adapters exist.
        setupFunctionRecycler();
        setupIndustryRecycler();
        setupExpRecycler();

        return rootView;
    }

    @Override
    public Loader<Presenter> onCreateLoader(int id, Bundle args) {
        return new DataLoaderCompat<>(getActivity(),
                new SurveyDataSource(
                        RequestFactory.create(AccountRepository.getInstanceWithToken(accessToken),
                                UserDataRepository.getInstance(getActivity())),
                        SurveyStore.getInstance(SurveyRepository.getInstance(accessToken),
                                SurveyConfig.getInstance(getContext())),
                        "survey"));
    }

    @Override
    public void onLoaderReset(Loader<Presenter> loader) {
        // Frees the presenter, then drops its reference to this view.
        presenter.destroy();
        presenter.detachView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.logout:
                // Logout starts the base class's session check and consumes the menu event.
                startSessionCheck();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((Resume) getActivity().getApplication()).sendScreenView("Login & Register: Complete Profile", false);
    }

    @OnClick(R.id.submit)
    void onSubmitClick() {
        // Bound to the submit button through SurveyFragment_ViewBinding.
        submitSurvey();
    }


    @Override
    public void onSurveySaved() {
        // Hides the survey before switching to the resume list, since formComplete is set on the
        // next lines.
        showLoading();
        // Mark the form as completed
        sessionStore.putBoolean("form_complete", true);
        // Persisted first so a restart resumes at the resume list instead of the survey.
        formComplete = true;
        presenter.requestResume(accessToken);
        ((Resume) getActivity().getApplication()).sendEvent("Home", "Complete Profile Response", "Success");
    }


    // Completes the account login and finishes the activity with the account result
    @Override
    public void finishWithAccount() {
        // Turns the survey off for this account before returning the account to the caller.
        sessionStore.putBoolean("is_resume_survey_enabled", false);
        showLoading();
        // Read again from preferences; this local shadows the accessToken field.
        String accessToken = sessionStore.getString("access_token");
        String email = sessionStore.getString("user_email");
        final Bundle result = new Bundle();
        // These keys have the same values as Android AccountManager's account name, account type
        // and auth token keys, so the result reads as an account result.
        result.putString("authAccount", email);
        result.putString("accountType", "com.prilelia.resume");
        result.putString("authtoken", accessToken);
        Intent intent = new Intent();
        intent.putExtras(result);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }


}
