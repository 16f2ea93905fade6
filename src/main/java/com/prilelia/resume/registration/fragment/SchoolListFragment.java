/*
 * Shows a searchable, pull-to-refresh list of schools and reports the one the user taps to the
 * host activity, then pops itself off the back stack. A presenter from a loader is attached in
 * onResume and detached in onPause. It drives the swipe indicator through showProgress and
 * hideProgress and pushes lists through showStatusList. That method diffs the new list against
 * schools, the same list object the adapter was built on in onCreate, then rewrites it in place
 * and dispatches the changes. The search text and the first-load flag survive recreation through
 * saved state.
 */
package com.prilelia.resume.registration.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.prilelia.resume.R;
import com.prilelia.resume.Resume;
import com.prilelia.resume.registration.RegistrationActivity;
import com.prilelia.resume.registration.adapter.CommunityAdapter;

import app.account.AccountRepository;
import app.model.Community2;
import app.res.Callback2;
import app.res.SessionFragmentBase;
import app.res.DataLoaderCompat;
import app.data.local.UserDataRepository;
import app.mvp.Presenter;
import app.prefs.SharedPrefStore;
import app.presentation.PresenterFactory;
import app.presentation.StatusPresenter;
import app.presentation.StatusView;
import app.repository.RequestFactory;

import java.util.ArrayList;
import java.util.List;

