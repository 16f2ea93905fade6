package com.prilelia.resume.views;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.prilelia.resume.R;

import butterknife.internal.Utils;

/**
 * The binding ButterKnife uses to assign SelectInputView's four view fields from the inflated
 * layout by id. A missing or mistyped view makes it throw, naming the field. unbind clears only
 * the target reference.
 */
public class SelectInputView_ViewBinding implements Unbinder {
  private SelectInputView target;

  public SelectInputView_ViewBinding(SelectInputView target, View source) {
    this.target = target;

    target.selectLayout = Utils.findRequiredViewAsType(source, R.id.input_select_layout, "field 'selectLayout'", TextInputLayout.class);
    target.autoComplete = Utils.findRequiredViewAsType(source, R.id.input_select, "field 'autoComplete'", SpanAutoComplete.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    target = null;
  }
}
