/*
 * Fills BaseViewerActivity's progressBar, toolbar and rootView from the layout, matching its
 * @BindView fields, and nulls them again on unbind; a second unbind throws because the target is
 * already cleared. rootView uses the untyped lookup, so any View at R.id.root is accepted.
 */
package com.prilelia.resume.upload;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.prilelia.resume.R;

import butterknife.internal.Utils;

public class BaseViewerActivity_ViewBinding implements Unbinder {
   private BaseViewerActivity target;

   public BaseViewerActivity_ViewBinding(BaseViewerActivity target, View view) {
      this.target = target;
      target.progressBar = Utils.findRequiredViewAsType(view, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
      target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.rootView = Utils.findRequiredView(view, R.id.root, "field 'rootView'");
   }

   @Override
   public void unbind() {
      BaseViewerActivity target = this.target;
      if(target != null) {
         this.target = null;
         target.progressBar = null;
         target.toolbar = null;
         target.rootView = null;
      } else {
         throw new IllegalStateException("Bindings already cleared.");
      }
   }
}
