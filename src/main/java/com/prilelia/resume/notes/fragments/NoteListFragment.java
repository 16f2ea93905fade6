/*
 * Shows the user's notes in one column grouped under resume headers, with search, a filter screen,
 * multi-select share and delete, and a progress dialog during the first sync. A loader supplies
 * the presenter, and onLoadFinished attaches this view to it. The presenter then pushes filtered
 * results into showNotes, which refreshes the note adapter, the section adapter wrapped around it,
 * the selection state and the empty view. Selection changes go through the presenter, which
 * returns the new count, and setSelectedCount stores it, rebuilds the options menu and tells the
 * host activity. onResume registers the sync observer and asks for a sync, and onPause removes the
 * observer.
 */
package com.prilelia.resume.notes.fragments;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SyncStatusObserver;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.Tracker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.prilelia.resume.ConfirmDialogFragment;
import com.prilelia.resume.R;
import com.prilelia.resume.Resume;
import com.prilelia.resume.data.model.notes.IdTuple;
import com.prilelia.resume.data.model.notes.Note;
import com.prilelia.resume.data.model.notes.ResumeName;
import com.prilelia.resume.notes.activities.Notes;
import com.prilelia.resume.notes.adapters.NoteAdapter;
import com.prilelia.resume.notes.adapters.NoteSectionAdapter;
import com.prilelia.resume.views.TypeAppCompatTextView;

import app.res.DataLoaderCompat;
import app.res.SessionFragmentBase;
import data.ResumeRepositoryImpl;
import app.resume.storage.LocalResumeRepository;
import v5.DataManager;
import app.mvp.Presenter;
import notes.NotesListPresenter;
import notes.NotesListPresenterImpl;
import notes.NotesListView;
import notes.PresenterFactory;
import app.prefs.SharedPrefStore;
import alarm.ReminderUtils;
import app.resume.repository.ResumeRepository;
import app.notes.NoteRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The host context must implement NoteSelectionListener, or onAttach throws; every other listener
 * role is filled by this class itself.
 */
