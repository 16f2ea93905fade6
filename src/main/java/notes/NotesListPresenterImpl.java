/*
 * Backs the notes list screen: filterNotes reads the current NoteFilter from the data source,
 * loads notes for its tags, keeps those whose title or content contains the query, marks selection
 * and sorts them, then hands the list to the view on the main thread. The presenter keeps the
 * shown notes in notes and the selection in selectedIds and selectedCount; selectedIds survives
 * reloads, so the count is rebuilt from it after each result. Selection methods run synchronously
 * on that in-memory list, so positions refer to the last delivered result. loadResumes shows the
 * first finished resume from the profile stream, or an empty state.
 */
package notes;

import com.prilelia.resume.data.model.notes.IdTuple;
import com.prilelia.resume.data.model.notes.Note;
import com.prilelia.resume.data.model.notes.ResumeName;
import com.prilelia.resume.data.model.notes.Tag;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Set;

import app.config.AppUtils;
import app.resume.repository.ResumeCache;
import resume.upload.ResumeInfo;
import rx.Observable;
import rx.Subscription;
import v5.FilteredNotes;
import v5.NoteDataSource;
import v5.NoteFilter;

public class NotesListPresenterImpl implements NotesListPresenter {
    static final SimpleDateFormat dateFormat =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    NotesListView view;
    /**
     * Notes from the latest filterNotes result, in displayed order; setNoteSelected positions
     * index into it.
     */
    List<Note> notes = new ArrayList<>();
    /**
     * Number of selected notes among notes, kept in step with selectedIds by the selection methods
     * and recomputed after each reload.
     */
    int selectedCount = 0;
    /**
     * Uids of selected notes; unlike notes it is not cleared on reload, so a selected note stays
     * selected when it reappears.
     */
    Set<String> selectedIds = new HashSet<>();
    NoteDataSource dataManager;
    private ResumeCache resumeRepository;
    private subscription.impl.CompositeSubscription subscriptions;


    public NotesListPresenterImpl(NoteDataSource dataManager, ResumeCache resumeRepository) {
        this.dataManager = dataManager;
        this.resumeRepository = resumeRepository;
        this.subscriptions = new subscription.impl.CompositeSubscription();
    }

    @Override
    public void detachView() {
        view = null;
    }

    //selects all notes and returns number of selected notes
    @Override
    public int selectAll() {
        for (int i = 0; i < notes.size(); i++) {
            notes.get(i).setSelected(true);
            // Uids are also recorded so the selection survives the next filterNotes reload.
            selectedIds.add(notes.get(i).getUid());
        }
        selectedCount = notes.size();

        return selectedCount;
    }

    //deselects all notes
    @Override
    public void deselectAll() {
        for (int i = 0; i < notes.size(); i++) {
            notes.get(i).setSelected(false);
        }
        // Clears every stored uid, including ones for notes outside the current list.
        selectedIds.clear();
        selectedCount = 0;
    }

    @Override
    public void attachView(NotesListView view) {
        this.view = view;
    }

    @Override
    public void filterNotes(final String filter) {
        final Subscription subscription = dataManager.getFilter()
                .flatMap(new rx.functions.Func1<NoteFilter, Observable<FilteredNotes>>() {
                    @Override
                    public Observable<FilteredNotes> call(NoteFilter noteFilter) {
                        // The query string from this call and the stored filter's tags and sort
                        // flag together decide the result.
                        return loadNotesFor(filter, noteFilter);
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<FilteredNotes>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Errors are ignored, leaving notes and the view as they were.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(FilteredNotes filteredNotes) {
                        // Replaces the list contents in place, then recounts the selection: e.g.
                        // with uids a and b selected and a reload returning only a and c,
                        // selectedCount becomes 1.
                        notes.clear();
                        notes.addAll(filteredNotes.getNotes());
                        selectedCount = 0;
                        for (Note note : notes) {
                            if (selectedIds.contains(note.getUid())) {
                                selectedCount++;
                            }
                        }
                        // The view gets noActiveFilter as the negation of isFiltered and
                        // showSections from the name-sort flag.
                        view.showNotes(filteredNotes.getNotes(), !filteredNotes.isFiltered(),
                                filteredNotes.isSortedByName());
                    }
                });
        subscriptions.add(subscription);
    }

    private Observable<FilteredNotes> loadNotesFor(String filter, NoteFilter noteFilter) {
        List<Tag> list = new ArrayList<>();
        // The filter's tags are copied into a new list, the argument type getNotes takes.
        list.addAll(noteFilter.getTags());
        return dataManager.getNotes(list)
                .flatMap(filteredNotes -> filterAndSort(filter, noteFilter, filteredNotes))
                        .flatMap(notes ->  toFilteredNotes(noteFilter, notes));

    }

    @Override
    public void destroy() {
        // Unsubscribes only if the container is not already unsubscribed, so repeated destroy
        // calls do nothing extra.
        if (!subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }

    @Override
    public void deleteNotes(List<IdTuple> ids) {
        final Subscription subscription = dataManager.deleteNotes(ids)
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new rx.Subscriber<List<IdTuple>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(List<IdTuple> idTuples) {
                // Any emission counts as success; the returned tuples are not used and notes is
                // not changed here.
                view.onNotesDeleted();
            }
        });
        subscriptions.add(subscription);
    }