public class SchoolListFragment extends SessionFragmentBase
    implements StatusView, LoaderManager.LoaderCallbacks<Presenter>, CommunityAdapter.CommunityClickListener,
    SearchView.OnQueryTextListener {
  private View rootView;
  @BindView(R.id.recycler_view) RecyclerView recyclerView;
  @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;
  /**
   * Set in onAttach; the host activity must implement SchoolSelectionListener or attaching throws.
   */
  private SchoolSelectionListener listener;
  private CommunityAdapter adapter;
  private SharedPrefStore preferences;
  /**
   * Read from the "ARG_ID" argument: -1 when that key is missing, and 0 when there are no
   * arguments at all. It is passed to every loadCommunities call.
   */
  private long communityId;
  /**
   * True until the first list arrives, so the scroll to the selected school happens once; saved in
   * state so that a recreated fragment does not repeat it.
   */
  private boolean isFirstLoad = true;
  /**
   * Latest trimmed search text, reused when the list is reloaded by pull-to-refresh or hideStatus.
   */
  String query = "";
  StatusPresenter presenter;
  /**
   * Shared with the adapter, so it must be changed in place rather than replaced.
   */
  List<Community2> schools;
  SearchView searchView;
  private Tracker tracker;

  /**
   * Refresh path: passes true as the first flag, where hideStatus passes false, along with the
   * current id and search text.
   */
  private void loadSchools() {
    presenter.loadCommunities(true, communityId, query);
  }

  @Override public void hideProgress() {
    swipeRefreshLayout.setRefreshing(false);
  }

  /**
   * Submit and change both store the trimmed text and ask the presenter to filter. Returning true
   * marks the event as handled, so SearchView takes no default action.
   */
  @Override public boolean onQueryTextSubmit(String query) {
    this.query = query.trim();
    presenter.filterCommunities(this.query);
    return true;
  }

  /**
   * position indexes this.schools, which mirrors the adapter's rows after each showStatusList.
   */
  @Override public void onCommunitySelected(int position) {
    listener.onEventReceived(schools.get(position));
    getFragmentManager().popBackStack();
  }

  @Override public void onEmptyClicked() {
  }

  @Override public void showProgress() {
    swipeRefreshLayout.setRefreshing(true);
  }

  @Override public void showToast(String error) {
    Snackbar.make(rootView, error, Snackbar.LENGTH_SHORT).show();
  }

  @Override public boolean onQueryTextChange(String newText) {
    query = newText.trim();
    presenter.filterCommunities(query);
    return true;
  }

  @Override public void onLoadFinished(Loader<Presenter> loader, Presenter data) {
    presenter = (StatusPresenter) data;
  }

  /**
   * The diff must be computed before clear(), because the callback reads this.schools as its old
   * list. calculateDiff finishes before it returns, so the list can then be rewritten and the
   * changes dispatched to the adapter that shares it.
   */
  @Override public void showStatusList(List<Community2> schools) {
    final DiffUtil.DiffResult diff =
        DiffUtil.calculateDiff(new SchoolDiffCallback(this.schools, schools));

    this.schools.clear();
    this.schools.addAll(schools);
    diff.dispatchUpdatesTo(adapter);

    // On the first load, scroll to the first selected school
    if (isFirstLoad) {
      isFirstLoad = false;
      // Stops at the first item whose isSelected() is true; when none is selected, no scroll
      // happens.
      for (int i = 0; i < this.schools.size(); i++) {
        Community2 school = this.schools.get(i);
        if (school.isSelected()) {
          recyclerView.scrollToPosition(i);
          break;
        }
      }
    }
  }

  @Override public void showStatusDetail(String status, Callback2 responseTime) {
    ((RegistrationActivity) getActivity()).showNoConnection(status, responseTime);
  }

  @Override public void hideStatus() {
    presenter.loadCommunities(false, communityId, query);
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // initLoader returns the existing loader for this id after a configuration change, so the
    // presenter carries over.
    getLoaderManager().initLoader(6427, null, this);
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    // Only the activity is checked, not a parent fragment; a host without the interface fails here
    // rather than on the first selection.
    if (context instanceof SchoolSelectionListener) {
      listener = (SchoolSelectionListener) context;
    } else {
      throw new ClassCastException(
          context + " must implement " + SchoolSelectionListener.class.getSimpleName());
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    tracker = ((Resume) getActivity().getApplication()).getTracker();
    preferences = new SharedPrefStore(getActivity());
    if (args != null) {
      communityId = args.getLong("ARG_ID", -1L);
    }

    // Saved values override the defaults of "" and true.
    if (savedInstanceState != null) {
      query = savedInstanceState.getString("KEY_QUERY");
      isFirstLoad = savedInstanceState.getBoolean("KEY_IS_FIRST_TIME");
    }

    // The adapter keeps this list object; showStatusList only mutates it.
    schools = new ArrayList<>();
    adapter = new CommunityAdapter(schools, this);
  }

  @Override public Loader<Presenter> onCreateLoader(int id, Bundle args) {
    return new DataLoaderCompat<Presenter>(getActivity(),
        new PresenterFactory(RequestFactory.create(AccountRepository.getInstance(),
            UserDataRepository.getInstance(getActivity())), "school-list"));
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.school_list_menu, menu);
    final MenuItem searchItem = menu.findItem(R.id.search);
    // If the inflated menu has no search item, the menu is left without search wiring.
    if (searchItem == null) {
      return;
    }

    searchView = (SearchView) searchItem.getActionView();
    // Lets the expanded SearchView take the full toolbar width instead of its default maximum.
    searchView.setMaxWidth(Integer.MAX_VALUE);
    searchView.setOnQueryTextListener(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    rootView = inflater.inflate(R.layout.fragment_school_list, container, false);
    ButterKnife.bind(this, rootView);
    // Needed for onCreateOptionsMenu to be called and the search item to appear.
    setHasOptionsMenu(true);

    ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Select your school");

    final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);

    // Pull-to-refresh reloads with the current id and query.
    swipeRefreshLayout.setOnRefreshListener(this::loadSchools);

    return rootView;
  }

  /**
   * Turns the action-bar title display back off, undoing what onCreateView switched on.
   */
  @Override public void onDestroyView() {
    ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
    super.onDestroyView();
  }

  @Override public void onLoaderReset(Loader<Presenter> loader) {
    presenter.destroy();
  }

  @Override public void onPause() {
    presenter.detachView();
    super.onPause();
  }

  @Override public void onResume() {
    super.onResume();
    presenter.attachView(this);

    ((Resume) getActivity().getApplication()).sendScreenView("Login & Register: School List", false);
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    outState.putString("KEY_QUERY", query);
    outState.putBoolean("KEY_IS_FIRST_TIME", isFirstLoad);
    super.onSaveInstanceState(outState);
  }

  public interface SchoolSelectionListener {
    void onEventReceived(Community2 community);
  }

  /**
   * Compares schools by getId(). An empty list is reported as size 1, so it still takes part in
   * the diff as one row. Both compare methods therefore handle the empty cases before indexing
   * into either list.
   */
  private static class SchoolDiffCallback extends DiffUtil.Callback {
    private final List<Community2> oldList;
    private final List<Community2> newList;

    SchoolDiffCallback(List<Community2> oldList, List<Community2> newList) {
      this.oldList = oldList;
      this.newList = newList;
    }

    @Override public int getNewListSize() {
      return newList.isEmpty() ? 1 : newList.size();
    }

    @Override public int getOldListSize() {
      return oldList.isEmpty() ? 1 : oldList.size();
    }

    /**
     * The same id and the same selection flag count as unchanged content, so toggling isSelected()
     * redraws the row without replacing it.
     */
    @Override public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
      // Both lists empty: the one reported row on each side counts as the same row.
      if (oldList.isEmpty() && newList.isEmpty()) {
        return true;
      }

      // Exactly one side empty: its single reported row has no item to compare, so it never
      // matches.
      if (oldList.isEmpty() && !newList.isEmpty()) {
        return false;
      } else if (!oldList.isEmpty() && newList.isEmpty()) {
        return false;
      }

      final Community2 oldCommunity = oldList.get(oldItemPosition);
      final Community2 newCommunity = newList.get(newItemPosition);

      if (oldCommunity.getId() != newCommunity.getId() ||
          oldCommunity.isSelected() != newCommunity.isSelected()) {
        return false;
      }

      return true;
    }

    /**
     * Identity is the id alone. Example: an empty old list and a new list of three give sizes 1
     * and 3; every pair returns false, so the diff removes one row and inserts three.
     */
    @Override public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
      if (oldList.isEmpty() && newList.isEmpty()) {
        return true;
      }

      if (oldList.isEmpty() && !newList.isEmpty()) {
        return false;
      } else if (!oldList.isEmpty() && newList.isEmpty()) {
        return false;
      }

      final Community2 oldCommunity = oldList.get(oldItemPosition);
      final Community2 newCommunity = newList.get(newItemPosition);

      if (oldCommunity.getId() != newCommunity.getId()) {
        return false;
      }

      return true;
    }
  }

  /**
   * Left empty; loading is shown through showProgress on the swipe indicator instead.
   */
  @Override
  public void showLoading() {
  }

  @Override
  public void showMessage(String message) {
    showToast(message);
  }
}
