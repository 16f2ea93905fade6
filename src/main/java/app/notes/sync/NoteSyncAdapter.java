/*
 * Pushes local note and tag changes held in a content provider to a remote note service, then
 * pulls the server's notes back into the provider, running as an Android sync adapter.
 * onPerformSync reads the cached auth token into a field that every service call uses, uploads
 * tags that have no server id, and only when that reports success calls syncNotes. syncNotes
 * groups joined note/tag rows into Note objects, splits them by server id and status into create,
 * update and delete batches, sends each batch, and finishes with pullNotes. Each response callback
 * writes the server ids back through provider URIs and sets status 3.
 */
package app.notes.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SyncResult;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import app.config.ApiEndpoints;
import app.network.ApiClient;

import com.prilelia.resume.data.model.notes.Note;
import com.prilelia.resume.data.model.notes.NoteResult;
import com.prilelia.resume.data.model.notes.ResumeName;
import com.prilelia.resume.data.model.notes.StatusResult;
import com.prilelia.resume.data.model.notes.Tag;
import com.prilelia.resume.data.model.notes.requests.NoteDelete;
import com.prilelia.resume.data.model.notes.requests.NotePost;
import com.prilelia.resume.data.model.notes.requests.NotePostData;
import com.prilelia.resume.data.model.notes.requests.NoteUpdate;
import com.prilelia.resume.data.model.notes.requests.NoteUpdateData;
import com.prilelia.resume.data.model.notes.requests.TagPost;
import com.prilelia.resume.data.model.notes.requests.TagPostData;
import com.prilelia.resume.data.model.notes.response.CreateResult;
import com.prilelia.resume.data.model.notes.response.UpdateResult;
import com.prilelia.resume.rest.api.NoteService;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * AbstractThreadedSyncAdapter calls onPerformSync on its own worker thread, so every provider
 * query and service call below runs off the main thread.
 */
public class NoteSyncAdapter extends AbstractThreadedSyncAdapter {

    /**
     * Used only to read the token cached for the sync account; no login prompt is ever raised from
     * here.
     */
    private final AccountManager accountManager;
    ContentResolver contentResolver;
    /**
     * Set at the start of each onPerformSync run and read by every createServiceWithToken call, so
     * the sync methods must only run after it is assigned.
     */
    private String authToken;
    private final String logTag = "NoteSyncAdapter";
    /**
     * Shared between syncTags and its response callback: it is reset to false when tags are
     * pending, and set to true after a tag row update or when nothing is pending.
     */
    private boolean tagsSynced = false;