public class NoteListFragment extends SessionFragmentBase implements LoaderManager.LoaderCallbacks<Presenter>,
    NoteAdapter.NoteActionListener, NotesListView, View.OnClickListener, SearchView.OnQueryTextListener,
    MenuItem.OnActionExpandListener {
  private static final String TAG = NoteListFragment.class.getSimpleName();

  @BindView(R.id.note_list)
  RecyclerView recyclerView;

  @BindView(R.id.fab)
  FloatingActionButton fab;

  @BindView(R.id.notes_annotation)
  TypeAppCompatTextView noteAnnotation;

  /**
   * Built once in onCreateView; both of its buttons route to dialogClickListener, which does the
   * actual deletion.
   */
  private AlertDialog deleteDialog;
  /**
   * Starts as the same list given to NoteAdapter in onCreateView, and showNotes replaces it with
   * each new result; note indices from toWrappedPosition index into this list.
   */
  List<Note> notes;
  SharedPrefStore prefs;
  NotesListPresenter presenter;
  NoteAdapter noteAdapter;
  NoteSectionAdapter sectionAdapter;
  String accessToken;
  private Tracker tracker;
  /**
   * Drives onCreateOptionsMenu: zero gives the normal search and filter menu, and any other value
   * gives the edit menu.
   */
  int selectedCount;
  NoteSelectionListener listener;
  Animation showAnimation;
  Animation hideAnimation;
  View rootView;
  LinearLayout noItemLayout;
  /**
   * True only while the search action view is expanded; it keeps the fab and the annotation hidden
   * during search.
   */
  boolean searching;
  /**
   * Passed to every filterNotes call so reloads keep the current search text, and reset to "" when
   * search collapses.
   */
  String searchQuery = "";
  SearchView searchView;
  private View filterIndicator;
  /**
   * Comes from the presenter in showNotes and controls the filter indicator in both showNotes and
   * onPrepareOptionsMenu.
   */
  private boolean noActiveFilter;
  /**
   * Handle returned by addStatusChangeListener in onResume and passed back to
   * removeStatusChangeListener in onPause.
   */
  private Object syncHandle;
  AccountManager accountManager;
  /**
   * Loaded from the "notes_synced" preference. No code here sets it back to false, so once a first
   * sync has finished, later visits skip the sync dialog.
   */
  boolean notesSynced;
  ProgressDialog syncDialog;

  /**
   * Sync status callbacks may arrive off the UI thread, so dialog and list work is posted to it
   * with runOnUiThread. With no account of this type, the callback does nothing.
   */
  SyncStatusObserver syncStatusObserver = new SyncStatusObserver() {
    @Override
    public void onStatusChanged(int which) {
      if (which == ContentResolver.SYNC_OBSERVER_TYPE_ACTIVE) {
        final Account[] accounts = accountManager.getAccountsByType("com.prilelia.resume");
        if (accounts.length == 0) {
          return;
        }
        // Only the first account of this type is checked.
        final boolean active =
            ContentResolver.isSyncActive(accounts[0],
                "com.prilelia.resume.notes.provider");
        getActivity().runOnUiThread(() -> handleSyncStatus(active));
      }
    }

    // Before the first sync has finished, an active sync shows the blocking dialog. The first
    // callback with no active sync reloads the list, stores the flag and dismisses the dialog.
    // After that, every callback only dismisses the dialog, so it never shows again.
    private void handleSyncStatus(boolean active) {
      if (!notesSynced && active) {
        syncDialog.show();
      } else {
        if (!notesSynced) {
          presenter.filterNotes(searchQuery);
          notesSynced = true;
          prefs.putBoolean("notes_synced", true);
        }
        syncDialog.dismiss();
      }
    }
  };

  /**
   * The host activity gets the selected count on every setSelectedCount call, including 0 when the
   * selection is cleared.
   */
  public interface NoteSelectionListener {
    public void onSelectionChanged(int count);
  }

  /**
   * Opens a new section whenever a note's resume id differs from the previous note's, so the notes
   * must already be grouped by resume. For example, resume ids [5,5,7,5] give sections starting at
   * indices 0, 2 and 3, and the second run of 5 gets its own header. The -1 start makes the first
   * note open a section unless its id is -1.
   */
  private static List<NoteSectionAdapter.SectionItem> buildSections(List<Note> notes) {
    List<NoteSectionAdapter.SectionItem> sections = new ArrayList<>();
    long lastResumeId = -1;
    for (int i = 0; i < notes.size(); i++) {
      Note note = notes.get(i);
      if (note.getResumeName().getId() != lastResumeId) {
        lastResumeId = note.getResumeName().getId();
        sections.add(new NoteSectionAdapter.SectionItem(i, note.getResumeName().getFilename()));
      }
    }
    return sections;
  }

  /**
   * Used by showNotes to restore selection mode from the notes' own selected flags after a reload.
   */
  private static int countSelected(List<Note> notes) {
    int count = 0;
    for (int i = 0; i < notes.size(); i++) {
      if (notes.get(i).isSelected()) {
        count++;
      }
    }
    return count;
  }

  /**
   * noItemLayout stays null until the first empty-state call inflates the stub, so the check
   * covers lists that were never empty.
   */
  private void hideNoItemsView() {
    if (noItemLayout != null) {
      noItemLayout.setVisibility(View.GONE);
    }
    noteAnnotation.setVisibility(View.GONE);
  }

  /**
   * Swaps the filter screen into root_layout and adds it to the back stack, so Back returns to
   * this list.
   */
  private void showFilterDialog(View v) {
    FilterFragment filterFragment = FilterFragment.newInstance();
    getFragmentManager().beginTransaction()
        .setCustomAnimations(R.anim.slide_in_from_bottom, 0, 0, R.anim.slide_out_from_bottom)
        .replace(R.id.root_layout, filterFragment)
        .addToBackStack(null)
        .commit();
  }

  /**
   * Results come back asynchronously through showNotes rather than as a return value.
   */
  public void reloadNotes() {
    presenter.filterNotes(searchQuery);
  }

  @Override
  public void onLoadFinished(Loader<Presenter> loader, Presenter presenter) {
    // The cast requires the factory's presenter to be a NotesListPresenterImpl, or it throws
    // ClassCastException; attachView lets the presenter call showNotes and the other view methods.
    this.presenter = (NotesListPresenterImpl) presenter;
    this.presenter.attachView(this);
  }

  /**
   * Does nothing unless the adapter is in selection mode. Setting the count to 0 makes the menu
   * switch back from the edit menu to the normal one.
   */
  public void clearSelection() {
    if (noteAdapter.isSelectionMode()) {
      presenter.deselectAll();
      noteAdapter.clearSelection();
      sectionAdapter.notifyDataSetChanged();
      setSelectedCount(0);
    }
  }

  @Override
  public boolean onQueryTextChange(String newText) {
    // Every keystroke triggers a new filter pass with the full text.
    searchQuery = newText;
    presenter.filterNotes(searchQuery);
    return true;
  }

  public void showNoNotesState() {
    if (noItemLayout == null) {
      // A ViewStub can be inflated only once, so the inflated layout is kept in noItemLayout and
      // reused on later calls.
      ViewStub stub = (ViewStub) rootView.findViewById(R.id.stub_no_item);
      noItemLayout = (LinearLayout) stub.inflate();
      noItemLayout.findViewById(R.id.no_item_image).setVisibility(View.VISIBLE);
      TypeAppCompatTextView noItemText = (TypeAppCompatTextView) noItemLayout.findViewById(R.id.no_item_text);
      noItemText.setText(R.string.no_notes);
    } else {
      noItemLayout.setVisibility(View.VISIBLE);
      noItemLayout.findViewById(R.id.no_item_image).setVisibility(View.VISIBLE);
      TypeAppCompatTextView noItemText = (TypeAppCompatTextView) noItemLayout.findViewById(R.id.no_item_text);
      noItemText.setText(R.string.no_notes);
    }
    // The "add a note" annotation is shown only when not searching.
    noteAnnotation.setVisibility(searching ? View.GONE : View.VISIBLE);
  }

  /**
   * Same stub handling as showNoNotesState, but it hides the image and shows the given text, as
   * used for an empty filter result.
   */
  public void showNoItemsMessage(String message) {
    if (noItemLayout == null) {
      ViewStub stub = (ViewStub) rootView.findViewById(R.id.stub_no_item);
      noItemLayout = (LinearLayout) stub.inflate();
      noItemLayout.findViewById(R.id.no_item_image).setVisibility(View.GONE);
      TypeAppCompatTextView noItemText = (TypeAppCompatTextView) noItemLayout.findViewById(R.id.no_item_text);
      noItemText.setText(message);
    } else {
      noItemLayout.setVisibility(View.VISIBLE);
      noItemLayout.findViewById(R.id.no_item_image).setVisibility(View.GONE);
      TypeAppCompatTextView noItemText = (TypeAppCompatTextView) noItemLayout.findViewById(R.id.no_item_text);
      noItemText.setText(message);
    }
    noteAnnotation.setVisibility(searching ? View.GONE : View.VISIBLE);
  }

  @Override
  public void onNotesDeleted() {
    presenter.filterNotes(searchQuery);
  }

  @Override
  public void onSelectionModeChanged(boolean startSelection) {
    // hideAnimation sets the fab to GONE when it ends, and showAnimation makes it VISIBLE when it
    // starts.
    fab.startAnimation(startSelection ? hideAnimation : showAnimation);
  }

  @Override
  public boolean onQueryTextSubmit(String query) {
    // Returning false leaves submit to SearchView's default handling; filtering already happens in
    // onQueryTextChange.
    return false;
  }

  void setSelectedCount(int count) {
    selectedCount = count;
    // Invalidating makes onCreateOptionsMenu run again with the new count.
    getActivity().invalidateOptionsMenu();
    listener.onSelectionChanged(count);
  }

  @Override
  public void showNotes(List<Note> notes, boolean noActiveFilter, boolean showSections) {
    this.noActiveFilter = noActiveFilter;
    this.notes = notes;
    noteAdapter.setNotes(notes);
    // Selection is restored from the notes' flags. For example, 2 selected notes out of 5 turn
    // selection mode on, set the count to 2 and hide the fab.
    final int selectedCount = countSelected(notes);
    noteAdapter.setSelectionMode(selectedCount > 0);
    final List<NoteSectionAdapter.SectionItem> sections = buildSections(this.notes);
    sectionAdapter.setSections(sections);
    sectionAdapter.setSectionsEnabled(showSections);
    if (selectedCount > 0) {
      setSelectedCount(selectedCount);
      onSelectionModeChanged(true);
    } else {
      // With nothing selected, the presenter's selection is cleared, and the fab is shown again
      // unless search is open, which keeps it hidden.
      presenter.deselectAll();
      if (!searching) {
        onSelectionModeChanged(false);
      }
    }
    this.noteAdapter.notifyDataSetChanged();
    sectionAdapter.notifyDataSetChanged();
    if (filterIndicator != null) {
      filterIndicator.setVisibility(noActiveFilter ? View.GONE : View.VISIBLE);
    }
    // No empty view is shown until notesSynced is true, so an empty list during the first sync
    // shows nothing. After that, no filter and an empty query mean no notes exist at all;
    // otherwise the filter or search matched nothing.
    if (notes.isEmpty() && notesSynced) {
      if (noActiveFilter && TextUtils.isEmpty(searchQuery)) {
        showNoNotesState();
      } else {
        showNoItemsMessage(getString(R.string.no_notes_on_filter));
      }
    } else {
      hideNoItemsView();
    }
  }

  /**
   * Ignored while searchView exists and isIconified() is false. position counts section-adapter
   * rows, so it is mapped to a note index first. Each adapter is then notified with its own position.
   */
  @Override
  public void onNoteSelectionToggled(int position) {
    if (searchView != null && !searchView.isIconified()) {
      return;
    }

    final int wrappedPosition = sectionAdapter.toWrappedPosition(position);
    // Marks the note selected and returns the total selected count. The note adapter is notified
    // by note index, and the section adapter by row.
    int selectedCount = presenter.setNoteSelected(wrappedPosition, true);
    noteAdapter.setSelectionMode(true);
    noteAdapter.notifyItemChanged(wrappedPosition);
    sectionAdapter.notifyItemChanged(position);
    setSelectedCount(selectedCount);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // LoaderManager reuses an existing loader with this id, for example after a configuration
    // change, and calls onCreateLoader only when none exists.
    getLoaderManager().initLoader(1234, null, this);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (!(context instanceof NoteSelectionListener)) {
      throw new ClassCastException(context.toString() +
          " must implement " + NoteSelectionListener.class.getSimpleName());
    }
    this.listener = (NoteSelectionListener) context;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.fab:
      // The fab hides the annotation and asks the presenter to load resumes before adding a note.
      noteAnnotation.setVisibility(View.GONE);
      presenter.loadResumes();
      break;
    }
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without setHasOptionsMenu, onCreateOptionsMenu and onPrepareOptionsMenu are never called.
    setHasOptionsMenu(true);
    notes = new ArrayList<>();
    prefs = new SharedPrefStore(getActivity());
    // Read here because onCreateLoader passes it to the remote resume repository.
    accessToken = prefs.getString("access_token");
    notesSynced = prefs.getBoolean("notes_synced");
    tracker = ((Resume) getActivity().getApplication()).getTracker();
    accountManager = AccountManager.get(getActivity());
  }

  @Override
  public Loader<Presenter> onCreateLoader(int id, Bundle args) {
    // The presenter is built from the note repository and a resume repository that combines the
    // remote source, using the saved access token, with the local one.
    final PresenterFactory factory = new PresenterFactory(0,
        DataManager.create(NoteRepository.getInstance(getActivity())),
        ResumeRepository.getInstance(ResumeRepositoryImpl.getInstance(accessToken), LocalResumeRepository.getInstance(getActivity())));
    return new DataLoaderCompat<>(getActivity(), factory);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // With a selection, share is shown only when exactly one note is selected, and the select item
    // toggles its title. For example, with 3 of 3 selected it reads "deselect all", and with 2 of
    // 3 it reads "select all".
    if (selectedCount != 0) {
      inflater.inflate(R.menu.note_list_edit, menu);
      MenuItem shareItem = menu.findItem(R.id.share);
      MenuItem selectItem = menu.findItem(R.id.select);
      if (shareItem != null) {
        shareItem.setVisible(selectedCount <= 1);
      }
      if (selectItem != null) {
        if (selectedCount == notes.size()) {
          selectItem.setTitle(R.string.deselect_all);
        } else {
          selectItem.setTitle(R.string.select_all);
        }
      }
    } else {
      inflater.inflate(R.menu.note, menu);
      MenuItem searchItem = menu.findItem(R.id.search);
      if (searchItem == null) {
        return;
      }
      searchItem.setOnActionExpandListener(this);
      // Keeps the SearchView so onNoteSelectionToggled can ignore long presses while search is
      // open.
      this.searchView = (SearchView) searchItem.getActionView();
      this.searchView.setMaxWidth(Integer.MAX_VALUE);
      this.searchView.setOnQueryTextListener(this);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_note_list, container, false);
    ButterKnife.bind(this, rootView);
    noteAdapter = new NoteAdapter(this.notes, this);
    // The recycler shows the section adapter, so positions reported by adapter callbacks are
    // section rows and must be mapped to note indices.
    sectionAdapter = new NoteSectionAdapter(noteAdapter);
    // One span makes the staggered grid a single vertical column.
    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
    recyclerView.setAdapter(sectionAdapter);
    fab.setOnClickListener(this);
    showAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.floatingbutton_show);

    hideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.floatingbutton_hide);
    hideAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationEnd(Animation animation) {
        fab.setVisibility(View.GONE);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }

      @Override
      public void onAnimationStart(Animation animation) {

      }
    });
    showAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

        fab.setVisibility(View.VISIBLE);
      }

      @Override
      public void onAnimationEnd(Animation animation) {

      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });
    syncDialog = new ProgressDialog(getActivity());
    // The dialog cannot be cancelled by the user; only handleSyncStatus dismisses it.
    syncDialog.setCanceledOnTouchOutside(false);
    syncDialog.setCancelable(false);
    syncDialog.setMessage("Syncing");
    deleteDialog = new AlertDialog.Builder(getActivity()).
        setMessage(R.string.delete_note_message)
        .setPositiveButton(R.string.delete, dialogClickListener)
        .setNegativeButton(R.string.cancel, dialogClickListener)
        .create();
    return rootView;
  }

  @Override
  public void onLoaderReset(Loader<Presenter> loader) {
    // Ends the presenter's life together with its loader.
    presenter.detachView();
    presenter.destroy();
  }

  @Override
  public boolean onMenuItemActionCollapse(MenuItem item) {
    // Only the search item is handled here. Collapsing clears the query and shows the fab again,
    // and brings back the annotation if the list is empty.
    if (item.getItemId() != R.id.search) return false;
    searching = false;
    searchQuery = "";
    fab.startAnimation(showAnimation);
    if (notes.isEmpty()) noteAnnotation.setVisibility(View.VISIBLE);
    return true;
  }

  @Override
  public boolean onMenuItemActionExpand(MenuItem item) {
    // Expanding search hides the fab and the annotation until collapse.
    if (item.getItemId() != R.id.search) return false;
    searching = true;
    fab.startAnimation(hideAnimation);
    noteAnnotation.setVisibility(View.GONE);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
    case R.id.share:
      ((Resume) getActivity().getApplication()).sendEvent("Notes", "Share Note", "Outside");
      // The break shares only the first selected note, which matches the share item being visible
      // only for a single selection. For example, title "Call", resume "cv.pdf", empty content and
      // tags [a, b] give "Title: Call\n\nResume: cv.pdf\n\nTags: a, b" with the subject "Example
      // Notes: Call".
      for (Note note : notes) {
        if (!note.isSelected()) {
          continue;
        }
        String tag = TextUtils.join(", ", note.getTags());
        String shareContent = "";
        if (!TextUtils.isEmpty(note.getTitle())) {
          shareContent = "Title: " + note.getTitle();
        }
        if (!shareContent.isEmpty()) {
          shareContent += "\n\n";
        }
        shareContent += "Resume: " + note.getResumeName().getFilename();

        if (!TextUtils.isEmpty(note.getContent())) {
          if (!shareContent.isEmpty()) {
            shareContent += "\n\n";
          }
          shareContent += "Text: " + note.getContent();
        }
        if (!tag.isEmpty()) {
          shareContent += "\n\nTags: " + tag;
        }
        String subject = String.format(Locale.ENGLISH, "Example Notes: %s",
            TextUtils.isEmpty(note.getTitle()) ? "Untitled Note" : note.getTitle());

        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
        sharingIntent.setType("text/plain");
        startActivity(sharingIntent);
        break;
      }
      // After sharing, the selection is cleared everywhere and the menu returns to normal.
      presenter.deselectAll();
      noteAdapter.clearSelection();
      setSelectedCount(0);
      return true;
    case R.id.select:
      // If every note is already selected, the selection is cleared and the activity's back
      // handling runs. Otherwise all notes are selected, and the presenter returns the new count.
      if (selectedCount == notes.size()) {
        presenter.deselectAll();
        getActivity().onBackPressed();
      } else {
        int selectedCount = presenter.selectAll();
        sectionAdapter.notifyDataSetChanged();
        setSelectedCount(selectedCount);
      }
      return true;
    case R.id.delete:
      // Only asks for confirmation; the delete happens in dialogClickListener.
      deleteDialog.show();
      return true;
    }
    // Any other item is passed to super, but this method reports it as handled whatever super
    // returns.
    super.onOptionsItemSelected(item);
    return true;
  }

  @Override
  public void onPause() {
    // Pairs with the registration in onResume, so no sync callbacks arrive while paused.
    ContentResolver.removeStatusChangeListener(syncHandle);
    super.onPause();
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    MenuItem filterItem = menu.findItem(R.id.filter);
    // The filter item exists only in the normal menu, so the edit menu returns here.
    if (filterItem == null) {
      return;
    }
    FrameLayout customView = (FrameLayout) filterItem.getActionView();
    if (customView != null) {
      // Cached so showNotes can update the indicator later without waiting for the menu.
      filterIndicator = customView.findViewById(R.id.indicator);
      filterIndicator.setVisibility(noActiveFilter ? View.GONE : View.VISIBLE);
      customView.setOnClickListener(v -> showFilterDialog(v));
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    ((Resume) getActivity().getApplication()).sendScreenView("Notes: Notes List", false);
    // The observer is registered before the sync request, so it sees the active state change.
    syncHandle = ContentResolver.addStatusChangeListener(ContentResolver.SYNC_OBSERVER_TYPE_ACTIVE, syncStatusObserver);
    Bundle settingsBundle = new Bundle();
    // The manual and expedited extras ask for an immediate sync instead of a scheduled one.
    settingsBundle.putBoolean(
        ContentResolver.SYNC_EXTRAS_MANUAL, true);
    settingsBundle.putBoolean(
        ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
    Account[] accounts = accountManager.getAccountsByType("com.prilelia.resume");
    // With no account of this type, the base class session check runs and no sync is requested;
    // otherwise the list is also reloaded right away.
    if (accounts.length == 0) {
      startSessionCheck();
    } else {
      ContentResolver.requestSync(accounts[0], "com.prilelia.resume.notes.provider", settingsBundle);
      presenter.filterNotes(searchQuery);
    }

  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void showEmptyState() {
    // Asks the user about a missing resume, with "Continue" and "Not now" buttons.
    ConfirmDialogFragment.newInstanceWithNegative(
        getString(R.string.no_resume_uploaded), "Continue", "Not now")
        .show(getFragmentManager(), "no resume");
  }

  @Override
  public void onSelectedNoteClicked(int position) {
    final int wrappedPosition = sectionAdapter.toWrappedPosition(position);
    int selectedCount = presenter.setNoteSelected(wrappedPosition, false);
    // Unselects the note, and leaves selection mode when the count reaches 0.
    if (selectedCount == 0) {
      noteAdapter.setSelectionMode(false);
    }
    noteAdapter.notifyItemChanged(wrappedPosition);
    sectionAdapter.notifyItemChanged(position);
    setSelectedCount(selectedCount);
  }

  @Override
  public void onNoteClicked(int position) {
    // Maps the section row to a note index before reading from notes.
    final int wrappedPosition = sectionAdapter.toWrappedPosition(position);
    startActivity(Notes.createIntentForNote(getActivity(), notes.get(wrappedPosition)));
  }

  @Override
  public void showResume(ResumeName resumeName) {
    // Opens the note editor and logs the "Add Note" event.
    startActivity(Notes.createIntent(getActivity()));
    ((Resume) getActivity().getApplication()).sendEvent("Notes", "Add Note", "Add Note");
  }

  DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
    @Override
    public void onClick(DialogInterface dialog, int which) {
      switch (which) {
      case DialogInterface.BUTTON_POSITIVE:
        // First collects the (id, uid) pair of every selected note.
        List<IdTuple> notesForDeletion = new ArrayList<>();
        for (int i = 0, s = notes.size(); i < s; i++) {
          if (!notes.get(i).isSelected()) {
            continue;
          }
          notesForDeletion.add(new IdTuple(notes.get(i).getId(), notes.get(i).getUid()));
        }

        // For each note to delete, finds the note with the same uid and, if it has a reminder,
        // cancels both the scheduled reminder and any posted notification; the notification id is
        // getReminder_intent. The inner loop stops at the first uid match.
        for (int n = 0; n < notesForDeletion.size(); n++) {
          for (int s = 0; s < notes.size(); s++) {
            if (notesForDeletion.get(n).getUid().equals(notes.get(s).getUid())) {
              if (notes.get(s).getRemindAt() != null) {
                ReminderUtils.cancelReminder(getActivity(), notes.get(s).getReminder_intent(), notes.get(s).getTitle(),
                    notes.get(s).getContent(), notes.get(s).getUid(),
                    notes.get(s).getReminder_intent());
                NotificationManager notificationManager = (NotificationManager) getActivity()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(notes.get(s).getReminder_intent());
              }
              break;
            }
          }
        }
        // After the presenter deletes, the selected rows are removed from the adapter, the section
        // headers are rebuilt from notes and the count is reset, so the menu returns to normal.
        presenter.deleteNotes(notesForDeletion);

        noteAdapter.deleteSelected();
        sectionAdapter.setSections(buildSections(notes));
        setSelectedCount(0);
        break;

      case DialogInterface.BUTTON_NEGATIVE:
        dialog.dismiss();
        break;
      }
    }
  };

  public boolean hasSelection() {
    // True while the note adapter is in selection mode.
    return noteAdapter.isSelectionMode();
  }
}
