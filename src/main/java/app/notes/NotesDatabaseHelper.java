/*
 * Defines the local SQLite schema for notes: a note table keyed by uid, a tag table keyed by its
 * value, and a note_tag table linking the two. The database file is FeedbackNotes.db at schema
 * version 1. onCreate builds all three tables, and onUpgrade drops and rebuilds them, so any
 * version change discards stored notes and tags.
 */
package app.notes;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NotesDatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = NotesDatabaseHelper.class.getCanonicalName();

    private Context context;

    public NotesDatabaseHelper(Context context) {
        super(context, "FeedbackNotes.db", null, 1);
        this.context = context;
    }

    public void clearAll() {
        SQLiteDatabase dbTableNote = getWritableDatabase();
        // Removes every row from all three tables but keeps the tables themselves, then closes the
        // writable handle it opened.
        dbTableNote.execSQL("DELETE FROM note");
        dbTableNote.execSQL("DELETE FROM tag");
        dbTableNote.execSQL("DELETE FROM note_tag");
        dbTableNote.close();
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Because of ON CONFLICT IGNORE, an insert whose uid already exists is silently skipped
        // rather than failing or replacing the stored note.
        database.execSQL("CREATE TABLE note (" +
                " uid TEXT PRIMARY KEY ON CONFLICT IGNORE," +
                " note_id INTEGER," +
                " title TEXT NOT NULL," +
                " content TEXT NOT NULL," +
                " type TEXT NOT NULL," +
                " remind_at TEXT," +
                " made_at TEXT NOT NULL," +
                " resume_id INTEGER NOT NULL," +
                " resume_name TEXT NOT NULL," +
                " created_at TEXT," +
                " updated_at TEXT," +
                " status INTEGER NOT NULL DEFAULT 0," +
                " reminder_intent INTEGER NOT NULL" +
                " )");

        // Tags are unique by their text value, not by tag_id, and inserting an existing value is
        // silently ignored.
        database.execSQL("CREATE TABLE tag (" +
                " tag_id INTEGER," +
                " value TEXT PRIMARY KEY ON CONFLICT IGNORE," +
                " created_at TEXT," +
                " updated_at TEXT," +
                " status INTEGER NOT NULL DEFAULT 0 )");

        // The composite key stops the same tag being linked to one note twice.
        database.execSQL("CREATE TABLE note_tag (" +
                " note_uid TEXT NOT NULL," +
                " tag_value TEXT NOT NULL," +
                " PRIMARY KEY (note_uid, tag_value)," +
                " FOREIGN KEY (note_uid) REFERENCES note (uid)," +
                " FOREIGN KEY (tag_value) REFERENCES tag (value) )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS note");
        database.execSQL("DROP TABLE IF EXISTS tag");
        database.execSQL("DROP TABLE IF EXISTS note_tag");
        onCreate(database);
    }
}
