/*
 * Shows the users gathered so far, each with name, email and a profile image or icon. A delete
 * button hands the user and its position to the listener. The holder binds its views and attaches
 * the delete listener once, at creation; as an inner class it reads the adapter's current users
 * list at tap time. Nothing here removes the entry or notifies the adapter.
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
import com.prilelia.resume.views.TypeAppCompatTextView;

import app.config.AppUtils;

import listeners.UserActionListener;

import java.util.List;

public class SyviNoSummaryAdapter extends RecyclerView.Adapter<SyviNoSummaryAdapter.CoachAdapterViewHolder> {

    List<RequestUser> users;
    final UserActionListener listener;
    private Picasso picasso;

    public SyviNoSummaryAdapter(Context context, List<RequestUser> users, UserActionListener listener) {
        this.users = users;
        this.listener = listener;
        // A single Picasso instance, taken from the constructor's context, is shared by all rows.
        this.picasso = Picasso.with(context);
    }

    @Override
    public void onBindViewHolder(CoachAdapterViewHolder holder, int position) {
        final RequestUser u = users.get(position);
        // A null entry leaves the reused holder's name, email and image as they were.
        if (u != null) {
            holder.added_name.setText(u.getName());
            holder.added_email.setText(u.getEmail());
            AppUtils.bindProfileImage(picasso, u.getProfile_pic(), u.getName(), holder.reviewer_icon_image, holder.reviewer_icon);
        }
    }

    @Override
    public CoachAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_network_feedback_summary, parent, false);
        return new CoachAdapterViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public class CoachAdapterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.reviewer_icon)
        TypeAppCompatTextView reviewer_icon;

        @BindView(R.id.added_name)
        TypeAppCompatTextView added_name;

        @BindView(R.id.added_email)
        TypeAppCompatTextView added_email;

        @BindView(R.id.reviewer_icon_image)
        AppCompatImageView reviewer_icon_image;

        @BindView(R.id.delete)
        AppCompatImageView delete;

        public CoachAdapterViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);

            // The listener is set once per holder, not on every bind. getAdapterPosition at tap
            // time gives the row's current index, so a holder shifted by insertions or removals
            // still reports the right user.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    // NO_POSITION is -1 while the holder is detached or changes await layout, and
                    // users.get(-1) would throw.
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    RequestUser user = users.get(pos);
                    listener.removeRequestUser(user, pos);
                }
            });

        }
    }

}
