/*
 * Lists RequestUser entries by email and name, with a profile image or icon for each. Each row's
 * delete button reports its user to the ReviewerSelectListener. Actual removal goes through
 * removeUser, which edits the same list the adapter was given and redraws everything.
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

import listener.ReviewerSelectListener;

import java.util.List;

public class AddedEmailAdapter extends RecyclerView.Adapter<AddedEmailAdapter.AddedEmailAdapterViewHolder> {

    /**
     * The caller's list itself, not a copy, so removeUser also changes it for the caller.
     */
    private List<RequestUser> users;
    private final ReviewerSelectListener listener;
    private Picasso picasso;

    public AddedEmailAdapter(Context context, List<RequestUser> users,
            ReviewerSelectListener listener) {
        this.users = users;
        this.listener = listener;
        // One Picasso instance is taken from the context at construction and reused for every
        // bind.
        picasso = Picasso.with(context);

    }

    @Override
    public void onBindViewHolder(AddedEmailAdapterViewHolder holder, final int position) {
        final RequestUser user = users.get(position);
        // A null entry skips binding, so the row keeps whatever text a recycled holder last
        // showed.
        if (user != null) {
            holder.added_email.setText(user.getEmail());
            holder.added_name.setText(user.getName());

            // Passes the picture URL and the name together with both the image view and the text
            // icon view to AppUtils.bindProfileImage.
            AppUtils.bindProfileImage(picasso, user.getProfile_pic(), user.getName(),
                    holder.reviewer_icon_image, holder.reviewer_icon);
        }
    }

    @Override
    public AddedEmailAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootLayout =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_network_add_by_email,
                        parent, false);
        return new AddedEmailAdapterViewHolder(rootLayout);
    }

    /**
     * List.remove(Object) drops the first element equal to user, or nothing if none matches; a
     * full refresh follows either way.
     */
    public void removeUser(RequestUser user) {
        users.remove(user);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public class AddedEmailAdapterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.added_name)
        TypeAppCompatTextView added_name;

        @BindView(R.id.reviewer_icon_image)
        AppCompatImageView reviewer_icon_image;

        @BindView(R.id.added_email)
        TypeAppCompatTextView added_email;

        @BindView(R.id.delete)
        AppCompatImageView delete;

        @BindView(R.id.reviewer_icon)
        TypeAppCompatTextView reviewer_icon;

        public AddedEmailAdapterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The user is looked up at click time from the current adapter position; the
                    // row is not removed here, and removeUser does that.
                    RequestUser deletedItem = users.get(getAdapterPosition());
                    listener.onRemoveUser(deletedItem);
                }
            });
        }
    }
}
