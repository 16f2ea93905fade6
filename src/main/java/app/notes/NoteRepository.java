/*
 * Stores and reads resume notes and their tags in a local SQLite database through one shared
 * repository instance. Each write method runs in a single transaction: notes are updated or
 * inserted into the note table, their tag links are written to note_tag, and tags are seeded into
 * the tag table from two fixed lists built in the constructor. Reads join note, note_tag and tag,
 * then fold the several rows a note produces into one Note carrying its list of tags. Each method
 * wrapping a result does its database work when called and wraps the finished result with
 * Observable.just, so subscribing does not start, defer or repeat the work. Deleting a note sets
 * its status to 2, and both note queries skip rows with that status.
 */
package app.notes;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.prilelia.resume.data.model.notes.IdTuple;
import com.prilelia.resume.data.model.notes.Note;
import com.prilelia.resume.data.model.notes.ResumeName;
import com.prilelia.resume.data.model.notes.Tag;

import java.util.ArrayList;
import java.util.List;

import rx.Completable;
import rx.Observable;

import datasource.NoteDataSource;
import v5.NoteFilter;

public class NoteRepository implements NoteDataSource{

    /**
     * Shared instance handed out by getInstance; null before first use and again after
     * clearInstance.
     */
    private static NoteRepository instance;

    private NotesDatabaseHelper dbHelper;

    private ContentResolver resolver;

    private final List<Tag> defaultTags = new ArrayList<>();

    private final List<Tag> allTags;


    /**
     * Lets the next getInstance call build a new repository, with a new database helper and
     * freshly built tag lists.
     */
    public static void clearInstance() {
        instance = null;
    }

    /**
     * Creates the repository lazily on first call and returns the same object on every later call
     * until clearInstance runs.
     */
    public static NoteRepository getInstance(Context context) {
        if (instance == null) {
            instance = new NoteRepository(context);
        }

        return instance;
    }

    /**
     * Both the helper and the resolver are built from the application context, so the instance
     * does not hold on to the context object passed in.
     */
    private NoteRepository(Context context) {

        dbHelper = new NotesDatabaseHelper(context.getApplicationContext());
        resolver = context.getApplicationContext().getContentResolver();

        defaultTags.add(new Tag(null, "Action Oriented"));
        defaultTags.add(new Tag(null, "Specifics"));
        defaultTags.add(new Tag(null, "Overusage"));
        defaultTags.add(new Tag(null, "Avoided Words"));
        defaultTags.add(new Tag(null, "Page Margins"));
        defaultTags.add(new Tag(null, "Number Of Pages"));
        defaultTags.add(new Tag(null, "Format Standards"));
        defaultTags.add(new Tag(null, "Essential Sections"));
        defaultTags.add(new Tag(null, "Spell Check"));

        defaultTags.add(new Tag(null, "Communication"));
        defaultTags.add(new Tag(null, "Analytical"));
        defaultTags.add(new Tag(null, "Leadership"));
        defaultTags.add(new Tag(null, "Initiative"));
        defaultTags.add(new Tag(null, "Teamwork"));

        defaultTags.add(new Tag(null, "Bullet Level"));

        // allTags starts as a copy of every default tag and then adds the resume section tags, so
        // "Leadership" appears in it twice: once from the copy and once added below.
        allTags = new ArrayList<>(defaultTags);
        allTags.add(new Tag(null, "POR"));
        allTags.add(new Tag(null, "Extracurriculars"));
        allTags.add(new Tag(null, "Objective"));
        allTags.add(new Tag(null, "Overview"));

        allTags.add(new Tag(null, "Courses"));
        allTags.add(new Tag(null, "Education"));
        allTags.add(new Tag(null, "Achievements"));
        allTags.add(new Tag(null, "Publication"));

        allTags.add(new Tag(null, "Experience"));
        allTags.add(new Tag(null, "Internships"));
        allTags.add(new Tag(null, "Training"));
        allTags.add(new Tag(null, "Skills"));
        allTags.add(new Tag(null, "Leadership"));
        allTags.add(new Tag(null, "Technical Skills"));
        allTags.add(new Tag(null, "Certifications"));
        allTags.add(new Tag(null, "Additional Data"));
        allTags.add(new Tag(null, "Extra Curricular Activities"));
        allTags.add(new Tag(null, "Personal Information"));
        allTags.add(new Tag(null, "Projects"));
        allTags.add(new Tag(null, "References"));
        allTags.add(new Tag(null, "Interests"));
    }
    /**
     * Updates existing note rows matched by uid and rewrites each note's tag links, all inside one
     * transaction; notes are never inserted here.
     */
    @Override
    public Observable<List<IdTuple>> saveNotes(List<Note> notes) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        List<IdTuple> savedNotes = new ArrayList<>();

