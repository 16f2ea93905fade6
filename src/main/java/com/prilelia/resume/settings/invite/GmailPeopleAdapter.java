/*
 * Shows contacts as selectable rows in a RecyclerView, or a single placeholder row when the list
 * is empty. Item count and view type both depend only on whether the list is empty, so an empty
 * list gives one type-0 row and a filled one gives one type-1 row per entry. A full bind fills the
 * name, email, initials, colour and selection mark. A bind with a payload only toggles the
 * selection mark. A row click reads the contact at its current position and hands it to the
 * listener with an "add" or "delete" action.
 */
package com.prilelia.resume.settings.invite;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prilelia.resume.R;
import com.prilelia.resume.syvino.data.model.Social;
import com.prilelia.resume.settings.invite.fragment.GmailPeopleDialogFragment;
import com.prilelia.resume.views.TypeAppCompatTextView;

import app.config.AppConstants;
import app.config.AppUtils;

import java.util.List;

public class GmailPeopleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Social> socials;

    private GmailPeopleDialogFragment.OnPersonSelectedListener listener;

    public GmailPeopleAdapter(List<Social> socials, GmailPeopleDialogFragment.OnPersonSelectedListener listener) {
        // Keeps the caller's list, so the selection the dialog stores there is what the rows draw.
        this.socials = socials;
        this.listener = listener;
    }

    /**
     * Replaces the list without notifying observers, so rows redraw only after a notify call.
     */
    public void setSocials(List<Social> socials) {
        this.socials = socials;
    }

    @Override
    public int getItemCount() {
        // An empty list gives one row, so the empty holder can show.
        return socials.isEmpty() ? 1 : socials.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, so a list cannot mix placeholder and contact rows.
        return socials.isEmpty() ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The placeholder holder needs nothing here, since its constructor already sets its text
        // and image.
        if (holder instanceof AddBySocialAdapterViewHolder) {
            AddBySocialAdapterViewHolder viewHolder = (AddBySocialAdapterViewHolder) holder;
            Social social = socials.get(position);
            if (social != null) {
                viewHolder.name.setText(social.getName());
                viewHolder.email.setText(social.getEmail());
                viewHolder.name_icon.setText(AppUtils.initials(social.getName()));
                // stable background colour derived from the name
                int colorPos = Math.abs(social.getName().hashCode()) % 6;
                ((GradientDrawable) viewHolder.name_icon.getBackground()).setColor(Color.parseColor(AppConstants.accentColors[colorPos]));
                viewHolder.social_pic.setImageResource(R.drawable.ic_google_plus);

                // Holders are recycled, so both branches are needed to clear a mark left by an
                // earlier row.
                if (social.isStoredLocally()) {
                    viewHolder.selected_icon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.selected_icon.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Type 0 comes only from an empty list, as set in getItemViewType.
        if (viewType == 0) {
            View itemView = inflater.inflate(R.layout.empty_layout, parent, false);
            return new EmptyViewHolder(itemView);
        } else {
            View itemView = inflater.inflate(R.layout.list_item, parent, false);
            return new AddBySocialAdapterViewHolder(itemView);
        }
    }

    /**
     * With a non-empty payload list, a contact row only has its selection mark redrawn and keeps
     * its text and colour. Otherwise the base adapter's version runs, which calls the full
     * two-argument bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (payloads != null && !payloads.isEmpty()) {
            if (holder instanceof AddBySocialAdapterViewHolder) {
                AddBySocialAdapterViewHolder viewHolder = (AddBySocialAdapterViewHolder) holder;
                // the first payload carries the new selection state
                boolean isVisible = (Boolean) payloads.get(0);
                viewHolder.selected_icon.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            } else {
                super.onBindViewHolder(holder, position, payloads);
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    /**
     * Non-static so the click handler can read the adapter's current list and listener.
     */
    class AddBySocialAdapterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.name)
        TypeAppCompatTextView name;
        @BindView(R.id.email)
        TypeAppCompatTextView email;
        @BindView(R.id.name_icon)
        TypeAppCompatTextView name_icon;
        @BindView(R.id.platform)
        AppCompatImageView social_pic;
        @BindView(R.id.selected_icon)
        AppCompatImageView selected_icon;

        private View itemView;

        private AddBySocialAdapterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
            itemView.setOnClickListener(v -> handleClick(v));
        }

        private void handleClick(View view) {
            // A row that is being removed or laid out has no position, and then the click is
            // ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            Social social = socials.get(getAdapterPosition());
            // The action follows the row's stored state: "add" for a contact not yet stored
            // locally, "delete" for one already stored.
            if (!social.isStoredLocally()) {
                listener.onPersonSelected(social, getAdapterPosition(), "add");
            } else {
                listener.onPersonSelected(social, getAdapterPosition(), "delete");
            }
        }
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.empty_image)
        AppCompatImageView imageView;
        @BindView(R.id.empty_text)
        TypeAppCompatTextView textView;

        private EmptyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            textView.setText(R.string.no_matching_result);
            imageView.setImageResource(R.drawable.ic_no_contacts);
            // Top padding comes from the no_contacts_margin_top dimension and pushes the
            // placeholder down from the top of the list.
            itemView.setPaddingRelative(0, (int) itemView.getResources().getDimension(R.dimen.no_contacts_margin_top), 0, 0);

        }
    }
}
