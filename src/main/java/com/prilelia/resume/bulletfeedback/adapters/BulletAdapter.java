/*
 * Shows a list of TemplateInfo bullets, each row with its title, a feedback icon and label chosen
 * by version, and a colored selection strip. The adapter owns the item list and the selection
 * state, creates BulletViewHolder rows from item_bullet_text, and onBindViewHolder hands each
 * holder its item plus whether it is selected. Row clicks go straight from each holder to the
 * shared listener with the row's adapter position.
 */
package com.prilelia.resume.bulletfeedback.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.model2.TemplateInfo;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prilelia.resume.R;
import com.prilelia.resume.views.FontTextView;
import com.prilelia.resume.views.TypeAppCompatTextView;

import java.util.List;

import ui.OnItemClickListener;

/**
 * Adapter for Bullets
 */
public class BulletAdapter extends RecyclerView.Adapter<BulletAdapter.BulletViewHolder> {

    /**
     * Shared by every holder created here; it receives the clicked position and view.
     */
    private final OnItemClickListener listener;
    /**
     * Null until setItems is called, and until then getItemCount reports zero rows.
     */
    private List<TemplateInfo> items;

    int selectedPosition = 0;
    boolean selectionVisible = true;

    public BulletAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void onBindViewHolder(BulletViewHolder holder, int position) {
        // A row is selected only if it is the selected position and selection is visible; with
        // selectedPosition 2 and selectionVisible false, no row shows its strip.
        boolean selected = (selectedPosition == position && selectionVisible);
        holder.bind(items.get(position), selected);
    }

    @NonNull
    @Override
    public BulletViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_bullet_text, parent, false);
        return new BulletViewHolder(view, listener);
    }

    /**
     * Keeps the given list reference and rebinds every row.
     */
    public void setItems(List<TemplateInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Does not notify; the strip moves only when rows are bound again.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setSelectionVisible(boolean selectionVisible) {
        this.selectionVisible = selectionVisible;
    }

    public static class BulletViewHolder extends RecyclerView.ViewHolder {

        View itemView;

        @BindView(R.id.feedback_icon)
        AppCompatImageView feedbackIcon;

        @BindView(R.id.selection_strip)
        View selectionStrip;

        @BindView(R.id.item_bullet_content)
        FontTextView itemBulletContent;

        @BindView(R.id.feedback_text)
        TypeAppCompatTextView feedbackText;

        @BindView(R.id.bullet_layout)
        RelativeLayout bulletLayout;

        OnItemClickListener listener;

        BulletViewHolder(View view, OnItemClickListener listener) {
            super(view);
            itemView = view;
            this.listener = listener;
            ButterKnife.bind(this, view);
            itemView.setOnClickListener(this::onItemClick);
        }

        private void onItemClick(View view) {
            // getAdapterPosition counts rows in the adapter attached to the RecyclerView, so when
            // HeadingAdapter wraps this adapter the position includes heading rows; it can also be
            // NO_POSITION while a layout is pending.
            listener.onItemClick(getAdapterPosition(), view);
        }

        public void bind(@NonNull TemplateInfo item, boolean selected) {
            itemBulletContent.setText(item.title);

            selectionStrip.setVisibility(selected ? View.VISIBLE : View.GONE);

            // Version 0 gives red and needs work, 1 amber and on track, 2 green and looks good;
            // any other value leaves the color, icon and text a recycled holder had before.
            // Paddings are in pixels.
            switch (item.version) {
                case 0: {
                    selectionStrip.setBackgroundResource(R.color.red);
                    feedbackIcon.setImageResource(R.drawable.ic_needs_work);
                    feedbackIcon.setPaddingRelative(0, 8, 0, 0);
                    feedbackText.setText(R.string.needs_work);

                    break;
                }
                case 1: {
                    selectionStrip.setBackgroundResource(R.color.amber);
                    feedbackIcon.setImageResource(R.drawable.ic_on_track);
                    feedbackIcon.setPaddingRelative(0, 4, 0, 4);
                    feedbackText.setText(R.string.on_track);

                    break;
                }
                case 2: {
                    selectionStrip.setBackgroundResource(R.color.green);
                    feedbackIcon.setImageResource(R.drawable.ic_looks_good);
                    feedbackIcon.setPaddingRelative(0, 0, 0, 8);
                    feedbackText.setText(R.string.looks_good);

                    break;
                }
            }
        }

        public View getBulletLayout() {
            return bulletLayout;
        }
    }
}
