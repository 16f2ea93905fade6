package com.prilelia.resume.systemfeedback.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilelia.resume.systemfeedback.adapter.SystemFeedbackScoreAdapter;

import java.util.ArrayList;

import app.prefs.SharedPrefStore;
import options.ScoreCard;

/**
 * Help on the score cards: the total, each group and its criteria, and for a user who isn't
 * premium the upgrade offer.
 */
public class SystemHelp extends DialogFragment {

    public static SystemHelp newInstance(ArrayList<ScoreCard> scores) {
        SystemHelp help = new SystemHelp();
        Bundle args = new Bundle();
        args.putSerializable("scores", scores);
        help.setArguments(args);
        return help;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(new SystemFeedbackScoreAdapter((ArrayList<ScoreCard>) requireArguments().getSerializable("scores"),
                new SharedPrefStore(requireContext().getApplicationContext()).getBoolean("is_premium")));
        return list;
    }
}
