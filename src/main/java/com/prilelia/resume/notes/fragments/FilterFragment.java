/*
 * Shows a dialog for choosing which tags filter the notes list and whether it is sorted by resume,
 * driven by a TagPresenter obtained through a loader. onCreate prepares an empty tag list,
 * onCreateView binds views and wires listeners, onActivityCreated starts the loader whose
 * onLoadFinished stores the presenter, and onResume attaches this view and asks for tags. The
 * presenter answers through showTags and showTagItem, which refill the list and update the menu
 * and switch. Apply logs analytics events, applies the filter, closes the dialog and tells the
 * host through FilterListener.
 */
package com.prilelia.resume.notes.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.ListView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.adapters.TagAdapter;
import app.res.DataLoaderCompat;
import app.mvp.Presenter;
import app.notes.NoteRepository;
import app.prefs.SharedPrefStore;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.Tracker;
import com.prilelia.resume.R;
import com.prilelia.resume.Resume;
import com.prilelia.resume.data.model.notes.Tag;

import java.util.ArrayList;
import java.util.List;

import notes.TagPresenter;
import notes.TagPresenterFactory;
import notes.TagView;

import v5.DataManager;
import v5.TagItem;

public class FilterFragment extends DialogFragment implements Toolbar.OnMenuItemClickListener, LoaderManager.LoaderCallbacks<Presenter>, TagView{


    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.resume_switch)
    SwitchCompat resumeSwitch;

    @BindView(R.id.tags_list)
    ListView listView;

    /**
     * Set in onAttach, which throws unless the host context implements FilterListener.
     */
    FilterListener listener;
    /**
     * The same list instance is given to TagAdapter, so it is changed in place and never
     * reassigned after onCreate.
     */
    List<Tag> tags;
    TagAdapter adapter;
    Tracker tracker;
    private void onNavigationClicked(View view) {
        getActivity().onBackPressed();
    }
    /**
     * Null until onLoadFinished delivers it from the loader.
     */
    TagPresenter presenter;
    SharedPrefStore preferences;

    /**
     * position indexes both the adapter and tags, since they share one list; the view's checked
     * state and the tag's attached flag are flipped together before the presenter is told.
     */
    private void onTagClicked(AdapterView<?> parent, View view, int position, long id){
        CheckedTextView item = (CheckedTextView)view;
        if(item.isChecked()){
            item.setChecked(false);
            tags.get(position).setAttached(false);
            presenter.removeTagFromFilter(tags.get(position));
        }
        else {
            item.setChecked(true);
            tags.get(position).setAttached(true);
            presenter.addTagToFilter(tags.get(position));
        }
    }

    private  void onResumeSwitchChanged(CompoundButton buttonView, boolean isChecked){
        presenter.setSortedByName(isChecked);
    }

    public FilterFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of fragment FilterFragment.
     */
    public static FilterFragment newInstance() {
        Bundle bundle=new Bundle();
        FilterFragment fragment = new FilterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resume application = (Resume) getActivity().getApplication();
        tracker = application.getTracker();
        preferences=new SharedPrefStore(getActivity().getApplicationContext());
        tags=new ArrayList<>();

        setStyle(STYLE_NO_TITLE, R.style.Theme_AppCompat_Light_Dialog_Alert);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_note_filters,container,false);
        ButterKnife.bind(this,view);

        toolbar.setTitle("Filter");
        toolbar.setNavigationIcon(R.drawable.ic_close_48);
        toolbar.inflateMenu(R.menu.note_filter);
        MenuItem resetItem= toolbar.getMenu().findItem(R.id.reset);
        MenuItem applyItem= toolbar.getMenu().findItem(R.id.apply);
        // Both actions start disabled until the presenter reports filter state through
        // showTagItem.
        if(resetItem!=null) resetItem.setEnabled(false);
        if(applyItem!=null) applyItem.setEnabled(false);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setNavigationOnClickListener(view1 -> onNavigationClicked(view1));

        adapter=new TagAdapter(getActivity(), tags);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view1, position, id) -> onTagClicked(parent, view1, position, id));
        resumeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onResumeSwitchChanged(buttonView, isChecked));

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Id 9876 identifies this loader in the fragment's loader manager; its result reaches
        // onLoadFinished.
        getLoaderManager().initLoader(9876, null,this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relies on onLoadFinished having already set presenter; attaching before getTags lets the
        // presenter's replies reach this view.
        presenter.attachView(this);
        presenter.getTags();
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.apply:
                // Sends one analytics event per attached tag, then one sort event naming the
                // switch state.
                for(int i=0;i<tags.size();i++){
                    if(tags.get(i).isAttached())
                        ((Resume) getActivity().getApplication()).sendEvent("Notes", "Filter By Tags",tags.get(i).getValue());
                }
                if (resumeSwitch.isChecked())
                    ((Resume) getActivity().getApplication()).sendEvent("Notes", "Sort", "By Resume");
                else
                    ((Resume) getActivity().getApplication()).sendEvent("Notes", "Sort", "By Date");
               // The presenter applies the filter before the dialog is popped and the host is
               // notified.
               presenter.applyTags();
                getActivity().getSupportFragmentManager().popBackStack();
                listener.onFilterApplied();
                break;
            case R.id.reset:
                presenter.clearFilter();
                break;
            case android.R.id.home:
                break;
            default:return false;
        }
        return true;
    }
    @Override
    public Loader<Presenter> onCreateLoader(int id, Bundle args) {
        return new DataLoaderCompat<>(getActivity(),
                new TagPresenterFactory(DataManager.getInstance(NoteRepository.getInstance(getActivity()))));
    }

    @Override
    public void onLoadFinished(Loader<Presenter> loader, Presenter presenter) {
        this.presenter = (TagPresenter) presenter;
    }

    @Override
    public void onLoaderReset(Loader<Presenter> loader) {
        presenter.destroy();
        presenter.detachView();
    }

    @Override
    public void showTags(List<Tag> tags) {
        // Refills the shared list instead of replacing it, so the adapter keeps its backing data;
        // 4 old tags and 2 new ones leave exactly 2.
        this.tags.clear();
        this.tags.addAll(tags);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showTagItem(TagItem tagItem) {
        MenuItem resetItem= toolbar.getMenu().findItem(R.id.reset);
        MenuItem applyItem= toolbar.getMenu().findItem(R.id.apply);
        // Reset is enabled unless the filter is empty, and apply unless it is unchanged.
        if(resetItem!=null) resetItem.setEnabled(!tagItem.isFilterEmpty());
        if(applyItem!=null) applyItem.setEnabled(!tagItem.isFilterUnchanged());
        // setChecked fires onResumeSwitchChanged only when the value changes, which passes the new
        // state back to the presenter.
        resumeSwitch.setChecked(tagItem.isSortedByName());
    }

    /**
     * Implemented by the hosting activity and called after Apply closes the dialog.
     */
    public interface FilterListener {
        void onFilterApplied();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing at attach time keeps listener non-null by the time Apply is pressed.
        if (context instanceof FilterFragment.FilterListener) {
            listener = (FilterFragment.FilterListener) context;
        } else {
            throw new ClassCastException(context.toString()
                    + " must implement " + FilterListener.class.getSimpleName());
        }
    }
}
