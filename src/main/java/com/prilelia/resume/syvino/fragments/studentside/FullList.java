/*
 * Shows every picked reviewer in a dialog list over the summary screen. The list reads the host
 * activity's requestUsers, and a delete tap goes to the host's presenter. onUserRemoved animates
 * the removal of the row at the given position.
 */
package com.prilelia.resume.syvino.fragments.studentside;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilelia.resume.R;
import com.prilelia.resume.syvino.activities.AskForFeedbackSummary;
import com.prilelia.resume.syvino.adapter.SyviNoSummaryAdapter;

/**
 * Every reviewer picked for the request, over the summary screen; deleting one removes it from the
 * selection (AskForFeedbackSummary.requestUsers, shared with the list).
 */
public class FullList extends DialogFragment {
    private SyviNoSummaryAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_network_full_list, container, false);
        // The cast requires the host activity to be AskForFeedbackSummary; any other host throws
        // ClassCastException here.
        AskForFeedbackSummary activity = (AskForFeedbackSummary) getActivity();
        // The adapter reads the activity's own list, so a removal from requestUsers must be
        // followed by onUserRemoved with the same position or the rows and the list drift apart.
        adapter = new SyviNoSummaryAdapter(activity, activity.requestUsers,
                (user, position) -> activity.presenter.removeRequestUser(user, position));
        RecyclerView list = view.findViewById(R.id.recyclerview);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        return view;
    }

    public void onUserRemoved(int position) {
        // adapter is null until onCreateView has run, and then the call does nothing.
        if (adapter != null) adapter.notifyItemRemoved(position);
    }
}
