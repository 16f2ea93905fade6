/*
 * Builds a profile-completion form from a Form that the presenter delivers, and sends the answers
 * back through that presenter, which a loader creates. On start it reads the saved token and
 * completion flag. When the loader hands over the presenter, it asks for the form, or for the user
 * info if the form was already completed. Plain inputs write their values straight into answers.
 * Dependent selects form a chain: picking a value at one level clears the deeper levels and
 * fetches options for the next, and every options reply re-renders the whole form. Failures show a
 * retry screen, or a snackbar when a form is already on screen.
 */
package com.prilelia.resume.registration.fragment;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.model.Form;
import form.FormField;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.repository.RequestFactory;

import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.prilelia.resume.R;
import com.prilelia.resume.Resume;
import com.prilelia.resume.SplashScreen;
import com.prilelia.resume.views.SelectAsyncInputView;
import com.prilelia.resume.views.SelectDependentInputView;
import com.prilelia.resume.views.SelectInputView;
import com.prilelia.resume.views.TextInputView;
import com.prilelia.resume.views.TypeAppCompatButton;
import com.prilelia.resume.views.TypeAppCompatTextView;

import app.data.local.UserDataRepository;

import app.prefs.SharedPrefStore;

import app.account.AccountRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.res.SessionFragmentBase;
import app.res.DataLoaderCompat;

import app.presentation.PresenterFactory;
import app.presentation.FormView;
import app.presentation.SchoolSelectView;

import app.mvp.Presenter;

import app.ui.adapter.RemoteFormAdapter;
import app.ui.adapter.ObjectFilterAdapter;
import app.ui.adapter.StringFilterAdapter;

/**
 * Fragment where user can enter dynamic form fields
 */

public class FormFragment extends SessionFragmentBase implements SchoolSelectView, LoaderManager.LoaderCallbacks<Presenter> {

    @BindView(R.id.progress_bar) ProgressBar progressBar;
    @BindView(R.id.form_surface) LinearLayout formSurface;
    @BindView(R.id.greeting) TypeAppCompatTextView greeting;

    /**
     * Root of the inflated layout; the no-connection stub is looked up in it and snackbars attach
     * to it.
     */
    private View rootView;
    private RelativeLayout noConnectionView;
    /**
     * Set once the first dependent level has been requested. renderForm runs again after every
     * options reply, so without this flag each re-render would request level 0 again and start the
     * cycle over.
     */
    private boolean dependentLoaded = false;
    private SharedPrefStore prefs;
    private Tracker tracker;
    InputMethodManager inputMethodManager;
    /**
     * Next dependent level to fill, one past the level just chosen.
     */
    private int currentLevel = 0;
    FormView presenter;
    private Form form;

    /**
     * selections holds values picked in dependent selects, keyed by field name; answers holds
     * values from the other inputs. The two are merged only when the form is submitted.
     */
    HashMap<String, String> selections, answers;
    /**
     * Options for each dependent select, keyed by the field's index in the form; a select with no
     * entry here renders empty and disabled.
     */
    HashMap<Integer, List<String>> optionsByLevel;
    /**
     * Names of dependent fields that have a selection, in level order, so everything from a given
     * level onward can be cleared by position.
     */
    private List<String> fieldKeys;
    /**
     * Level whose options are being fetched; showSchools files the reply under this key.
     */
    private int pendingLevel;
    /**
     * Mirrors the stored "form_complete" flag; when true, submit and retry load user info instead
     * of sending answers.
     */
    private boolean formCompleted;
    String accessToken;

    /**
     * Listener target for plain selects; like the async and text variants below, it keeps only the
     * latest value per field name.
     */
    private void putSelectAnswer(String fieldName, String answer) {
        answers.put(fieldName, answer);
    }

