/*
 * Wraps another RecyclerView adapter and, when sections are enabled, places header rows titled by
 * SectionItem entries among its items. setSections turns each section's wrapped position into a
 * position in the combined list and keys it there in a sparse array. Counting, typing, binding and
 * holder creation consult that array to tell headers from items and to translate positions before
 * delegating. Any change the wrapped adapter reports becomes a full refresh.
 */
package com.prilelia.resume.notes.adapters;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NoteSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Keyed by flat position. Appending keys in rising order keeps them sorted, which the loop in
     * toWrappedPosition relies on.
     */
    private SparseArray<SectionItem> sections = new SparseArray<>();
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> wrappedAdapter;
    private boolean sectionsEnabled;

    public NoteSectionAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
        // Each callback passes the change on as a full data set change, since section headers
        // shift the positions.
        wrappedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    private boolean isSectionHeader(int position) {
        return sections.get(position) != null;
    }

    // Maps a position in this adapter to the wrapped adapter's position; -1 for a section header.
    public int toWrappedPosition(int flatPosition) {
        if (!sectionsEnabled) {
            return flatPosition;
        }

        if (isSectionHeader(flatPosition)) {
            return -1;
        }

        int sectionsBeforePosition = 0;
        // Counts the headers at or before the position as a negative offset, stopping at the first
        // later header. With headers at flat 0 and 4, flat 5 passes both and maps to wrapped
        // position 3.
        for (int i = 0; i < sections.size() && sections.valueAt(i).getFlatPosition() <= flatPosition; i++) {
            sectionsBeforePosition--;
        }
        return flatPosition + sectionsBeforePosition;
    }

    public void setSections(List<SectionItem> sectionList) {
        sections.clear();
        // Sorts the caller's list in place, so sections may arrive in any order.
        Collections.sort(sectionList, new Comparator<SectionItem>() {
            @Override
            public int compare(SectionItem o1, SectionItem o2) {
                return (o1.getPosition() == o2.getPosition() ? 0 : o1.getPosition() < o2.getPosition() ? -1 : 1);
            }
        });
        // Each earlier header pushes later ones down by one. Sections at wrapped positions 0 and 3
        // land at flat 0 and 4, and two sections at position 2 land at 2 and 3.
        int offset = 0;
        for (SectionItem section : sectionList) {
            section.setFlatPosition(section.getPosition() + offset);
            sections.append(section.getFlatPosition(), section);
            ++offset;
        }
        notifyDataSetChanged();
    }

    public void setSectionsEnabled(boolean sectionsEnabled) {
        this.sectionsEnabled = sectionsEnabled;
    }

    @Override
    public int getItemCount() {
        return wrappedAdapter.getItemCount() + (sectionsEnabled ? sections.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is reserved for headers, so wrapped types are raised by one here and lowered
        // again in onCreateViewHolder: NoteAdapter's types 0 and 1 become 1 and 2.
        return (sectionsEnabled && isSectionHeader(position)) ? 0 : wrappedAdapter.getItemViewType(toWrappedPosition(position)) + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SectionViewHolder) {
            String section = sections.get(position).getTitle();
            // Shows the title up to its last dot, so "Work.txt" shows as "Work" and "a.b.c" as
            // "a.b". A title with no dot is shown whole.
            int lastIndexOfDot = section.lastIndexOf(".");
            ((SectionViewHolder)holder).title.setText(lastIndexOfDot != -1 ? section.substring(0, lastIndexOfDot) : section);
        } else {
            wrappedAdapter.onBindViewHolder(holder, toWrappedPosition(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            final View view = layoutInflater.inflate(R.layout.note_section, parent, false);
            return new SectionViewHolder(view);
        } else {
            return wrappedAdapter.onCreateViewHolder(parent, viewType - 1);
        }
    }

    /**
     * Pairs a header title with the wrapped position it precedes. flatPosition holds a value only
     * after setSections has assigned it.
     */
    public static class SectionItem {
        private int position;
        private int flatPosition;
        private String title;

        public SectionItem(int position, String title) {
            this.position = position;
            this.title = title;
        }

        public int getPosition() {
            return position;
        }

        public int getFlatPosition() {
            return flatPosition;
        }

        public String getTitle() {
            return title;
        }

        public void setFlatPosition(int flatPosition) {
            this.flatPosition = flatPosition;
        }
    }

    static class SectionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title) TypeAppCompatTextView title;

        SectionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
