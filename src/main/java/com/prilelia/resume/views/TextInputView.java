/*
 * A TextInputLayout that builds its own TextInputEditText in code and watches it. After each edit
 * it clears the error and, if a listener is set, reports the form field's key with the whole
 * current text. setFormInput and setOptionSelectedListener supply the key's source and the
 * listener.
 */
package com.prilelia.resume.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import form.FormField;

/**
 * Text field of a form. Its text is reported with the form field's key as it is typed; typing
 * clears the error.
 */
public class TextInputView extends TextInputLayout {

    private final TextInputEditText editText;
    /**
     * These two are package-private, so classes in this package can set them directly as well as
     * through the setters.
     */
    FormField formInput;
    OptionSelectedListener optionSelectedListener;

    public interface OptionSelectedListener {
        void onOptionSelected(String formInputKey, String text);
    }

    public TextInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The edit text is made in code and added as a child, so every layout using this view gets
        // it without declaring one.
        editText = new TextInputEditText(getContext());
        addView(editText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit, including deleting text, clears an error that was shown.
                setError(null);
                if (optionSelectedListener != null) {
                    // With a listener set, formInput must already be set, or formInput.getKey()
                    // throws NullPointerException on the first keystroke.
                    optionSelectedListener.onOptionSelected(formInput.getKey(), s.toString());
                }
            }
        });
    }

    public boolean isFilled() {
        // Counts any character, so text of only spaces counts as filled.
        return editText.getText().length() > 0;
    }

    public void setFormInput(FormField formInput) {
        this.formInput = formInput;
    }

    public void setOptionSelectedListener(OptionSelectedListener optionSelectedListener) {
        this.optionSelectedListener = optionSelectedListener;
    }
}
