/*
 * Shows one row per IdResponce, with its email and message, in a fixed item layout. There are no
 * clicks or updates; the row count always equals the size of the list given to the constructor.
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
import com.prilelia.resume.syvino.data.model.IdResponce;
import com.prilelia.resume.views.TypeAppCompatTextView;

import java.util.List;

public class SyviNoSuccessAdapter extends
        RecyclerView.Adapter<SyviNoSuccessAdapter.SyviNoSuccessAdapterViewHolder> {

    /**
     * The caller's list is held directly, so changes to it appear only after the caller notifies
     * the adapter.
     */
    private List<IdResponce> responses;
    private Context context;

    public SyviNoSuccessAdapter(Context context, List<IdResponce> responses) {
        this.context = context;
        this.responses = responses;
    }

    @Override
    public void onBindViewHolder(SyviNoSuccessAdapterViewHolder holder, int position) {
        IdResponce responce = responses.get(position);
        // A null entry is skipped, leaving a recycled holder's earlier email and message on
        // screen.
        if (responce != null) {
            holder.email.setText(responce.getEmail());
            holder.message.setText(responce.getMessage());
        }
    }

    @Override
    public SyviNoSuccessAdapterViewHolder onCreateViewHolder(ViewGroup parent,
            int viewType) {
        View rootLayout = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_network_sent_response, parent, false);
        // The holder binds its email and message fields during construction, before
        // onBindViewHolder reads them.
        return new SyviNoSuccessAdapterViewHolder(rootLayout);
    }

    @Override
    public int getItemCount() {
        return responses.size();
    }

    public static class SyviNoSuccessAdapterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.email)
        TypeAppCompatTextView email;
        @BindView(R.id.message)
        TypeAppCompatTextView message;
        private View rootView;

        public SyviNoSuccessAdapterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.rootView = itemView;
        }
    }
}
