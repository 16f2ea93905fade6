/*
 * Shows coaches with name, email, summary, profile image and a tick when a coach is stored
 * locally. A row tap sends "add" or "delete" to the NoteActionListener, based on that flag. The
 * flag changes only through markStoredByUser and markNotStoredByUser, which match on email and
 * rebind that single row.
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
import com.prilelia.resume.syvino.data.model.Coach;
import com.prilelia.resume.syvino.data.model.RequestUser;
import com.prilelia.resume.views.TypeAppCompatTextView;

import app.config.AppUtils;

import listeners.NoteActionListener;

import java.util.List;

public class CoachAdapter extends RecyclerView.Adapter<CoachAdapter.CoachAdapterViewHolder> {

    /**
     * The caller's list is kept as is, so the mark methods change Coach objects the caller also
     * holds.
     */
    private List<Coach> coaches;
    private final NoteActionListener listener;
    private Picasso picasso;

    public CoachAdapter(Context context, List<Coach> coaches, NoteActionListener listener) {
        this.coaches = coaches;
        this.listener = listener;
        picasso = Picasso.with(context);
    }

    /**
     * Clears the flag on the first coach whose email equals the user's, then rebinds only that
     * row; later duplicates are not touched.
     */
    public void markNotStoredByUser(RequestUser rUser) {
        for (int i = 0; i < coaches.size(); i++) {
            Coach coach = coaches.get(i);
            if (coaches.get(i).getEmail().equals(rUser.getEmail())) {
                coach.setStoredLocally(false);
                // No payload is passed, so the whole row is rebound through onBindViewHolder.
                notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    public void onBindViewHolder(CoachAdapterViewHolder holder, int position) {
        final Coach coach = coaches.get(position);
        // A null coach skips binding, leaving the recycled holder's previous content in place.
        if (coach != null) {
            holder.email.setText(coach.getEmail());
            holder.name.setText(coach.getName());

            AppUtils.bindProfileImage(picasso, coach.getProfile_pic_url(), coach.getName(),
                    holder.reviewer_icon_image, holder.reviewer_icon);

            holder.summary.setText(coach.getSummary());
            // Both branches set visibility so a reused holder does not keep another coach's tick.
            if (coach.isStoredLocally()) {
                holder.selected_icon.setVisibility(View.VISIBLE);
            } else {
                holder.selected_icon.setVisibility(View.GONE);
            }

            // rootView is the same view the constructor gave a listener, so this replaces that
            // listener on each bind. Clicks then act on the coach captured here and read its flag
            // at click time.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!coach.isStoredLocally()) {
                        listener.onCoachAction(coach, "add");
                    } else {
                        listener.onCoachAction(coach, "delete");
                    }
                }
            });
        }
    }

    @Override
    public CoachAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootLayout =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_network_coach,
                        parent, false);
        return new CoachAdapterViewHolder(rootLayout);
    }

    @Override
    public int getItemCount() {
        return coaches.size();
    }

    public class CoachAdapterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.name)
        TypeAppCompatTextView name;
        @BindView(R.id.reviewer_icon_image)
        AppCompatImageView reviewer_icon_image;
        @BindView(R.id.email)
        TypeAppCompatTextView email;
        @BindView(R.id.summary)
        TypeAppCompatTextView summary;
        @BindView(R.id.selected_icon)
        AppCompatImageView selected_icon;
        @BindView(R.id.reviewer_icon)
        TypeAppCompatTextView reviewer_icon;
        private View rootView;

        public CoachAdapterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            rootView = itemView;
            // This listener stays in effect only until the first bind, because onBindViewHolder
            // then sets a new listener on the same view.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is not checked for NO_POSITION before the list lookup.
                    Coach coach = coaches.get(getAdapterPosition());

                    if (!coach.isStoredLocally()) {
                        listener.onCoachAction(coach, "add");
                    } else {
                        listener.onCoachAction(coach, "delete");
                    }
                }
            });
        }
    }

    /**
     * Mirror of markNotStoredByUser: it sets the flag on the first email match and rebinds that
     * row in full.
     */
    public void markStoredByUser(RequestUser rUser) {
        for (int i = 0; i < coaches.size(); i++) {
            Coach coach = coaches.get(i);
            if (coaches.get(i).getEmail().equals(rUser.getEmail())) {
                coach.setStoredLocally(true);
                notifyItemChanged(i);
                return;
            }
        }
    }
}
