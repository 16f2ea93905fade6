/*
 * Fills and clears the view fields of a ForgotPassword activity: the constructor looks up each
 * required view by id under the given root and casts it to the field's type, and unbind sets those
 * fields back to null.
 */
package com.prilelia.resume.registration;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.prilelia.resume.R;

import butterknife.internal.Utils;

public class ForgotPassword_ViewBinding implements Unbinder {

    private ForgotPassword target;

    public ForgotPassword_ViewBinding(ForgotPassword target, View source) {
        this.target = target;

        target.updatePassword = Utils.findRequiredViewAsType(source, R.id.updatePassword, "field 'updatePassword'", AppCompatEditText.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.updatePasswordButton = Utils.findRequiredViewAsType(source, R.id.updatePasswordButton, "field 'updatePasswordButton'", AppCompatButton.class);
    }

    @Override
    public void unbind() {
        // Clearing the stored target first makes a second unbind call return early instead of
        // touching the activity again.
        ForgotPassword target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;

        target.updatePassword = null;
        target.toolbar = null;
        target.updatePasswordButton = null;
    }
}
