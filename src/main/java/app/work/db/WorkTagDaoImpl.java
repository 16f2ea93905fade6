package app.work.db;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public final class WorkTagDaoImpl implements WorkTagDao {
    private final y0.a_2<WorkTag> insertionAdapter;
    private final androidx.room.h_2 db;

    public WorkTagDaoImpl(androidx.room.h_2 db) {
        this.db = db;
        // Binds tag to placeholder 1 and work_spec_id to placeholder 2, matching the column order
        // in d(). A null field takes the N branch instead of h.
        insertionAdapter = new y0.a_2<WorkTag>(db) {
            @Override
            public void g(b1.f_2 statement, WorkTag value) {
                if (value.tag == null) {
                    statement.N(1);
                } else {
                    statement.h(1, value.tag);
                }

                if (value.workSpecId == null) {
                    statement.N(2);
                } else {
                    statement.h(2, value.workSpecId);
                }
            }

            @Override
            public String d() {
                // With OR IGNORE, a row that conflicts with an existing one is skipped silently
                // instead of raising a constraint error.
                return "INSERT OR IGNORE INTO `WorkTag` (`tag`,`work_spec_id`) VALUES (?,?)";
            }
        };
    }

    @Override
    public void insert(WorkTag workTag) {
        this.db.b();
        this.db.c();

        // r() is reached only if the insert returns normally. g() runs in finally on every path,
        // including a throwing insert.
        try {
            this.insertionAdapter.h(workTag);
            this.db.r();
        } finally {
            this.db.g();

        }

    }

    @Override
    public List<String> getTagsByWorkSpecId(String workSpecId) {
        // DISTINCT means a tag stored twice for the same spec comes back once.
        y0.c_2 _sql = y0.c_2.q("SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?", 1);
        if (workSpecId == null) {
            _sql.N(1);
        } else {
            _sql.h(1, workSpecId);
        }

        this.db.b();
        Cursor _cursor = a1.c_2.b(this.db, _sql, false, null);

        List _result;
        try {
            _result = new ArrayList(_cursor.getCount());

            while (_cursor.moveToNext()) {
                String _item;
                _item = _cursor.getString(0);


                _result.add(_item);
            }
        } finally {
            // The cursor and the statement are both released even if reading a row throws.
            _cursor.close();
            _sql.release();

        }

        return _result;
    }

}
