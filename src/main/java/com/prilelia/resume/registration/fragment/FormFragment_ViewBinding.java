package com.prilelia.resume.registration.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

public class FormFragment_ViewBinding implements Unbinder {
    private FormFragment target;

    public FormFragment_ViewBinding(FormFragment target, View source) {
        this.target = target;

        target.progressBar = s1.c_2.c(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.formSurface = s1.c_2.c(source, R.id.form_surface, "field 'formSurface'", LinearLayout.class);
        target.greeting = s1.c_2.c(source, R.id.greeting, "field 'greeting'", TypeAppCompatTextView.class);
    }

    @Override
    public void unbind() {
        target = null;
    }
}
