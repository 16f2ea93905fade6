/*
 * Shows a list of ShareItems in a RecyclerView through UploadAdapter, with an empty-state text
 * when the list is empty. Items arrive through newInstance as a parcelable argument and are copied
 * in onCreate. On restore, the saved list replaces the copy. The host context must implement
 * OnUploadItemListener; it is captured in onAttach, handed to the adapter and dropped in onDetach.
 * The public selection methods forward to the adapter, so they work only after onCreateView has
 * built it.
 */
package com.prilelia.resume.upload;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import app.linkedin.model.ShareItem;

import com.prilelia.resume.R;

import java.util.ArrayList;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnUploadItemListener}
 * interface.
 */
public class UploadListFragment extends Fragment {

    private static final String TAG = UploadListFragment.class.getCanonicalName();

    private static final String ARG_LIST = "list";

    private ArrayList<ShareItem> uploadItems;
    private UploadAdapter adapter;
    private OnUploadItemListener listener;

    public UploadListFragment() {
    }

    /**
     * The items travel in the arguments Bundle, so a recreated fragment gets the same list.
     */
    public static UploadListFragment newInstance(ArrayList<ShareItem> list) {
        UploadListFragment fragment = new UploadListFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_LIST, list);
        fragment.setArguments(args);
        return fragment;
    }

    public void clearSelection() {
        this.adapter.clearSelection();
    }

    public void markSelected() {
        this.adapter.markSelected();
    }

    public void setClickable(boolean b) {
        this.adapter.setClickable(b);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that is not an OnUploadItemListener fails at once with a
        // RuntimeException.
        if (context instanceof OnUploadItemListener) {
            listener = (OnUploadItemListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Copy the passed items so the fragment works on its own instances
            ArrayList<ShareItem> args = getArguments().getParcelableArrayList(ARG_LIST);
            uploadItems = new ArrayList<>();
            if (args != null) {
                for (ShareItem item : args) {
                    // Each copy is rebuilt from the title, subtitle and link only, so any state on
                    // the passed items beyond those three is not carried over.
                    uploadItems.add(new ShareItem(item.getTitle(), item.getSubtitle(), item.getLink()));
                }
            }
        }

        // When a saved list is present it replaces the copied arguments, so the restored fragment
        // shows the list as it was saved.
        if (savedInstanceState != null) {
            uploadItems = savedInstanceState.getParcelableArrayList(ARG_LIST);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_list, container, false);

        RecyclerView recyclerView = view.findViewById(R.id.list);
        TextView emptyText = view.findViewById(R.id.empty_text);

        // Set the adapter
        if (recyclerView != null) {
            Context context = view.getContext();
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // Both icons come from vector resources, are wrapped for tinting and share the
            // folderColor tint.
            VectorDrawableCompat drawable1 = VectorDrawableCompat.create(
                    getResources(), R.drawable.ic_folder, null);
            VectorDrawableCompat drawable2 = VectorDrawableCompat.create(
                    getResources(), R.drawable.ic_pdf, null);

            int tint = ContextCompat.getColor(getActivity(), R.color.folderColor);
            // If either vector fails to load, no adapter is set and the adapter field stays null.
            if (drawable1 != null && drawable2 != null) {
                Drawable folderIcon = DrawableCompat.wrap(drawable1);
                Drawable pdfIcon = DrawableCompat.wrap(drawable2);

                DrawableCompat.setTint(folderIcon, tint);
                DrawableCompat.setTint(pdfIcon, tint);
                recyclerView.setAdapter(this.adapter = new UploadAdapter(uploadItems, folderIcon, pdfIcon, listener));

                // The empty text is chosen once, from the initial item count: it shows for zero
                // items and is gone otherwise.
                if (this.adapter.getItemCount() == 0) {
                    emptyText.setVisibility(View.VISIBLE);
                } else {
                    emptyText.setVisibility(View.GONE);
                }
            }
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to a detached host.
        listener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the same list the adapter shows, so changes made to its items are included.
        outState.putParcelableArrayList(ARG_LIST, uploadItems);
        super.onSaveInstanceState(outState);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     * <p/>
     */
    public interface OnUploadItemListener {
        /**
         * Called on a row tap while selection is off.
         */
        void onItemSelected(ShareItem shareItem);

        /**
         * Called when the close icon of the active row is tapped, before the adapter clears the
         * selection.
         */
        void onItemRemoved(ShareItem shareItem);
    }
}
