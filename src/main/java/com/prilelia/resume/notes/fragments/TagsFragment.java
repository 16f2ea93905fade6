/*
 * Shows a full-screen dialog that lists tags, each with a check mark, and lets the user toggle
 * them, then hands the list back to the host on confirm. The list arrives as a parcelable list in
 * the arguments and is restored from saved state after recreation. Each tap flips both the row's
 * checked state and the Tag's attached flag in that same list. Confirming dismisses the dialog and
 * passes the changed list to the host Context, which onAttach requires to implement
 * TagsSelectionListener; cancelling only dismisses.
 */
package com.prilelia.resume.notes.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.Tracker;
import com.prilelia.resume.R;
import com.prilelia.resume.Resume;
import com.prilelia.resume.data.model.notes.Tag;
import com.prilelia.resume.views.TypeAppCompatButton;

import app.adapters.TagAdapter;
import app.prefs.PrefStore;
import app.prefs.SharedPrefStore;

import java.util.ArrayList;
import java.util.List;

public class TagsFragment extends DialogFragment implements View.OnClickListener {

    @BindView(R.id.tag_list) ListView listView;
    @BindView(R.id.cancel) TypeAppCompatButton cancel;
    @BindView(R.id.set) TypeAppCompatButton set;
    TagsSelectionListener listener;

    /**
     * This one list is shared by the adapter and the click handler. Toggles change the Tag objects
     * inside it, and the same list is saved in onSaveInstanceState and passed to onTagsConfirmed.
     */
    ArrayList<Tag> tags;

    private PrefStore preferences;
    Tracker tracker;

    private float listHeight;

    public TagsFragment() {
    }

    /**
     * Using this factory instead of the bare constructor puts the tags in the arguments bundle,
     * under the key that onCreate and onSaveInstanceState also use.
     */
    public static TagsFragment newInstance(ArrayList<Tag> allTags) {

        Bundle args = new Bundle();
        args.putParcelableArrayList("ALL_TAGS", allTags);

        TagsFragment fragment = new TagsFragment();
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

        // A host that does not implement the callback fails here, at attach time, rather than
        // later on the first confirm.
        if (context instanceof TagsSelectionListener) {
            listener = (TagsSelectionListener) context;
        } else {
            throw new ClassCastException(context.toString() + " must implement " + TagsSelectionListener.class.getSimpleName());
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.cancel:
                dismiss();
                break;

            case R.id.set:
                // The dialog is dismissed before the callback runs, and the listener receives the
                // list with the attached flags as the user's taps left them.
                dismiss();
                listener.onTagsConfirmed(tags);
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new SharedPrefStore(getActivity().getApplicationContext());
        Resume application = (Resume) getActivity().getApplication();
        tracker = application.getTracker();

        if (getArguments() != null) {
            tags = getArguments().getParcelableArrayList("ALL_TAGS");
        }

        // Saved state is read after the arguments, so on recreation the list carrying the user's
        // toggles replaces the initial one.
        if (savedInstanceState != null) {
            tags = savedInstanceState.getParcelableArrayList("ALL_TAGS");
        }

        listHeight = getResources().getDimension(R.dimen.list_dialog_height);

        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_tags, container, false);

        ButterKnife.bind(this, view);

        // The adapter gets the same list instance, so a position in the click handler indexes
        // straight into tags.
        TagAdapter adapter = new TagAdapter(getActivity(), tags);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                CheckedTextView checkedTextView = (CheckedTextView) view;

                // The view's current checked state decides which way the toggle goes and the Tag's
                // flag is set to match. The analytics event is sent only when a tag becomes
                // selected.
                if (checkedTextView.isChecked()) {

                    //Set to un-selected
                    checkedTextView.setChecked(false);
                    tags.get(position).setAttached(false);

                } else {

                    //Set to selected
                    ((Resume) getActivity().getApplication()).sendEvent("Notes", "Create Tags", "Create Tags");
                    checkedTextView.setChecked(true);
                    tags.get(position).setAttached(true);

                }

            }
        });

        set.setOnClickListener(this);
        cancel.setOnClickListener(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Resume application = (Resume) getActivity().getApplication();
        application.sendScreenView("Notes: Add Tags", false);

        // Stretches the dialog window to fill the screen in both directions; by onResume the
        // dialog and its window exist.
        getDialog().getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList("ALL_TAGS", tags);
        super.onSaveInstanceState(outState);
    }

    public interface TagsSelectionListener {

        void onTagsConfirmed(List<Tag> tags);
    }
}
