/*
 * Shows a list of Community2 entries, or one placeholder row when the list is empty. getItemCount
 * and getItemViewType both switch on items.isEmpty(), onCreateViewHolder inflates item_community
 * for type 1 or community_empty_layout for type 0, and onBindViewHolder chooses by holder class.
 * Both holder kinds share the listener given to the adapter: a tapped community reports its
 * adapter position, and the link in the placeholder hides the keyboard and reports onEmptyClicked.
 */
package com.prilelia.resume.registration.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

import app.model.Community2;

import java.util.List;

public class CommunityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Kept as the reference passed in; each adapter position is used directly as an index into it.
	 */
	private final List<Community2> items;
	private final CommunityClickListener listener;

	public CommunityAdapter(List<Community2> items, CommunityClickListener listener) {
		this.items = items;
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		// An empty list still gives one row for the placeholder: 0 items give a count of 1, while
		// 3 items give 3.
		return items.isEmpty() ? 1 : items.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Every position gets the same type: 0 for the placeholder when the list is empty,
		// otherwise 1 for a community row.
		return items.isEmpty() ? 0 : 1;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof CommunityViewHolder) {
			// Position equals list index here, since community rows exist only when the list is
			// non-empty.
			Community2 community = items.get(position);
			((CommunityViewHolder) holder).bind(community);
		} else {
			((EmptyViewHolder) holder).bind();
		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		switch (viewType) {
			case 1:
				View communityView = inflater.inflate(R.layout.item_community, parent, false);
				return new CommunityViewHolder(communityView, listener);
			case 0:
				View emptyView = inflater.inflate(R.layout.community_empty_layout, parent, false);
				return new EmptyViewHolder(emptyView, listener);
		}
		return null;
	}

	public interface CommunityClickListener {
		/**
		 * adapterPosition is also the index of the tapped entry in the list given to the adapter.
		 */
		void onCommunitySelected(int adapterPosition);

		void onEmptyClicked();
	}

	static class EmptyViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.empty_text) TypeAppCompatTextView emptyText;
		private final CommunityClickListener listener;
		public EmptyViewHolder(View itemView, CommunityClickListener listener) {
			super(itemView);
			this.listener = listener;
			ButterKnife.bind(this, itemView);
		}

		public void bind() {
			SpannableString spannable = new SpannableString("No Results Found\nClick Here To Continue");
			ClickableSpan clickableSpan = new ClickableSpan() {
				@Override
				public void onClick(View view) {
					// Hide the Keyboard
					InputMethodManager imm = (InputMethodManager) itemView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

					listener.onEmptyClicked();
				}
			};

			// Indices 16 to 27, end exclusive, cover the newline after 'No Results Found' (indices
			// 0 to 15) plus the 10 characters of 'Click Here', so only that phrase is clickable
			// and blue.
			spannable.setSpan(clickableSpan, 16, 27, 0);
			spannable.setSpan(new ForegroundColorSpan(itemView.getResources().getColor(R.color.blue)), 16, 27, 0);

			// LinkMovementMethod routes taps on the text to the ClickableSpan; without it the span
			// does not respond.
			emptyText.setMovementMethod(LinkMovementMethod.getInstance());
			emptyText.setText(spannable);
		}
	}

	static class CommunityViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.textView) TypeAppCompatTextView textView;
		private final CommunityAdapter.CommunityClickListener listener;

		CommunityViewHolder(View itemView, CommunityClickListener listener) {
			super(itemView);
			this.listener = listener;
			ButterKnife.bind(this, itemView);
			// The listener is set once per holder, so it reads the position at click time rather
			// than one captured during bind.
			itemView.setOnClickListener(this::onItemClicked);
		}

		private void onItemClicked(View v) {
			int adapterPosition = getAdapterPosition();
			// NO_POSITION comes back when the holder no longer maps to an adapter position, for
			// example while its item is being removed; such taps are dropped.
			if (adapterPosition != RecyclerView.NO_POSITION && listener != null) {
				listener.onCommunitySelected(adapterPosition);
			}
		}

		void bind(Community2 community) {
			// Both selected and unselected states are written on every bind, because a recycled
			// holder still carries the previous row's state.
			textView.setSelected(community.isSelected());
			textView.setBackgroundResource(community
					.isSelected() ? R.color.colorPrimary : R.color.transparent);
			textView.setText(community.getName());
		}
	}
}
