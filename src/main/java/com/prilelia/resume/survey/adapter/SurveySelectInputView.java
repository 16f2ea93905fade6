/*
 * A form field that pairs a text input layout with a SpanAutoComplete dropdown, a progress bar and
 * an error image, all inflated from one layout when the view is built. Focus or a tap opens the
 * dropdown, and picking an entry passes the stored header and the chosen string to the registered
 * listener. Callers must call setAdapter before the field is used, since item clicks and text
 * callbacks read the adapter. They should also set the header and the listener so that selections
 * can be reported.
 */
package com.prilelia.resume.survey.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.prilelia.resume.R;
import com.prilelia.resume.views.SpanAutoComplete;

import java.util.ArrayList;

import app.ui.adapter.StringFilterAdapter;

public class SurveySelectInputView extends FrameLayout {

    @BindView(R.id.input_select_layout)
    TextInputLayout selectLayout;

    @BindView(R.id.input_select)
    SpanAutoComplete autoComplete;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.error_view)
    AppCompatImageView errorView;

    StringFilterAdapter adapter;

    OptionSelectedListener optionSelectedListener;

    String header;

    ArrayList<String> formInput;

    public SurveySelectInputView(Context context, AttributeSet sets) {
        super(context, sets);
        initView();
    }

    /**
     * Receives the header given to setHeader together with the picked option string.
     */
    public interface OptionSelectedListener {
        public void onOptionSelected(java.lang.String header, java.lang.String option);
    }

    private void onFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            autoComplete.showDropDown();
        }
    }

    private void onAutoCompleteClick(View view) {
        autoComplete.showDropDown();
    }

    /**
     * Reads the string at the clicked position from the adapter; a null entry or a missing
     * listener means nothing is reported.
     */
    private void onOptionClicked(AdapterView<?> parent, View view, int position, long id) {
        String value = adapter.getItem(position);
        if (value != null) {
            if (optionSelectedListener != null)
                optionSelectedListener.onOptionSelected(header, value);
        }
    }

    /**
     * A true flag clears the layout's error message, and either way the adapter is told its data
     * changed so the dropdown redraws.
     */
    private void onTextAdded(boolean add) {
        if (add) {
            selectLayout.setError(null);
        }
        adapter.notifyDataSetChanged();
    }

    public void clearText() {
        autoComplete.setText("");
    }

    public void disableInput() {
        selectLayout.setEnabled(false);
        autoComplete.setEnabled(false);
    }

    public void enableInput() {
        selectLayout.setEnabled(true);
        autoComplete.setEnabled(true);
    }

    void initView() {

        // Attaching to this view makes the layout's children its own, and binding must follow so
        // the ids can be found among them.
        LayoutInflater.from(getContext()).inflate(R.layout.input_select, this, true);
        ButterKnife.bind(this);


        // Gives the autocomplete the progress bar and error image found by the binding, so these
        // calls must come after bind.
        autoComplete.setProgressIndicator(progressBar);
        autoComplete.setErrorImage(errorView);

        autoComplete.setOnFocusChangeListener((v, h) -> onFocusChanged(v, h));
        autoComplete.setOnClickListener(v -> onAutoCompleteClick(v));
        autoComplete.setOnItemClickListener((parent, view, position, id) -> onOptionClicked(parent, view, position, id));
        autoComplete.setTextAddedListener(add -> onTextAdded(add));

    }

    public void setAdapter(StringFilterAdapter adapter) {
        this.adapter = adapter;
        autoComplete.setAdapter(adapter);
    }

    public void setError(String message) {
        selectLayout.setError(message);
    }

    public void setFormInput(ArrayList<String> formInput) {
        this.formInput = formInput;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setHint(String hint) {
        selectLayout.setHint(hint);
    }

    public void setOptionSelectedListener(OptionSelectedListener listener) {
        optionSelectedListener = listener;
    }

}
