/*
 * Reads and writes WorkTag rows through the given RoomDatabase. insert runs the prepared INSERT OR
 * IGNORE statement inside a transaction, so a row that conflicts with a constraint is skipped
 * instead of raising an error. getTagsByWorkSpecId acquires a pooled query, binds the spec id,
 * copies the first column of each row into a list, and closes the cursor and releases the query in
 * finally.
 */
package app.work.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.work.impl.model.WorkTag;

import java.util.ArrayList;
import java.util.List;

public final class WorkTagDaoImpl implements WorkTagDao {
    /**
     * Built once in the constructor and reused for every insert.
     */
    private final EntityInsertionAdapter<WorkTag> insertionAdapter;
    private final RoomDatabase db;

    public WorkTagDaoImpl(RoomDatabase db) {
        this.db = db;
        // Binds tag to placeholder 1 and work_spec_id to placeholder 2, matching the column order
        // in createQuery(). A null field takes the bindNull branch instead of bindString.
        insertionAdapter = new EntityInsertionAdapter<WorkTag>(db) {
            @Override
            public void bind(SupportSQLiteStatement statement, WorkTag value) {
                if (value.tag == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.tag);
                }

                if (value.workSpecId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.workSpecId);
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `WorkTag` (`tag`,`work_spec_id`) VALUES (?,?)";
            }
        };
    }

    @Override
    public void insert(WorkTag workTag) {
        // Checked before the blocking transaction is opened.
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();

        // setTransactionSuccessful() is reached only if the insert returns normally.
        // endTransaction() runs in finally on every path, including a throwing insert.
        try {
            this.insertionAdapter.insert(workTag);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();

        }

    }

    @Override
    public List<String> getTagsByWorkSpecId(String workSpecId) {
        // Pooled query with one bind slot; it goes back to the pool through release() in the
        // finally block.
        RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?", 1);
        // A null id binds SQL NULL, and since work_spec_id=NULL is never true in SQL, that case
        // returns an empty list.
        if (workSpecId == null) {
            _sql.bindNull(1);
        } else {
            _sql.bindString(1, workSpecId);
        }

        this.db.assertNotSuspendingTransaction();
        // Passes maybeCopy as false and no cancellation signal, so the live cursor is read
        // directly.
        Cursor _cursor = DBUtil.query(this.db, _sql, false, null);

        List _result;
        try {
            // getCount() sizes the list up front; DISTINCT in the query means each tag appears
            // once.
            _result = new ArrayList(_cursor.getCount());

            while (_cursor.moveToNext()) {
                String _item;
                _item = _cursor.getString(0);


                _result.add(_item);
            }
        } finally {
            // Runs even if reading throws, so the cursor is always closed and the query returned
            // to the pool.
            _cursor.close();
            _sql.release();

        }

        return _result;
    }

}
