/*
 * Fills FormFragment's progress bar, form surface and greeting fields with views found by id under
 * the given root, which is how ButterKnife.bind sets them. Each lookup fails if the id is missing
 * or the view has another type. unbind only drops the fragment reference and leaves its fields
 * set.
 */
package com.prilelia.resume.registration.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

public class FormFragment_ViewBinding implements Unbinder {
    private FormFragment target;

    public FormFragment_ViewBinding(FormFragment target, View source) {
        this.target = target;

        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.formSurface = Utils.findRequiredViewAsType(source, R.id.form_surface, "field 'formSurface'", LinearLayout.class);
        target.greeting = Utils.findRequiredViewAsType(source, R.id.greeting, "field 'greeting'", TypeAppCompatTextView.class);
    }

    @Override
    public void unbind() {
        target = null;
    }
}