    /**
     * Example with dependent fields at indexes 0, 1 and 2: choosing "A" at level 1 sets
     * currentLevel to 2, drops the level 1 and 2 selections, records field 1 as "A", removes the
     * options stored for level 2, and requests options for field 2 with the field 0 and 1 values
     * as parameters. Nothing is re-rendered here; the view updates when showSchools delivers the
     * reply.
     */
    private void onDependentSelected(Form form, int level, String selectedValue) {
        currentLevel = level + 1;

        // reset the choices made on this level and below
        for (int i = level; i < fieldKeys.size(); i++) {
            selections.remove(fieldKeys.get(i));
        }
        // Truncating keeps fieldKeys aligned with levels before the new name is appended at
        // position level.
        fieldKeys.subList(level, fieldKeys.size()).clear();

        fieldKeys.add(form.getFields().get(level).getName());
        selections.put(form.getFields().get(level).getName(), selectedValue);

        // Options for the chosen level itself stay, so its dropdown still lists them after
        // re-render; deeper levels lose theirs and render disabled.
        for (Iterator<Integer> iter=optionsByLevel.keySet().iterator(); iter.hasNext();) {
            if (iter.next() > level) {
                iter.remove();
            }
        }

        // don't need to fetch the last level of the form
        if (level < form.getFields().size() -1) {
            // Recorded before the call so the reply is stored under the next level, not the one
            // just chosen.
            pendingLevel = currentLevel;
            HashMap<String, String> params = new HashMap<>();
            params.put("field", form.getFields().get(currentLevel).getName());
            params.putAll(selections);
            progressBar.setVisibility(View.VISIBLE);
            presenter.loadDependentSchools(accessToken, params);
        }
    }

    private void putAsyncAnswer(String fieldName, String answer) {
        answers.put(fieldName, answer);
    }

    private void putTextAnswer(String fieldName, String answer) {
        answers.put(fieldName, answer);
    }

    /**
     * Submits only when validateForm passes.
     */
    private void onSubmitClicked(View view) {
        if (validateForm()) {
            submitForm();
        }
    }

    /**
     * Requests the form status again when no form has loaded yet. Otherwise goes through
     * submitForm: when completed it requests the form message again; otherwise it sends the
     * current answers.
     */
    private void onRetryClicked(View view) {
        if (form == null && !formCompleted) {
            presenter.loadForm(accessToken);
        } else {
            submitForm();
        }
    }

