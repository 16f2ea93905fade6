/*
 * A dropdown form input backed by an adapter of NamedItem objects. It opens the list on focus or
 * click and reports the chosen item's name together with the form field's key. It inflates the
 * same layout as the dependent select and wires SpanAutoComplete the same way. setAdapter and
 * setFormInput must both precede a selection, because onItemSelected dereferences the adapter and
 * formInput.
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

import app.ui.adapter.ObjectFilterAdapter;

import form.FormField;
import form.NamedItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.prilelia.resume.R;

public class SelectInputView extends FrameLayout {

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
    ObjectFilterAdapter adapter;

    public SelectInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public interface OptionSelectedListener {
        void onOptionSelected(String formInputKey, String selected);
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
     * The adapter returns NamedItem, and only its name goes to the listener. The item's other data
     * is not passed on.
     */
    private void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        NamedItem selected = adapter.getItem(position);
        if (selected != null && optionSelectedListener != null) {
            optionSelectedListener.onOptionSelected(formInput.getKey(), selected.getName());
        }
    }

    /**
     * The flag comes from SpanAutoComplete: true after a suggestion becomes a chip, false after
     * the chip is edited. Only true clears the error.
     */
    private void onTextAdded(boolean textAdded) {
        if (textAdded) {
            selectLayout.setError(null);
        }
    }

    /**
     * Unlike the async select, this one also opens the dropdown on focus and on click, so the full
     * list can be browsed without typing.
     */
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

    public void setAdapter(ObjectFilterAdapter adapter) {
        this.adapter = adapter;
        autoComplete.setAdapter(adapter);
    }

    public void setError(String error) {
        selectLayout.setError(error);
    }

    public void setFormInput(FormField formInput) {
        this.formInput = formInput;
    }

    public void setHint(String hint) {
        selectLayout.setHint(hint);
    }

    public void setOptionSelectedListener(OptionSelectedListener optionSelectedListener) {
        this.optionSelectedListener = optionSelectedListener;
    }
}
