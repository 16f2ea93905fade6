/*
 * A dialog that lists resumes so the user can pick one. newInstance stores the list and the
 * preselected position in the arguments. onCreate reads them, and when the fragment is recreated
 * it prefers the copies that onSaveInstanceState wrote under the same keys. onCreateView fills the
 * list through NoteNameAdapter, and a tap dismisses the dialog and hands the chosen resume and its
 * position to the host, which must implement ResumeSelectionListener or onAttach throws. onResume
 * gives the window a fixed height.
 */
package com.prilelia.resume.notes.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.Tracker;
import com.prilelia.resume.R;
import com.prilelia.resume.Resume;
import com.prilelia.resume.data.model.notes.ResumeName;

import app.adapters.NoteNameAdapter;
import app.prefs.PrefStore;
import app.prefs.SharedPrefStore;

import java.util.ArrayList;

public class SelectResumeFragment extends DialogFragment {
    @BindView(R.id.resume_list)
    ListView listView;

    private static final String ARG_RESUME_LIST = "ARG_RESUME_LIST";
    private static final String ARG_SELECTED_POSITION = "ARG_SELECTED_POSITION";

    /**
     * Stays null if neither the arguments nor the saved state contain a list.
     */
    ArrayList<ResumeName> resumeList;
    int selectedPosition;
    float dialogHeight;
    private Tracker tracker;

    ResumeSelectionListener listener;
    private PrefStore preferences;

    /**
     * The list and position travel in the arguments bundle, so they survive the fragment being
     * recreated.
     */
    public static SelectResumeFragment newInstance(ArrayList<ResumeName> list, int selectedPosition) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_RESUME_LIST, list);
        args.putInt(ARG_SELECTED_POSITION, selectedPosition);
        SelectResumeFragment fragment = new SelectResumeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof ResumeSelectionListener)) {
            throw new ClassCastException(context.toString() +
                    " must implement " + ResumeSelectionListener.class.getSimpleName());
        }
        listener = (ResumeSelectionListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tracker = ((Resume) getActivity().getApplication()).getTracker();
        preferences = new SharedPrefStore(getActivity().getApplicationContext());
        if (getArguments() != null) {
            resumeList = getArguments().getParcelableArrayList(ARG_RESUME_LIST);
            selectedPosition = getArguments().getInt(ARG_SELECTED_POSITION);
        }
        // Read after the arguments so saved state overrides them on recreation.
        if (savedInstanceState != null) {
            resumeList = savedInstanceState.getParcelableArrayList(ARG_RESUME_LIST);
            selectedPosition = savedInstanceState.getInt(ARG_SELECTED_POSITION);
        }
        // getDimension returns pixels as a float, which onResume casts to int for the window
        // height.
        dialogHeight = getResources().getDimension(R.dimen.list_dialog_height);
        // setStyle must run before the dialog is created, so it is called here rather than later.
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_select_resume, container, false);
        ButterKnife.bind(this, view);
        // The adapter receives selectedPosition so it can mark the current choice.
        NoteNameAdapter noteNameAdapter = new NoteNameAdapter(getActivity(), resumeList, selectedPosition);
        listView.setAdapter(noteNameAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The dialog is dismissed before the listener is told the chosen resume and its
                // position.
                dismiss();
                listener.onResumeSelected(resumeList.get(position), position);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((Resume) getActivity().getApplication()).sendScreenView("Notes: Select Resume", false);
        Math.min((int) dialogHeight, -2);
        // The window exists only once the dialog is running, so its size is set here: wrap-content
        // width and the fixed height from resources.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, (int) dialogHeight);
    }

    /**
     * Implemented by the host context, as checked in onAttach.
     */
    public interface ResumeSelectionListener {
        public void onResumeSelected(ResumeName resumeName, int position);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same keys as the arguments, so onCreate reads both sources the same way.
        outState.putParcelableArrayList(ARG_RESUME_LIST, resumeList);
        outState.putInt(ARG_SELECTED_POSITION, selectedPosition);
        super.onSaveInstanceState(outState);
    }
}
