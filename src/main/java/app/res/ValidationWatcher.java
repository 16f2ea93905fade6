/*
 * Holds no state besides its callback, so one instance can watch several fields, and an edit in
 * any of them triggers one validate().
 */
package app.res;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Asks its callback to validate the form after every text change.
 */
public class ValidationWatcher implements TextWatcher {
    private final ValidationCallback callback;

    public ValidationWatcher(ValidationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Runs once per edit, after the Editable already holds the new text, so validate() reads the
     * updated value; the two earlier callbacks are left empty on purpose.
     */
    @Override
    public void afterTextChanged(Editable s) {
        callback.validate();
    }

    public interface ValidationCallback {
        void validate();
    }
}
