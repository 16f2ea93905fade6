/*
 * Looks up each annotated view of AccountSettingsFragment under the given root and assigns it to
 * the matching field, all in one pass in the constructor. findRequiredViewAsType fails, naming the
 * quoted field, if an id is missing from the layout or its view has a different type, so the
 * layout and the field types must stay in step. unbind clears only the target reference; the
 * fragment's view fields keep their values.
 */
package com.prilelia.resume.settings.accounts;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

import butterknife.internal.Utils;

public class AccountSettingsFragment_ViewBinding implements Unbinder {

    /**
     * Kept only so unbind has a reference to release; nothing else in this class reads it.
     */
    private AccountSettingsFragment target;

    /**
     * source is the root view inflated in onCreateView; each string argument only labels the error
     * raised for a missing or mistyped view.
     */
    public AccountSettingsFragment_ViewBinding(AccountSettingsFragment target,
            View source) {
        this.target = target;

        // Each id here must match the @BindView id on the same field in AccountSettingsFragment,
        // or the field would hold a different view than its annotation names.
        target.editButton = Utils.findRequiredViewAsType(source, R.id.edit,
                "field 'editButton'", AppCompatImageView.class);
        target.nameView = Utils.findRequiredViewAsType(source, R.id.name_view,
                "field 'nameView'", TypeAppCompatTextView.class);
        target.firstNameView = Utils.findRequiredViewAsType(source, R.id.first_name_view,
                "field 'firstNameView'", AppCompatEditText.class);
        target.lastNameView = Utils.findRequiredViewAsType(source, R.id.last_name_view,
                "field 'lastNameView'", AppCompatEditText.class);
        target.firstNameLayout = Utils.findRequiredViewAsType(source, R.id.first_name_layout,
                "field 'firstNameLayout'", TextInputLayout.class);
        target.lastNameLayout = Utils.findRequiredViewAsType(source, R.id.last_name_layout,
                "field 'lastNameLayout'", TextInputLayout.class);
        target.cancelButton = Utils.findRequiredViewAsType(source, R.id.cancel,
                "field 'cancelButton'", AppCompatButton.class);
        target.saveButton = Utils.findRequiredViewAsType(source, R.id.save,
                "field 'saveButton'", AppCompatButton.class);
        // buttonLayout and changeNameLayout are plain View fields, so they use findRequiredView,
        // which takes no class argument.
        target.buttonLayout = Utils.findRequiredView(source, R.id.button_layout,
                "field 'buttonLayout'");
        target.changeNameLayout = Utils.findRequiredView(source, R.id.change_name_layout,
                "field 'changeNameLayout'");
        target.emailView = Utils.findRequiredViewAsType(source, R.id.email_view,
                "field 'emailView'", TypeAppCompatTextView.class);
        target.changePassword = Utils.findRequiredViewAsType(source, R.id.change_password_button,
                "field 'changePassword'", AppCompatImageView.class);
        // The avatar view bound here receives the click listener and the Picasso loads in the
        // fragment, so its type must stay AppCompatImageView.
        target.profileView = Utils.findRequiredViewAsType(source, R.id.profile_view,
                "field 'profileView'", AppCompatImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar,
                "field 'progressBar'", ProgressBar.class);
        target.profileProgressBar = Utils.findRequiredViewAsType(source, R.id.profile_progress_bar,
                "field 'profileProgressBar'", ProgressBar.class);
        target.profileEdit = Utils.findRequiredViewAsType(source, R.id.profile_edit,
                "field 'profileEdit'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        // Views assigned in the constructor stay set on the fragment; only this binder's reference
        // is cleared.
        target = null;
    }
}
