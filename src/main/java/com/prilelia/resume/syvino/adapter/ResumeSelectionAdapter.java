/*
 * Lists uploaded resumes by file name and upload age, and reports the tapped resume to the
 * listener. The holder binds its two text views and keeps its root view. onBindViewHolder fills
 * the text and sets a fresh click listener on that root each time, capturing the resume for that
 * position.
 */
package com.prilelia.resume.syvino.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

import listeners.ResumeSelectionListener;

import resume.upload.ResumeInfo;

import java.util.List;

public class ResumeSelectionAdapter extends RecyclerView.Adapter<ResumeSelectionAdapter.ResumeSelectionAdapterViewHolder> {
    private Context context;
    private List<ResumeInfo> resumes;
    private final ResumeSelectionListener listener;

    public ResumeSelectionAdapter(Context context, List<ResumeInfo> resumes, ResumeSelectionListener listener) {
        this.context = context;
        this.resumes = resumes;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ResumeSelectionAdapterViewHolder holder, int position) {
        final ResumeInfo r = resumes.get(position);
        // A null entry leaves the text and click listener from the holder's previous use in place.
        if (r != null) {
            holder.name.setText(r.getFilename());
            holder.time.setText(r.getUploadedAgo());
            // A new listener on every bind replaces the one from the holder's previous item, so a
            // recycled row reports the resume it now shows.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onResumeSelected(r);
                }
            });

        }
    }

    @Override
    public ResumeSelectionAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.item_network_resume_selection, parent, false);
        return new ResumeSelectionAdapterViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return resumes.size();
    }

    public static class ResumeSelectionAdapterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.name)
        TypeAppCompatTextView name;

        @BindView(R.id.time)
        TypeAppCompatTextView time;

        /**
         * Kept so onBindViewHolder can attach the row-wide click listener.
         */
        private View rootView;

        public ResumeSelectionAdapterViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            rootView = v;
        }
    }
}
