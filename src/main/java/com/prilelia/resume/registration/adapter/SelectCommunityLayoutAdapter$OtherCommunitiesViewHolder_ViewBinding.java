/*
 * Looks up the required R.id.recycler_view view under source as a RecyclerView for
 * SelectCommunityLayoutAdapter$OtherCommunitiesViewHolder. findRequiredViewAsType throws an
 * IllegalStateException when that id is absent or has another type. unbind keeps no state and may
 * be called any number of times.
 */
package com.prilelia.resume.registration.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilelia.resume.R;

 public class SelectCommunityLayoutAdapter$OtherCommunitiesViewHolder_ViewBinding implements Unbinder {
	 @UiThread
	 public SelectCommunityLayoutAdapter$OtherCommunitiesViewHolder_ViewBinding(SelectCommunityLayoutAdapter$OtherCommunitiesViewHolder target,
			 View source) {
		 RecyclerView recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
		 // The holder has no field to receive the view.
		 throw null;
	 }

	 @Override
	 @CallSuper
	 public void unbind() {
		 // Nothing was bound.
	 }
 }
