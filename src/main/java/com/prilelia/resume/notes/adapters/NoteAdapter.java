/*
 * Shows notes in a RecyclerView and tracks a selection mode over them. Each note's own selected
 * flag picks its row type: selected notes get a SelectedViewHolder with white text on light blue,
 * and others get a SimpleViewHolder; both are inflated from one item layout. Taps and long presses
 * become NoteActionListener callbacks that carry the adapter position. clearSelection and
 * deleteSelected turn the mode off and report that back.
 */
package com.prilelia.resume.notes.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prilelia.resume.R;
import com.prilelia.resume.data.model.notes.Note;

import app.config.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class NoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the caller's list itself, not a copy, so outside changes show up at the next count or
     * bind.
     */
    List<Note> notes = new ArrayList<>();
    int selectedCount = 0;
    /**
     * Read by the holders' click handlers to decide whether a tap selects a note or opens it.
     */
    boolean selectionMode = false;
    NoteActionListener listener;

    public NoteAdapter(List<Note> notes, NoteActionListener listener) {
        this.notes = notes;
        this.listener = listener;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    /**
     * Notifies only the positions it unselects, so each of them is rebound. Because its view type
     * drops from 1 to 0, each gets a simple holder again. The listener hears the mode turn off
     * even when nothing was selected.
     */
    public void clearSelection() {
        for (int i = 0, size = notes.size(); i < size; i++) {
            Note note = notes.get(i);
            if (note.isSelected()) {
                note.setSelected(false);
                notifyItemChanged(i);
            }
        }
        selectedCount = 0;
        selectionMode = false;
        listener.onSelectionModeChanged(selectionMode);
    }

    public void deleteSelected() {
        // Walks backwards so that removing index i never shifts the indices still to visit, and
        // each notifyItemRemoved matches the row on screen. With notes 1 and 3 selected out of
        // five, note 3 is removed first and note 1 is still at index 1.
        for (int i = notes.size() - 1; i >= 0; --i) {
            Note note = notes.get(i);
            if (note.isSelected()){
                notes.remove(i);
                notifyItemRemoved(i);
            }
        }
        selectedCount = 0;
        selectionMode = false;
        listener.onSelectionModeChanged(selectionMode);
    }

    public void setNotes(List<Note> notes) {
        this.notes = notes;
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView pools holders by type, so a simple holder never carries the selected
        // styling and needs no colour reset.
        if (notes.get(position).isSelected()){
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any holder that is not simple is treated as a selected holder.
        if (holder instanceof SimpleViewHolder) {
            ((SimpleViewHolder)holder).bind(position);
        } else {
            ((SelectedViewHolder)holder).bind(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_note, parent, false);
        if (viewType == 0) {
            return new SimpleViewHolder(view);
        } else {
            return new SelectedViewHolder(view);
        }
    }

    class SelectedViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.note_title)
        TextView titleView;
        @BindView(R.id.note_text)
        TextView textView;
        @BindView(R.id.note_time)
        TextView modifiedView;
        @BindView(R.id.check)
        AppCompatImageView checkImage;
        @BindView(R.id.reminder)
        AppCompatImageView reminder;
        View itemView;

        SelectedViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    // Ignores rows whose position is no longer known. Outside selection mode, a
                    // tap on a selected row does nothing.
                    if (position != RecyclerView.NO_POSITION) {
                        if (selectionMode) {
                            listener.onSelectedNoteClicked(position);
                        }
                    }
                }
            });
        }

        public void bind(int position) {
            titleView.setText(notes.get(position).getTitle());
            textView.setText(notes.get(position).getContent());
            modifiedView.setText(AppUtils.formatDisplayDate(notes.get(position).getMadeAt()));
            titleView.setTextColor(androidx.core.content.ContextCompat.getColor(itemView.getContext(), R.color.white));
            textView.setTextColor(androidx.core.content.ContextCompat.getColor(itemView.getContext(), R.color.white));
            modifiedView.setTextColor(androidx.core.content.ContextCompat.getColor(itemView.getContext(), R.color.white));
            itemView.setBackgroundResource(R.color.lightBlue);
            DrawableCompat.setTint(reminder.getDrawable(), Color.WHITE);
            // The icon shows only for a remind time that is now or later. A past or missing time
            // hides it with INVISIBLE, which keeps its layout space. Both branches set visibility
            // because the holder may have shown another note.
            if (notes.get(position).getRemindAt() != null) {
                Calendar calendar = parseRemindAt(notes.get(position).getRemindAt());
                if (calendar.getTimeInMillis() >= System.currentTimeMillis()) {
                    reminder.setVisibility(View.VISIBLE);
                    return;
                }
            }
            reminder.setVisibility(View.INVISIBLE);
        }
    }

    class SimpleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.note_title)
        TextView titleView;
        @BindView(R.id.note_text)
        TextView textView;
        @BindView(R.id.note_time)
        TextView modifiedView;
        @BindView(R.id.reminder)
        AppCompatImageView reminder;
        View itemView;

        SimpleViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        if (selectionMode) {
                            listener.onNoteSelectionToggled(position);
                        } else {
                            listener.onNoteClicked(position);
                        }
                    }
                }
            });
            // A long press toggles selection in either mode and consumes the event. Without a
            // valid position it returns false and leaves the press unconsumed.
            this.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onNoteSelectionToggled(position);
                        return true;
                    }
                    return false;
                }
            });
        }

        public void bind(int position) {
            titleView.setText(notes.get(position).getTitle());
            textView.setText(notes.get(position).getContent());
            modifiedView.setText(AppUtils.formatDisplayDate(notes.get(position).getMadeAt()));
            if (notes.get(position).getRemindAt() != null) {
                Calendar calendar = parseRemindAt(notes.get(position).getRemindAt());
                if (calendar.getTimeInMillis() >= System.currentTimeMillis()) {
                    reminder.setVisibility(View.VISIBLE);
                    return;
                }
            }
            reminder.setVisibility(View.INVISIBLE);
        }
    }

    // Parses a "year-month-day hour:minute" timestamp into a Calendar.
    public Calendar parseRemindAt(String remindAt) {
        // Splits on one whitespace character. Without it, dateTime.get(1) throws
        // IndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
        List<String> dateTime = Arrays.asList(remindAt.split("\\s"));
        List<String> date = Arrays.asList(dateTime.get(0).split("\\-"));
        List<String> time = Arrays.asList(dateTime.get(1).split("\\:"));
        final Calendar calendar = Calendar.getInstance();
        // The Calendar starts at the current moment, so seconds are zeroed but milliseconds keep
        // their current value.
        calendar.set(Calendar.MINUTE, Integer.valueOf(time.get(1)));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(time.get(0)));
        calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(date.get(2)));
        // Calendar months count from zero, so a month part of 3 becomes index 2.
        calendar.set(Calendar.MONTH, Integer.valueOf(date.get(1)) - 1);
        calendar.set(Calendar.YEAR, Integer.valueOf(date.get(0)));
        return calendar;
    }

    /**
     * Receives row events by adapter position. onSelectionModeChanged gets false from
     * clearSelection and deleteSelected.
     */
    public interface NoteActionListener {
        void onSelectionModeChanged(boolean enabled);
        void onNoteSelectionToggled(int position);
        void onSelectedNoteClicked(int position);
        void onNoteClicked(int position);
    }
}
