/*
 * SQLiteOpenHelper creates both tables on the first open. When DATABASE_VERSION rises, it drops
 * and recreates them, so cached rows never survive a schema change.
 */
package app.data.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite cache of UserDataRepository: the community list (table community) and payment requests
 * that still have to be verified (table payment_request).
 */
public class CacheDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "cache.db";
    /**
     * Raising this number runs onUpgrade, which discards all cached data.
     */
    private static final int DATABASE_VERSION = 1;

    public CacheDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table has no primary key. is_visible and is_selected store Community2's booleans as
        // 0 or 1 and default to 0.
        db.execSQL("CREATE TABLE community ("
                + "id INTEGER NOT NULL, "
                + "tag_name TEXT, "
                + "community_name TEXT, "
                + "is_visible INTEGER NOT NULL DEFAULT 0, "
                + "is_selected INTEGER NOT NULL DEFAULT 0)");
        // The composite key allows one row per provider and transaction, so inserting the same
        // pair again fails unless the insert replaces the row.
        db.execSQL("CREATE TABLE payment_request ("
                + "provider TEXT NOT NULL, "
                + "transaction_id TEXT NOT NULL, "
                + "status TEXT NOT NULL, "
                + "PRIMARY KEY (provider, transaction_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops both tables regardless of oldVersion; payment requests still waiting to be
        // verified are lost along with the community list.
        db.execSQL("DROP TABLE IF EXISTS community");
        db.execSQL("DROP TABLE IF EXISTS payment_request");
        onCreate(db);
    }
}
