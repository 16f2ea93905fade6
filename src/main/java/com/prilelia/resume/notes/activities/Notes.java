/*
 * An activity for creating, viewing, editing, sharing and deleting a single note, with its resume,
 * tags and optional reminder. Intent extras choose how it starts: a Note parcel is shown at once,
 * a uid is loaded once the presenter arrives, and a resume id plus tags pre-fills a new note. A
 * loader delivers the presenter in onLoadFinished; it then calls back into showNote,
 * showResumeNames, showTags and the add, update and delete callbacks. The fields selectedResume,
 * selectedTags, remindAt, isEditing and currentNote carry the note's state between those
 * callbacks. Saving starts from the toolbar check icon, and the add or update callback schedules
 * AlarmManager reminders before finishing.
 */
package com.prilelia.resume.notes.activities;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.android.gms.analytics.Tracker;
import com.prilelia.resume.R;
import com.prilelia.resume.Resume;
import com.prilelia.resume.data.model.notes.IdTuple;
import com.prilelia.resume.data.model.notes.Note;
import com.prilelia.resume.data.model.notes.ResumeName;
import com.prilelia.resume.data.model.notes.Tag;
import com.prilelia.resume.notes.fragments.SelectResumeFragment;
import com.prilelia.resume.notes.fragments.TagsFragment;
import com.prilelia.resume.views.TypeAppCompatTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import alarm.ReminderUtils;
import app.res.DataLoaderCompat;
import app.res.SessionActivity;
import data.ResumeRepositoryImpl;
import app.resume.storage.LocalResumeRepository;
import v5.DataManager;
import app.mvp.Presenter;
import notes.NoteDetailPresenter;
import notes.NoteDetailPresenterImpl;
import notes.NoteDetailView;
import notes.PresenterFactory;
import app.notes.NoteRepository;
import app.prefs.SharedPrefStore;
import app.picker.ReminderDialogFragment;
import app.resume.repository.ResumeRepository;

