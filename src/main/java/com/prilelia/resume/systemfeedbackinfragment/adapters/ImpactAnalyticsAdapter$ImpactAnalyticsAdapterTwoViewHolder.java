/*
 * Holds one RecyclerView row's item view with no extra fields; its protected constructor limits
 * creation to this package and subclasses.
 */
package com.prilelia.resume.systemfeedbackinfragment.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ImpactAnalyticsAdapter$ImpactAnalyticsAdapterTwoViewHolder extends RecyclerView.ViewHolder {
   protected ImpactAnalyticsAdapter$ImpactAnalyticsAdapterTwoViewHolder(View itemView) {
      super(itemView);
   }
}
