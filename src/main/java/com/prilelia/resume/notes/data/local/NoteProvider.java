/*
 * Exposes the local note, tag and note_tag SQLite tables as a ContentProvider, routing each call
 * by the integer code the static UriMatcher gives its path. Every method opens dbHelper, so
 * onCreate must run first. Queries register their URI for change notification and each handled
 * write calls notifyChange on the URI it received, so observing cursors reload. Update code 1005
 * combines a status lookup with a nested update through code 1012 or an insert through code 1006.
 */
package com.prilelia.resume.notes.data.local;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.prilelia.resume.data.model.notes.Note;

import app.notes.NotesDatabaseHelper;


public class NoteProvider extends ContentProvider {
    private final String tag="NoteSyncAdapter";
    private NotesDatabaseHelper dbHelper;
    /**
     * Built once for the class; notes/# matches only a numeric last segment.
     */
    private static final UriMatcher uriMatcher = buildUriMatcher();

    private static UriMatcher buildUriMatcher() {
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI("com.prilelia.resume.notes.provider", "notes", 1001);
        matcher.addURI("com.prilelia.resume.notes.provider", "notes/#", 1000);
        matcher.addURI("com.prilelia.resume.notes.provider", "notes/create/status", 1002);
        matcher.addURI("com.prilelia.resume.notes.provider", "notes/update/status", 1003);
        matcher.addURI("com.prilelia.resume.notes.provider", "notes/delete", 1004);
        matcher.addURI("com.prilelia.resume.notes.provider", "notes/all/update", 1005);
        matcher.addURI("com.prilelia.resume.notes.provider", "notes/insert", 1006);
        matcher.addURI("com.prilelia.resume.notes.provider", "notes/delete/excess", 1007);
        matcher.addURI("com.prilelia.resume.notes.provider", "tags", 1008);
        matcher.addURI("com.prilelia.resume.notes.provider", "tags/all/update", 1009);
        matcher.addURI("com.prilelia.resume.notes.provider", "tags/delete", 1010);
        matcher.addURI("com.prilelia.resume.notes.provider", "tags/bulk/insert", 1011);
        matcher.addURI("com.prilelia.resume.notes.provider", "notes/update/uid", 1012);
        return matcher;
    }