    public NoteSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        this.accountManager = AccountManager.get(context);
        contentResolver = context.getContentResolver();
    }

    /**
     * Expects authToken to be set and tags to have been uploaded, because each note is sent with
     * the ids of its tags.
     */
    private void syncNotes(ContentProviderClient contentProviderClient) throws Exception {
        List<Note> mNoteList = new ArrayList<>();

        // The null projection and sort order make the provider's column order the contract for the
        // index reads below, and the grouping relies on rows for one uid coming out adjacent.
        Cursor cursor = contentProviderClient.query(Uri.parse("content://com.prilelia.resume.notes.provider/notes"),
                null, null, null, null);
        // With no cursor, nothing is pushed or pulled in this run.
        if (cursor == null)
            return;

        // Rows are joined note/tag rows; consecutive rows with the same uid belong to one note
        Note.Builder noteBuilder = null;
        // Holds the uid of the note being built; a different uid in column 0 closes that note and
        // starts a new one.
        String noteId = null;
        ArrayList<Tag> tagArrayList = null;
        try {
            if (cursor.moveToFirst()) {
                do {
                    String tempId = cursor.getString(0);
                    // For example, rows (u1, tag A), (u1, tag B), (u2, no tag) give note u1 with
                    // two tags and note u2 with an empty tag list.
                    if (noteId == null || !noteId.equals(tempId)) {
                        // Closes the previous group before this row's fields replace the builder.
                        if (noteBuilder != null) {
                            noteBuilder.setTags(tagArrayList);
                            mNoteList.add(noteBuilder.build());
                        }

                        noteId = tempId;
                        // Column 1 is the server id; the split below treats a null or non-positive
                        // value as a note not yet on the server.
                        Long index = cursor.getLong(1);
                        String title = cursor.getString(2);
                        String content = cursor.getString(3);
                        String type = cursor.getString(4);
                        String remindAt = cursor.getString(5);
                        String madeAt = cursor.getString(6);
                        Long resumeId = cursor.getLong(7);
                        String resumeName = cursor.getString(8);
                        String createdAt = cursor.getString(9);
                        String updatedAt = cursor.getString(10);
                        int remindIntent = cursor.getInt(11);
                        int status = cursor.getInt(12);
                        // Columns 13 and 14 carry one tag per row; a null value means this note
                        // row has no tag joined to it.
                        Long tagLocalId = cursor.getLong(13);
                        String tagValue = cursor.getString(14);

                        ResumeName mResumeName = new ResumeName(resumeId, resumeName);
                        noteBuilder = new Note.Builder(noteId, title, content, type, madeAt, mResumeName)
                                .setId(index)
                                .setStatus(status)
                                .setRemindAt(remindAt)
                                .setCreatedAt(createdAt)
                                .setRemindIntent(remindIntent)
                                .setUpdatedAt(updatedAt);

                        // A fresh list per note, so tags from one note never carry over to the
                        // next.
                        tagArrayList = new ArrayList<>();
                        if (tagValue != null) {
                            tagArrayList.add(new Tag(tagLocalId, tagValue));
                        }
                    } else {
                        // A repeated uid adds only its tag; the note fields were already read from
                        // the first row of the group.
                        Long tagLocalId = cursor.getLong(13);
                        String tagValue = cursor.getString(14);
                        if (tagValue != null) {
                            tagArrayList.add(new Tag(tagLocalId, tagValue));
                        }
                    }
                } while (cursor.moveToNext());
                // The uid-change check never fires after the final row, so the last group has to
                // be closed here.
                if (noteBuilder != null) {
                    noteBuilder.setTags(tagArrayList);
                    mNoteList.add(noteBuilder.build());
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }


        List<Note> updatedNoteList = new ArrayList<>();
        List<Note> createdNoteList = new ArrayList<>();
        List<Note> deletedNoteList = new ArrayList<>();

        // Notes without a server id or with status 0 are created, status 1 updated, status 2 deleted
        for (int i = 0; i < mNoteList.size(); i++) {
            // A note deleted before its first sync was never on the server: nothing to send.
            if ((mNoteList.get(i).getId() == null || mNoteList.get(i).getId() <= 0) && mNoteList.get(i).getStatus() == 2) continue;
            // For example, id 0 with status 1 is created, id 42 with status 0 is created again,
            // and id 42 with status 3 lands in no list and is not sent.
            if (mNoteList.get(i).getId() == null || mNoteList.get(i).getId() <= 0) {
                createdNoteList.add(mNoteList.get(i));
            } else {
                if (mNoteList.get(i).getStatus() == 0) {
                    createdNoteList.add(mNoteList.get(i));
                } else if (mNoteList.get(i).getStatus() == 1) {
                    updatedNoteList.add(mNoteList.get(i));
                } else if (mNoteList.get(i).getStatus() == 2) {
                    deletedNoteList.add(mNoteList.get(i));
                }
            }
        }

        // Short-circuit order: updates are sent only after createNotes returns true, deletes and
        // the pull only after both. Empty lists skip their call, and as shown both methods return
        // true.
        if ((createdNoteList.size() == 0 || createNotes(createdNoteList, contentProviderClient))
                && (updatedNoteList.size() == 0 || updateNotes(updatedNoteList, contentProviderClient))) {
            if (deletedNoteList.size() > 0) {
                // Delete requests carry server ids; only notes with a positive id reach this list,
                // so unboxing getId here gets a value.
                long[] noteIndex = new long[deletedNoteList.size()];
                for (int i = 0; i < deletedNoteList.size(); i++) {
                    noteIndex[i] = deletedNoteList.get(i).getId();
                }
                if (deleteNotes(noteIndex, contentProviderClient)) {
                    // The pull waits until the delete request has been issued, so the server list
                    // it fetches is the one this run's deletes were sent against.
                    pullNotes(contentProviderClient);
                }
            } else {
                pullNotes(contentProviderClient);
            }
        }
    }

    /**
     * Notes without a resume name are left out of the request and keep their local status, so they
     * are picked up again on the next run.
     */
    private boolean createNotes(List<Note> noteList, final ContentProviderClient contentProviderClient) {
        NoteService service = ApiClient.createServiceWithToken(NoteService.class, ApiEndpoints.notesBaseUrl, authToken);
        List<NotePost> notePosts = new ArrayList<>();
        // One empty array is shared as the last NotePost argument for every note.
        long[] tempTags = new long[]{};

        // NOTE: Iterate through the notes to create and construct a list of #NotePost
        for (int i = 0; i < noteList.size(); i++) {
            // Tag ids come from column 13 of the provider rows.
            long[] mTagIndexes = new long[noteList.get(i).getTags().size()];
            for (int j = 0; j < noteList.get(i).getTags().size(); j++) {
                mTagIndexes[j] = noteList.get(i).getTags().get(j).getId();
            }
            if (noteList.get(i).getResumeName() != null) {
                notePosts.add(new NotePost(noteList.get(i).getUid(),
                        noteList.get(i).getTitle(),
                        noteList.get(i).getType(),
                        noteList.get(i).getContent(),
                        noteList.get(i).getRemindAt(),
                        noteList.get(i).getMadeAt(),
                        noteList.get(i).getResumeName().getId(),
                        mTagIndexes,
                        tempTags));
            }
        }

        // NOTE: Now lets send the request to server.
        service.createNote(new NotePostData(notePosts))
                .subscribe(new Subscriber<CreateResult>() {
                    @Override
                    public void onNext(CreateResult createResult) {
                        // Each returned entry pairs a server id with a uid; both go to the
                        // create/status URI together with status 3.
                        for (int i = 0; i < createResult.getIdList().size(); i++) {

                            ContentValues temp = new ContentValues();
                            temp.put("note_id", createResult.getIdList().get(i).getId());
                            // Status 3 matches none of the statuses 0, 1 or 2 that the split in
                            // syncNotes acts on, so this note is not sent again on the next run.
                            temp.put("status", 3);
                            temp.put("uid", createResult.getIdList().get(i).getUid());
                            try {
                                contentProviderClient.update(Uri.parse("content://com.prilelia.resume.notes.provider/notes/create/status"),
                                        temp, null, null);
                            } catch (RemoteException e) {
                                // A failed row update is logged, and the loop goes on with the
                                // next returned id.
                                handleException(e);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleError(e);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
        // Returns true whatever the response, so syncNotes always goes on to updates after a
        // create batch.
        return true;
    }

    /**
     * Returns false only when the tag query gives no cursor; otherwise the result is the value of
     * tagsSynced at the time of return.
     */
    private boolean syncTags(final ContentProviderClient contentProviderClient) throws RemoteException {
        Cursor cursor = contentProviderClient.query(Uri.parse("content://com.prilelia.resume.notes.provider/tags"),
                null, null, null, null);
        if (cursor == null) {
            return false;
        }
        List<TagPost> notSyncedTags = new ArrayList<>();
        try {
            if (cursor.moveToFirst()) {
                do {
                    // A null column 0 means the tag has no server id yet.
                    if (cursor.isNull(0)) {
                        // Column 1, the tag value, is passed as both TagPost arguments.
                        notSyncedTags.add(new TagPost(cursor.getString(1), cursor.getString(1)));
                    }
                } while (cursor.moveToNext());
            }
        } catch (SQLException sqlException) {
            sqlException.printStackTrace();
        } finally {
            cursor.close();
        }
        if (!notSyncedTags.isEmpty()) {
            // Cleared so a true from an earlier run cannot leak into this run's result.
            tagsSynced = false;
            NoteService service = ApiClient.createServiceWithToken(NoteService.class,
                    ApiEndpoints.notesBaseUrl, authToken);
            service.createTag(new TagPostData(notSyncedTags))
                    .subscribe(new Subscriber<CreateResult>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(CreateResult createResult) {
                            // Each returned entry's id and uid fields are written as tag_id and
                            // value through the tags/all/update URI.
                            for (int i = 0; i < createResult.getIdList().size(); i++) {
                                ContentValues temp = new ContentValues();
                                temp.put("tag_id", createResult.getIdList().get(i).getId());
                                temp.put("value", createResult.getIdList().get(i).getUid());
                                try {
                                    contentProviderClient.update(Uri.parse("content://com.prilelia.resume.notes.provider/tags/all/update"),
                                            temp, null, null);
                                    // One successful row update is enough to report the tags as
                                    // synced.
                                    tagsSynced = true;
                                } catch (RemoteException e) {
                                    handleException(e);
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
            // Reads the flag as soon as subscribe returns, so this is true only if onNext has
            // already updated a row by then; otherwise the note sync is skipped until a later run.
            return tagsSynced;
        } else {
            // With nothing to upload, the note sync is allowed to run.
            tagsSynced = true;
        }
        return tagsSynced;
    }

    /**
     * Sends the edited notes and marks as synced only the notes the server reports as updated; it
     * returns true whatever the response.
     */
    private boolean updateNotes(List<Note> noteList, final ContentProviderClient contentProviderClient) {
        NoteService service = ApiClient.createServiceWithToken(NoteService.class,
                ApiEndpoints.notesBaseUrl, authToken);
        List<NoteUpdate> noteUpdates = new ArrayList<>();
        List<Note> notSyncedNot = new ArrayList<>();
        long[] tempTags = new long[]{};

        for (int i = 0; i < noteList.size(); i++) {
            long[] mTagIndexes = new long[noteList.get(i).getTags().size()];
            for (int j = 0; j < noteList.get(i).getTags().size(); j++) {
                mTagIndexes[j] = noteList.get(i).getTags().get(j).getId();
            }
            if (noteList.get(i).getResumeName() != null) {
                // A note without a server id goes into notSyncedNot and is left out of the update
                // request.
                if (noteList.get(i).getId() != null) {
                    noteUpdates.add(new NoteUpdate(noteList.get(i).getUid(),
                            noteList.get(i).getId(),
                            noteList.get(i).getTitle(),
                            noteList.get(i).getType(),
                            noteList.get(i).getContent(),
                            noteList.get(i).getRemindAt(),
                            noteList.get(i).getMadeAt(),
                            noteList.get(i).getResumeName().getId(),
                            mTagIndexes,
                            tempTags));

                } else {
                    notSyncedNot.add(noteList.get(i));
                }
            }
        }

        // No request is made when every note was filtered out.
        if (noteUpdates.size() > 0) {
            service.updateNote(new NoteUpdateData(noteUpdates))
                    .subscribe(new Subscriber<UpdateResult>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            handleError(e);
                        }

                        @Override
                        public void onNext(UpdateResult updateResult) {
                            for (int i = 0; i < updateResult.getNoteUpdates().size(); i++) {
                                // Only entries reported as successful get status 3; the others
                                // keep status 1 and are sent again on the next run.
                                if (updateResult.getNoteUpdates().get(i).getStatus()) {
                                    ContentValues temp = new ContentValues();
                                    temp.put("status", 3);
                                    temp.put("note_id", updateResult.getNoteUpdates().get(i).getId());
                                    try {
                                        contentProviderClient.update(Uri.parse("content://com.prilelia.resume.notes.provider/notes/update/status"),
                                                temp, null, null);
                                    } catch (RemoteException e) {
                                        handleException(e);
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    });
        }
        return true;
    }

    /**
     * Takes server note ids. Local rows are removed only for the ids the server reports back, not
     * for every id that was sent.
     */
    private boolean deleteNotes(long[] listOfNotesToDelete, final ContentProviderClient contentProviderClient) {

        NoteService service = ApiClient.createServiceWithToken(NoteService.class,
                ApiEndpoints.notesBaseUrl, authToken);
        service.deleteNote(new NoteDelete(listOfNotesToDelete))
                .subscribe(new Subscriber<StatusResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        handleError(e);
                    }

                    @Override
                    public void onNext(StatusResult statusResult) {
                        String[] statusResults = new String[statusResult.getStatusList().size()];
                        for (int i = 0; i < statusResult.getStatusList().size(); i++) {

                            // For example, reported ids 5 and 9 give the selection note_id IN ( 5,
                            // 9).
                            statusResults[i] = String.valueOf(statusResult.getStatusList().get(i).getId());
                        }

                        String selections = "note_id IN ( " + TextUtils.join(", ", statusResults) + ")";
                        try {
                            contentProviderClient.delete(Uri.parse("content://com.prilelia.resume.notes.provider/notes/delete"),
                                    selections,
                                    null);
                        } catch (RemoteException e) {
                            handleException(e);
                            e.printStackTrace();
                        }
                    }
                });
        return true;
    }

    /**
     * Fetches the server's notes with their resume, tags and tasks included, then makes the local
     * rows match that list.
     */
    private void pullNotes(final ContentProviderClient contentProviderClient) {

        NoteService service = ApiClient.createServiceWithToken(NoteService.class,
                ApiEndpoints.notesBaseUrl, authToken);
        service.getNotes("resume", "tags", "tasks")
                .subscribe(new Subscriber<NoteResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        handleError(e);
                    }

                    @Override
                    public void onNext(NoteResult noteResult) {
                        // Collects every server id so local rows the server no longer returns can
                        // be found.
                        String[] result = new String[noteResult.getNoteList().size()];
                        for (int i = 0; i < noteResult.getNoteList().size(); i++) {
                            result[i] = String.valueOf(noteResult.getNoteList().get(i).getId());
                        }
                        // For example, server ids 5 and 9 delete local rows whose note_id is
                        // neither 5 nor 9, while rows with a null note_id, which have never been
                        // uploaded, are kept.
                        String selections = "note_id NOT IN ( " + TextUtils.join(", ", result) + ")";
                        try {
                            contentProviderClient.delete(Uri.parse("content://com.prilelia.resume." +
                                    "notes.provider/notes/delete/excess"), selections + " AND note_id is not null", null);
                        } catch (RemoteException e) {
                            handleException(e);
                            e.printStackTrace();
                        }
                        for (int i = 0; i < noteResult.getNoteList().size(); i++) {
                            Note note = noteResult.getNoteList().get(i);
                            // The capacity of 12 matches the number of values put below.
                            ContentValues temp = new ContentValues(12);
                            temp.put("uid", note.getUid());
                            temp.put("note_id", note.getId());
                            temp.put("title", note.getTitle());
                            temp.put("content", note.getContent());
                            temp.put("type", note.getType());
                            temp.put("remind_at", note.getRemindAt());
                            temp.put("made_at", note.getMadeAt());
                            // Every server note is expected to carry its resume, because getId and
                            // getFilename are called on it without a null check.
                            temp.put("resume_id", note.getResumeName().getId());
                            temp.put("resume_name", note.getResumeName().getFilename());
                            temp.put("created_at", note.getCreatedAt());
                            temp.put("updated_at", note.getUpdatedAt());
                            // Pulled rows are stored as in sync, so the next push does not send
                            // them back.
                            temp.put("status", 3);
                            try {
                                contentProviderClient.update(Uri.parse("content://com.prilelia.resume.notes.provider/notes/all/update"),
                                        temp, null, null);
                            } catch (RemoteException e) {
                                handleException(e);
                                e.printStackTrace();
                            }

                            // Tags are linked to the note by uid and tag value, not by ids; a note
                            // with no tags makes no insert call.
                            int tagSize = noteResult.getNoteList().get(i).getTags().size();
                            if (tagSize > 0) {
                                ContentValues[] temp2 = new ContentValues[tagSize];
                                for (int j = 0; j < tagSize; j++) {
                                    Tag noteTempTags = noteResult.getNoteList().get(i).getTags().get(j);
                                    ContentValues inner = new ContentValues(2);
                                    inner.put("note_uid", note.getUid());
                                    inner.put("tag_value", noteTempTags.getValue());
                                    temp2[j] = inner;
                                }
                                try {
                                    contentProviderClient.bulkInsert(Uri.parse("content://com." +
                                            "prilelia.resume.notes.provider/tags/bulk/insert"), temp2);
                                } catch (RemoteException e) {
                                    handleException(e);
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Entry point called by the sync framework for each sync request on the account.
     */
    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        try {
            // peekAuthToken returns only a token that is already cached, or null, without any
            // network or user interaction; a null token ends the run quietly.
            authToken = accountManager.peekAuthToken(account, "Full access");

            if (authToken != null) {
                // NOTE: Sync tags early
                boolean mBool = syncTags(provider);
                // Notes are pushed only after tags report synced, because the note requests refer
                // to tags by id.
                if (mBool) {
                    syncNotes(provider);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            handleException(e);
        }

    }

    /**
     * Called with each RemoteException from the provider writes and with any exception that
     * reaches onPerformSync; every caller also prints the stack trace.
     */
    private void handleException(Exception e) {

    }

    /**
     * Called with the error from each service request subscriber except the tag upload, which only
     * prints its error.
     */
    private void handleError(Throwable e) {

    }
}
