/*
 * Package-private RecyclerView.ViewHolder subtype with no fields, declaring only a protected
 * no-argument constructor.
 */
package com.prilelia.resume.registration.adapter;

import androidx.recyclerview.widget.RecyclerView;

class SelectCommunityLayoutAdapter$OtherCommunitiesViewHolder extends RecyclerView.ViewHolder {
	protected SelectCommunityLayoutAdapter$OtherCommunitiesViewHolder() {
		super(null);
	}
}
