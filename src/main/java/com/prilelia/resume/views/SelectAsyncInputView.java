/*
 * A form input made of a text layout, a SpanAutoComplete, a progress bar and an error icon,
 * inflated from one layout and bound by ButterKnife. The autocomplete is given the progress bar
 * and icon for its filtering states. A chosen suggestion is reported to the listener together with
 * the form field's key. setAdapter and setFormInput must both be called before the user picks an
 * item, because onItemSelected reads both fields without a null check.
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

import app.ui.adapter.RemoteFormAdapter;

import form.FormField;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.prilelia.resume.R;

public class SelectAsyncInputView extends FrameLayout {

    /**
     * These fields are filled by SelectAsyncInputView_ViewBinding when ButterKnife.bind runs in
     * initView.
     */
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
    RemoteFormAdapter adapter;

    public SelectAsyncInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public interface OptionSelectedListener {
        void onOptionSelected(String formInputKey, String selected);
    }

    /**
     * The position is resolved through the stored adapter, so it must be the same adapter that was
     * passed to the autocomplete. Nothing is reported when there is no listener or the item is
     * null.
     */
    private void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String selected = adapter.getItem(position);
        if (selected != null && optionSelectedListener != null) {
            optionSelectedListener.onOptionSelected(formInput.getKey(), selected);
        }
    }

    /**
     * Called by SpanAutoComplete with true once a suggestion has been turned into a chip, which
     * clears any validation error. A false (item edited away) leaves the error as it is.
     */
    private void onTextAdded(boolean textAdded) {
        if (textAdded) {
            selectLayout.setError(null);
        }
    }

    void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.input_select_async, this, true);
        // Must run after inflation, since binding looks the child views up by id.
        ButterKnife.bind(this);
        autoComplete.setProgressIndicator(progressBar);
        autoComplete.setErrorImage(errorView);
        autoComplete.setOnItemClickListener(this::onItemSelected);
        autoComplete.setTextAddedListener(this::onTextAdded);
    }

    public boolean isItemSelected() {
        return autoComplete.isItemSelected();
    }

    public void setAdapter(RemoteFormAdapter adapter) {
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
