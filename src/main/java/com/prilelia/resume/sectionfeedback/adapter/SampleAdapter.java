/*
 * Lists ScoreItem texts, using each item's score as the view type: a score of 1 inflates a heading
 * row and every other score a plain sample row. onCreateViewHolder picks the holder class from
 * that type, and onBindViewHolder tells the two apart by holder class and writes the item's text,
 * untrimmed, into the heading or sample text view.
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

import java.util.ArrayList;
import java.util.List;

import app.model.ScoreItem;

public class SampleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Keeps the caller's list itself rather than a copy.
     */
    private List<ScoreItem> items = new ArrayList<>();


    public SampleAdapter(List<ScoreItem> items) {
        this.items = items;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, scores 0, 1 and 5 give view types 0, 1 and 5, of which only 1 becomes a
        // heading.
        return items.get(position).getScore();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Dispatch goes by holder class; since onCreateViewHolder made a heading holder only for
        // type 1, this matches the item's score.
        if (holder instanceof SampleAdapterAdapterHeadingViewHolder) {
            SampleAdapterAdapterHeadingViewHolder sampleAdapterAdapterHeadingViewHolder = (SampleAdapterAdapterHeadingViewHolder) holder;
            sampleAdapterAdapterHeadingViewHolder.heading.setText(items.get(position).getText());
        } else if (holder instanceof SampleAdapterAdapterViewHolder) {
            SampleAdapterAdapterViewHolder sampleAdapterAdapterViewHolder = (SampleAdapterAdapterViewHolder) holder;
            sampleAdapterAdapterViewHolder.sampletext.setText(items.get(position).getText());

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View v;

        // Every view type other than 1, including 0 and negative scores, gets the normal row.
        if (viewType == 1) { //Heading
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_section_sample_heading,
                    parent, false);

            viewHolder = new SampleAdapterAdapterHeadingViewHolder(v);
        } else {// Normal Item
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_section_sample,
                    parent, false);

            viewHolder = new SampleAdapterAdapterViewHolder(v);
        }

        return viewHolder;
    }

    /**
     * Plain sample row holding one text view that is filled with the item's text.
     */
    public class SampleAdapterAdapterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.sampletext)
        FontTextView sampletext;

        public SampleAdapterAdapterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class SampleAdapterAdapterHeadingViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.heading)
        FontTextView heading;

        public SampleAdapterAdapterHeadingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