    public NoteProvider() {
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // A null selection becomes "1", which matches every row, so a delete without selection
        // empties the matched table.
        selection = (selection != null) ? selection : "1";
        switch (uriMatcher.match(uri)) {
            // Codes 1004 and 1007 differ only in path; both delete from note with the caller's
            // selection, and the method returns 1 whatever the row count.
            case 1004:
            case 1007:
                db.delete("note", selection, selectionArgs);break;
            case 1010:
                db.delete("note_tag", selection, selectionArgs); break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return 1;
    }

    @Override
    public String getType(Uri uri) {
        // Only the notes list and single-note paths have MIME types; every other code, including
        // tags, which query accepts, throws here.
        switch(uriMatcher.match(uri)) {
            case 1001:
                return "vnd.android.cursor.dir/notes";
            case 1000:
                return "vnd.android.cursor.item/notes";
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);

        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch(uriMatcher.match(uri)) {
            case 1006:
                uri.getPath();
                // MAX over an empty table yields one row holding NULL, which getInt reads as 0, so
                // the first note gets reminder_intent 1; with a current maximum of 7 the new note
                // gets 8.
                Cursor cursor=db.rawQuery("SELECT  MAX(reminder_intent) FROM note",null);
                int maxId=1;
                if(cursor.moveToNext()){
                    maxId =cursor.getInt(0)+1;
                }
                else {
                    maxId=1;
                }
                cursor.close();
                values.put("reminder_intent",maxId);
                // An insert failure is caught and ignored, so the change notification and returned
                // URI still follow; that URI is built from the request path, not the new row.
                try {db.insert("note", null, values);}
                   catch (Exception e){
                    e.getMessage();
                }

                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        getContext().getContentResolver().notifyChange(uri, null);
        return Uri.parse("com.prilelia.resume.notes.provider/notes/"+uri.getPath());
    }

    @Override
    public boolean onCreate() {
        dbHelper = new NotesDatabaseHelper(getContext());
        return true;
    }


    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor;
        switch(uriMatcher.match(uri)) {
            case 1000:
                // The numeric last segment is compared against note.uid, not note_id.
                cursor = db.query("note", projection, "note.uid = ?", new String[]{NoteUris.lastPathSegment(uri)}, null, null, sortOrder);
                break;
            case 1001:
                // Projection, selection and sort order are ignored here; the joined query returns
                // fixed columns.
                cursor= queryNotesWithTags(db);
                break;
            case 1008:
                cursor=db.query("tag", null, null, null, null, null, null, null);break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        // Registering the request URI lets this cursor reload when a write notifies the same URI.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }




    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        long id;
        switch(uriMatcher.match(uri)) {
            case 1003:
                // note_id is read from values but stays in them, so it is also written back to the
                // matched row.
                id = values.getAsLong("note_id");
                id = updateNoteById(id, values, db);
                break;
            case 1002:
                uri.getPath();
                id=updateNoteByUid(values.getAsString("uid"),values,db);
                break;
            case 1009:
                    // Tags are matched on their value column, taken from the same values being
                    // written.
                    db.update("tag", values, "value = ? ",new String[]{values.getAsString("value")});
                break;
            case 1012:
                db.update("note", values, selection, selectionArgs);
                break;
            case 1005:
                // Existing notes are updated only when their status is 3; missing notes are inserted
               Cursor cursor=db.query("note", new String[]{"status"}, "uid = ?", new String[]{values.getAsString("uid")}, null, null, null,null);
               if(cursor.moveToNext()){
                   int status = cursor.getInt(0);
                   if(status==Note.NONE){
                      update(Uri.parse("content://com.prilelia.resume.notes.provider/notes/update/uid"),values,"uid = ?",new String[]{values.getAsString("uid")});
                   }
               }
                else {
                   insert(Uri.parse("content://com.prilelia.resume.notes.provider/notes/insert"),values);
               }
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        // Returns 1 for every handled code regardless of rows changed.
        return 1;
    }

    public long updateNoteById(final long id, final ContentValues values,
                               final SQLiteDatabase db) {
        // The id is a long, so concatenating it yields only digits and an optional minus sign in
        // the where clause.
        return db.update("note", values, "note_id = " + id, null);
    }

    public long updateNoteByUid(final String uid, final ContentValues values,
                               final SQLiteDatabase db) {
        return db.update("note", values, "uid = ?", new String[]{uid});
    }

    public Cursor queryNotesWithTags(final SQLiteDatabase db) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // LEFT JOINs keep notes without tags: such a note yields one row with null tag columns,
        // while a note with three tags yields three rows, so one note can span several rows.
        qb.setTables(
                "note LEFT JOIN note_tag ON note_tag.note_uid = note.uid LEFT JOIN tag ON note_tag.tag_value = tag.value");
        return qb.query(db,
                new String[]{"note.uid","note.note_id", "note.title", "note.content", "note.type", "note.remind_at", "note.made_at", "note.resume_id", "note.resume_name", "note.created_at", "note.updated_at","note.reminder_intent","note.status"
                ,"tag.tag_id", "tag.value", "tag.created_at", "tag.updated_at"},
                null, null, null, null, null);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] valuesList) {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        switch (uriMatcher.match(uri)) {
            case 1011:

                // Replaces a note's tag links: existing rows for the first entry's note_uid are
                // deleted, then every entry is inserted; valuesList[0] needs at least one entry,
                // and the delete covers only that first entry's note.
                db.delete("note_tag","note_uid = ?",new String[]{valuesList[0].getAsString("note_uid")});
                for (ContentValues values : valuesList) {
                    db.insert("note_tag", null, values);
                }
                getContext().getContentResolver().notifyChange(uri, null);
                return 5;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }


}
