/*
 * Binds each view field of `SelectSchoolFragment` by id from the inflated layout. Every lookup
 * uses a required find, so a missing view or a wrong type fails while the binder is being built,
 * with the field named in the message.
 */
package com.prilelia.resume.registration.fragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatButton;
import com.prilelia.resume.views.TypeAppCompatTextView;

public class SelectSchoolFragment_ViewBinding implements Unbinder {
    private SelectSchoolFragment target;

    public SelectSchoolFragment_ViewBinding(SelectSchoolFragment target, View source) {
        this.target = target;

        target.heading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'heading'", TypeAppCompatTextView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TypeAppCompatTextView.class);
        // Looked up without a type, because `loadingLayout` is declared as a plain `View`.
        target.loadingLayout = Utils.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
        target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", TypeAppCompatButton.class);
        target.guideline1 = Utils.findRequiredViewAsType(source, R.id.guideline1, "field 'guideline1'", Guideline.class);
        target.editSchool = Utils.findRequiredViewAsType(source, R.id.edit_school, "field 'editSchool'", AppCompatEditText.class);
        target.closeIcon = Utils.findRequiredViewAsType(source, R.id.close_icon, "field 'closeIcon'", AppCompatImageView.class);
        target.schoolRecyclerView = Utils.findRequiredViewAsType(source, R.id.school_recycler_view, "field 'schoolRecyclerView'", RecyclerView.class);
        target.skipButton = Utils.findRequiredViewAsType(source, R.id.skip_button, "field 'skipButton'", AppCompatButton.class);
    }

  @Override
  public void unbind() {
    // Drops only the fragment reference and leaves the fragment's view fields as they are.
    target = null;
  }
}
