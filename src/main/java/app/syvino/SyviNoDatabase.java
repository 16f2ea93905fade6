/*
 * Caches feedback-network data in a local SQLite file through SQLiteOpenHelper: requested users,
 * social contacts per account and platform, reviewers, feedback details, and per-feedback scores,
 * bullets and notes. Each save method writes rows keyed by an id or an email, and each query
 * method reads them back into model objects by column position. The column order in onCreate and
 * the indexes in the reads must therefore stay in step. Several saves upsert by first selecting
 * the row and then choosing update or insert. A higher DATABASE_VERSION drops and recreates every
 * table, which loses all cached rows.
 */
package app.syvino;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prilelia.resume.syvino.data.model.IndividualBulletFeedback;
import com.prilelia.resume.syvino.data.model.IndividualFeedbackDetails;
import com.prilelia.resume.syvino.data.model.IndividualSyviNo;
import com.prilelia.resume.syvino.data.model.IndividualNote;
import com.prilelia.resume.syvino.data.model.IndividualOverall;
import com.prilelia.resume.syvino.data.model.RequestUser;
import com.prilelia.resume.syvino.data.model.Reviewer;
import com.prilelia.resume.syvino.data.model.Social;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class SyviNoDatabase extends SQLiteOpenHelper {

    private final static String DATABASE_NAME = "syvino.db";

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which drops
     * every table. Lowering it calls onDowngrade, which leaves the schema as it is.
     */
    private final static int DATABASE_VERSION = 3;

    public SyviNoDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Reads every cached social contact, whatever the account or platform. Columns 0 and 1 are
     * contact_name and contact_email in the schema, and they are passed to Social in that order.
     * The query runs when this method is called, and Observable.just only wraps the finished list,
     * so subscribers get a snapshot. With no rows the list is empty.
     */
    public Observable<List<Social>> queryAllSocialContacts() {
        List<Social> resumeModelList = new ArrayList<>();
        String table = "network_social_contact";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query(
                table,                     // The table to query
                null,                      // Columns
                null,                      // Rows
                null,                      // Data
                null,                      // Don't group
                null,                      // Don't filter
                null                       // Don't order
        );
        if (cursor.moveToFirst()) {
            do {
                resumeModelList.add(new Social(
                        cursor.getString(0),
                        cursor.getString(1)));
            } while (cursor.moveToNext());
        }
        return Observable.just(resumeModelList);
    }

    /**
     * Returns null when no row has this id; id is the primary key, so at most one row matches.
     * Values are read by position in the onCreate column order: 1 resume_id, 2 status, 3 name, 4
     * email, 5 is_coach, 6 title, 7 message, 8 is_reminded, 9 has_read.
     */
    public IndividualFeedbackDetails queryFeedbackDetails(long feedbackId) {
        IndividualFeedbackDetails individualFeedbackDetails = null;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM network_feedback_details where id = " + feedbackId, null);
        if (cursor.moveToFirst() && cursor.getCount() == 1) {
            individualFeedbackDetails = new IndividualFeedbackDetails();
            individualFeedbackDetails.setMessage(cursor.getString(7));
            individualFeedbackDetails.setEmail(cursor.getString(4));
            individualFeedbackDetails.setHas_read(cursor.getString(9));
            individualFeedbackDetails.setIs_coach(cursor.getString(5));
            individualFeedbackDetails.setIs_reminded(cursor.getString(8));
            individualFeedbackDetails.setName(cursor.getString(3));
            individualFeedbackDetails.setResume_id(cursor.getString(1));
            individualFeedbackDetails.setStatus(cursor.getString(2));
            individualFeedbackDetails.setTitle(cursor.getString(6));
        }
        return individualFeedbackDetails;
    }

    /**
     * Assembles one feedback from three tables, read in turn with the same cursor variable, and
     * closes each cursor before the next query. The result is null whenever the overall row is
     * missing, even if bullet or note rows exist. For example, id 42 with an overall row, three
     * bullet rows and no note yields an IndividualSyviNo with three bullets, a null note and the
     * overall scores.
     */
    public IndividualSyviNo queryIndividualSyviNo(long feedbackId) {
        IndividualSyviNo individualSyviNo = null;
        IndividualOverall individualOverall = null;
        List<IndividualBulletFeedback> individualBulletFeedbacks;
        IndividualNote individualNote = null;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM network_ovarall_feedback where id = " + feedbackId, null);
        if (cursor.moveToFirst() && cursor.getCount() == 1) {
            // Columns 1 to 6 are overall, presentation, competencies, impact, relevance and
            // message; column 0, the id, is skipped.
            individualOverall = new IndividualOverall(
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getString(5),
                    cursor.getString(6));
        }
        cursor.close();
        cursor = db.rawQuery("SELECT * FROM network_bullet_feedback where network_feedback_id = " + feedbackId, null);
        individualBulletFeedbacks = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                // Columns 0 (_id) and 1 (network_feedback_id) are skipped. Columns 2 to 7 are
                // type, message, content, section, merged_id read as an int, and div_ids.
                individualBulletFeedbacks.add(new IndividualBulletFeedback(cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getInt(6),
                        cursor.getString(7)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        cursor = db.rawQuery("SELECT * FROM network_note_feedback where network_feedback_id = " + feedbackId, null);
        if (cursor.moveToFirst()) {
            do {
                // Each row replaces the previous value, so if several note rows share this id only
                // the last one returned is kept.
                individualNote = new IndividualNote(cursor.getString(2));
            } while (cursor.moveToNext());
        }
        cursor.close();
        if (individualOverall != null)
            individualSyviNo = new IndividualSyviNo(individualBulletFeedbacks, individualNote, individualOverall);
        return individualSyviNo;
    }

    /**
     * Returns null, not an empty list, when network_overview has no rows; the repository's
     * fetchReviewers relies on this to emit nothing. Reviewer receives reviewer_name and
     * reviewer_email, then the integer id from column 0, then columns 3 to 9 (resume_id,
     * updated_at, created_at, is_coach, status, name, profile_pic) in table order.
     */
    public List<Reviewer> queryReviewers() {
        List<Reviewer> reviewers = null;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM network_overview", null);
        if (cursor.moveToFirst()) {
            reviewers = new ArrayList<>();
            do {
                reviewers.add(new Reviewer(
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getInt(0),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getString(6),
                        cursor.getString(7),
                        cursor.getString(8),
                        cursor.getString(9)
                ));
            } while (cursor.moveToNext());
        }
        return reviewers;
    }

    /**
     * Uses the same mapping as queryAllSocialContacts but keeps only rows saved for one account
     * email and platform. Both values are bound as selection arguments rather than placed in the
     * SQL text.
     */
    public Observable<List<Social>> querySocialContacts(String email, String socialPlatform) {
        List<Social> resumeModelList = new ArrayList<>();
        String table = "network_social_contact";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query(
                table,                     // The table to query
                null,                      // Columns
                "account_email = ? AND social_platform =? ",        // Rows
                new String[]{email, socialPlatform},                           // Data
                null,                      // Don't group
                null,                      // Don't filter
                null                       // Don't order
        );
        if (cursor.moveToFirst()) {
            do {
                resumeModelList.add(new Social(
                        cursor.getString(0),
                        cursor.getString(1)));
            } while (cursor.moveToNext());
        }
        return Observable.just(resumeModelList);
    }

    /**
     * Counts by fetching every row and reading the cursor's row count. addRequestUser uses this
     * for its limit check, and the repository exposes it through two methods.
     */
    public int countRequestUsers() {
        String countQuery = "SELECT  * FROM requesteduser";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Every contact is tagged with the owning account email and platform. The primary key is
     * contact_email, social_platform and account_email, so CONFLICT_IGNORE skips a contact already
     * stored for that trio, and the stored row keeps its old name. Calling twice with the same
     * list adds nothing new.
     */
    public void insertSocialContacts(List<Social> socialContacts, String email, String socialPlatform) {
        String table = "network_social_contact";
        SQLiteDatabase db = this.getWritableDatabase();
        for (int i = 0; i < socialContacts.size(); i++) {

            ContentValues cv = new ContentValues();
            cv.put("contact_name", socialContacts.get(i).getName());
            cv.put("contact_email", socialContacts.get(i).getEmail());
            cv.put("account_email", email);
            cv.put("social_platform", socialPlatform);
            db.insertWithOnConflict(table, null, cv, SQLiteDatabase.CONFLICT_IGNORE);

        }
    }

    /**
     * Stores one feedback under feedbackId; individualSyviNo and its overall part must be
     * non-null, or the first getter call fails. The overall row is upserted: a select on the id
     * decides between insert and update, so each id keeps one overall row.
     */
    public void saveIndividualSyviNo(long feedbackId, IndividualSyviNo individualSyviNo) {
        ContentValues cv;
        SQLiteDatabase db = this.getWritableDatabase();

        cv = new ContentValues();
        cv.put("id", feedbackId);
        cv.put("overall", individualSyviNo.getIndividualOverall().getOverall());
        cv.put("presentation", individualSyviNo.getIndividualOverall().getPresentation());
        cv.put("competencies", individualSyviNo.getIndividualOverall().getCompetencies());
        cv.put("impact", individualSyviNo.getIndividualOverall().getImpact());
        cv.put("relevance", individualSyviNo.getIndividualOverall().getRelevance());
        cv.put("message", individualSyviNo.getIndividualOverall().getMessage());
        Cursor cursor = db.rawQuery("SELECT * FROM network_ovarall_feedback where id = " + feedbackId, null);
        if (cursor.getCount() == 0)
            db.insert("network_ovarall_feedback", null, cv);
        else
            db.update("network_ovarall_feedback", cv, "id = " + feedbackId, null);
        cursor.close();

        // Bullets and the note are written with plain inserts. Earlier rows for this id are
        // removed first, so a later read returns only the rows of this save.
        db.delete("network_bullet_feedback", "network_feedback_id = ?", new String[]{String.valueOf(feedbackId)});
        db.delete("network_note_feedback", "network_feedback_id = ?", new String[]{String.valueOf(feedbackId)});
        // Each bullet becomes one row linked by network_feedback_id. An empty list leaves no
        // bullet rows for this id.
        for (int i = 0; i < individualSyviNo.getIndividualBulletFeedbackList().size(); i++) {
            cv = new ContentValues();
            cv.put("network_feedback_id", feedbackId);
            cv.put("content", individualSyviNo.getIndividualBulletFeedbackList().get(i).getContent());
            cv.put("merged_id", individualSyviNo.getIndividualBulletFeedbackList().get(i).getMerged_id());
            cv.put("message", individualSyviNo.getIndividualBulletFeedbackList().get(i).getMessage());
            cv.put("section", individualSyviNo.getIndividualBulletFeedbackList().get(i).getSection());
            cv.put("type", individualSyviNo.getIndividualBulletFeedbackList().get(i).getType());
            cv.put("div_ids", individualSyviNo.getIndividualBulletFeedbackList().get(i).getDiv_ids());
            db.insert("network_bullet_feedback", null, cv);
        }
        // A null note writes nothing, so the next queryIndividualSyviNo returns a null note for
        // this id.
        if (individualSyviNo.getIndividualNote() != null) {
            cv = new ContentValues();
            cv.put("network_feedback_id", feedbackId);
            cv.put("message", individualSyviNo.getIndividualNote().getMessage());
            db.insert("network_note_feedback", null, cv);
        }
    }

    /**
     * Upserts the details row for feedbackId: an existing row is updated in place, otherwise a new
     * one is inserted. The keys match the columns that queryFeedbackDetails reads back.
     */
    public void saveFeedbackDetails(long feedbackId, IndividualFeedbackDetails details) {
        ContentValues cv;
        SQLiteDatabase db = this.getWritableDatabase();

        cv = new ContentValues();
        cv.put("id", feedbackId);
        cv.put("email", details.getEmail());
        cv.put("has_read", details.getHas_read());
        cv.put("is_coach", details.getIs_coach());
        cv.put("is_reminded", details.getIs_reminded());
        cv.put("message", details.getMessage());
        cv.put("name", details.getName());
        cv.put("resume_id", details.getResume_id());
        cv.put("status", details.getStatus());
        cv.put("title", details.getTitle());
        Cursor cursor = db.rawQuery("SELECT * FROM network_feedback_details where id = " + feedbackId, null);
        if (cursor.getCount() == 1)
            db.update("network_feedback_details", cv, "id = " + feedbackId, null);
        else
            db.insert("network_feedback_details", null, cv);
    }

    /**
     * Upserts each reviewer by its id, one row at a time. insertOrThrow raises an SQLException
     * when an insert fails, which stops the loop and leaves the reviewers before it already
     * written.
     */
    public void saveReviewers(List<Reviewer> requestedUsers) {
        ContentValues cv;
        SQLiteDatabase db = this.getWritableDatabase();

        for (int i = 0; i < requestedUsers.size(); i++) {
            cv = new ContentValues();
            cv.put("id", requestedUsers.get(i).getId());
            cv.put("reviewer_name", requestedUsers.get(i).getReviewer_name());
            cv.put("reviewer_email", requestedUsers.get(i).getReviewer_email());
            cv.put("created_at", requestedUsers.get(i).getCreated_at());
            cv.put("updated_at", requestedUsers.get(i).getUpdated_at());
            cv.put("is_coach", requestedUsers.get(i).getIs_coach());
            cv.put("status", requestedUsers.get(i).getStatus());
            cv.put("name", requestedUsers.get(i).getName());
            cv.put("resume_id", requestedUsers.get(i).getResume_id());
            cv.put("profile_pic", requestedUsers.get(i).getProfile_pic_url());
            Cursor cursor = db.rawQuery("SELECT * FROM network_overview where id = " + requestedUsers.get(i).getId(), null);
            if (cursor.getCount() == 1)
                db.update("network_overview", cv, "id = " + requestedUsers.get(i).getId(), null);
            else
                db.insertOrThrow("network_overview", null, cv);
        }
    }

    /**
     * Adds a person to the request list and reports the outcome as a code. The checks run in
     * order: the limit first, then the duplicate email, then the insert. With 4 stored users a new
     * email is inserted and 1004 is returned. With 5 stored, 1001 is returned even for an email
     * already present, because the limit check comes first.
     */
    public int addRequestUser(RequestUser requestUser, String source) {
        SQLiteDatabase db = this.getWritableDatabase();
        //Checking if request is able to be added
        boolean canBeAdded = true;
        int count = countRequestUsers();
        if (count >= 5)
            canBeAdded = false;
        if (!canBeAdded) {
            // request limit reached
            return 1001;
        } else {
            Cursor cursor = db.rawQuery("SELECT * FROM requesteduser where email = ?", new String[]{requestUser.getEmail()});
            if (cursor.getCount() > 0) {
                cursor.close();
                // user already requested
                return 1002;
            } else {
                cursor.close();
                ContentValues cv;
                cv = new ContentValues();
                if (requestUser.getProfile_pic() != null)
                    cv.put("profile_pic_url", requestUser.getProfile_pic());
                cv.put("name", requestUser.getName());
                cv.put("email", requestUser.getEmail());
                cv.put("is_coach", requestUser.getIs_coach());
                // The schema declares added_through NOT NULL, so a null source means no row is
                // stored.
                cv.put("added_through", source);
                db.insert("requesteduser", null, cv);
                // user added
                return 1004;
            }
        }
    }

    /**
     * Removes every request row with this email and returns how many were removed, 0 when none
     * matched.
     */
    public int deleteRequestUser(String email) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(
                "requesteduser",
                "email =? ",
                new String[]{email});
    }


    /**
     * A null where clause removes all rows, and delete returns how many there were.
     */
    public int deleteAllRequestUsers() {
        SQLiteDatabase db = this.getWritableDatabase();
        int count = db.delete(
                "requesteduser",
                null,
                null);
        // After close, the next getWritableDatabase or getReadableDatabase call on this helper
        // opens the file again.
        db.close();
        return count;
    }

    /**
     * SQLiteOpenHelper calls this once, when the file has no schema yet. The column order here
     * fixes the indexes that every query method reads by position, so adding or moving a column
     * means changing those reads too.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_CONTACTS_TABLE = "CREATE TABLE requesteduser (_id TEXT PRIMARY KEY,name TEXT, email TEXT, is_coach INTEGER, profile_pic_url TEXT ,added_through TEXT NOT NULL )";
        // The composite primary key lets one contact email appear once per platform and account,
        // which insertSocialContacts relies on to ignore repeats.
        String CREATE_SOCIAL_CONTACTS_TABLE = "CREATE TABLE network_social_contact (contact_name TEXT NOT NULL, contact_email INTEGER NOT NULL , account_email TEXT NOT NULL ,social_platform TEXT NOT NULL,PRIMARY KEY ( contact_email,social_platform,account_email ))";

        String CREATE_NETWORKS_TABLE = "CREATE TABLE network_networks (id INTEGER PRIMARY KEY,name TEXT, email TEXT, type INTEGER )";
        String CREATE_OVERVIEW_TABLE = "CREATE TABLE network_overview (id INTEGER PRIMARY KEY,reviewer_name TEXT, reviewer_email TEXT, resume_id TEXT, updated_at TEXT, created_at TEXT, is_coach TEXT, status TEXT, name TEXT, profile_pic TEXT )";
        String CREATE_FEEDBACK_DETAILS_TABLE = "CREATE TABLE network_feedback_details (id INTEGER PRIMARY KEY,resume_id TEXT, status TEXT, name TEXT ,email TEXT ,is_coach TEXT ,title TEXT ,message TEXT, is_reminded TEXT ,has_read TEXT )";
        String CREATE_BULLET_FEEDBACK_TABLE = "CREATE TABLE network_bullet_feedback (_id TEXT PRIMARY KEY,network_feedback_id TEXT, type TEXT, message TEXT, content TEXT, section TEXT, merged_id INTEGER, div_ids TEXT )";
        String CREATE_NOTE_FEEDBACK_TABLE = "CREATE TABLE network_note_feedback (_id TEXT PRIMARY KEY,network_feedback_id INTEGER, message TEXT )";
        String OVERALL_FEEDBACK_TABLE = "CREATE TABLE network_ovarall_feedback (id INTEGER PRIMARY KEY,overall TEXT, presentation TEXT, competencies TEXT, impact TEXT, relevance TEXT, message TEXT )";
        db.execSQL(CREATE_CONTACTS_TABLE);
        db.execSQL(CREATE_SOCIAL_CONTACTS_TABLE);
        db.execSQL(CREATE_NETWORKS_TABLE);
        db.execSQL(CREATE_OVERVIEW_TABLE);
        db.execSQL(CREATE_FEEDBACK_DETAILS_TABLE);
        db.execSQL(CREATE_BULLET_FEEDBACK_TABLE);
        db.execSQL(CREATE_NOTE_FEEDBACK_TABLE);
        db.execSQL(OVERALL_FEEDBACK_TABLE);
    }

    /**
     * Any version increase drops all eight tables and rebuilds them, so every cached row is lost
     * and no data is carried across versions.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS requesteduser");
        db.execSQL("DROP TABLE IF EXISTS network_social_contact");
        db.execSQL("DROP TABLE IF EXISTS network_networks");
        db.execSQL("DROP TABLE IF EXISTS network_overview");
        db.execSQL("DROP TABLE IF EXISTS network_feedback_details");
        db.execSQL("DROP TABLE IF EXISTS network_bullet_feedback");
        db.execSQL("DROP TABLE IF EXISTS network_note_feedback");
        db.execSQL("DROP TABLE IF EXISTS network_ovarall_feedback");
        // Creating tables again
        onCreate(db);
    }

    /**
     * Deletes all rows from every table but keeps the schema, unlike onUpgrade, which recreates
     * it.
     */
    public void clearAllTables() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM requesteduser");
        db.execSQL("DELETE FROM network_social_contact");
        db.execSQL("DELETE FROM network_networks");
        db.execSQL("DELETE FROM network_overview");
        db.execSQL("DELETE FROM network_feedback_details");
        db.execSQL("DELETE FROM network_bullet_feedback");
        db.execSQL("DELETE FROM network_note_feedback");
        db.execSQL("DELETE FROM network_ovarall_feedback");
    }

    /**
     * Reads every requested user. Columns 1 to 4 are name, email, is_coach as an int and
     * profile_pic_url; _id and added_through are not read. The list is empty, never null, when
     * there are no rows.
     */
    public List<RequestUser> queryRequestUsers() {
        List<RequestUser> resumeModelList = new ArrayList<>();
        String table = "requesteduser";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(
                table,                     // The table to query
                null,                      // Columns
                null,                      // Rows
                null,                      // Data
                null,                      // Don't group
                null,                      // Don't filter
                null                       // Don't order
        );
        if (cursor.moveToFirst()) {
            do {
                resumeModelList.add(new RequestUser(
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getInt(3),
                        cursor.getString(4)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return resumeModelList;
    }

    /**
     * Overriding this replaces SQLiteOpenHelper's default, which throws an exception when the
     * stored version is higher than DATABASE_VERSION.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Downgrades keep the existing tables
    }

}
