/*
 * Links SurveyActivity's toolbar field to its view and later releases it. The constructor looks
 * the toolbar up by id in the given source view, and unbind clears that field and the stored
 * target.
 */
package com.prilelia.resume.survey;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilelia.resume.R;

public class SurveyActivity_ViewBinding implements Unbinder {
    private SurveyActivity target;

    public SurveyActivity_ViewBinding(SurveyActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an error naming "field 'toolbar'" if the layout has no
        // view with this id or it is not a Toolbar.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    // Releases the bound views
    @Override
    public void unbind() {
        SurveyActivity target = this.target;
        // A second unbind finds target already null and returns, so the clearing runs at most
        // once.
        if (target == null) {
            return;
        }
        this.target = null;
        target.toolbar = null;
    }
}
