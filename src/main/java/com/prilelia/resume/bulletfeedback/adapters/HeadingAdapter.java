package com.prilelia.resume.bulletfeedback.adapters;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilelia.resume.R;
import com.prilelia.resume.views.FontTextView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Wraps a BulletAdapter and inserts heading rows among its bullets. View type 0 is a heading, and
 * bullet view types are shifted up by one.
 */
public class HeadingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    BulletAdapter bulletAdapter;
    /**
     * When there are no bullets, the headings are hidden as well and the list is empty.
     */
    boolean hasItems = true;

    private SparseArray<HeadingItem> headings = new SparseArray<>();

    public HeadingAdapter(BulletAdapter adapter) {
        bulletAdapter = adapter;
        // Only full-dataset changes and range changes are relayed. Inserts, removals and moves
        // from the bullet adapter are not.
        bulletAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // when the whole dataset changed, notify everything from ourselves
                hasItems = bulletAdapter.getItemCount() > 0;
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                hasItems = bulletAdapter.getItemCount() > 0;

                // Both ends are mapped so the range also covers headings inside it. With headings
                // at bullets 0 and 2, bullets 1..2 become adapter range 2..4, a count of 3.
                int startPositionHeading = toAdapterPosition(positionStart);
                int endPositionHeading = toAdapterPosition(positionStart + itemCount);
                notifyItemRangeChanged(startPositionHeading, endPositionHeading - startPositionHeading);
            }
        });
    }

    private boolean isHeading(int position) {
        return headings.get(position) != null;
    }

    /**
     * Returns the position on the adapter where the given the bullet position will show up
     */
    public int toAdapterPosition(int bulletPosition) {
        // A heading whose position equals bulletPosition sits above that bullet, so it is counted.
        // The loop stops at the first later heading because keys are sorted.
        int count = 0;
        for (int i = 0; i < headings.size() && headings.valueAt(i).position <= bulletPosition; i++) {
            count++;
        }

        // With headings at bullets 0 and 2, bullet 2 maps to 2 + 2 = 4.
        return bulletPosition + count;
    }

    /**
     * Returns the bullet position for the given adapter position, and -1 if this position is a heading
     */
    public int toBulletPosition(int adapterPosition) {
        if (isHeading(adapterPosition)) {
            return -1;
        }

        // The heading adapter positions have already been calculated, so we need to subtract those positions so we get the actual bullet position.
        int count = 0;

        // This counts headings at or before this row. Adapter position 4 with headings at rows 0
        // and 3 gives bullet 4 - 2 = 2.
        for (int i = 0; i < headings.size() && headings.valueAt(i).adapterPosition <= adapterPosition; i++) {
            count--;
        }

        return adapterPosition + count;
    }

    /**
     * Sets the list of headings. This list can be every time a new list with different headings, the adapter will automatically calculate the correct
     * adapter position for each heading. Each heading {@link HeadingItem} must have the position where it should be shown in the bullet adapter.
     */
    public void setHeadings(List<HeadingItem> newHeadings) {
        // The caller's list is sorted in place. Collections.sort is stable, so headings with equal
        // positions keep their given order.
        headings.clear();
        Collections.sort(newHeadings, new Comparator<HeadingItem>() {
            @Override
            public int compare(HeadingItem headingItem1, HeadingItem headingItem2) {
                return headingItem1.position == headingItem2.position ? 0 : headingItem1.position < headingItem2.position ? -1 : 1;
            }
        });

        int headingsLength = 0;
        for (HeadingItem heading : newHeadings) {
            // The k-th heading, counting from zero, is shifted down by the k headings above it.
            // Keys therefore strictly increase, which keeps SparseArray.append in order.
            heading.adapterPosition = heading.position + headingsLength;
            headings.append(heading.adapterPosition, heading);
            headingsLength++;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Headings are counted only when at least one bullet exists.
        return hasItems ? bulletAdapter.getItemCount() + headings.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeading(position) ? 0 : bulletAdapter.getItemViewType(toBulletPosition(position)) + 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (isHeading(position)) {
            ((HeadingViewHolder) viewHolder).headingText.setText(headings.get(position).text);
        } else {
            // BulletAdapter receives the bullet position, so its selection check compares bullet
            // indexes, not adapter rows.
            bulletAdapter.onBindViewHolder((BulletAdapter.BulletViewHolder) viewHolder, toBulletPosition(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_bullet_heading, parent, false);
            return new HeadingViewHolder(v);
        }
        // Undo the +1 shift from getItemViewType.
        return bulletAdapter.onCreateViewHolder(parent, viewType - 1);
    }

    public static class HeadingItem {
        int position;
        int adapterPosition;
        CharSequence text;

        public HeadingItem(int position, CharSequence heading) {
            this.position = position;
            this.text = heading;
        }
    }

    public static class HeadingViewHolder extends RecyclerView.ViewHolder {
        public FontTextView headingText;

        public HeadingViewHolder(View itemView) {
            super(itemView);
            headingText = itemView.findViewById(R.id.bullet_heading);
        }
    }
}
