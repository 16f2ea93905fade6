/*
 * A dropdown form input backed by a string adapter. It opens its suggestion list on focus or
 * click. A choice is reported together with an integer id given through setFormInputWithId, rather
 * than a field key. Filtering progress and errors go through the same SpanAutoComplete wiring as
 * the other select inputs. The adapter must be set before a selection is made.
 */
package com.prilelia.resume.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;

import app.ui.adapter.StringFilterAdapter;

import form.FormField;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.prilelia.resume.R;

public class SelectDependentInputView extends FrameLayout {

    @BindView(R.id.input_select_layout)
    TextInputLayout selectLayout;
    @BindView(R.id.input_select)
    SpanAutoComplete autoComplete;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.error_view)
    AppCompatImageView errorView;

    OptionSelectedListener optionSelectedListener;
    FormField formInput;
    /**
     * Passed back unchanged with every selection. It stays 0 until setFormInputWithId is called.
     */
    int selectedId;
    StringFilterAdapter adapter;

    public SelectDependentInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public interface OptionSelectedListener {
        void onOptionSelected(int id, String option);
    }

    private void onFocusChanged(View v, boolean focused) {
        // Show drop down list on focus
        if (focused) {
            autoComplete.showDropDown();
        }
    }

    private void onClick(View v) {
        // Show drop down list on click
        autoComplete.showDropDown();
    }

    /**
     * Reports selectedId instead of the form field key, so listeners tell several such inputs
     * apart by the id they were given.
     */
    private void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String selected = adapter.getItem(position);
        if (selected != null && optionSelectedListener != null) {
            optionSelectedListener.onOptionSelected(selectedId, selected);
        }
    }

    /**
     * A chip being added clears the error. Editing the chip away does not bring it back.
     */
    private void onTextAdded(boolean textAdded) {
        if (textAdded) {
            selectLayout.setError(null);
        }
    }

    void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.input_select, this, true);
        ButterKnife.bind(this);
        autoComplete.setProgressIndicator(progressBar);
        autoComplete.setErrorImage(errorView);
        autoComplete.setOnFocusChangeListener(this::onFocusChanged);
        autoComplete.setOnClickListener(this::onClick);
        autoComplete.setOnItemClickListener(this::onItemSelected);
        autoComplete.setTextAddedListener(this::onTextAdded);
    }

    public boolean isItemSelected() {
        return autoComplete.isItemSelected();
    }

    /**
     * Disables both the wrapper layout and the text field, so neither the hint nor the input
     * responds.
     */
    public void disable() {
        selectLayout.setEnabled(false);
        autoComplete.setEnabled(false);
    }

    public void setFormInputWithId(FormField formInput, int id) {
        this.formInput = formInput;
        this.selectedId = id;
    }

    public void setAdapter(StringFilterAdapter adapter) {
        this.adapter = adapter;
        autoComplete.setAdapter(adapter);
    }

    public void setError(String error) {
        selectLayout.setError(error);
    }

    public void setHint(String hint) {
        selectLayout.setHint(hint);
    }

    public void setOptionSelectedListener(OptionSelectedListener optionSelectedListener) {
        this.optionSelectedListener = optionSelectedListener;
    }

    /**
     * Goes through SpanAutoComplete.replaceText, so the text is drawn as a chip, marked as
     * selected, and the error is cleared.
     */
    public void setSelectedText(String text) {
        autoComplete.replaceText(text);
    }
}