        try {
            int rows;
            database.beginTransaction();
            int size = notes.size();
            for (int i = 0; i < size; i++) {

                Note note = notes.get(i);
                // Only fields the note actually carries are put, so the update leaves stored
                // columns untouched for any field that is null on the note.
                ContentValues values = new ContentValues(12);
                values.put("uid", note.getUid());
                if (note.getId() != null) {
                    values.put("note_id", note.getId());
                }
                if (note.getTitle() != null) {
                    values.put("title", note.getTitle());
                }
                if (note.getContent() != null) {
                    values.put("content", note.getContent());
                }
                if (note.getType() != null) {
                    values.put("type", note.getType());
                }
                // remind_at is the one field written even when absent: a note with no reminder
                // stores NULL, which clears a reminder saved earlier.
                if (note.getRemindAt() != null) {
                    values.put("remind_at", note.getRemindAt());
                }

                else {
                    values.putNull("remind_at");
                }
                if (note.getMadeAt() != null) {
                    values.put("made_at", note.getMadeAt());
                }
                if (note.getResumeName() != null) {
                    values.put("resume_id", note.getResumeName().getId());
                }
                if (note.getResumeName() != null) {
                    values.put("resume_name", note.getResumeName().getFilename());
                }
                if (note.getCreatedAt() != null) {
                    values.put("created_at", note.getCreatedAt());
                }
                if (note.getUpdatedAt() != null) {
                    values.put("updated_at", note.getUpdatedAt());
                }
                // status is always written, so saving a note can also restore or change its
                // deletion state.
                values.put("status", note.getStatus());



                // Matches on uid only; a note whose uid is not in the table changes no row, and
                // update returns the number of rows changed.
                rows = database.update("note", values, "uid = ?", new String[] {note.getUid()});

                if (rows != -1) {
                    IdTuple tuple = new IdTuple(note.getId(),
                                                note.getUid(),
                                                note.getRemindAt(),
                            note.getTitle(),
                           note.getContent(),
                            note.getReminder_intent());

                    savedNotes.add(tuple);
                }

                //now deal with the tags
                database.delete("note_tag", "note_uid = ?",
                        new String[] {note.getUid()});

                // The links removed just above are rebuilt here, one note_tag row per tag value,
                // so afterwards note_tag holds exactly the note's current tags; an empty tag list
                // leaves the note with no links.
                List<Tag> tags = note.getTags();
                int tagsSize = tags.size();
                for (int j = 0; j < tagsSize; j++) {
                    Tag tag = tags.get(j);
                    ContentValues noteTagValue = new ContentValues(2);
                    noteTagValue.put("note_uid", note.getUid());
                    noteTagValue.put("tag_value", tag.getValue());
                    database.insert("note_tag", null, noteTagValue);
                }
            }

            // now notes are saved with relations
            database.setTransactionSuccessful();
        }
        catch (SQLException error) {
            // Reaching this handler means setTransactionSuccessful was skipped, so the whole batch
            // rolls back; clearing the list makes the result report no saved notes to match.
            error.printStackTrace();
            savedNotes.clear(); // no notes are saved now
        }
        finally {
            // Commits only if the transaction was marked successful, otherwise rolls back every
            // note and tag change made in this call.
            database.endTransaction();
        }

