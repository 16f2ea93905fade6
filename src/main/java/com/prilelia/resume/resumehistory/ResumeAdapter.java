/*
 * Feeds a RecyclerView with resume upload rows, optionally preceded by one greeting header row.
 * Each row's view type is picked from the resume's status string and state, onCreateViewHolder
 * inflates the matching layout, and the bind methods copy filename, upload time and scores into
 * the holder's views. Positions are shifted by toResumeIndex whenever the header is shown, so the
 * header flag, the list and the item count must stay consistent. Partial updates carrying a
 * ResumeStatus payload refresh only loading rows. Clicks on rows, retry buttons and support links
 * go to the ResumeActionListener with the resume at the clicked position.
 */
package com.prilelia.resume.resumehistory;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.prilelia.resume.R;
import com.prilelia.resume.data.model.model.ResumeStatus;
import com.prilelia.resume.views.ArrowText;
import com.prilelia.resume.views.BellCurve;
import com.prilelia.resume.views.TypeAppCompatTextView;

import app.config.AppConstants;
import app.prefs.SharedPrefStore;
import resume.upload.ResumeInfo;

import java.util.List;
import java.util.Locale;

public class ResumeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; any other
     * value makes onCreateViewHolder throw.
     */
    private static final int VIEW_TYPE_ERROR = 0;
    private static final int VIEW_TYPE_LOADING = 1;
    private static final int VIEW_TYPE_RESUME = 2;
    private static final int VIEW_TYPE_NETWORK_ERROR = 3;
    private static final int VIEW_TYPE_HEADER = 4;

    /**
     * The reference is stored as given. None of the setters here notify the RecyclerView, so the
     * caller must send a notify call after replacing or changing the list.
     */
    List<ResumeInfo> resumes;

    /**
     * When true, adapter position 0 is the header and every resume sits one position later.
     */
    boolean showHeader;

    String headerName;

    ResumeActionListener listener;

    /**
     * Read only when a resume row is created, to load the logo, so it must be set before the first
     * such row exists.
     */
    private Picasso picasso;

    /**
     * Source of the cutoff values and logo link read by ResumeViewHolder, built from the
     * application context rather than the context passed in.
     */
    SharedPrefStore remoteConfig;

    public ResumeAdapter(Context context, List<ResumeInfo> resumes, ResumeActionListener listener) {
        this.resumes = resumes;
        this.listener = listener;
        this.remoteConfig = new SharedPrefStore(context.getApplicationContext());
    }

    /**
     * Does not notify the RecyclerView; the caller must refresh it, or the item count and
     * positions will disagree with what is laid out.
     */
    public void hideHeader() {
        showHeader = false;
    }

    public void setPicasso(Picasso picasso) {
        this.picasso = picasso;
    }

    public void setResumes(List<ResumeInfo> resumes) {
        this.resumes = resumes;
    }

    /**
     * Turns the header on and stores the name that HeaderViewHolder.bindName formats; a later
     * hideHeader keeps the name but stops showing it.
     */
    public void showHeaderWithName(String name) {
        this.showHeader = true;
        this.headerName = name;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header: three resumes with the header shown give four items.
        return showHeader ? resumes.size() + 1 : resumes.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (showHeader && position == 0) {
            return VIEW_TYPE_HEADER;
        }

        // Example: with the header shown, position 3 reads resumes.get(2).
        int resumeIndex = toResumeIndex(position, showHeader);

        ResumeInfo resume = resumes.get(resumeIndex);
        String status = resume.getStatus();
        // Status and state together pick the row. done with state 1 is a finished result, and done
        // or processing with state 0 still shows progress. failed shows the support row. Any other
        // combination, including unknown statuses, falls to the network error row with its retry
        // button.
        switch (status) {
            case "done":
                if (resume.getState() == 1) {
                    return VIEW_TYPE_RESUME;
                } else if (resume.getState() == 0) {
                    return VIEW_TYPE_LOADING;
                } else {
                    return VIEW_TYPE_NETWORK_ERROR;
                }
            case "processing":
                if (resume.getState() == 0) {
                    return VIEW_TYPE_LOADING;
                } else {
                    return VIEW_TYPE_NETWORK_ERROR;
                }
            case "failed":
                return VIEW_TYPE_ERROR;
            default:
                return VIEW_TYPE_NETWORK_ERROR;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Only the header row yields -1, because the index is position minus one just when the
        // header is shown; that row is always a HeaderViewHolder.
        int resumeIndex = toResumeIndex(position, showHeader);
        if (resumeIndex == -1) {
            ((HeaderViewHolder) holder).bindName(headerName);
            return;
        }
        ResumeInfo resume = resumes.get(resumeIndex);

        // Each holder class has its own bind method; a holder of any other class is left unbound.
        if (holder instanceof ResumeViewHolder) {
            ((ResumeViewHolder) holder).bind(resume);
        } else if (holder instanceof ErrorViewHolder) {
            ((ErrorViewHolder) holder).bind(resume);
        } else if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).bind(resume);
        } else if (holder instanceof NetworkErrorViewHolder) {
            ((NetworkErrorViewHolder) holder).bind(resume);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with attachToRoot false lets RecyclerView add the view itself while the
        // parent's layout params are still applied.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                view = inflater.inflate(R.layout.item_resume_reparse_header, parent, false);
                return new HeaderViewHolder(view);
            case VIEW_TYPE_NETWORK_ERROR:
                view = inflater.inflate(R.layout.item_resume_network_error, parent, false);
                return new NetworkErrorViewHolder(view);
            case VIEW_TYPE_RESUME:
                view = inflater.inflate(R.layout.item_resume, parent, false);
                // The current picasso is handed over at creation, so later setPicasso calls only
                // affect rows created afterwards.
                return new ResumeViewHolder(view, picasso);
            case VIEW_TYPE_LOADING:
                view = inflater.inflate(R.layout.item_resume_loading, parent, false);
                return new LoadingViewHolder(view);
            case VIEW_TYPE_ERROR:
                view = inflater.inflate(R.layout.item_resume_error, parent, false);
                return new ErrorViewHolder(view);
        }
        throw new IllegalArgumentException("Unknown viewType: " + viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // A non-empty payload list is a partial update, and only loading rows use it; any other
        // holder keeps its current content. An empty list goes through super, which calls the
        // two-argument onBindViewHolder for a full bind.
        if (!payloads.isEmpty()) {
            if (holder instanceof LoadingViewHolder) {
                ((LoadingViewHolder) holder).bindPayload(resumes.get(toResumeIndex(position, showHeader)), payloads);
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    // Maps an adapter position to an index in the resume list, skipping the header row.
    static int toResumeIndex(int position, boolean showHeader) {
        // With the header shown, position 0 gives -1, which onBindViewHolder treats as the header.
        return showHeader ? position - 1 : position;
    }

    /**
     * Callbacks raised by taps on rows, passed the resume at the tapped row; the adapter calls
     * them on the listener given to its constructor.
     */
    public interface ResumeActionListener {

        /**
         * Also receives the row's bell layout view along with the clicked resume.
         */
        public void onItemClick(ResumeInfo resume, View bellAnimation);

        public void onRetry(ResumeInfo resume);

        public void onContactSupport(ResumeInfo resume);
    }

    /**
     * Row for resumes whose status and state match neither a result, progress nor failure; offers
     * a retry button.
     */
    public class NetworkErrorViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.filename)
        TypeAppCompatTextView filename;

        @BindView(R.id.uploaded_time)
        TypeAppCompatTextView uploadTime;

        @BindView(R.id.reload)
        AppCompatButton reload;



        NetworkErrorViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            reload.setOnClickListener(this::onReloadClick);
        }

        private void onReloadClick(View view) {
            // getAdapterPosition returns NO_POSITION while the row is being removed, or after a
            // data change before the next layout pass. The tap is then ignored instead of indexing
            // the list with a bad position.
            int index = getAdapterPosition();
            if (index == RecyclerView.NO_POSITION) {
                return;
            }
            int resumeIndex = toResumeIndex(index, showHeader);
            listener.onRetry(resumes.get(resumeIndex));
            // The button stays disabled so repeated taps raise no further retries; bind enables it
            // again when the row is next bound.
            reload.setEnabled(false);
        }

        public void bind(ResumeInfo resume) {
            // Holders are recycled, so without this a row disabled by a retry could show another
            // resume with its button still disabled.
            reload.setEnabled(true);
            String filenameText = resume.getFilename();
            // Drops the last extension: cv.final.pdf shows as cv.final, a name without a dot stays
            // whole, and .pdf becomes empty.
            int index = filenameText.lastIndexOf('.');
            this.filename.setText(filenameText.substring(0, index == -1 ? filenameText.length() : index));
            uploadTime.setText(resume.getUploadedAgo());
        }
    }

    /**
     * Row for failed resumes; tapping its support link passes the resume to onContactSupport.
     */
    public class ErrorViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.filename)
        TypeAppCompatTextView filename;

        @BindView(R.id.uploaded_time)
        TypeAppCompatTextView uploadTime;

        @BindView(R.id.support_link)
        TypeAppCompatTextView emailText;

        ErrorViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            emailText.setOnClickListener(this::onEmailClick);
        }

        private void onEmailClick(View view) {
            int index = getAdapterPosition();
            if (index == RecyclerView.NO_POSITION) {
                return;
            }
            int resumeIndex = toResumeIndex(index, showHeader);
            listener.onContactSupport(resumes.get(resumeIndex));
        }

        public void bind(ResumeInfo resume) {
            String filenameText = resume.getFilename();
            int index = filenameText.lastIndexOf('.');
            this.filename.setText(filenameText.substring(0, index == -1 ? filenameText.length() : index));
            uploadTime.setText(resume.getUploadedAgo());
        }
    }

    /**
     * Row for resumes still in progress: full binds show an indeterminate bar, and payload binds
     * show the percent and step text.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.filename)
        TypeAppCompatTextView filename;

        @BindView(R.id.uploaded_time)
        TypeAppCompatTextView uploadTime;

        @BindView(R.id.progress_bar)
        ProgressBar progressBar;

        @BindView(R.id.module)
        TypeAppCompatTextView module;

        LoadingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(ResumeInfo resume) {
            String filenameText = resume.getFilename();
            int index = filenameText.lastIndexOf('.');

            this.filename.setText(filenameText.substring(0, index == -1 ? filenameText.length() : index));
            uploadTime.setText(resume.getUploadedAgo());
            // Resets the bar because a recycled holder may still show a determinate value from an
            // earlier payload.
            progressBar.setIndeterminate(true);

        }

        /**
         * Only the first payload is read; if it is not a ResumeStatus, only the filename and
         * upload time are refreshed.
         */
        void bindPayload(ResumeInfo resume, List<Object> payloads) {
            if (payloads.get(0) instanceof ResumeStatus) {
                int percent = ((ResumeStatus) payloads.get(0)).getProgress().getPercent();
                String text = ((ResumeStatus) payloads.get(0)).getProgress().getText();

                // Locale.ENGLISH keeps the digits in the same form on every device; percent 45
                // with text Parsing gives 45% Parsing.
                String progressText = String.format(Locale.ENGLISH, "%d%% %s", percent, text);

                module.setText(progressText);

                // processing switches to a determinate bar at the given percent, done goes back to
                // indeterminate, and any other status leaves the bar as it was.
                if (((ResumeStatus) payloads.get(0)).getStatus().equals("processing")) {
                    progressBar.setIndeterminate(false);
                    progressBar.setProgress(percent);
                } else if (((ResumeStatus) payloads.get(0)).getStatus().equals("done")) {
                    progressBar.setIndeterminate(true);
                }

            }

            // Filename and time are also set on every payload bind, so a partial update on its own
            // keeps them current.
            String filenameText = resume.getFilename();
            int index = filenameText.lastIndexOf('.');
            this.filename.setText(filenameText.substring(0, index == -1 ? filenameText.length() : index));
            uploadTime.setText(resume.getUploadedAgo());

        }
    }

    /**
     * Row for finished resumes: shows the score pointer on a bell curve with a colour band, three
     * category scores and three bullet counts.
     */
    public class ResumeViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.filename)
        TypeAppCompatTextView filename;

        @BindView(R.id.feedback_linear_layout)
        LinearLayout feedbackLinearLayout;

        @BindView(R.id.uploaded_time)
        TypeAppCompatTextView uploadTime;

        @BindView(R.id.bell_layout)
        View bellLayout;

        @BindView(R.id.bell_curve)
        BellCurve curve;

        @BindView(R.id.arrow_text)
        ArrowText arrowText;

        @BindView(R.id.ic_logo)
        AppCompatImageView logoImage;

        @BindView(R.id.logo_text)
        TypeAppCompatTextView logoText;

        @BindView(R.id.system_feedback)
        TextView systemFeedback;

        @BindView(R.id.impact)
        TextView impact;

        @BindView(R.id.presentation)
        TextView presentation;

        @BindView(R.id.competency)
        TextView competency;

        @BindView(R.id.impact_text)
        TextView impactText;

        @BindView(R.id.presentation_text)
        TextView presentationText;

        @BindView(R.id.competency_text)
        TextView competencyText;

        @BindView(R.id.bullet_feedback)
        TextView bulletFeedback;

        @BindView(R.id.good_bullet)
        TextView goodBullets;

        @BindView(R.id.average_bullet)
        TextView averageBullets;

        @BindView(R.id.bad_bullet)
        TextView badBullets;

        @BindView(R.id.good_text)
        TextView goodText;

        @BindView(R.id.average_text)
        TextView averageText;

        @BindView(R.id.bad_text)
        TextView badText;


        View rootView;

        /**
         * Read once per holder when it is built; rows later bound by this holder keep these values
         * even if the stored ones change.
         */
        int cutoff, redCutoff;

        ResumeViewHolder(View itemView, Picasso picasso) {
            super(itemView);
            this.rootView = itemView;
            ButterKnife.bind(this, itemView);

            // The same two values feed ArrowText here and BellCurve in bind, with redCutoff as the
            // left cutoff and cutoff as the right.
            cutoff = remoteConfig.getInt("resume_cutoff");
            redCutoff = remoteConfig.getInt("resume_red_cutoff");

            arrowText.setRightCutoff(cutoff);
            arrowText.setLeftCutoff(redCutoff);

            // Colour indices follow one scale, 2 for good, 1 for average and 0 for bad; bind
            // indexes the same array with the resume's offsets.
            goodBullets.setTextColor(Color.parseColor(AppConstants.scoreColors[2]));
            averageBullets.setTextColor(Color.parseColor(AppConstants.scoreColors[1]));
            badBullets.setTextColor(Color.parseColor(AppConstants.scoreColors[0]));

            String logoLink = remoteConfig.getString("community_logo");

            // An empty or missing link skips the load and leaves the layout's own image; a
            // non-empty one needs picasso to be set.
            if (!TextUtils.isEmpty(logoLink)) {
                picasso.load(logoLink).into(logoImage);
            }

            // The whole row is clickable, and the tap handler also passes bellLayout to the
            // listener.
            rootView.setOnClickListener(this::onItemClick);
        }

        private void onItemClick(View view) {

            int index = getAdapterPosition();
            if (index == RecyclerView.NO_POSITION) {
                return;
            }
            int resumeIndex = toResumeIndex(index, showHeader);

            ResumeInfo resume = resumes.get(resumeIndex);

            listener.onItemClick(resume, bellLayout);
        }

        public void bind(ResumeInfo resume) {

            String filenameText = resume.getFilename();
            int index = filenameText.lastIndexOf('.');
            this.filename.setText(filenameText.substring(0, index == -1 ? filenameText.length() : index));
            uploadTime.setText(resume.getUploadedAgo());
            int zoom = resume.getZoom();
            curve.setPointer(zoom);

            curve.setLeftCutoff(redCutoff);
            curve.setRightCutoff(cutoff);

            // Bands by score: with redCutoff 40 and cutoff 70, zoom 35 turns the bell area red, 55
            // amber and 90 green.
            if (zoom <= redCutoff) {
                bellLayout.setBackgroundResource(R.color.red);
            } else if (zoom <= cutoff) {
                bellLayout.setBackgroundResource(R.color.amber);
            } else if (zoom <= 100) {
                bellLayout.setBackgroundResource(R.color.green);
            }

            // isLandscape picks both this heading and which three getters fill the bullet counts
            // below.
            bulletFeedback.setText(resume.isLandscape() ? R.string.section_feedback_heading : R.string.bullet_feedback_heading);

            // Each offset indexes AppConstants.scoreColors, so it must be a valid index of that
            // array or the bind ends with ArrayIndexOutOfBoundsException.
            impact.setTextColor(Color.parseColor(AppConstants.scoreColors[resume.getOffsetX()]));
            presentation.setTextColor(Color.parseColor(AppConstants.scoreColors[resume.getOffsetY()]));
            competency.setTextColor(Color.parseColor(AppConstants.scoreColors[resume.getOffsetZ()]));

            impact.setText(String.valueOf(resume.getScaleX()));
            presentation.setText(String.valueOf(resume.getScaleY()));
            competency.setText(String.valueOf(resume.getScaleZ()));

            // Good, average and bad counts come from the margin getters when isLandscape is true
            // and from the page getters otherwise.
            goodBullets.setText(String.valueOf(resume.isLandscape() ? resume.getMarginBottom() : resume.getPageDepth()));
            averageBullets.setText(String.valueOf(resume.isLandscape() ? resume.getMarginRight() : resume.getPageHeight()));
            badBullets.setText(String.valueOf(resume.isLandscape() ? resume.getMarginTop() : resume.getPageWidth()));
        }

        /**
         * Lets code holding this holder reach the bell area and feedback layout directly.
         */
        public View getBellLayout() {
            return bellLayout;
        }

        public LinearLayout getFeedbackLayout() {
            return feedbackLinearLayout;
        }
    }

    /**
     * Greeting row shown at position 0 while showHeader is true.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.name)
        TypeAppCompatTextView nameView;

        HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindName(String name) {
            // Formats the user_greeting string resource with the name stored by
            // showHeaderWithName.
            this.nameView.setText(itemView.getContext().getString(R.string.user_greeting, name));
        }
    }
}