    @Override
    public void loadResumes() {
        // Takes the first profile entry whose status is "done"; first() raises
        // NoSuchElementException when the stream completes without one, which onError maps to
        // showEmptyState.
        final Subscription subscription = resumeRepository.getProfile()
                .filter(resumeInfo -> isDone(resumeInfo))
                .first()
                .map(resumeInfo -> toResumeName(resumeInfo))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<ResumeName>() {


                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof NoSuchElementException) {
                            view.showEmptyState();
                        }
                    }

                    @Override
                    public void onNext(ResumeName resumeName) {
                        view.showResume(resumeName);
                    }
                });
        subscriptions.add(subscription);
    }

    private static Boolean isDone(ResumeInfo resumeInfo) {
        // Null entries are treated as not done instead of failing the stream.
        return resumeInfo != null && resumeInfo.getStatus().equals("done");
    }

    private static ResumeName toResumeName(ResumeInfo resumeInfo) {
        return new ResumeName(resumeInfo.getResumeId(), resumeInfo.getFilename());
    }

    private Observable<List<Note>> filterAndSort(final String filter, final NoteFilter noteFilter,
                                                 List<Note> filteredNotes) {
        // Filters, marks and sorts the notes into one list emitted once; toSortedList waits for
        // the source to complete before it emits.
        return Observable
                .from(filteredNotes)
                .filter(note -> matchesQuery(filter, note))
                .map(note -> markSelected(note))
                .toSortedList((note1, note2) -> compareNotes(noteFilter, note1, note2));
    }

    private static Observable<FilteredNotes> toFilteredNotes(NoteFilter noteFilter, List<Note> notes) {
        return Observable.just(new FilteredNotes(noteFilter.isFiltered(), noteFilter.isSortedByName(), notes));
    }


    private Note markSelected(Note note) {
        // Mutates the note object itself, restoring its selected flag from selectedIds.
        note.setSelected(selectedIds.contains(note.getUid()));
        return note;
    }


    // when sorted by resume name, compare resume names first; if they are the same, compare made at dates
    private static Integer compareNotes(NoteFilter noteFilter, Note note1, Note note2) {
        // Filenames compare with String.compareTo, so the order is case-sensitive; e.g. "Zed"
        // sorts before "apple".
        if (noteFilter.isSortedByName()) {
            int resumeComparison =
                    note1.getResumeName().getFilename().compareTo(note2.getResumeName().getFilename());
            if (resumeComparison != 0) {
                return resumeComparison;
            }
        }

        try {
            Date date1 = AppUtils.serverDateFormat.parse(note1.getMadeAt());
            Date date2 = AppUtils.serverDateFormat.parse(note2.getMadeAt());

            // Arguments are reversed so newer notes come first: a note made later sorts before one
            // made earlier.
            return Long.compare(date2.getTime(), date1.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // An unparsable madeAt makes the two notes compare as equal.
        return 0;
    }


    private static Boolean matchesQuery(String query, Note note) {
        // A null query becomes empty, and every string contains the empty string, so all notes
        // match.
        if (query == null) {
            query = "";
        }
        // Matching is case-insensitive in the default locale: the query "java" matches a title
        // "Learning Java".
        return note.getTitle().toLowerCase(Locale.getDefault())
                .contains(query.toLowerCase(Locale.getDefault())) ||
                note.getContent().toLowerCase(Locale.getDefault())
                        .contains(query.toLowerCase(Locale.getDefault()));
    }



    //select notes method
    @Override
    public int setNoteSelected(int position, boolean selected) {
            // Only the upper bound is checked; a negative position fails later in notes.get with
            // IndexOutOfBoundsException.
            if (position >= this.notes.size()) {
                throw new IllegalArgumentException(
                        "selected position number (" + position + ") is more than number of notes (" +
                                notes.size() + ")");
            }
            // if no note is selected
            if (selectedCount == 0 && !selected) {
                throw new IllegalArgumentException("Cannot deselect from empty list of notes");
            }
            // if every note is selected
            if (selectedCount == notes.size() && selected) {
                throw new IllegalArgumentException(
                        "Cannot select more than " + notes.size() + " number of notes");
            }

        this.notes.get(position).setSelected(selected);
        if (selected) {
            selectedIds.add(notes.get(position).getUid());
        } else {
            selectedIds.remove(notes.get(position).getUid());
        }

        // The count moves by one per call: e.g. with 2 of 5 selected, selecting another gives 3.
        this.selectedCount = selected ? this.selectedCount + 1 : this.selectedCount - 1;

        // View callbacks fire only on crossings: 0 to 1 enters selection mode, 1 to 0 leaves it;
        // e.g. going from 2 to 1 calls nothing.
        if (this.selectedCount == 1 && selected) {
            // first note is selected
            view.onSelectionModeChanged(true);
        }
        if (this.selectedCount == 0 && !selected) {
            // last note is deselected
            view.onSelectionModeChanged(false);
        }
        return this.selectedCount;
    }


}
