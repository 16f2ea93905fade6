/*
 * Feeds a RecyclerView with score-card rows and, for non-premium users, a trailing upgrade prompt.
 * Each ScoreCard's type picks its row: 1 is a content line with a tinted icon and a colored level
 * label, 2 is a heading with a colored score badge, and other nonzero types are a total-score
 * badge. Type 0, and the extra final position, show the upgrade layout. onCreateViewHolder picks
 * the layout by type, and onBindViewHolder fills views by checking the holder's class, so the two
 * must stay in step.
 */
package com.prilelia.resume.systemfeedback.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

import app.config.AppConstants;

import java.util.List;

import options.ScoreCard;

public class SystemFeedbackScoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied; positions below its size index it directly.
     */
    private List<ScoreCard> items;

    /**
     * When false, one extra upgrade row is appended after the last card.
     */
    private boolean premium;

    public SystemFeedbackScoreAdapter(List<ScoreCard> items, boolean premium) {
        this.items = items;
        this.premium = premium;
    }

    @Override
    public int getItemCount() {
        // For example, 4 cards give 5 rows when not premium, with the upgrade row at position 4,
        // and 4 rows when premium.
        int count = items.size();
        count += premium ? 0 : 1;
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The position just past the last card is reachable only when not premium; it reports type
        // 0 so that the upgrade layout is used.
        if (position == items.size()) {
            return 0;
        }
        return items.get(position).getType();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                 int position) {
        // The upgrade row has fixed content, so there is nothing to bind.
        if (position == items.size()) {
            return;
        }
        ScoreCard item = items.get(position);
        if (item != null) {
            if (holder instanceof SystemFeedbackHelpAdapterViewHolder) {
                SystemFeedbackHelpAdapterViewHolder helpAdapterViewHolder = (SystemFeedbackHelpAdapterViewHolder) holder;
                // The level picks both this label's text and, in bind, its color, so it must be a
                // valid index into feedbackLevels and into the three-entry color array (0 to 2).
                helpAdapterViewHolder.help_type.setText(AppConstants.feedbackLevels[item.getLevel()] + "!");
                helpAdapterViewHolder.help_feedback_name.setText(item.getName());
                helpAdapterViewHolder.bind(item);
            } else if (holder instanceof SystemFeedbackHelpAdapterHeadingViewHolder) {
                // The badge background must be a GradientDrawable for the cast to succeed, and the
                // string chosen by getColorIndex must be a color that Color.parseColor accepts,
                // since it throws otherwise.
                SystemFeedbackHelpAdapterHeadingViewHolder headingViewHolder = (SystemFeedbackHelpAdapterHeadingViewHolder) holder;
                ((GradientDrawable) headingViewHolder.system_score.getBackground())
                        .setColor(Color.parseColor(AppConstants.scoreColors[item.getColorIndex()]));
                headingViewHolder.system_score.setText(String.valueOf(item.getScore()));
                headingViewHolder.feedback_group.setText(item.getName());
                // Shows the maximum as "/N"; for example, a max of 10 renders "/10" beside the
                // score.
                headingViewHolder.out_of.setText("/" + item.getMaxScore());
            } else if (holder instanceof SystemFeedbackHelpTotalScoreViewHolder) {
                SystemFeedbackHelpTotalScoreViewHolder viewHolder = (SystemFeedbackHelpTotalScoreViewHolder) holder;
                ((GradientDrawable) viewHolder.system_score.getBackground())
                        .setColor(Color.parseColor(AppConstants.scoreColors[item.getColorIndex()]));
                viewHolder.system_score.setText(String.valueOf(item.getScore()));
                viewHolder.out_of_system_score.setText("/" + item.getMaxScore());
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Its holder is an empty anonymous subclass, because onBindViewHolder writes nothing into
        // it.
        if (viewType == 0) {
            View view = inflater.inflate(
                    R.layout.item_upgrade, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        } else if (viewType == 1) {
            View view = inflater.inflate(
                    R.layout.item_system_help_content, parent, false);

            return new SystemFeedbackHelpAdapterViewHolder(view);
        } else if (viewType == 2) {
            View view = inflater.inflate(
                    R.layout.item_system_help_heading, parent, false);
            return new SystemFeedbackHelpAdapterHeadingViewHolder(view);
        } else {
            // Any type other than 0, 1 and 2 falls through to the total-score layout.
            View view = inflater.inflate(
                    R.layout.item_systemhelp_score, parent, false);
            return new SystemFeedbackHelpTotalScoreViewHolder(view);
        }
    }

    public static class SystemFeedbackHelpTotalScoreViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.system_score)
        TypeAppCompatTextView system_score;
        @BindView(R.id.out_of_system_score)
        TypeAppCompatTextView out_of_system_score;

        public SystemFeedbackHelpTotalScoreViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    public static class SystemFeedbackHelpAdapterHeadingViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.system_score)
        TypeAppCompatTextView system_score;
        @BindView(R.id.out_of)
        TypeAppCompatTextView out_of;
        @BindView(R.id.feedback_group)
        TypeAppCompatTextView feedback_group;

        public SystemFeedbackHelpAdapterHeadingViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    public static class SystemFeedbackHelpAdapterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.help_type)
        TypeAppCompatTextView help_type;
        @BindView(R.id.help_feedback_name)
        TypeAppCompatTextView help_feedback_name;
        @BindView(R.id.help_icon)
        AppCompatImageView help_icon;

        Drawable drawable;
        /**
         * Level text colors: index 0 is red, 1 is amber and 2 is green.
         */
        int[] scoreColors;

        public SystemFeedbackHelpAdapterViewHolder(View v) {
            super(v);
            scoreColors = new int[2 + 1];
            ButterKnife.bind(this, v);
            // Both branches fill the same three slots; only the color lookup call differs by
            // platform version.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                scoreColors[0] = v.getContext().getResources().getColor(R.color.red);
                scoreColors[1] = v.getContext().getResources().getColor(R.color.amber);
                scoreColors[2] = v.getContext().getResources().getColor(R.color.green);
            } else {
                scoreColors[0] = ContextCompat.getColor(v.getContext(), R.color.red);
                scoreColors[1] = ContextCompat.getColor(v.getContext(), R.color.amber);
                scoreColors[2] = ContextCompat.getColor(v.getContext(), R.color.green);
            }
        }

        public void bind(ScoreCard item) {
            // Creates a fresh vector drawable on each bind. If the resource cannot be loaded, this
            // is null and the icon view keeps its current image.
            drawable = VectorDrawableCompat.create(itemView.getContext().getResources(),
                    item.getIconResId(), null);
            help_type.setTextColor(scoreColors[item.getLevel()]);
            if (drawable != null) {
                Drawable wrapped = DrawableCompat.wrap(drawable);
                // Mutating before tinting keeps the tint on this copy rather than on every
                // drawable sharing the same loaded state; each icon is tinted to textColor
                // whatever its own colors.
                DrawableCompat.setTint(wrapped.mutate(),
                        ContextCompat.getColor(itemView.getContext(), R.color.textColor));
                help_icon.setImageDrawable(wrapped);
            }
        }
    }

}
