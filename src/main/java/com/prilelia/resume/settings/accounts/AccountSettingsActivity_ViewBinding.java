/*
 * Binds the activity's toolbar field to the R.id.toolbar view under the given root, failing in
 * findRequiredViewAsType if that view is missing or of another type; unbind only drops the
 * activity reference and leaves the toolbar field set.
 */
package com.prilelia.resume.settings.accounts;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.prilelia.resume.R;

import butterknife.internal.Utils;

public class AccountSettingsActivity_ViewBinding implements Unbinder {
    private AccountSettingsActivity activity;

    public AccountSettingsActivity_ViewBinding(AccountSettingsActivity accountSettingsActivity, View view) {
        this.activity = accountSettingsActivity;
        accountSettingsActivity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        activity = null;
    }
}