public class Notes extends SessionActivity implements NoteDetailView,
        LoaderManager.LoaderCallbacks<Presenter>, View.OnClickListener,
        TagsFragment.TagsSelectionListener,
        SelectResumeFragment.ResumeSelectionListener,
        DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener,
        ReminderDialogFragment.ReminderListener {

    private static final String TAG = Notes.class.getSimpleName();

    /**
     * With no extras, onCreate takes its last branch: an empty tag list, resumeId left at -1, and
     * the first resume in the list selected.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, Notes.class);
    }

    /**
     * onCreate uses these extras only when both are present.
     */
    public static Intent createIntentForResume(Context context, long resumeId, ArrayList<Tag> tags) {
        Intent intent = new Intent(context, Notes.class);
        intent.putExtra("resume_id", resumeId);
        intent.putExtra("tag_selected", tags);
        return intent;
    }

    /**
     * onCreate shows this parcelled note at once, without waiting for the presenter.
     */
    public static Intent createIntentForNote(Context context, Note note) {
        Intent intent = new Intent(context, Notes.class);
        intent.putExtra("NOTE", note);
        return intent;
    }

    /**
     * The note is looked up by this uid in onLoadFinished. onCreate also cancels the notification
     * whose id comes from an optional "note_id" extra, which defaults to 0.
     */
    public static Intent createIntentForUid(Context context, String uid) {
        Intent intent = new Intent(context, Notes.class);
        intent.putExtra("uid", uid);
        return intent;
    }

    static {
        // Runs once when the class loads, before any instance exists, so vector drawables can be
        // used from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    TypeAppCompatTextView resumeNameView;
    AppCompatImageView tagsIcon;
    AppCompatImageView reminderIcon;
    EditText titleField;
    EditText bodyField;
    Toolbar toolbar;

    /**
     * -1 means no resume was requested. showResumeNames uses it only for a new note.
     */
    long resumeId = -1;
    /**
     * Set to true once an existing note is shown. It controls whether the delete item is visible,
     * which branch saveOrDiscard takes, and how the resume is matched.
     */
    boolean isEditing = false;
    /**
     * Set only from the "uid" extra. It triggers loadNote in onLoadFinished and gates
     * keepRestoredEdits.
     */
    private String noteUid = null;
    long noteId = 0;

    /**
     * Read from preferences in onCreate before initLoader, because onCreateLoader passes it to the
     * remote resume repository.
     */
    String accessToken;

    /**
     * Created empty in onCreate and refilled in place by showResumeNames. The same list is handed
     * to SelectResumeFragment.
     */
    ArrayList<ResumeName> resumeNames;
    private Note currentNote;
    private NoteDetailPresenter presenter;

    private SharedPrefStore preferences;

    String titleText = null;
    String contentText = null;

    ResumeName selectedResume = null;
    /**
     * Position of selectedResume in resumeNames, passed to the picker so it opens on the current
     * choice.
     */
    private int resumeIndex;

    private Tracker tracker;
    /**
     * In the uid path this stays null until showNote assigns the note's own tag list.
     */
    private ArrayList<Tag> selectedTags;
    /**
     * True after recreation of a uid-loaded note that was being edited. It stops the next showNote
     * from overwriting the restored text fields and remindAt, and showNote then clears it.
     */
    private boolean keepRestoredEdits = false;
    /**
     * Holds every tag from the presenter. It is rebuilt on each showTags call, and the tags
     * matching the selection are marked as attached.
     */
    private ArrayList<Tag> tagsList = new ArrayList<>();
    /**
     * Stored as "yyyy-MM-dd HH:mm:ss" in the device time zone, or null when no reminder is set.
     * parseReminderDate reads it back.
     */
    public String remindAt;
    AlertDialog deleteDialog;

    /**
     * Positive deletes the stored note only when editing, since a new note has nothing stored, and
     * then leaves the screen. Negative only closes the dialog.
     */
    DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                if (isEditing) {
                    deleteNote();
                }
                onBackPressed();
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                dialog.dismiss();
                break;
        }
    };

    /**
     * Builds a note with a fresh random UUID, a UTC creation time and the current resume, tags and
     * reminder. presenter.addNote answers through onNotesAdded.
     */
    private void saveNewNote() {
        String title = titleField.getText().toString().trim();
        String content = bodyField.getText().toString().trim();

        if (title.equals("")) {
            title = "Untitled Note";
        }

        // The creation time is formatted in UTC, while onReminderSet formats remindAt in the
        // device's time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale
                .getDefault());
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date madeAt = new Date();
        madeAt.setTime(System.currentTimeMillis());
        String madeAtString = formatter.format(madeAt);
        String uid = UUID.randomUUID().toString();

        Note newNote = new Note.Builder(uid, title, content,
                "text", madeAtString, selectedResume)
                .setTags(selectedTags).setStatus(Note.CREATE)
                .setRemindAt(remindAt).build();

        presenter.addNote(newNote);
    }

    /**
     * With trimmed input, a non-empty title or body is enough to save. An edited note left fully
     * empty is deleted along with its reminder, while an empty new note is never stored and only a
     * toast is shown.
     */
    void saveOrDiscard(String title, String content) {
        if (isEditing) {
            if (!title.isEmpty() || !content.isEmpty()) {
                updateNote();
            } else {
                deleteNote();
            }
        } else {
            if (!title.isEmpty() || !content.isEmpty()) {
                saveNewNote();
            } else {
                Toast.makeText(this, R.string.cannot_save_empty_note, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.note_edit, menu);

        // The delete item is shown only when isEditing is true at the moment the menu is built.
        MenuItem deleteItem = menu.findItem(R.id.delete);
        if (deleteItem != null) {
            deleteItem.setVisible(isEditing);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The check icon in the navigation slot saves or discards the note, then leaves the
            // screen.
            case android.R.id.home: {
                titleText = titleField.getText().toString().trim();
                contentText = bodyField.getText().toString().trim();
                saveOrDiscard(titleText, contentText);
                onBackPressed();
                return true;
            }

            case R.id.delete: {
                deleteDialog.show();
                return true;
            }

            // Composes a plain-text body, for example "Title: Plan\n\nResume: cv\n\nText: Call".
            // With an empty title it becomes "Resume: cv\n\nText: Call" and the subject falls back
            // to "Untitled Note".
            case R.id.share: {
                String eventCategory, eventLabel, eventAction;
                eventCategory = "Notes";
                eventAction = "Share Note";
                eventLabel = "Inside";
                ((Resume) getApplication()).sendEvent(eventCategory, eventAction, eventLabel);

                String title = titleField.getText().toString().trim();
                String content = bodyField.getText().toString().trim();
                // Each tag is rendered with its toString(). Before the note loads there are no tags.
                String allTags = selectedTags != null ? TextUtils.join(", ", selectedTags) : "";
                String allContents = "";
                String mailText = "";
                String mailTitle = "";
                // Sharing is refused with a toast only when both the title and the body are empty.
                if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
                    Toast.makeText(this, R.string.cannot_share_empty_note, Toast.LENGTH_SHORT).show();
                    return true;
                }
                if (!TextUtils.isEmpty(title)) {
                    allContents = "Title: " + title;
                }
                // The separator is added only when a title line was written, so the body never
                // starts with blank lines.
                if (!allContents.isEmpty()) {
                    allContents = allContents + "\n\n";
                }

                // The resume line is always present, so the text separator below is always added.
                allContents = allContents + "Resume: " + resumeNameView.getText();

                if (!TextUtils.isEmpty(content)) {
                    if (!allContents.isEmpty()) {
                        allContents = allContents + "\n\n";
                    }

                    allContents = allContents + "Text: " + content;
                }

                if (!allTags.isEmpty()) {
                    allContents = allContents + "\n\n";
                    allContents = allContents + "Tags: " + allTags;
                }
                // The fallback affects only the mail subject, because the body has already been
                // built.
                if (TextUtils.isEmpty(title)) {
                    title = "Untitled Note";
                }
                mailTitle = String.format(Locale.ENGLISH, "Acme Resume Notes: %s", title);
                mailText = allContents;

                // Sent straight to startActivity as ACTION_SEND with text/plain, without wrapping
                // it in a chooser.
                Intent send = new Intent();
                send.setAction(Intent.ACTION_SEND);
                send.putExtra(Intent.EXTRA_SUBJECT, mailTitle);
                send.putExtra(Intent.EXTRA_TEXT, mailText);
                send.setType("text/plain");

                startActivity(send);
                return true;
            }

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void showNote(Note note) {
        // Called from onCreate in the parcel path and by the presenter in the uid path.
        currentNote = note;
        selectedResume = note.getResumeName();
        isEditing = true;
        // Resume names that came first were matched to the first resume, not to this note's.
        if (resumeNames != null) {
            // Passes a copy because showResumeNames clears resumeNames before adding; passing the
            // list itself would empty it.
            showResumeNames(new ArrayList<>(resumeNames));
        }
        selectedTags = note.getTags();
        if (!keepRestoredEdits) {
            remindAt = note.getRemindAt();
        }
        // A reminder that is still in the future tints the icon. One already past is dropped by
        // setting remindAt to null, so saving does not reschedule it.
        if (remindAt != null) {
            Calendar cal = parseReminderDate(remindAt);
            if (cal.getTimeInMillis() > System.currentTimeMillis()) {
                highlightIcon(reminderIcon);
            } else {
                remindAt = null;
            }
        }
        if (!note.getTags().isEmpty()) {
            highlightIcon(tagsIcon);
        }
        if (!keepRestoredEdits) {
            titleField.setText(note.getTitle());
            bodyField.setText(note.getContent());
        }
        // Reset so that only the first showNote after recreation keeps the restored edits.
        keepRestoredEdits = false;
    }

    void highlightIcon(AppCompatImageView v) {
        // The primary-colour tint marks the icon as active; clearIconTint removes it.
        v.setColorFilter(ContextCompat.getColor(Notes.this, R.color.colorPrimary));
    }

    void clearIconTint(AppCompatImageView v) {
        v.setColorFilter(null);
    }

    @Override
    public void showNotFound() {
        // Leaves the screen when the presenter cannot find the requested note.
        onBackPressed();
    }

    @Override
    public void showTags(List<Tag> tags) {
        // Tags are matched by getValue() equality, not by identity. The inner break stops at the
        // first tag with the same value.
        tagsList.clear();
        tagsList.addAll(tags);
        int size = selectedTags.size();
        for (int i = 0; i < size; ++i) {
            int size1 = tagsList.size();
            for (int j = 0; j < size1; ++j) {
                if (selectedTags.get(i).getValue().equals(
                        tagsList.get(j).getValue())) {
                    tagsList.get(j).setAttached(true);
                    break;
                }
            }
        }
        TagsFragment.newInstance(tagsList).show(getSupportFragmentManager(),
                "TAG");
    }

    @Override
    public void onTagsConfirmed(List<Tag> tags) {
        // selectedTags is rebuilt in place from the tags still marked attached, and the icon tint
        // follows whether any remain.
        selectedTags.clear();
        for (int i = 0; i < tags.size(); ++i) {
            if (tags.get(i).isAttached()) {
                selectedTags.add(tags.get(i));
            }
        }
        if (!selectedTags.isEmpty()) {
            highlightIcon(tagsIcon);
        } else {
            clearIconTint(tagsIcon);
        }
    }

    @Override
    public void onReminderDeleted() {
        // The icon tint is always cleared. The stored alarm is cancelled only when a reminder was
        // set and the note already exists.
        clearIconTint(reminderIcon);

        if (remindAt != null) {
            remindAt = null;

            if (isEditing) {
                ReminderUtils.cancelReminder(this, currentNote.getReminder_intent(), currentNote
                        .getTitle(), currentNote.getContent(), currentNote.getUid(), currentNote.getReminder_intent());
            }
        }
    }

    @Override
    public void onNoteDeleted() {
        finish();
    }

    @Override
    public void onNotesAdded(List<IdTuple> ids) {
        // Alarms are scheduled from the returned tuples before the activity finishes.
        scheduleReminders(ids);
        finish();
    }

    @Override
    public void showResumeNames(List<ResumeName> names) {
        // Refills the shared list. An empty result returns early, leaving the resume label as it
        // was.
        resumeNames.clear();
        resumeNames.addAll(names);
        if (resumeNames.isEmpty()) {
            return;
        }
        if (isEditing) {
            // An edited note is matched to its own resume through ResumeName.equals. If it is not
            // found, the names are requested again with true.
            int position = resumeNames.indexOf(selectedResume);
            if (position == -1) {
                presenter.loadResumeNames(true);
            } else {
                resumeIndex = position;
                selectedResume = resumeNames.get(resumeIndex);
                String resumeName = selectedResume.getFilename();
                // Strips a lowercase ".pdf" suffix, e.g. "cv.pdf" becomes "cv" (6 - 4 = 2
                // characters kept). "CV.PDF" is left unchanged.
                if (resumeName.endsWith(".pdf")) {
                    resumeName = resumeName.substring(0, resumeName.length() - 4);
                }
                resumeNameView.setText(resumeName);
            }

        } else if (resumeId != -1) {
            // A new note opened for a resume is matched through a ResumeName built from only the
            // id and null.
            int position = resumeNames.indexOf(new ResumeName(resumeId, null));
            if (position == -1) {
                presenter.loadResumeNames(true);
            } else {
                resumeIndex = position;
                selectedResume = resumeNames.get(resumeIndex);
                String resumeName = selectedResume.getFilename();
                if (resumeName.endsWith(".pdf")) {
                    resumeName = resumeName.substring(0, resumeName.length() - 4);
                }
                resumeNameView.setText(resumeName);
            }
        } else {
            // With no note and no requested resume, the first name is selected.
            resumeIndex = 0;
            selectedResume = resumeNames.get(resumeIndex);
            String resumeName = selectedResume.getFilename();
            if (resumeName.endsWith(".pdf")) {
                resumeName = resumeName.substring(0, resumeName.length() - 4);
            }
            resumeNameView.setText(resumeName);
        }
    }

    @Override
    public void onResumeSelected(ResumeName name, int position) {
        // Called by SelectResumeFragment and applies the same ".pdf" trimming to the label.
        selectedResume = name;
        resumeIndex = position;
        String resumeName = selectedResume.getFilename();
        if (resumeName.endsWith(".pdf")) {
            resumeName = resumeName.substring(0, resumeName.length() - 4);
        }
        resumeNameView.setText(resumeName);
    }

    private void updateNote() {
        String title = titleField.getText().toString().trim();
        String content = bodyField.getText().toString().trim();

        if (title.equals("")) {
            title = "Untitled Note";
        }

        // Keeps the uid, creation time, id and reminder intent from currentNote, and replaces the
        // title, body, resume, tags and reminder. presenter.updateNote answers through
        // onNotesUpdated.
        Note newNote = new Note.Builder(currentNote.getUid(), title, content,
                "text", currentNote.getMadeAt(), selectedResume)
                .setTags(selectedTags).setRemindIntent(currentNote.getReminder_intent())
                .setId(currentNote.getId()).setStatus(Note.UPDATE)
                .setRemindAt(remindAt).build();

        presenter.updateNote(newNote);
    }

    void deleteNote() {
        // Cancels the reminder while currentNote is still held, then deletes by uid. onNoteDeleted
        // finishes the activity.
        onReminderDeleted();
        presenter.deleteNote(currentNote.getUid());
    }

    public Calendar parseReminderDate(String reminderDate) {
        // Expects "yyyy-MM-dd HH:mm:ss", split on whitespace, '-' and ':'. The seconds are ignored
        // and set to 0, the milliseconds keep the current time's value, and the fields are read in
        // the default time zone.
        List<String> timeAndDate = Arrays.asList(reminderDate.split("\\s"));
        List<String> dateElements = Arrays.asList(timeAndDate.get(0).split("\\-"));
        List<String> timeElements = Arrays.asList(timeAndDate.get(1).split("\\:"));
        Calendar c = Calendar.getInstance();
        c.set(Calendar.MINUTE, Integer.valueOf(timeElements.get(1)));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.HOUR_OF_DAY, Integer.valueOf(timeElements.get(0)));
        c.set(Calendar.DAY_OF_MONTH, Integer.valueOf(dateElements.get(2)));
        // Calendar months are zero-based, so "07" is stored as 6.
        c.set(Calendar.MONTH, Integer.valueOf(dateElements.get(1)) - 1);
        c.set(Calendar.YEAR, Integer.valueOf(dateElements.get(0)));
        return c;
    }

    @Override
    public void onNotesUpdated(List<IdTuple> ids) {
        String eventCategory, eventLabel, eventAction;
        eventCategory = "Notes";
        eventAction = "Save Note";
        eventLabel = "Save Note";

        // Sends one "Save Note" analytics event for each returned tuple.
        for (int i = 0; i < ids.size(); ++i) {
            ((Resume) getApplication()).sendEvent(eventCategory, eventAction, eventLabel);
        }

        scheduleReminders(ids);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tags: {
                // The presenter fetches every tag and answers through showTags, which opens the
                // picker.
                presenter.getTags();
                break;
            }

            case R.id.resume: {
                SelectResumeFragment.newInstance(resumeNames, resumeIndex)
                        .show(getSupportFragmentManager(), "Resume");
                break;
            }

            case R.id.reminder: {
                // The dialog is seeded with the current remindAt, which may be null. The
                // "REMINDER" tag lets onTimeSet and onDateSet find it later.
                ReminderDialogFragment.newInstance(remindAt)
                        .show(getSupportFragmentManager(), "REMINDER");
                break;
            }

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_add);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        reminderIcon = (AppCompatImageView) findViewById(R.id.reminder);
        tagsIcon = (AppCompatImageView) findViewById(R.id.tags);
        titleField = (EditText) findViewById(R.id.note_title);
        bodyField = (EditText) findViewById(R.id.note_body);
        // Views are bound before the intent is handled because showNote writes to them.
        resumeNameView = (TypeAppCompatTextView) findViewById(R.id.resume);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_check_24dp);

        // Handle intent data
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("uid")) {
            noteUid = intent.getStringExtra("uid");

            NotificationManager notificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);

            // Cancels the notification that opened this note. The id defaults to 0 when the extra
            // is missing.
            int noteId = intent.getIntExtra("note_id", 0);

            notificationManager.cancel(noteId);
        } else if (intent != null && intent.hasExtra("NOTE")) {
            currentNote = intent.getParcelableExtra("NOTE");
            // resumeNames is still null at this point, so showNote skips its resume matching.
            // showResumeNames does that matching later.
            showNote(currentNote);
        } else if (intent != null && intent.hasExtra("tag_selected")
                && intent.hasExtra("resume_id")) {
            selectedTags = intent.getParcelableArrayListExtra("tag_selected");
            resumeId = intent.getLongExtra("resume_id", 0);
            if (!selectedTags.isEmpty()) {
                highlightIcon(tagsIcon);
            }
        } else {
            // Only the plain path gets a fresh list. The parcel path takes the note's list, and
            // the uid path leaves it null until the note loads.
            selectedTags = new ArrayList<>();
        }

        tracker = ((Resume) getApplication()).getTracker();

        resumeNames = new ArrayList<>();

        tagsIcon.setOnClickListener(this);
        reminderIcon.setOnClickListener(this);
        resumeNameView.setOnClickListener(this);

        if (isEditing) {
            titleField.setText(currentNote.getTitle());
            bodyField.setText(currentNote.getContent());
        }

        preferences = new SharedPrefStore(getApplicationContext());
        accessToken = preferences.getString("access_token");

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        if (savedInstanceState != null) {
            // In the parcel path, the saved value replaces the one showNote just set, including a
            // saved null.
            remindAt = savedInstanceState.getString("REMIND_AT");
            // True only for a uid-loaded note that was being edited when the state was saved.
            keepRestoredEdits = noteUid != null && savedInstanceState.getBoolean("IS_CREATED");
        }

        deleteDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.delete_note_message)
                .setPositiveButton(R.string.delete, dialogClickListener)
                .setNegativeButton(R.string.cancel, dialogClickListener)
                .create();

        getSupportLoaderManager().initLoader(1234, null, this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The EditText contents are not stored here; the framework saves them for views that have
        // ids.
        outState.putBoolean("IS_CREATED", isEditing);
        outState.putString("REMIND_AT", remindAt);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((Resume) getApplication()).sendScreenView("Notes: Create Note", false);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public Loader<Presenter> onCreateLoader(int id, Bundle args) {
        // The presenter is built with a note repository wrapped in DataManager and a resume
        // repository that combines the remote source, using accessToken, with local storage.
        return new DataLoaderCompat<>(this,
                new PresenterFactory(1,
                        DataManager.getInstance(NoteRepository.getInstance(this)),
                        ResumeRepository.getInstance(
                                ResumeRepositoryImpl
                                        .getInstance(accessToken),
                                LocalResumeRepository.getInstance(this))
                )
        );
    }

    @Override
    public void onLoadFinished(Loader<Presenter> loader, Presenter presenter) {
        // The view is attached before any load so the callbacks have a target. Resume names are
        // always requested, and the note only in the uid path.
        this.presenter = (NoteDetailPresenterImpl) presenter;
        this.presenter.attachView(this);
        this.presenter.loadResumeNames(false);
        if (noteUid != null) {
            this.presenter.loadNote(noteUid);
        }
    }

    @Override
    public void onLoaderReset(Loader<Presenter> loader) {
        // Detaches the view and drops the presenter when the loader resets.
        presenter.detachView();
        presenter = null;
    }

    @Override
    public void onReminderSet(Calendar cal) {
        Date remindAtDate = new Date();
        remindAtDate.setTime(cal.getTimeInMillis());
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // Uses the same pattern as parseReminderDate, in the default time zone and locale.
        remindAt = formatter.format(remindAtDate);
        highlightIcon(reminderIcon);
    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        // Forwards the time chosen in a picker to the reminder dialog, when that dialog is still
        // shown.
        Fragment dialog = getSupportFragmentManager()
                .findFragmentByTag("REMINDER");
        if (dialog != null && dialog instanceof ReminderDialogFragment) {
            ReminderDialogFragment d = (ReminderDialogFragment) dialog;
            d.setTime(hour, minute);
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Fragment dialog = getSupportFragmentManager()
                .findFragmentByTag("REMINDER");
        if (dialog != null && dialog instanceof ReminderDialogFragment) {
            ReminderDialogFragment d = (ReminderDialogFragment) dialog;
            // The month arrives zero-based from DatePicker and is passed on unchanged.
            d.setDate(year, month, day);
        }
    }

    public void scheduleReminders(List<IdTuple> ids) {
        // Sends one "Set Reminder" event for each tuple before checking whether it has a reminder.
        // An RTC_WAKEUP alarm is set only for tuples with a reminder time, using the tuple's
        // reminder intent value for the PendingIntent.
        for (int i = 0; i < ids.size(); ++i) {
            IdTuple id = ids.get(i);
            String eventCategory, eventLabel, eventAction;
            eventCategory = "Notes";
            eventAction = "Set Reminder";
            eventLabel = "Set Reminder";
            ((Resume) getApplication()).sendEvent(eventCategory, eventAction, eventLabel);
            if (id.getRemintAt() != null) {
                Intent intent = ReminderUtils.createReminderIntent(this, id.getTitle(),
                        id.getContent(), id.getUid(), id.getReminder_intent());
                AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                Calendar c = parseReminderDate(id.getRemintAt());
                PendingIntent pendingIntent = ReminderUtils.createPendingIntent(this, id.getReminder_intent(), intent);
                alarmManager.set(AlarmManager.RTC_WAKEUP,
                        c.getTimeInMillis(),
                        pendingIntent);
            }
        }
    }
}
