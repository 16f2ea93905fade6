/*
 * Shows ShareItems in a RecyclerView as folder or PDF rows, and lets one row switch to an active
 * form with a progress bar and a close icon. A selected item gets view type 1 and an
 * ActiveViewHolder; all others get type 0 and an ItemViewHolder. Selection follows a set order: a
 * tap while selectionActive is false records selectedPosition and notifies the listener. The host
 * then calls setClickable(true) and markSelected. clearSelection, or a tap on the close icon,
 * returns the row to its plain form.
 */
package com.prilelia.resume.upload;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.linkedin.model.ShareItem;

import com.prilelia.resume.R;

import java.util.List;

public class UploadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is held, not copied, so selection flags and progress are read from and written to
     * these same ShareItem objects.
     */
    private final List<ShareItem> items;
    private final UploadListFragment.OnUploadItemListener listener;
    private final Drawable folderIcon;
    private final Drawable pdfIcon;
    /**
     * Index of the last tapped row, read by markSelected and clearSelection; it is only meaningful
     * after a tap.
     */
    private int selectedPosition;
    /**
     * While true, row taps are ignored and markSelected and clearSelection act on
     * selectedPosition.
     */
    private boolean selectionActive = false;

    public UploadAdapter(List<ShareItem> items, Drawable folderIcon, Drawable pdfIcon, UploadListFragment.OnUploadItemListener listener) {
        this.items = items;
        this.listener = listener;
        this.folderIcon = folderIcon;
        this.pdfIcon = pdfIcon;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type follows the item's selected flag, so notifyItemChanged after the flag changes
        // rebinds the row with the other holder.
        if (items.get(position).isSelected()) return 1;
        else if (!items.get(position).isSelected()) return 0;
        return super.getItemViewType(position);
    }

    public void clearSelection() {
        // The item is unselected only while selection is active, but the flag is reset either way,
        // so taps work again afterwards.
        if (selectionActive) {
            items.get(selectedPosition).setSelected(false);
            notifyItemChanged(selectedPosition);
        }

        selectionActive = false;
    }

    public void markSelected() {
        // Does nothing unless setClickable(true) came first, so the host must enable selection
        // before marking.
        if (selectionActive) {
            items.get(selectedPosition).setSelected(true);
            notifyItemChanged(selectedPosition);
        }
    }

    /**
     * Sets selectionActive; true makes row taps ignored and lets markSelected and clearSelection
     * change the recorded row.
     */
    public void setClickable(boolean active) {
        this.selectionActive = active;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UploadAdapter.ActiveViewHolder) {
            ((ActiveViewHolder) holder).bind(items.get(position));
        } else {
            ((ItemViewHolder) holder).bind(items.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_item, parent, false);

        // Both holders inflate the same layout and differ only in which controls they show and
        // which click they handle.
        switch (viewType) {
            case 1:
                return new ActiveViewHolder(view);
            case 0:
                return new ItemViewHolder(view);
        }
        return null;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final TextView fileName;
        public final ImageView thumbnail;
        public final ImageView closeIcon;
        public final ProgressBar progressBar;

        public ItemViewHolder(View view) {
            super(view);
            itemView = view;
            fileName = view.findViewById(R.id.file_name);
            thumbnail = view.findViewById(R.id.thumbnail);
            closeIcon = view.findViewById(R.id.close_icon);
            progressBar = view.findViewById(R.id.progress_bar);

            itemView.setOnClickListener(v -> onItemClicked(v));
        }

        private void onItemClicked(View v) {
            if (null != listener) {
                // Notify the active callbacks interface (the activity, if the
                // fragment is attached to one) that an item has been selected.
                int position = getAbsoluteAdapterPosition();
                // A holder with no adapter position, such as one being removed, ignores the tap
                // instead of indexing with -1.
                if (position == RecyclerView.NO_POSITION) return;
                ShareItem item = items.get(position);

                // The position is recorded only while selection is off, so a second tap while a
                // row is active changes nothing.
                if (!selectionActive) {
                    selectedPosition = position;
                    listener.onItemSelected(item);
                }
            }
        }

        public void bind(ShareItem item) {
            // Only a link exactly equal to "pdf" gets the PDF icon; every other link value gets
            // the folder icon.
            if (item.getLink().equals("pdf")) {
                this.thumbnail.setImageDrawable(pdfIcon);
            } else {
                this.thumbnail.setImageDrawable(folderIcon);
            }
            this.fileName.setText(item.getTitle());
            // Plain rows hide the progress bar and the close icon because they share their layout
            // with active rows.
            progressBar.setVisibility(View.INVISIBLE);
            closeIcon.setVisibility(View.INVISIBLE);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + fileName.getText() + "'";
        }
    }

    public class ActiveViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final TextView fileName;
        public final ImageView thumbnail;
        public final ImageView closeIcon;
        public final ProgressBar progressBar;

        public ActiveViewHolder(View view) {
            super(view);
            itemView = view;
            fileName = view.findViewById(R.id.file_name);
            thumbnail = view.findViewById(R.id.thumbnail);
            closeIcon = view.findViewById(R.id.close_icon);
            progressBar = view.findViewById(R.id.progress_bar);

            closeIcon.setOnClickListener(v -> onRemoveClicked(v));
        }

        private void onRemoveClicked(View v) {
            if (null != listener) {
                // Notify the active callbacks interface (the activity, if the
                // fragment is attached to one) that an item has been removed.
                int position = getAbsoluteAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                ShareItem item = items.get(position);
                // The listener hears of the removal before the selection is cleared and taps are
                // re-enabled.
                listener.onItemRemoved(item);
                clearSelection();
            }
        }

        public void bind(ShareItem item) {
            if (item.getLink().equals("pdf")) {
                this.thumbnail.setImageDrawable(pdfIcon);
            } else {
                this.thumbnail.setImageDrawable(folderIcon);
            }
            this.fileName.setText(item.getTitle());
            progressBar.setVisibility(View.VISIBLE);
            closeIcon.setVisibility(View.VISIBLE);

            int position = item.getPosition();
            // A position of -1 shows an indeterminate bar; any other value, such as 40, becomes
            // the bar's progress.
            if (position == -1) {
                progressBar.setIndeterminate(true);
            } else {
                progressBar.setIndeterminate(false);
                progressBar.setProgress(position);
            }
        }

        @Override
        public String toString() {
            return super.toString() + " '" + fileName.getText() + "'";
        }
    }
}
