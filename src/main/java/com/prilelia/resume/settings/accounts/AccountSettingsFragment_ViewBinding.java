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

import app.ui.click.c_2;

public class AccountSettingsFragment_ViewBinding implements Unbinder {

    private AccountSettingsFragment target;

    public AccountSettingsFragment_ViewBinding(AccountSettingsFragment target,
            View source) {
        this.target = target;

        // R.id.edit, cancel, save, change_password_button, profile_view and profile_edit are also
        // the ids switched on in onClick. Renaming one here must be matched there.
        target.editButton = c_2.c(source, R.id.edit,
                "field 'editButton'", AppCompatImageView.class);
        target.nameView = c_2.c(source, R.id.name_view,
                "field 'nameView'", TypeAppCompatTextView.class);
        target.firstNameView = c_2.c(source, R.id.first_name_view,
                "field 'firstNameView'", AppCompatEditText.class);
        target.lastNameView = c_2.c(source, R.id.last_name_view,
                "field 'lastNameView'", AppCompatEditText.class);
        target.firstNameLayout = c_2.c(source, R.id.first_name_layout,
                "field 'firstNameLayout'", TextInputLayout.class);
        target.lastNameLayout = c_2.c(source, R.id.last_name_layout,
                "field 'lastNameLayout'", TextInputLayout.class);
        target.cancelButton = c_2.c(source, R.id.cancel,
                "field 'cancelButton'", AppCompatButton.class);
        target.saveButton = c_2.c(source, R.id.save,
                "field 'saveButton'", AppCompatButton.class);
        // buttonLayout and changeNameLayout are plain View fields, so they use c_2.b, which takes
        // no class argument.
        target.buttonLayout = c_2.b(source, R.id.button_layout,
                "field 'buttonLayout'");
        target.changeNameLayout = c_2.b(source, R.id.change_name_layout,
                "field 'changeNameLayout'");
        target.emailView = c_2.c(source, R.id.email_view,
                "field 'emailView'", TypeAppCompatTextView.class);
        target.changePassword = c_2.c(source, R.id.change_password_button,
                "field 'changePassword'", AppCompatImageView.class);
        target.profileView = c_2.c(source, R.id.profile_view,
                "field 'profileView'", AppCompatImageView.class);
        target.progressBar = c_2.c(source, R.id.progress_bar,
                "field 'progressBar'", ProgressBar.class);
        target.profileProgressBar = c_2.c(source, R.id.profile_progress_bar,
                "field 'profileProgressBar'", ProgressBar.class);
        target.profileEdit = c_2.c(source, R.id.profile_edit,
                "field 'profileEdit'", AppCompatImageView.class);
    }

}
