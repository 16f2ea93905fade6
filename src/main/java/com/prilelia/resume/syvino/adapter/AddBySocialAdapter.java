/*
 * Shows a list of Social entries with a tick on those marked as stored locally, and filters the
 * list by name prefix. Visible rows come from visibleSocials, while filtering always searches
 * allSocials and copies the matches into visibleSocials. If the filter leaves nothing while
 * socials exist, a single placeholder row is shown instead. The tick can be updated through small
 * payload binds from the mark methods. A row tap reports "add" or "delete" to the SocialListener,
 * depending on the flag.
 */
package com.prilelia.resume.syvino.adapter;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.config.AppConstants;
import app.config.AppUtils;

import com.prilelia.resume.R;
import com.prilelia.resume.syvino.data.model.Social;
import com.prilelia.resume.views.TypeAppCompatTextView;

import listeners.SocialListener;

import java.util.ArrayList;
import java.util.List;

public class AddBySocialAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * The only list rows are read from; the field is final, so setSocials and publishResults
     * replace its contents in place.
     */
    private final List<Social> visibleSocials;
    /**
     * The list the filter searches; it is the list handed to the constructor, kept as is rather
     * than copied.
     */
    private List<Social> allSocials;
    private SocialFilter filter;
    private SocialListener listener;

    public AddBySocialAdapter(List<Social> users, SocialListener listener) {
        this.allSocials = users;
        // Starts as a copy, so clearing it during filtering leaves allSocials and the caller's
        // list intact.
        this.visibleSocials = new ArrayList<>(allSocials);
        this.listener = listener;
    }

    /**
     * Replaces only the visible rows; allSocials is untouched, so the next filter pass searches
     * the earlier full list again. No notify call is made here.
     */
    public void setSocials(List<Social> socials) {
        visibleSocials.clear();
        visibleSocials.addAll(socials);
    }

    /**
     * Clears the stored flag on the first visible social whose email equals the argument, then
     * stops. It sends false as a payload so only the tick is redrawn.
     */
    public void markNotStoredByEmail(String email) {
        for (int i = 0; i < visibleSocials.size(); i++) {
            Social rUser = visibleSocials.get(i);
            if (visibleSocials.get(i).getEmail().equals(email)) {
                rUser.setStoredLocally(false);
                notifyItemChanged(i, false);
                return;
            }
        }
    }

    @Override
    public android.widget.Filter getFilter() {
        if (filter == null) {
            filter = new SocialFilter();
        }
        return filter;
    }

    /**
     * Three cases. If allSocials is empty, there are 0 rows. If the filter matched nothing, there
     * is 1 placeholder row. Otherwise there is one row per visible social. Example: with 5 socials
     * and the text "zz" matching none, the count is 1.
     */
    @Override
    public int getItemCount() {
        // No socials at all: show nothing
        if (allSocials.isEmpty()) {
            return 0;
        }
        // Show an empty placeholder
        if (visibleSocials.isEmpty()) {
            return 1;
        }
        return visibleSocials.size();
    }

    /**
     * Type 0 is the placeholder and type 1 is a social row; this must agree with getItemCount and
     * with the switch in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        if (allSocials.isEmpty()) {
            return 0;
        }
        // Show an empty placeholder
        if (visibleSocials.isEmpty()) {
            return 0;
        }
        return 1;
    }

    /**
     * Sets the stored flag on the first visible social with this email; the payload true makes the
     * payload bind show the tick.
     */
    public void markStoredByEmail(String email) {
        for (int i = 0; i < visibleSocials.size(); i++) {
            Social rUser = visibleSocials.get(i);
            if (visibleSocials.get(i).getEmail().equals(email)) {
                rUser.setStoredLocally(true);
                notifyItemChanged(i, true);
                return;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof AddBySocialAdapterViewHolder) {
            AddBySocialAdapterViewHolder socialViewHolder = (AddBySocialAdapterViewHolder) holder;

            final Social rUser = visibleSocials.get(position);
            if (rUser != null) {
                socialViewHolder.name.setText(rUser.getName());
                socialViewHolder.email.setText(rUser.getEmail());

                socialViewHolder.name_icon.setText(AppUtils.initials(rUser.getName()));

                // Pick one of six colors from the name's hash
                int randomColorId = Math.abs(rUser.getName().hashCode()) % 6;

                // We know this is a gradient drawable, so just recolor it
                GradientDrawable drawable =
                        (GradientDrawable) socialViewHolder.name_icon.getBackground();
                drawable.setColor(
                        Color.parseColor(AppConstants.accentColors[randomColorId]));

                // Every row gets the same platform drawable; the Social entry is not consulted for
                // it.
                socialViewHolder.social_pic.setImageResource(R.drawable.ic_google_plus);
                // Both branches set visibility, so a recycled holder never keeps the tick state of
                // a previous row.
                if (rUser.isStoredLocally()) {
                    socialViewHolder.selected_icon.setVisibility(View.VISIBLE);
                } else {
                    socialViewHolder.selected_icon.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder;
        // Type 0 inflates the placeholder layout; any other value inflates a social row.
        switch (viewType) {
            case 0:
                View emptyView = inflater.inflate(R.layout.empty_layout, parent, false);
                viewHolder = new EmptyViewHolder(emptyView);
                break;

            default:
                View socialsView = inflater.inflate(R.layout.list_item, parent, false);
                viewHolder = new AddBySocialAdapterViewHolder(socialsView);
                break;
        }
        return viewHolder;
    }

    /**
     * Payload bind: when a mark method sent a Boolean, only the tick's visibility changes. Without
     * a payload, super routes to the full two-argument bind.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position,
            List<Object> payloads) {
        if (payloads != null && !payloads.isEmpty()) {
            if (holder instanceof AddBySocialAdapterViewHolder) {
                AddBySocialAdapterViewHolder socialHolder = (AddBySocialAdapterViewHolder) holder;

                // Only the first payload is read, and it is cast to Boolean, so any other payload
                // type here would throw.
                boolean isChecked = (boolean) payloads.get(0);
                socialHolder.selected_icon.setVisibility((isChecked ? View.VISIBLE : View.GONE));
            } else {
                super.onBindViewHolder(holder, position, payloads);
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    class AddBySocialAdapterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.name)
        TypeAppCompatTextView name;
        @BindView(R.id.email)
        TypeAppCompatTextView email;
        @BindView(R.id.selected_icon)
        AppCompatImageView selected_icon;
        @BindView(R.id.name_icon)
        TypeAppCompatTextView name_icon;
        @BindView(R.id.platform)
        AppCompatImageView social_pic;
        private View rootView;

        private AddBySocialAdapterViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
            rootView = itemView;
            // The listener is attached once per holder and looks up the current row at click time,
            // not at bind time.
            itemView.setOnClickListener(this::onItemClicked);
        }

        private void onItemClicked(View view) {
            // NO_POSITION is returned when the holder has no current adapter position, for example
            // while its row is being removed; the tap is then ignored.
            int pos = getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            Social rUser = visibleSocials.get(pos);

            // The flag is not changed here; in this adapter it changes only through
            // markStoredByEmail and markNotStoredByEmail.
            if (!rUser.isStoredLocally()) {
                listener.onSocialAction(rUser, "add");
            } else {
                listener.onSocialAction(rUser, "delete");
            }
        }
    }

    /**
     * As an android.widget.Filter, performFiltering runs on a worker thread and publishResults
     * runs on the UI thread.
     */
    class SocialFilter extends android.widget.Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null constraint yields empty results, and publishResults returns early for it, so
            // the rows stay as they were.
            if (constraint == null) {
                return results;
            }

            List<Social> filteredContacts = new ArrayList<>();
            for (int i = 0; i < allSocials.size(); i++) {
                final Social rUser = allSocials.get(i);
                // Match on the start of the name
                if (rUser.getName().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                    filteredContacts.add(rUser);
                }
            }

            results.count = filteredContacts.size();
            results.values = filteredContacts;
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (constraint == null) {
                return;
            }

            visibleSocials.clear();
            visibleSocials.addAll((List<Social>) results.values);
            // A full refresh is used because the row count, and whether the placeholder shows, may
            // both change.
            notifyDataSetChanged();
        }
    }

    /**
     * Empty view holder, displayed if no social matches the filter
     */
    static class EmptyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.empty_text)
        TypeAppCompatTextView textView;
        @BindView(R.id.empty_image)
        AppCompatImageView imageView;

        private EmptyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // Text, image and padding are set once at creation, because the placeholder's content
            // does not depend on position.
            textView.setText(R.string.no_matching_result);
            imageView.setImageResource(R.drawable.ic_no_contacts);

            Resources resources = view.getResources();
            int marginTop = (int) resources.getDimension(R.dimen.no_contacts_margin_top);

            // Top padding from the no_contacts_margin_top dimension moves the placeholder content
            // down.
            view.setPaddingRelative(0, marginTop, 0, 0);
        }
    }

}