    /**
     * With no form on screen, or after completion, a full-screen retry view is used; the stub is
     * inflated on first use and only made visible again after that. When a form is on screen, a
     * snackbar appears instead and the inputs stay in place.
     */
    private void showNoConnection() {
        if (form == null || formCompleted) {
            if (noConnectionView == null) {
                View.OnClickListener retry = this::onRetryClicked;
                noConnectionView = (RelativeLayout) ((ViewStub) rootView.findViewById(R.id.stub_no_connection)).inflate();
                ((AppCompatButton) noConnectionView.findViewById(R.id.retry)).setOnClickListener(retry);
            } else {
                noConnectionView.setVisibility(View.VISIBLE);
            }
        } else {
            Snackbar.make(rootView, "No Connection", Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebuilds every input on each call. Dependent selects get their options and chosen value back
     * from optionsByLevel and selections. A field whose type matches none of the four cases gets
     * no view. The submit button is added last.
     */
    private void renderForm(Form form) {
        // the first two children are fixed; drop previously rendered inputs
        if (formSurface.getChildCount() > 2) {
            formSurface.removeViews(2, formSurface.getChildCount() - 2);
        }

        int index = 0;

        final int len = form.getFields().size();

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        for (; index < len; index++) {
            FormField f = form.getFields().get(index);

            switch (f.getType()) {

                case "text" : {
                    TextInputView textInputView = (TextInputView) inflater.inflate(R.layout.form_input_text, formSurface, false);
                    textInputView.setFormInput(f);
                    textInputView.setHint(f.getLabel());
                    textInputView.setOptionSelectedListener(this::putTextAnswer);
                    formSurface.addView(textInputView);
                    break;
                }

                case "select" : {
                    SelectInputView selectInputView = (SelectInputView) inflater.inflate(R.layout.form_input_select, formSurface, false);
                    selectInputView.setFormInput(f);
                    selectInputView.setHint(f.getLabel());
                    selectInputView.setAdapter(new ObjectFilterAdapter(getContext(), R.layout.item_dropdown, R.id.dropdown_text, f.getOptions()));
                    selectInputView.setOptionSelectedListener(this::putSelectAnswer);
                    formSurface.addView(selectInputView);
                    break;
                }

                case "select-dependent" : {
                    final int finalIndex = index;

                    SelectDependentInputView dependentView = (SelectDependentInputView) inflater.inflate(R.layout.form_input_select_dependent, formSurface, false);
                    dependentView.setFormInputWithId(f, index);
                    dependentView.setHint(f.getLabel());

                    List<String> items = new ArrayList<>();

                    // Only the entry keyed by this field's index supplies items, and the saved
                    // selection is shown only when that level has options.
                    for (Map.Entry<Integer, List<String>> entry : optionsByLevel.entrySet()) {
                        if (entry.getKey() == finalIndex) {
                            items.addAll(entry.getValue());

                            if (selections.containsKey(f.getName())) {
                                dependentView.setSelectedText(selections.get(f.getName()));
                            }
                        }
                    }

                    dependentView.setAdapter(new StringFilterAdapter(getContext(), R.layout.item_dropdown, R.id.dropdown_text, items));
                    // Captures the Form passed in, so the handler reads fields from the same Form
                    // that was rendered.
                    dependentView.setOptionSelectedListener((l, s) -> onDependentSelected(form, l, s));

                    // Only the first field can start the chain, and only once; deeper levels are
                    // requested from onDependentSelected.
                    if (!dependentLoaded && index == 0) {
                        progressBar.setVisibility(View.VISIBLE);
                        dependentLoaded = true;
                        pendingLevel = 0;

                        HashMap<String, String> params = new HashMap<>();
                        params.put("field", f.getName());
                        presenter.loadDependentSchools(accessToken, params);
                    }

                    // A level not yet requested, or still loading, has no items and cannot be
                    // opened.
                    if (items.isEmpty()) {
                        dependentView.disable();
                    }

                    formSurface.addView(dependentView);
                    break;
                }

                case "select-async" :
                        SelectAsyncInputView asyncView = (SelectAsyncInputView) inflater.inflate(R.layout.form_input_select_async, formSurface, false);
                        asyncView.setFormInput(f);
                        asyncView.setHint(f.getLabel());
                        List<String> options = new ArrayList<>();
                        RemoteFormAdapter adapter = new RemoteFormAdapter(getContext(), R.layout.item_dropdown, R.id.dropdown_text, options, accessToken);
                        asyncView.setAdapter(adapter);
                        adapter.setFormId(f.getFormId());
                        asyncView.setOptionSelectedListener(this::putAsyncAnswer);
                        formSurface.addView(asyncView);
                        break;
            }
        }

        // add submit button
        View buttonContainer = inflater.inflate(R.layout.form_input_button, formSurface, false);
        TypeAppCompatButton button = (TypeAppCompatButton) buttonContainer.findViewById(R.id.submit);
        button.setId(len);

        button.setOnClickListener(this::onSubmitClicked);

        formSurface.addView(buttonContainer);
    }

    /**
     * Walks the fields in order and returns false at the first unfilled one, so only that field
     * shows an error. Text fields are checked with isFilled and the three select kinds with
     * isItemSelected. Requires form to be loaded.
     */
    boolean validateForm() {
        List<FormField> fields = form.getFields();

        final int len = fields.size();
        for (int i = 0; i < len; i++) {
            FormField f = fields.get(i);

            // inputs follow the two fixed children of the form surface
            switch (f.getType()) {

                case "select" : {
                    SelectInputView view = (SelectInputView) formSurface.getChildAt(i + 2);
                    if (!view.isItemSelected()) {
                        view.setError("Please fill in this field.");
                        return false;
                    }
                    break;
                }

                case "select-dependent" : {
                    SelectDependentInputView view = (SelectDependentInputView) formSurface.getChildAt(i + 2);
                    if (!view.isItemSelected()) {
                        view.setError("Please fill in this field.");
                        return false;
                    }
                    break;
                }

                case "select-async" : {
                    SelectAsyncInputView view = (SelectAsyncInputView) formSurface.getChildAt(i + 2);
                    if (!view.isItemSelected()) {
                        view.setError("Please fill in this field.");
                        return false;
                    }
                    break;
                }

                case "text" : {
                    TextInputView view = (TextInputView) formSurface.getChildAt(i + 2);
                    if (!view.isFilled()) {
                        view.setError("Please fill in this field");
                        return false;
                    }
                    break;
                }
            }
        }

        return true;
    }

    @Override
    public void onLoadFinished(Loader<Presenter> loader, Presenter data) {
        // Every presenter call in this class relies on this assignment. The first request depends
        // on the saved completion flag.
        presenter = (FormView) data;
        presenter.attachView(this);

        if (formCompleted) {
            presenter.loadUserInfo(accessToken);
        } else {
            presenter.loadForm(accessToken);
        }
    }

    /**
     * putAll runs just before sending, so a dependent value overrides any same-named entry already
     * in answers.
     */
    public void submitForm() {
        if (formCompleted) {
            presenter.loadUserInfo(accessToken);
        } else {
            answers.putAll(selections);
            presenter.submitForm(accessToken, answers);
        }
    }

    @Override
    public void showSchool(String token) {
        prefs.putString("access_token", token);
        prefs.putBoolean("form_complete", true);
        formCompleted = true;
        accessToken = token;
        presenter.loadUserInfo(token);
        ((Resume) getActivity().getApplication()).sendEvent("Home", "Complete Profile Response", "Success");
    }

    @Override
    public void showSchools(List<String> schools) {
        optionsByLevel.put(pendingLevel, schools);
        progressBar.setVisibility(View.GONE);
        renderForm(form);
    }

    @Override
    public void showToast(String message) {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        showNoConnection();
    }

    @Override
    public void showMessage(String message) {
        Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void setSchoolLoading(boolean active) {
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        if (noConnectionView != null) {
            noConnectionView.setVisibility(View.GONE);
        }

        if (formCompleted) {
            formSurface.setVisibility(View.GONE);
        } else {
            formSurface.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReady(@NonNull Context context) {
        Intent i = new Intent(context, SplashScreen.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(i);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tracker = ((Resume) getActivity().getApplication()).getTracker();
        prefs = new SharedPrefStore(getActivity().getApplicationContext());
        accessToken = prefs.getString("access_token");
        formCompleted = prefs.getBoolean("form_complete");

        getLoaderManager().initLoader(137, null, this);

        answers = new HashMap<>();
        selections = new HashMap<>();
        optionsByLevel = new HashMap<>();
        fieldKeys = new ArrayList<>();

        setHasOptionsMenu(true);
    }

    @Override
    public Loader<Presenter> onCreateLoader(int id, Bundle args) {
        return new DataLoaderCompat<>(getActivity(), new PresenterFactory(RequestFactory.create(AccountRepository.getInstanceWithToken(accessToken),
                UserDataRepository.getInstance(getActivity())),
                "form"));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.form_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_form, container, false);
        ButterKnife.bind(this, rootView);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        final String firstName = prefs.getString("user_first_name");
        greeting.setText(String.format("Hi %s", (TextUtils.isEmpty(firstName) ? "there" : firstName)));

        return rootView;
    }

    @Override
    public void onLoaderReset(Loader<Presenter> loader) {
        presenter.destroy();
        presenter.detachView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.logout) {
            startSessionCheck();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((Resume) getActivity().getApplication()).sendScreenView("Login & Register: Complete Profile", false);
    }

    @Override
    public void showSchoolDetail(Form form) {
        progressBar.setVisibility(View.GONE);

        // show form holder
        formSurface.setVisibility(View.VISIBLE);

        this.form = form;
        renderForm(form);
    }

    @Override
    public void hideSchools() {

        String token = prefs.getString("access_token");
        String email = prefs.getString("user_email");

        final Bundle data = new Bundle();
        data.putString(AccountManager.KEY_ACCOUNT_NAME, email);
        data.putString(AccountManager.KEY_ACCOUNT_TYPE, "com.prilelia.resume");
        data.putString(AccountManager.KEY_AUTHTOKEN, token);

        Intent intent = new Intent();
        intent.putExtras(data);

        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
}