        return Observable.just(savedNotes);
    }

    @Override
    public Completable saveAllTags() {
        // The tags are inserted at this call; toCompletable drops the list of inserted ids and
        // keeps only completion or error.
        return insertTags(allTags).toCompletable();
    }

    @Override
    public Completable saveDefaultTags() {


        // Seeds only the default tags, a subset of the ones saveAllTags writes.
        return insertTags(defaultTags).toCompletable();
    }



    /**
     * Inserts new notes, giving each one a fresh reminder_intent number, and links its tags, all
     * in one transaction.
     */
    @Override
    public Observable<List<IdTuple>> insertNotesWithReminders(List<Note> notes) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        List<IdTuple> insertions = new ArrayList<>();

        try {
            int rows;
            database.beginTransaction();
            int size = notes.size();
            for (int i = 0; i < size; i++) {


                Note note = notes.get(i);
                // The next reminder_intent is one more than the current maximum; for example, if
                // the table's largest value is 7 the note gets 8.
                String query = "SELECT  MAX(reminder_intent) FROM note" ;
                Cursor cursor = database.rawQuery(query, null);

                // assigning max value to a variable
                int maxId = 1;
                // MAX over an empty table gives a single NULL row, read as 0, so the first note
                // gets 1. Because this runs inside the open transaction, later notes in the same
                // batch see earlier inserts and each gets a distinct number.
                if (cursor.moveToNext()) {
                    maxId = cursor.getInt(0) + 1;
                }
                cursor.close();
                //insert note together with its reminder
                ContentValues values = new
                        ContentValues(13);
                values.put("uid",note.getUid());
                // Unlike saveNotes, every column is put even when null, so missing fields are
                // stored as NULL; getResumeName must not be null because its getters are called
                // directly.
                values.put("note_id", note.getId());

                values.put("title", note.getTitle());

                values.put("content", note.getContent());

                values.put("type", note.getType());

                values.put("remind_at", note.getRemindAt());

                values.put("made_at", note.getMadeAt());

                values.put("resume_id", note.getResumeName().getId());

                values.put("resume_name", note.getResumeName().getFilename());

                values.put("created_at", note.getCreatedAt());

                values.put("updated_at", note.getUpdatedAt());

                values.put("status", note.getStatus());

                values.put("reminder_intent",maxId);

                long id=-1;

                // insert reports failure by returning -1, and any exception thrown here is caught
                // too, so one failed note leaves id at -1 and the loop goes on with the next note.
                try {
                    id=database.insert("note", null, values);
                }
                catch (Exception e){
                    e.getMessage();
                }




                // Only notes whose row was inserted are reported, carrying the reminder_intent
                // number assigned above.
                if (id != -1L) {

                    IdTuple tuple = new IdTuple(note.getId(),
                            note.getUid(),
                            note.getRemindAt(),
                            note.getTitle(),
                            note.getContent(),
                            maxId
                            );

                    insertions.add(tuple);
                }

                //now deal with the tags

                List<Tag> tags = note.getTags();
                // No links are deleted first, unlike saveNotes; one note_tag row is added for each
                // tag of the note.
                int tagsSize = tags.size();
                for (int j = 0; j < tagsSize; j++) {
                    Tag tag = tags.get(j);
                    ContentValues noteTagValue = new ContentValues(2);
                    noteTagValue.put("note_uid", note.getUid());
                    noteTagValue.put("tag_value", tag.getValue());
                    database.insert("note_tag", null, noteTagValue);
                }
            }

            // now notes are saved with relations
            database.setTransactionSuccessful();
        }
        catch (SQLException error) {
            error.printStackTrace();
            // The rollback undoes every insert in the batch, so the result is emptied to report
            // that nothing was saved.
            insertions.clear(); // no notes are saved now
        }
        finally {
            database.endTransaction();
        }

        return Observable.just(insertions);
    }


    /**
     * Loads one non-deleted note by uid together with its tags, emitting null when no such note
     * exists.
     */
    @Override
    public Observable<Note> getNote(String uid) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
                SQLiteDatabase database = this.dbHelper.getReadableDatabase();
                // LEFT JOINs keep a note that has no tags: it yields one row with null tag
                // columns, while a note with three tags yields three rows.
                queryBuilder.setTables("note LEFT JOIN note_tag ON note_tag.note_uid = note.uid LEFT JOIN tag ON note_tag.tag_value = tag.value");
                Cursor cursor = queryBuilder.query(database, new String[]{"note.uid", "note.note_id", "note.title", "note.content",
                                "note.type", "note.remind_at", "note.made_at", "note.resume_id", "note.resume_name",
                                "note.created_at", "note.updated_at","note.reminder_intent" ,"tag.tag_id",
                                "tag.value", "tag.created_at", "tag.updated_at"},
                         "note.status != " + 2 + " AND note.uid = ?",
                        new String[] {uid}, null, null, null);
                List<Note> notes = new ArrayList<>();
                ArrayList<Tag> tags = null;
                // holds the uid while the rows of the note are read, the built note at the end
                Object object = null;
                Note.Builder noteBuilder = null;
                String oldUid = null;
                Note tempNote = null;

                try {
                    // No matching row means object is still null, so a single null is emitted.
                    if (!cursor.moveToFirst()) {
                        cursor.close();
                        return Observable.just((Note) object);
                    }

                    do {
                        ResumeName rn;
                        // The query matches only the requested uid, so once the first row has set
                        // object every later row takes this branch and contributes just its tag.
                        if (object != null && oldUid.equals(uid)) {
                            Long tagId = Long.valueOf(cursor.getLong(12));
                            String tagValue = cursor.getString(13);
                            // A null tag value comes from the LEFT JOIN finding no tag, and is not
                            // added to the list.
                            if (tagValue != null) {
                                tags.add(new Tag(tagId, tagValue));
                            }
                        } else {
                            // Only the first row reaches this branch; it reads the note columns in
                            // the same order as the projection above, index 0 being the uid.
                            Long id = Long.valueOf(cursor.getLong(1));
                            String title = cursor.getString(2);
                            String content = cursor.getString(3);
                            String type = cursor.getString(4);
                            String remindAt = cursor.getString(5);
                            String madeAt = cursor.getString(6);
                            Long resumeId = cursor.getLong(7);
                            String resumeName = cursor.getString(8);
                            String createdAt = cursor.getString(9);
                            String updatedAt = cursor.getString(10);

                            int reminder_intent =cursor.getInt(11);
                            Long tagId = Long.valueOf(cursor.getLong(12));
                            String tagValue2 = cursor.getString(13);
                            if (noteBuilder != null) {
                                noteBuilder.setTags(tags);
                                tempNote = noteBuilder.build();
                            }

                            rn = new ResumeName(resumeId, resumeName);
                            noteBuilder = new Note.Builder(uid, title, content, type, madeAt, rn)
                                    .setId(id).setRemindAt(remindAt).setCreatedAt(createdAt).setRemindIntent(reminder_intent).setUpdatedAt(updatedAt);;
                            // The tag list is started here and then filled by the later rows of
                            // the same note.
                            tags = new ArrayList<>();
                            if (tagValue2 != null) {
                                tags.add(new Tag(tagId, tagValue2));
                            }

                            oldUid = uid;
                            // A non-null object marks the note's first row as read for the rest of
                            // the loop.
                            object =  oldUid;
                        }
                    } while (cursor.moveToNext());

                    // After the last row the builder receives the collected tags and object is
                    // replaced by the finished Note.
                    if (noteBuilder != null) {
                        noteBuilder.setTags(tags);
                        object =  noteBuilder.build();
                    }
                } catch (SQLException error) {
                    error.printStackTrace();
                    // On a database error the emitted value becomes tempNote instead of the note
                    // being built.
                    object = tempNote;
                } catch (Throwable error) {

                    // Any other error closes the cursor before being rethrown, so it is not
                    // leaked.
                    cursor.close();
                    throw error;
                }

                cursor.close();
                return Observable.just((Note) object);
            }

    /**
     * Returns non-deleted notes matched against a list of tags; an empty list returns every
     * non-deleted note with all its tags.
     */
    @Override
    public Observable<List<Note>> getNotesByTags(List<Tag> tags) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
                SQLiteDatabase database = this.dbHelper.getReadableDatabase();
                queryBuilder.setTables("note LEFT JOIN note_tag ON note_tag.note_uid = note.uid LEFT JOIN tag ON note_tag.tag_value = tag.value");
                String[] columns = new String[]{"note.uid", "note.note_id", "note.title", "note.content", "note.type",
                        "note.remind_at", "note.made_at", "note.resume_id", "note.resume_name", "note.created_at",
                        "note.updated_at", "note.reminder_intent",  "tag.tag_id", "tag.value",
                        "tag.created_at", "tag.updated_at"};
                String selection = "note.status != " + 2;
                String[] selectionArgs = null;
                int size = tags.size();
                // With tags A and B the selection becomes "note.status != 2 AND tag.value IN (?,
                // ?)" with arguments A and B. Since the filter applies to joined rows, each
                // returned note carries only its matching tags, not all of its tags.
                if (size > 0) {
                    // tag values are bound as arguments, not written into the SQL
                    selectionArgs = new String[size];
                    selectionArgs[0] = String.valueOf(tags.get(0).getValue());
                    selection = selection + " AND tag.value IN (?";


                    for (int i = 1; i < size; ++i) {
                        selectionArgs[i] = String.valueOf(tags.get(i).getValue());
                        selection = selection + ", ?";
                    }

                    selection = selection + ")";
                }

                // Sorting by note.uid keeps the rows of each note next to each other, which the
                // grouping below depends on: a new uid closes the previous note.
                Cursor cursor = queryBuilder.query(database, columns, selection, selectionArgs, (String)null, (String)null, "note.uid");
                List<Note> notes = new ArrayList();
                ArrayList<Tag> tagsInDb = null;
                Note.Builder noteBuilder = null;
                String oldUid = null;

                try {
                    boolean hasNext;

                    if (cursor.moveToFirst()) {
                        do {
                            String uid = cursor.getString(0);
                            // Same uid as the previous row means another tag of the note already
                            // being built.
                            if (oldUid != null && oldUid.equals(uid)) {
                                Long tagId = cursor.getLong(12);
                                String tagValue = cursor.getString(13);
                                if (tagValue != null) {
                                    tagsInDb.add(new Tag(tagId, tagValue));
                                }
                            } else {
                                Long id = cursor.getLong(1);
                                String title = cursor.getString(2);
                                String content = cursor.getString(3);
                                String type = cursor.getString(4);
                                String remindAt = cursor.getString(5);
                                String madeAt = cursor.getString(6);
                                Long resumeId = cursor.getLong(7);
                                String resumeName = cursor.getString(8);
                                String createdAt = cursor.getString(9);
                                String updatedAt = cursor.getString(10);

                                int reminder_intent = cursor.getInt(11);
                                Long tagId = cursor.getLong(12);
                                String tagValue = cursor.getString(13);
                                // A finished note is kept only if it matched at least as many tag
                                // rows as tags were asked for: asking for A and B keeps a note
                                // with rows A and B but drops one with only A. With an empty list
                                // the test is 0 >= 0, so every note is kept.
                                if (noteBuilder != null && tagsInDb.size() >= tags.size()) {
                                    noteBuilder.setTags(tagsInDb);
                                    notes.add(noteBuilder.build());
                                }

                                ResumeName rn = new ResumeName(resumeId, resumeName);
                                noteBuilder = (new Note.Builder(uid, title, content, type, madeAt, rn)).setId(id).setRemindAt(remindAt).setCreatedAt(createdAt).setUpdatedAt(updatedAt) .setRemindIntent(reminder_intent)
                                        ;
                                tagsInDb = new ArrayList();
                                if (tagValue != null) {
                                    tagsInDb.add(new Tag(tagId, tagValue));
                                }

                                oldUid = uid;
                            }

                            hasNext = cursor.moveToNext();
                        } while(hasNext);

                        // The last note has no following uid to close it, so it gets the same
                        // check after the loop.
                        if (noteBuilder != null && tagsInDb.size() >= tags.size()) {
                            noteBuilder.setTags(tagsInDb);
                            notes.add(noteBuilder.build());
                        }
                    }
                } catch (SQLException error) {
                    // A database error is printed and the notes gathered before it are still
                    // returned.
                    error.printStackTrace();
                } catch (Throwable error) {
                    cursor.close();
                    throw error;
                }

                cursor.close();
                return Observable.just(notes);
            }

    /**
     * Inserts each tag as its own row in one transaction and returns the ids of the tags whose
     * insert succeeded.
     */
    public Observable<List<Long>> insertTags(List<Tag> tags) {
        SQLiteDatabase database = this.dbHelper.getWritableDatabase();
        List<Long> insertions = new ArrayList();

        try {
            database.beginTransaction();
            int size = tags.size();

            for(int i = 0; i < size; ++i) {
                Tag tag = tags.get(i);
                ContentValues values = new ContentValues(5);
                values.put("tag_id", tag.getId());
                values.put("value", tag.getValue());
                values.put("created_at", tag.getCreatedAt());
                values.put("updated_at", tag.getUpdatedAt());
                values.put("status", tag.getStatus());
                long id = database.insert("tag", null, values);
                // insert returns -1 when a row is rejected, for example by a constraint, and that
                // tag is left out of the result while the rest still go in.
                if (id != -1L) {
                    insertions.add(tag.getId());
                }
            }

            database.setTransactionSuccessful();
        }

        catch (SQLException error) {
            error.printStackTrace();
            // Rolled back by the endTransaction below, so the result is emptied.
            insertions.clear();
        }

        finally {
            database.endTransaction();
        }

        return Observable.just(insertions);
    }



    /**
     * Reads every tag row sorted by value; created_at and updated_at are selected but only the id
     * and value are used to build each Tag.
     */
    @Override
    public Observable<List<Tag>> getTags() {
        SQLiteDatabase database = this.dbHelper.getReadableDatabase();
        Cursor cursor = database.query("tag", new String[]{"tag_id", "value",
                        "created_at", "updated_at"}, (String)null, (String[])null, (String)null,
                (String)null, "value ASC");
        List<Tag> tags = new ArrayList();

        try {
            if (cursor.moveToFirst()) {
                do {
                    long tagId = cursor.getLong(0);
                    String value = cursor.getString(1);
                    tags.add(new Tag(tagId, value));
                } while(cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        return Observable.just(tags);

    }

    /**
     * Marks notes deleted by setting status to 2 rather than removing rows, so getNote and
     * getNotesByTags stop returning them while the rows stay in the table.
     */
    @Override
    public Observable<List<IdTuple>> markNotesDeleted(List<IdTuple> noteTuples) {

        SQLiteDatabase database = this.dbHelper.getWritableDatabase();
        List<IdTuple> deletions = new ArrayList();

        try {
            database.beginTransaction();
            int size = noteTuples.size();

            for(int i = 0; i < size; ++i) {
                IdTuple tuple = noteTuples.get(i);
                ContentValues values = new ContentValues(1);
                values.put("status", 2);
                int rows = database.update("note", values, "uid = ?", new String[]{tuple.getUid()});
                // A reduced tuple with only id and uid is reported for every input, whatever
                // update returned.
                IdTuple temp = new IdTuple(tuple.getId(), tuple.getUid());
                deletions.add(temp);
            }

            database.setTransactionSuccessful();
        } catch (SQLException error) {
            error.printStackTrace();
            deletions.clear();
        } finally {
            database.endTransaction();
        }

        return Observable.just(deletions);
    }

        /* sets reminder at of a note to null [clear reminder] */
   public void clearRemindAt(String uid) {
       // Runs without a transaction and returns nothing, so an unknown uid simply changes no row.
       SQLiteDatabase database = this.dbHelper.getWritableDatabase();
       ContentValues values = new ContentValues();
             values.putNull("remind_at");
       database.update("note", values, "uid = ?", new String[]{uid});
    }

    @Override
    public Observable<NoteFilter> getFilter() {
        return null;
    }
}
