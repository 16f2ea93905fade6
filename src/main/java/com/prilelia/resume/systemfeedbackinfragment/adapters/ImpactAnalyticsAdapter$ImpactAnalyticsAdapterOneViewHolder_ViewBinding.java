package com.prilelia.resume.systemfeedbackinfragment.adapters;

import android.view.View;

import butterknife.Unbinder;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

import butterknife.internal.Utils;

/**
 * Looks up one view, R.id.stats as a TypeAppCompatTextView, from the row view given to the
 * constructor.
 */
public class ImpactAnalyticsAdapter$ImpactAnalyticsAdapterOneViewHolder_ViewBinding implements Unbinder {
   public ImpactAnalyticsAdapter$ImpactAnalyticsAdapterOneViewHolder_ViewBinding(ImpactAnalyticsAdapter$ImpactAnalyticsAdapterOneViewHolder holder, View view) {
      TypeAppCompatTextView stats = Utils.findRequiredViewAsType(view, R.id.stats, "field 'stats'", TypeAppCompatTextView.class);
      // Binding to this holder always fails.
      throw null;
   }

   @Override
   public void unbind() {
      // Nothing is ever bound, so there is nothing to clear.
   }
}
