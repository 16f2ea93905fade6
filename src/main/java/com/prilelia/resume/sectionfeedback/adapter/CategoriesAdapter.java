/*
 * Shows SectionInfo names as rows and keeps one of them marked selected through selectedPosition,
 * which binding, the row click handler and the D-pad key handler all share. Each change of
 * selection notifies the old row and the new row, so onBindViewHolder redraws both with the right
 * selected state. The row layout comes from the item's score, used as the view type: zero picks
 * one layout and any other value picks the other.
 */
package com.prilelia.resume.sectionfeedback.adapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

import app.model.SectionInfo;
import app.ui.adapters.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for displaying score of categories
 */
public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.CategoriesAdapterViewHolder> {

    private List<SectionInfo> items = new ArrayList<>();
    /**
     * Index of the highlighted row; it starts at the constructor's position argument and is then
     * moved by clicks and by the up and down keys.
     */
    public int selectedPosition = 0;
    private ItemClickListener clickListener;


    public CategoriesAdapter(Context context, List<SectionInfo> items, ItemClickListener itemClickListener, int position) {
        this.items = items;
        this.clickListener = itemClickListener;
        selectedPosition = position;
    }

    /**
     * Moves the selection one step in the given direction and scrolls to it. For example, with 5
     * items and selection 4, direction 1 gives 5, which is out of range, so nothing changes and
     * returning false leaves the key event unconsumed.
     */
    private boolean moveSelection(RecyclerView.LayoutManager layoutManager, int direction) {
        int next = selectedPosition + direction;
        if (next >= 0 && next < getItemCount()) {
            // The old row is notified before the index changes so that it rebinds as unselected.
            notifyItemChanged(selectedPosition);
            selectedPosition = next;
            notifyItemChanged(next);

            layoutManager.scrollToPosition(selectedPosition);
            return true;
        }
        return false;
    }

    @Override
    public void onBindViewHolder(final CategoriesAdapterViewHolder holder, final int position) {
        if (selectedPosition == position) {
            holder.category.setSelected(true);
        } else {
            holder.category.setSelected(false);
        }
        holder.category.setText(items.get(position).getName());

    }

    @Override
    public CategoriesAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (viewType == 0)
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_section_category_red,
                    parent, false);


        else
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_section_category_green,
                    parent, false);
        return new CategoriesAdapterViewHolder(v);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The score is returned unchanged as the view type, so onCreateViewHolder branches on it
        // directly.
        return items.get(position).getScore();
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only ACTION_DOWN of the up and down D-pad keys is handled; other keys and key releases
        // return false and pass on.
        recyclerView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        return moveSelection(manager, 1);
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        return moveSelection(manager, -1);
                    }
                }
                return false;
            }
        });
    }

    public class CategoriesAdapterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.category)
        TypeAppCompatTextView category;

        public CategoriesAdapterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The previous row is notified first. If this holder has no adapter position,
                    // selectedPosition is left at NO_POSITION, so no row binds as selected and the
                    // listener is not called.
                    notifyItemChanged(selectedPosition);
                    selectedPosition = getAdapterPosition();
                    if (selectedPosition != RecyclerView.NO_POSITION) {
                        notifyItemChanged(selectedPosition);
                        clickListener.onItemClick(items.get(selectedPosition), getAdapterPosition());
                    }
                }
            });

        }
    }


}
