/*
 * Lists recent reviewers, capped at eleven rows, and lets a tap ask the listener to add or remove
 * that reviewer. Each row shows name, email, relative creation time, a profile image or icon, and
 * a check icon driven by the reviewer's storedLocally flag. The tap handler reads that flag to
 * pick the action. markStoredLocally and clearStoredLocally flip the flag for the email-matched
 * reviewer and refresh its row, keeping the icon and the next tap's action in step.
 */
package com.prilelia.resume.syvino.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.prilelia.resume.R;
import com.prilelia.resume.syvino.data.model.RequestUser;
import com.prilelia.resume.syvino.data.model.Reviewer;
import com.prilelia.resume.views.TypeAppCompatTextView;

import app.config.AppUtils;

import listeners.ReviewerActionListener;

import java.util.List;

public class RecentReviewerAdapter extends RecyclerView.Adapter<RecentReviewerAdapter.RecentReviewerAdapterViewHolder> {

    private List<Reviewer> reviewers;
    private final ReviewerActionListener listener;
    private Picasso picasso;

    public RecentReviewerAdapter(Context context, List<Reviewer> reviewers, ReviewerActionListener listener) {
        this.reviewers = reviewers;
        this.listener = listener;
        // A single Picasso instance, taken from the constructor's context, serves image loading
        // for all rows.
        this.picasso = Picasso.with(context);
    }


    public void clearStoredLocally(RequestUser requestUser) {
        for (int i = 0; i < reviewers.size(); i++) {
            Reviewer reviewer = reviewers.get(i);
            // Only the first reviewer whose email equals the user's is changed. Every reviewer
            // checked before it must have a non-null email, since equals is called on it.
            if (reviewer.getReviewer_email().equals(requestUser.getEmail())) {
                reviewer.setStoredLocally(false);
                // Rebinds just this row so the check icon shows the new flag.
                notifyItemChanged(i);
                break;
            }

        }
    }

    @Override
    public void onBindViewHolder(RecentReviewerAdapterViewHolder holder, int position) {
        final Reviewer r = reviewers.get(position);
        if (r != null) {
            holder.name.setText(r.getReviewer_name());
            holder.email.setText(r.getReviewer_email());

            holder.ago.setText(AppUtils.timeAgo(r.getCreated_at(), false));

            AppUtils.bindProfileImage(picasso, r.getProfile_pic_url(), r.getReviewer_name(), holder.reviewer_icon_image, holder.reviewer_icon);

            // Both branches are needed because holders are reused; setting only VISIBLE would
            // leave the icon on rows whose reviewer is not stored.
            if (r.isStoredLocally()) {
                holder.selected_icon.setVisibility(View.VISIBLE);
            } else {
                holder.selected_icon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecentReviewerAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_network_recent_reviewer, parent, false);
        return new RecentReviewerAdapterViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // show at most 11 recent reviewers
        if (reviewers.size() >= 11) {
            return 11;
        } else {
            return reviewers.size();
        }
    }


    public void markStoredLocally(RequestUser requestUser) {
        for (int i = 0; i < reviewers.size(); i++) {
            Reviewer reviewer = reviewers.get(i);

            // Works like clearStoredLocally: the first email match is marked stored and its row is
            // rebound.
            if (reviewer.getReviewer_email().equals(requestUser.getEmail())) {
                reviewer.setStoredLocally(true);
                notifyItemChanged(i);
                break;
            }

        }
    }

    public class RecentReviewerAdapterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.name)
        TypeAppCompatTextView name;

        @BindView(R.id.reviewer_icon)
        TypeAppCompatTextView reviewer_icon;

        @BindView(R.id.ago)
        TypeAppCompatTextView ago;

        @BindView(R.id.reviewer_icon_image)
        AppCompatImageView reviewer_icon_image;

        @BindView(R.id.email)
        TypeAppCompatTextView email;

        @BindView(R.id.selected_icon)
        AppCompatImageView selected_icon;

        private View rootView;

        public RecentReviewerAdapterViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            rootView = v;

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    // NO_POSITION is -1 while the holder is detached or changes await layout, and
                    // reviewers.get(-1) would throw.
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Reviewer r = reviewers.get(pos);
                    // The action follows the current flag: not stored sends "add" and stored sends
                    // "delete". The flag itself changes only when markStoredLocally or
                    // clearStoredLocally is called.
                    if (!r.isStoredLocally()) {
                        listener.onReviewerAction(r, "add");
                    } else {
                        listener.onReviewerAction(r, "delete");
                    }
                }
            });
        }
    }


}
