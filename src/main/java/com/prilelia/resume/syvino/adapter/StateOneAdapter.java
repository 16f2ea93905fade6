/*
 * Feeds a RecyclerView from a list of Reviewer entries and uses each entry's id to choose among
 * three kinds of row: id -1 is a latest-feedback summary card, id 0 is a heading, and other ids
 * are reviewer rows. getItemViewType turns the id into a view type and onCreateViewHolder inflates
 * the matching layout and holder. onBindViewHolder checks the id again and casts the holder to
 * match, so all three must agree on these codes. Clicks on reviewer rows and summary cards go to
 * the listener given at construction.
 */
package com.prilelia.resume.syvino.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.prilelia.resume.R;
import com.prilelia.resume.syvino.data.model.Reviewer;
import com.prilelia.resume.views.TypeAppCompatTextView;

import app.config.AppConstants;
import app.config.AppUtils;

import listeners.ConnectivityReceiver;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class StateOneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list, read by position in every callback; each entry's id decides its row kind.
     */
    private List<Reviewer> reviewers;
    /**
     * One Picasso instance, taken from the construction context, is reused for every profile image
     * load.
     */
    private Picasso picasso;
    private final ConnectivityReceiver listener;

    public StateOneAdapter(Context context, List<Reviewer> reviewers, ConnectivityReceiver listener) {
        this.reviewers = reviewers;
        this.listener = listener;
        picasso = Picasso.with(context);
    }

    @Override
    public int getItemCount() {
        return reviewers.size();
    }
    @Override
    public int getItemViewType(int position) {
        if(reviewers.get(position).getId()==-1){
            return -1;
        }else {
            if(reviewers.get(position).getId()==0){
                return 0;
            }else {
                return 1;
            }
        }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The id tests below must pick the same branch that getItemViewType chose, because each
        // branch casts the holder to one class and a mismatch throws ClassCastException.
        Reviewer reviewer = reviewers.get(position);
        if (reviewer != null) {
            if(reviewer.getId()>0){
                StateOneAdapterViewHolder holder = (StateOneAdapterViewHolder) viewHolder;
                // Holders are recycled, so visibility is set in both cases; otherwise a coach
                // badge left from an earlier row could stay visible.
                if(Integer.valueOf(reviewer.getIs_coach())==1){
                    holder.is_coach.setVisibility(View.VISIBLE);
                }else{
                    holder.is_coach.setVisibility(View.GONE);
                }
                // A status equal to the first requestStatuses entry shows the creation date, and
                // every other status shows the last update date. The text is the day of the month,
                // a space and the short US-locale month name.
                if(reviewer.getStatus().equals(AppConstants.requestStatuses[0])){
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(AppUtils.parseServerDate(reviewer.getCreated_at()));
                    holder.resume_date.setText(calendar.get(Calendar.DATE) + " " + calendar.getDisplayName(Calendar.MONTH,
                            Calendar.SHORT, Locale.US));

                }else if(reviewer.getStatus().equals(AppConstants.requestStatuses[1])){
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(AppUtils.parseServerDate(reviewer.getUpdated_at()));
                    holder.resume_date.setText(calendar.get(Calendar.DATE) + " " + calendar.getDisplayName(Calendar.MONTH,
                            Calendar.SHORT, Locale.US));
                }else {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(AppUtils.parseServerDate(reviewer.getUpdated_at()));
                    holder.resume_date.setText(calendar.get(Calendar.DATE) + " " + calendar.getDisplayName(Calendar.MONTH,
                            Calendar.SHORT, Locale.US));
                }
                // The status view is filled with the reviewer's email address.
                holder.resume_status.setText(reviewer.getReviewer_email());

                // Passes the picture URL, the reviewer name and both icon views to
                // AppUtils.bindProfileImage, together with the shared Picasso instance.
                AppUtils.bindProfileImage(picasso,reviewer.getProfile_pic_url(),
                        reviewer.getReviewer_name(), holder.reviewer_icon_image, holder.reviewer_icon);
                holder.resume_name.setText(reviewer.getName());
                // Returning false from onDrag tells the framework this view does not handle the
                // drag, so it gets no further events for that drag.
                holder.resume_name.setOnDragListener(new View.OnDragListener() {
                    @Override
                    public boolean onDrag(View v, DragEvent event) {
                        return false;
                    }
                });
                // Captured for the click listener below, which passes this frame along with the
                // reviewer.
                View frameLayout = holder.frameLayoutforpicorini;
                holder.reviewer_name.setText(reviewer.getReviewer_name());
                // The listener uses the reviewer captured at bind time; a rebind of this holder
                // sets a new listener in place of this one.
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(reviewer,frameLayout);
                    }
                });
            }else {
                if(reviewer.getId()==0){
                    StateOneAdapterHeadingViewHolder holder = (StateOneAdapterHeadingViewHolder) viewHolder;
                    holder.heading.setText("Feedback Pending");
                }else if(reviewer.getId()==-1){
                    StateOneAdapterLatestViewHolder holder = (StateOneAdapterLatestViewHolder) viewHolder;
                    // Picks one of six accent colors from the hash of the reviewer name, so the
                    // same name always gets the same color; a hash of 20 gives 20 % 6 = 2, so
                    // accentColors[2]. The icon background must be a GradientDrawable, or the cast
                    // throws.
                    int colorRandom = Math.abs(reviewer.getLatestFeedbackSummary().getReviewer_name().hashCode()) % 6;
                    ((GradientDrawable) holder.reviewer_icon.getBackground()).setColor(Color.parseColor(AppConstants.accentColors[colorRandom]));
                    holder.reviewer_icon.setText(AppUtils.initials(reviewer.getLatestFeedbackSummary().getReviewer_name()));
                    holder.resume_name.setText(reviewer.getLatestFeedbackSummary().getName());
                    holder.reviewer_name.setText(reviewer.getLatestFeedbackSummary().getReviewer_name());
                    holder.reviewer_email.setText(reviewer.getLatestFeedbackSummary().getReviewer_email());
                    // Counts are reset to zero first because the holder may be recycled, and a
                    // reaction missing from the bullets must show 0 rather than an old value.
                    holder.bullets_thump_up_no.setText("0");
                    holder.bullets_thump_ok_no.setText("0");
                    holder.bullets_thump_down_no.setText("0");
                    holder.notes_no.setText("0");
                    // Each bullet whose type equals feedbackReactions[0], [1] or [2] sets the
                    // down, ok or up count; other types are skipped, and a repeated type
                    // overwrites the earlier count. For example, a type [2] bullet with count 3
                    // and a type [0] bullet with count 1 show up 3, ok 0 and down 1.
                    for(int i=0;i<reviewer.getLatestFeedbackSummary().getBullets().length;i++){
                        if(reviewer.getLatestFeedbackSummary().getBullets()[i].getType().equals(AppConstants.feedbackReactions[0])){
                            holder.bullets_thump_down_no.setText(String.valueOf(reviewer.getLatestFeedbackSummary().getBullets()[i].getCount()));
                        }else if(reviewer.getLatestFeedbackSummary().getBullets()[i].getType().equals(AppConstants.feedbackReactions[1])){
                            holder.bullets_thump_ok_no.setText(String.valueOf(reviewer.getLatestFeedbackSummary().getBullets()[i].getCount()));
                        }else if(reviewer.getLatestFeedbackSummary().getBullets()[i].getType().equals(AppConstants.feedbackReactions[2])){
                            holder.bullets_thump_up_no.setText(String.valueOf(reviewer.getLatestFeedbackSummary().getBullets()[i].getCount()));
                        }
                    }
                    // Only the first note entry's count is shown; an empty notes array leaves the
                    // 0 set above.
                    if(reviewer.getLatestFeedbackSummary().getNotes().length>0){
                        holder.notes_no.setText(String.valueOf(reviewer.getLatestFeedbackSummary().getNotes()[0].getCount()));
                    }
                    // A click on the summary card passes the entry and its text icon to the
                    // listener.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                           listener.onItemClick(reviewer,holder.reviewer_icon);
                        }
                    });
                }
            }

        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // View type -1 inflates the summary card, 0 the heading, and any other value the reviewer
        // row, matching getItemViewType.
        if (viewType == -1) {
            View itemView = inflater.inflate(R.layout.network_item_latest, parent, false);
            return new StateOneAdapterLatestViewHolder(itemView);
        }else {
            if (viewType == 0) {
                View itemView = inflater.inflate(R.layout.item_network_state_one_heading, parent, false);
                return new StateOneAdapterHeadingViewHolder(itemView);
            }else {
                View itemView = inflater.inflate(R.layout.item_network_state_one_reviewer, parent, false);
                return new StateOneAdapterViewHolder(itemView);
            }
        }
    }

    /**
     * Holds the views of a reviewer row. ButterKnife.bind fills the annotated fields, which are
     * package-visible so the binding class in this package can assign them.
     */
    public static class StateOneAdapterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.resume_name)
        TypeAppCompatTextView resume_name;
        @BindView(R.id.reviewer_icon_image)
        AppCompatImageView reviewer_icon_image;
        @BindView(R.id.resume_status)
        TypeAppCompatTextView resume_status;
        @BindView(R.id.resume_date)
        TypeAppCompatTextView resume_date;
        @BindView(R.id.reviewer_name)
        TypeAppCompatTextView reviewer_name;
        @BindView(R.id.is_coach)
        TypeAppCompatTextView is_coach;
        @BindView(R.id.reviewer_icon)
        TypeAppCompatTextView reviewer_icon;
        @BindView(R.id.frameLayoutforpicorini)
        FrameLayout frameLayoutforpicorini;

        /**
         * Kept so onBindViewHolder can attach the click listener to the whole row.
         */
        private View rootView;

        public StateOneAdapterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            rootView = itemView;
        }
    }
    /**
     * Holds the single text view of a heading row.
     */
    public static class StateOneAdapterHeadingViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.heading)
        TypeAppCompatTextView heading;
        public StateOneAdapterHeadingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    /**
     * Holds the views of the latest-feedback summary card, including the three reaction counts and
     * the notes count that onBindViewHolder resets and fills.
     */
    public static class StateOneAdapterLatestViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.bullets_thump_up_no)
        AppCompatTextView bullets_thump_up_no;
        @BindView(R.id.reviewer_icon_image)
        AppCompatImageView reviewer_icon_image;
        @BindView(R.id.bullets_thump_ok_no)
        AppCompatTextView bullets_thump_ok_no;
        @BindView(R.id.bullets_thump_down_no)
        AppCompatTextView bullets_thump_down_no;
        @BindView(R.id.notes_no)
        AppCompatTextView notes_no;
        @BindView(R.id.reviewer_name)
        AppCompatTextView reviewer_name;
        @BindView(R.id.reviewer_email)
        AppCompatTextView reviewer_email;
        @BindView(R.id.resume_name)
        AppCompatTextView resume_name;
        @BindView(R.id.reviewer_icon)
        TypeAppCompatTextView reviewer_icon;

        private View rootView;

        public StateOneAdapterLatestViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            rootView = itemView;
        }
    }
}
