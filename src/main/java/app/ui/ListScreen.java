package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ViewFlipper;

import app.community.CommunityUnavailableFragment;

/**
 * Screen whose only content is a list built in code on first use rather than inflated from a
 * layout; subclasses receive taps through onListItemClick.
 */
public abstract class ListScreen extends com.uservoice.uservoicesdk.activity.a_2 {
    private ListView listView;
    private ListAdapter listAdapter;
    private Handler handler = new Handler();
    private boolean listBuilt = false;
    private Runnable focusRunnable = new Runnable() {
        @Override
        public void run() {
            listView.focusableViewAvailable(listView);
        }
    };
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            onListItemClick((ListView) parent, view, position, id);
        }
    };

    /**
     * Builds the list at most once. Every accessor calls this first, so the list exists however
     * early it is asked for.
     */
    private synchronized void ensureListView() {
        if (listView != null) {
            return;
        }
        listView = new ListView(this);
        listView.setId(android.R.id.list);
        ViewFlipper flip = new ViewFlipper(this);
        flip.setId(CommunityUnavailableFragment.VIEW_FLIPPER_ID);
        // The list is the flipper's first child, so it is the view shown at start.
        flip.addView(listView);
        setContentView(flip);
        listView.setOnItemClickListener(itemClickListener);
        if(listBuilt) {
            setListAdapter(listAdapter);
        }
        // Posted rather than called directly so that focus is offered after the new content has
        // been attached.
        handler.post(focusRunnable);
        listBuilt = true;
    }

    /**
     * This method will be called when an item in the list is selected.
     * Subclasses should override. Subclasses can call
     * getListView().getItemAtPosition(position) if they need to access the
     * data associated with the selected item.
     *
     * @param l The ListView where the click happened
     * @param v The view that was clicked within the ListView
     * @param position The position of the view in the list
     * @param id The row id of the item that was clicked
     */
    protected void onListItemClick(ListView l, View v, int position, long id) {
    }

    public ListAdapter getListAdapter() {
        return listAdapter;
    }

    public ListView getListView() {
        ensureListView();
        return listView;
    }

    public void setListAdapter(ListAdapter adapter) {
        synchronized (this) {
            ensureListView();
            listAdapter = adapter;
            listView.setAdapter(adapter);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        // The list must exist before super restores saved view state, or that state has no view
        // with its id to land in.
        ensureListView();
        super.onRestoreInstanceState(state);
    }

}
