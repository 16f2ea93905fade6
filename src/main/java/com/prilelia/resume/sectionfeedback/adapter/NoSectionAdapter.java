/*
 * Renders SectionListItem rows in three styles chosen by each item's type: 1 gives a heading, 2 a
 * sub-heading and any other value a bullet. onCreateViewHolder maps the type to a layout and
 * holder class, and onBindViewHolder then tells the rows apart by holder class rather than by
 * type, writing the trimmed item text into each. Heading rows also show the item's addition and
 * hide their line view when they sit at the top of the list.
 */
package com.prilelia.resume.sectionfeedback.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prilelia.resume.R;
import com.prilelia.resume.views.FontTextView;
import com.prilelia.resume.views.TypeAppCompatTextView;

import java.util.ArrayList;
import java.util.List;

import model.SectionListItem;

public class NoSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the list passed to the constructor itself, not a copy, so later edits by the caller
     * change what this adapter reports.
     */
    private List<SectionListItem> items = new ArrayList<>();


    public NoSectionAdapter(List<SectionListItem> items) {
        this.items = items;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The holder's class, fixed when it was created from the view type, decides which fields
        // get filled.
        if (holder instanceof NoSectionHeadingAdapterViewHolder) {
            NoSectionHeadingAdapterViewHolder noSectionHeadingAdapterViewHolder = (NoSectionHeadingAdapterViewHolder) holder;
            noSectionHeadingAdapterViewHolder.sampletext.setText(items.get(position).getText().trim());
            // The first row is the only position whose line view this method hides.
            if (position == 0)
                noSectionHeadingAdapterViewHolder.line.setVisibility(View.GONE);

            // A blank or whitespace-only addition clears the addition view's text.
            if (!items.get(position).getAddition().trim().equals("")) {
                // Because the trimmed addition in the middle is a String, the two char values join
                // it as characters rather than adding up as numbers.
                noSectionHeadingAdapterViewHolder.addition.setText((char) 40 + items.get(position).getAddition().trim() + (char) 41);
            } else {
                noSectionHeadingAdapterViewHolder.addition.setText("");
            }
        } else if (holder instanceof NoSectionSubHeadingAdapterViewHolder) {
            NoSectionSubHeadingAdapterViewHolder noSectionSubHeadingAdapterViewHolder = (NoSectionSubHeadingAdapterViewHolder) holder;
            noSectionSubHeadingAdapterViewHolder.sampletext.setText(items.get(position).getText().trim());

        } else if (holder instanceof NoSectionBulletAdapterViewHolder) {
            NoSectionBulletAdapterViewHolder noSectionBulletAdapterViewHolder = (NoSectionBulletAdapterViewHolder) holder;
            noSectionBulletAdapterViewHolder.sampletext.setText(items.get(position).getText().trim());

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View v;

        // For example, a type of 0 or 3 matches neither test and falls through to the bullet
        // layout.
        if (viewType == 1) { // Heading
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.no_section_heading,
                    parent, false);

            viewHolder = new NoSectionHeadingAdapterViewHolder(v);

        } else if (viewType == 2) {// Sub heading
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.no_sub_section_heading,
                    parent, false);

            viewHolder = new NoSectionSubHeadingAdapterViewHolder(v);
        } else {// Bullet
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.no_bullet_heading,
                    parent, false);

            viewHolder = new NoSectionBulletAdapterViewHolder(v);
        }

        return viewHolder;
    }

    /**
     * Heading row with its text, a line view and an optional addition text, all bound in the
     * constructor.
     */
    public class NoSectionHeadingAdapterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text)
        TypeAppCompatTextView sampletext;

        @BindView(R.id.line)
        View line;

        @BindView(R.id.addition)
        TypeAppCompatTextView addition;

        public NoSectionHeadingAdapterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The sub-heading and bullet holders look alike but stay separate classes, because
     * onBindViewHolder tells rows apart by class.
     */
    public class NoSectionSubHeadingAdapterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text)
        FontTextView sampletext;

        public NoSectionSubHeadingAdapterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class NoSectionBulletAdapterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text)
        FontTextView sampletext;

        public NoSectionBulletAdapterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
