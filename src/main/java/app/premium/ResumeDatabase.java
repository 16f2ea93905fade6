/*
 * Keeps a local SQLite copy of uploaded resumes, their feedback and shared analytics. Flat resume
 * fields go into columns of resume_entry. Larger feedback objects are turned into JSON by one
 * shared Gson instance and kept as one text blob per resume id in their own tables. Summaries and
 * analytics are split into rows and rebuilt into model objects when read. Analytics rows are keyed
 * by a benchmark label, and their stats rows point to a parent by the parent's id; the nine
 * definition rows are keyed by a fixed label. HTML text for a resume goes to a private file
 * instead of the database.
 */
package app.premium;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model2.TemplateInfo;
import app.resume.model.Indicator;
import app.resume.model.Module;
import app.resume.model.Skill;
import definitions.DefinitionAnalytics;
import definitions.DefinitionQa;
import definitions.FeedbackMode;
import definitions.RecruiterQa;
import app.model3.ResumeFramework;
import app.impact.ImpactAnalytics;
import impact.ImpactItem;
import resume.upload.ResumeInfo;
import app.model.FeedbackResponse;
import summary.Comment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prilelia.resume.data.model.EntityModule;
import com.prilelia.resume.data.model.Ui;
import com.prilelia.resume.data.model.resumelist.ResumeData;
import com.prilelia.resume.data.model.resumelist.ScoreTypes;
import com.prilelia.resume.data.model.resumelist.Scores;
import com.prilelia.resume.data.model.resumelist.SectionCount;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Each public method gets its database from SQLiteOpenHelper's getReadableDatabase or
 * getWritableDatabase on every call, so callers never hold a connection. The helper creates the
 * schema on first open and rebuilds it when the version changes.
 */
public class ResumeDatabase extends SQLiteOpenHelper {

    private static final String TAG = ResumeDatabase.class.getSimpleName();
    public static String databasePath="/data/data/com.example.resume/databases/database.db"; //path
    private static final String DATABASE_NAME = "ResumeData.db";
    /**
     * Raising this number makes onUpgrade run on the next open. That drops every table and
     * recreates it empty, so all cached rows are lost.
     */
    private static final int DATABASE_VERSION = 2;
    /**
     * One Gson instance serialises and parses every JSON blob column, for both the save and the
     * load methods.
     */
    private static final Gson gson = new Gson();

    /**
     * Table with one row per resume; the column-name constants below, down to GOOD_SECTIONS,
     * belong to it.
     */
    private static final String RESUME_ENTRY = "resume_entry";

    private static final String RESUME_ID = "resume_id";
    private static final String FILENAME = "filename";
    private static final String STATUS = "status";
    private static final String MODULE = "module";
    private static final String UPLOADED_AT = "uploaded_at";
    private static final String IS_EXPIRED = "is_expired";
    private static final String STATE = "state";

    /**
     * These and the score columns below are filled only while a resume's state is 1; see
     * saveResumes and updateResumeScores.
     */
    private static final String BAD_BULLETS = "bad_bullets";
    private static final String AVERAGE_BULLETS = "average_bullets";
    private static final String GOOD_BULLETS = "good_bullets";

    private static final String IMPACT_TYPE = "impact_score_type";
    private static final String PRESENTATION_TYPE = "presentation_score_type";
    private static final String COMPETENCY_TYPE = "competency_score_type";

    private static final String IMPACT_SCORE = "impact_score";
    private static final String PRESENTATION_SCORE = "presentation_score";
    private static final String COMPETENCY_SCORE = "competency_score";
    private static final String TOTAL_SCORE = "total_score";
    private static final String ALUMNI_FUNCTION = "alumni_function";

    /**
     * Stored as 0 or 1. The three section counts below are written only when it is 1.
     */
    private static final String HAS_SECTION_FEEDBACK = "has_section_feedback";
    private static final String BAD_SECTIONS = "bad_sections";
    private static final String AVERAGE_SECTIONS = "average_sections";
    private static final String GOOD_SECTIONS = "good_sections";

    /**
     * Table of feedback comments, with any number of rows per resume id.
     */
    private static final String SUMMARY_ENTRY = "summary_entry";

    private static final String FEEDBACK_TITLE = "title";
    private static final String AREA_OF_IMPROVEMENT = "improvement";
    private static final String FEEDBACK_DESCRIPTION = "description";

    /**
     * The ui, section, bullet and entity tables each hold at most one JSON string per resume id.
     */
    private static final String UI_MODULE_ENTRY = "ui_module_entry";
    private static final String UI_MODULE = "ui_module";

    private static final String SECTION_MODULE_ENTRY = "section_module_entry";
    private static final String SECTION_MODULE = "section_module";

    private static final String BULLET_ITEM_ENTRY = "bullet_item_entry";
    private static final String BULLET_ITEMS = "bullet_items";

    private static final String ENTITY_MODULE_ENTRY = "entity_data";
    private static final String ENTITY_MODULE_ITEMS = "entity_item";

    /**
     * The analytics tables are keyed by a benchmark label, not by resume id.
     */
    private static final String ANALYTICS_IMPACT = "impact_analytics";
    private static final String ANALYTICS_IMPACT_STATS = "impact_analytics_stats";
    private static final String ANALYTICS_COMPETENCY = "competency_analytics";
    private static final String ANALYTICS_COMPETENCY_STATS = "competency_analytics_stats";
    private static final String ANALYTICS_DEF = "definition_analytics";
    private static final String ANALYTICS_DEFINITION_QUESTION = "definition_question";
    private static final String ANALYTICS_DEFINITION_ANSWER = "definition_answer";
    private static final String ANALYTICS_RECRUITER_QUESTION = "recruiter_question";
    private static final String ANALYTICS_RECRUITER_ANSWER = "recruiter_answer";
    private static final String TEXT_VALUE = "text_value";
    /**
     * Benchmark label column. saveAnalytics and getAnalytics both use "NA" when no label is given.
     */
    private static final String MODULE_BENCHMARK = "assign_bench_mark";
    private static final String CONTENT = "content";
    private static final String NUMERIC_VALUE = "numeric_value";
    private static final String BULLET = "bullet";
    private static final String KEYWORDS = "keywords";
    private static final String VALUE = "value";
    private static final String NAME = "name";
    private static final String CORRECT_SAMPLE_ONE = "correct_sample_one";
    private static final String INCORRECT_SAMPLE_ONE = "incorrect_sample_one";
    private static final String CORRECT_SAMPLE_TWO = "correct_sample_two";
    private static final String INCORRECT_SAMPLE_TWO = "incorrect_sample_two";
    private static final String CATEGORY = "category";
    private static final String IMPACT_ID = "IMPACT_id";
    private static final String COMPETENCY_ID = "competency_id";

    /**
     * Used by saveHtml and readHtml to reach the app's private files directory.
     */
    private Context context;

    public ResumeDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // UNIQUE on resume_id with ON CONFLICT REPLACE means inserting an id that already exists
        // deletes the old row first, so an id never appears twice. The columns from bad_bullets
        // onward are nullable because they are filled only once scores exist.
        sqLiteDatabase.execSQL("CREATE TABLE "+RESUME_ENTRY+" ("
                + RESUME_ID + " INTEGER NOT NULL, "
                + FILENAME + " TEXT NOT NULL, "
                + STATUS + " TEXT NOT NULL, "
                + MODULE + " TEXT NOT NULL, "
                + UPLOADED_AT + " TEXT NOT NULL, "
                + IS_EXPIRED + " INTEGER NOT NULL DEFAULT 0, "
                + STATE + " INTEGER NOT NULL DEFAULT 0, "
                + BAD_BULLETS + " INTEGER, "
                + AVERAGE_BULLETS + " INTEGER, "
                + GOOD_BULLETS + " INTEGER, "
                + IMPACT_TYPE + " INTEGER, "
                + PRESENTATION_TYPE + " INTEGER, "
                + COMPETENCY_TYPE + " INTEGER, "
                + IMPACT_SCORE + " INTEGER, "
                + PRESENTATION_SCORE + " INTEGER, "
                + COMPETENCY_SCORE + " INTEGER, "
                + TOTAL_SCORE + " INTEGER, "
                + ALUMNI_FUNCTION + " TEXT, "
                + HAS_SECTION_FEEDBACK + " INTEGER NOT NULL DEFAULT 0, "
                + BAD_SECTIONS + " INTEGER, "
                + AVERAGE_SECTIONS + " INTEGER, "
                + GOOD_SECTIONS + " INTEGER, "
                + "UNIQUE (" + RESUME_ID + ") ON CONFLICT REPLACE )");

        sqLiteDatabase.execSQL("CREATE TABLE " + SUMMARY_ENTRY + " ("
                + RESUME_ID + " INTEGER NOT NULL, "
                + FEEDBACK_TITLE + " TEXT NOT NULL, "
                + FEEDBACK_DESCRIPTION + " TEXT NOT NULL, "
                + AREA_OF_IMPROVEMENT + " INTEGER NOT NULL, "
                + "FOREIGN KEY (" + RESUME_ID + ") REFERENCES "
                + RESUME_ENTRY + "(" + RESUME_ID + ") )");

        // The column-level UNIQUE ON CONFLICT REPLACE keeps one UI blob per resume; a second
        // saveUiModule for the same id replaces the first.
        sqLiteDatabase.execSQL("CREATE TABLE " + UI_MODULE_ENTRY + " ("
                + RESUME_ID + " INTEGER NOT NULL UNIQUE ON CONFLICT REPLACE, "
                + UI_MODULE + " TEXT NOT NULL, "
                + "FOREIGN KEY (" + RESUME_ID + ") REFERENCES "
                + RESUME_ENTRY + "(" + RESUME_ID + ") )");

        // Same one-blob-per-resume rule for the section feedback JSON.
        sqLiteDatabase.execSQL("CREATE TABLE " + SECTION_MODULE_ENTRY + " ("
                + RESUME_ID + " INTEGER NOT NULL UNIQUE ON CONFLICT REPLACE, "
                + SECTION_MODULE + " TEXT NOT NULL, "
                + "FOREIGN KEY (" + RESUME_ID + ") REFERENCES "
                + RESUME_ENTRY + "(" + RESUME_ID + ") )");

        // Same one-blob-per-resume rule for the bullet item list JSON.
        sqLiteDatabase.execSQL("CREATE TABLE " + BULLET_ITEM_ENTRY + " ("
                + RESUME_ID + " INTEGER NOT NULL UNIQUE ON CONFLICT REPLACE, "
                + BULLET_ITEMS + " TEXT NOT NULL, "
                + "FOREIGN KEY (" + RESUME_ID + ") REFERENCES "
                + RESUME_ENTRY + "(" + RESUME_ID + ") )");
        // Same one-blob-per-resume rule for the entity JSON.
        sqLiteDatabase.execSQL("CREATE TABLE " + ENTITY_MODULE_ENTRY + " ("
                + RESUME_ID + " INTEGER NOT NULL UNIQUE ON CONFLICT REPLACE, "
                + ENTITY_MODULE_ITEMS + " TEXT NOT NULL, "
                + "FOREIGN KEY (" + RESUME_ID + ") REFERENCES "
                + RESUME_ENTRY + "(" + RESUME_ID + ") )");


        // The composite primary key allows one impact row per module per benchmark. getAnalytics
        // reads by column position, so the order here fixes its indexes: 0 id, 1 module, 2 to 5
        // the four samples, 6 benchmark.
        sqLiteDatabase.execSQL("CREATE TABLE " + ANALYTICS_IMPACT + " ("
                + "id INTEGER NOT NULL, "
                + "module TEXT NOT NULL, "
                + "correct_sample_one TEXT, "
                + "incorrect_sample_one TEXT, "
                + "correct_sample_two TEXT, "
                + "incorrect_sample_two TEXT, "
                 + MODULE_BENCHMARK + " TEXT NOT NULL, PRIMARY KEY ( "+MODULE_BENCHMARK + ",module )"
                +")");

        // Same key rule as the impact table. Positions read by getAnalytics: 0 id, 1 module, 2
        // content, 3 value, 4 benchmark.
        sqLiteDatabase.execSQL("CREATE TABLE " + ANALYTICS_COMPETENCY + " ("
                + "id INTEGER NOT NULL, "
                + "module TEXT NOT NULL, "
                + "content TEXT, "
                + "value TEXT, "
                + "assign_bench_mark TEXT NOT NULL,PRIMARY KEY ( "+MODULE_BENCHMARK + ",module )"
                +")");

        // An INTEGER PRIMARY KEY column is the rowid alias, so a stats id must be unique across
        // all impacts. IMPACT_id holds the parent impact's id. Positions: 0 id, 1 impact id, 2
        // category, 3 numeric_value, 4 text_value, 5 content.
        sqLiteDatabase.execSQL("CREATE TABLE " + ANALYTICS_IMPACT_STATS + " ("
                + "id INTEGER PRIMARY KEY NOT NULL, "
                + IMPACT_ID + " INTEGER, "
                + "category TEXT, "
                + "numeric_value TEXT, "
                + "text_value TEXT, "
                + "content TEXT"+" )");

        // Same layout idea for competency stats. Positions: 0 id, 1 competency id, 2 bullet, 3
        // content, 4 keywords, 5 value, 6 name.
        sqLiteDatabase.execSQL("CREATE TABLE " + ANALYTICS_COMPETENCY_STATS + " ("
                + "id INTEGER PRIMARY KEY NOT NULL, "
                + COMPETENCY_ID + " INTEGER, "
                + "bullet TEXT, "
                + "content TEXT, "
                + "keywords TEXT, "
                + "value TEXT, " +  "name TEXT "
                +" )");


        // text_value holds one of nine labels such as "action" or "teamwork".
        // getDefinitionAnalytics reads the label from column 1 and the two question and answer
        // pairs from columns 2 to 5.
        sqLiteDatabase.execSQL("CREATE TABLE " + ANALYTICS_DEF + " ("
                + "_id TEXT PRIMARY KEY,"
                 + "text_value TEXT, "
                + "definition_question TEXT, "
                + "definition_answer TEXT, "
                + "recruiter_question TEXT, "
                + "recruiter_answer TEXT "
                +" )");

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // All eleven tables are dropped whatever oldVersion is, so nothing is carried across a
        // version change.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + RESUME_ENTRY);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + SUMMARY_ENTRY);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + UI_MODULE_ENTRY);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + SECTION_MODULE_ENTRY);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + BULLET_ITEM_ENTRY);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + ENTITY_MODULE_ENTRY);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+ANALYTICS_COMPETENCY_STATS);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+ANALYTICS_COMPETENCY);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+ANALYTICS_IMPACT_STATS);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+ANALYTICS_IMPACT);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+ANALYTICS_DEF);


        // Recreating after the drops gives the current schema, with every table empty.
        onCreate(sqLiteDatabase);
    }

    /**
     * Replaces the whole resume list in one transaction. The resume table and the five per-resume
     * tables are emptied, then one row is inserted per resume. If a step throws, endTransaction
     * runs without setTransactionSuccessful, which rolls everything back and keeps the old data.
     * The analytics tables are not touched, and an empty list leaves the six tables empty.
     */
    public void saveResumes(List<ResumeInfo> resumes) {
        SQLiteDatabase db = getWritableDatabase();
        ResumeInfo resume;
        ContentValues row;
        db.beginTransaction();
        try {
            // The per-resume blob and summary tables are cleared with the list, so no feedback
            // from a replaced list survives.
            db.delete(RESUME_ENTRY, null, null);
            db.delete(SUMMARY_ENTRY, null, null);
            db.delete(ENTITY_MODULE_ENTRY, null, null);
            db.delete(BULLET_ITEM_ENTRY, null, null);
            db.delete(UI_MODULE_ENTRY, null, null);
            db.delete(SECTION_MODULE_ENTRY, null, null);

            for (int i = 0; i < resumes.size(); i++) {
                resume = resumes.get(i);
                // 22 matches the number of resume_entry columns and is only the initial capacity.
                row = new ContentValues(22);
                row.put(RESUME_ID, resume.getResumeId());
                row.put(FILENAME, resume.getFilename());
                row.put(STATUS, resume.getStatus());
                row.put(MODULE, resume.getModule());
                row.put(UPLOADED_AT, resume.getLastUploadedTime());
                // SQLite stores the boolean as 1 or 0 in this INTEGER column; the readers test it
                // with != 0.
                row.put(IS_EXPIRED, resume.isExpired());
                row.put(STATE, resume.getState());
                // The score columns are written only for state 1. For any other state they stay
                // NULL, and the readers look at them only when state is 1.
                if (resume.getState() == 1) {
                    // The page size, offset, scale and zoom getters fill the bullet, type and
                    // score columns in this order. getDoneResume and getAllResumes read columns 7
                    // to 16 back into setPageSize, setOffset and setScale in the same order, so
                    // both sides must change together.
                    row.put(BAD_BULLETS, resume.getPageWidth());
                    row.put(AVERAGE_BULLETS, resume.getPageHeight());
                    row.put(GOOD_BULLETS, resume.getPageDepth());
                    row.put(IMPACT_TYPE, resume.getOffsetX());
                    row.put(PRESENTATION_TYPE, resume.getOffsetY());
                    row.put(COMPETENCY_TYPE, resume.getOffsetZ());
                    row.put(IMPACT_SCORE, resume.getScaleX());
                    row.put(PRESENTATION_SCORE, resume.getScaleY());
                    row.put(COMPETENCY_SCORE, resume.getScaleZ());
                    row.put(TOTAL_SCORE, resume.getZoom());
                    row.put(ALUMNI_FUNCTION, resume.getPreviewUrl());
                    row.put(HAS_SECTION_FEEDBACK, resume.isLandscape());

                    // The three section columns are written only when isLandscape is true, which
                    // matches the has_section_feedback value put just above.
                    if (resume.isLandscape()) {
                        row.put(BAD_SECTIONS, resume.getMarginTop());
                        row.put(AVERAGE_SECTIONS, resume.getMarginRight());
                        row.put(GOOD_SECTIONS, resume.getMarginBottom());
                    }
                }
                // Because resume_id is UNIQUE with REPLACE, two entries with the same id in the
                // list leave only the later one.
                db.insert(RESUME_ENTRY, null, row);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Empties tables one statement at a time without a transaction. If a statement fails partway,
     * the tables before it are already empty and the later ones are unchanged.
     * section_module_entry is not in this list, so its blobs remain. The final close shuts the
     * helper's database, and the next getWritableDatabase call opens it again.
     */
    public void deleteRecords() {
        getWritableDatabase().execSQL("DELETE FROM resume_entry");
        getWritableDatabase().execSQL("DELETE FROM summary_entry");
        getWritableDatabase().execSQL("DELETE FROM ui_module_entry");
        getWritableDatabase().execSQL("DELETE FROM bullet_item_entry");
        getWritableDatabase().execSQL("DELETE FROM entity_data");
        getWritableDatabase().execSQL("DELETE FROM competency_analytics_stats");
        getWritableDatabase().execSQL("DELETE FROM competency_analytics");
        getWritableDatabase().execSQL("DELETE FROM impact_analytics_stats");
        getWritableDatabase().execSQL("DELETE FROM impact_analytics");
        getWritableDatabase().execSQL("DELETE FROM definition_analytics");
        getWritableDatabase().close();
    }

    /**
     * Stores an analytics framework under a benchmark label. saveDefinitionAnalytics replaces the
     * definition rows first, then each impact and each competency is inserted along with its stats
     * rows. Older impact or competency rows are not removed, and there is no transaction around
     * these inserts, so each row commits on its own.
     */
    public Long saveAnalytics(ResumeFramework resumeFramework,String benchMark) {
        String bench="";
        // null and the empty string both map to "NA", the same rule getAnalytics uses, so a save
        // and a later read with no benchmark use the same key.
        if(benchMark!=null&&!benchMark.equals("")){
            bench=benchMark;
        }else {
            bench="NA";
        }

        SQLiteDatabase db = getWritableDatabase();
        ContentValues rowImpact, rowImpactStats, rowCompetency, rowCompetencyStats;
        saveDefinitionAnalytics(resumeFramework.getDefinitions());


            for (int i = 0; i < resumeFramework.getImpacts().size(); i++) {
                rowImpact = new ContentValues();
                rowImpact.put("id", resumeFramework.getImpacts().get(i).getId());
                rowImpact.put(CORRECT_SAMPLE_ONE, resumeFramework.getImpacts().get(i).getCorrectSampleOne());
                rowImpact.put(INCORRECT_SAMPLE_ONE, resumeFramework.getImpacts().get(i).getIncorrectSampleOne());
                rowImpact.put(CORRECT_SAMPLE_TWO, resumeFramework.getImpacts().get(i).getCorrectSampleTwo());
                rowImpact.put(INCORRECT_SAMPLE_TWO, resumeFramework.getImpacts().get(i).getIncorrectSampleTwo());
                rowImpact.put(MODULE, resumeFramework.getImpacts().get(i).getModule());
                rowImpact.put(MODULE_BENCHMARK, bench);
                // insert returns -1 on a constraint failure instead of throwing. A second impact
                // with the same module under the same benchmark is therefore not stored, and the
                // first one stays.
                db.insert(ANALYTICS_IMPACT, null, rowImpact);

                for (int j = 0; j < resumeFramework.getImpacts().get(i).getStats().size(); j++) {
                    rowImpactStats = new ContentValues();
                    rowImpactStats.put("id", resumeFramework.getImpacts().get(i).getStats().get(j).getId());
                    // Each stats row carries its parent impact's id, which lets getAnalytics fetch
                    // the stats for one impact with IMPACT_id = that id.
                    rowImpactStats.put(IMPACT_ID, resumeFramework.getImpacts().get(i).getId());
                    rowImpactStats.put(CATEGORY, resumeFramework.getImpacts().get(i).getStats().get(j).getCategory());
                    rowImpactStats.put(CONTENT, resumeFramework.getImpacts().get(i).getStats().get(j).getContent());
                    rowImpactStats.put(NUMERIC_VALUE, resumeFramework.getImpacts().get(i).getStats().get(j).getNumericValue());
                    rowImpactStats.put(TEXT_VALUE, resumeFramework.getImpacts().get(i).getStats().get(j).getTextValue());
                    db.insert(ANALYTICS_IMPACT_STATS, null, rowImpactStats);
                }
            }

            for (int i = 0; i < resumeFramework.getCompetencies().size(); i++) {
                rowCompetency = new ContentValues();
                rowCompetency.put("id", resumeFramework.getCompetencies().get(i).getId());
                rowCompetency.put(MODULE, resumeFramework.getCompetencies().get(i).getModule());
                rowCompetency.put(CONTENT, resumeFramework.getCompetencies().get(i).getContent());
                rowCompetency.put(VALUE, resumeFramework.getCompetencies().get(i).getValue());
                rowCompetency.put(MODULE_BENCHMARK, bench);
                // The same primary-key rule applies here: a repeated module under one benchmark
                // keeps the earlier row.
                db.insert(ANALYTICS_COMPETENCY, null, rowCompetency);

                for (int j = 0; j < resumeFramework.getCompetencies().get(i).getStats().size(); j++) {
                    rowCompetencyStats = new ContentValues();
                    rowCompetencyStats.put("id", resumeFramework.getCompetencies().get(i).getStats().get(j).getId());
                    rowCompetencyStats.put(COMPETENCY_ID,
                            resumeFramework.getCompetencies().get(i).getId());
                    rowCompetencyStats.put(BULLET,
                            resumeFramework.getCompetencies().get(i).getStats().get(j).getBullet());
                    rowCompetencyStats.put(CONTENT,
                            resumeFramework.getCompetencies().get(i).getStats().get(j).getContent());
                    rowCompetencyStats.put(KEYWORDS,
                            resumeFramework.getCompetencies().get(i).getStats().get(j).getKeywords());
                    rowCompetencyStats.put(VALUE,
                            resumeFramework.getCompetencies().get(i).getStats().get(j).getValue());
                    rowCompetencyStats.put(NAME,
                            resumeFramework.getCompetencies().get(i).getStats().get(j).getSkill().getName());

                    db.insert(ANALYTICS_COMPETENCY_STATS, null, rowCompetencyStats);
                }
            }

        return Long.getLong("");
    }

    /**
     * Serialises the whole FeedbackResponse to one JSON string. Because of the REPLACE rule on
     * resume_id, a later save for the same resume overwrites it.
     */
    public void saveSectionModule(long resumeId, FeedbackResponse sectionModule) {
        SQLiteDatabase db = getWritableDatabase();
        String sectionModuleString = gson.toJson(sectionModule);
        ContentValues row = new ContentValues(2);
        row.put(RESUME_ID, resumeId);
        row.put(SECTION_MODULE, sectionModuleString);
        db.insert(SECTION_MODULE_ENTRY, null, row);
    }
    /**
     * Deletes every definition row, then writes nine rows, one per fixed label, which
     * getDefinitionAnalytics maps back by the same labels. Each getter from getAction to
     * getTeamwork must return non-null, since getDefinition and getRecruiter are called on its
     * result directly. The delete and the inserts run without a transaction.
     */
    public void saveDefinitionAnalytics(DefinitionAnalytics data) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(ANALYTICS_DEF, null, null);
        insertDefinitionRow(db,"action",data.getAction().getDefinition(),data.getAction().getRecruiter());
        insertDefinitionRow(db,"specifics",data.getSpecifics().getDefinition(),data.getSpecifics().getRecruiter());
        insertDefinitionRow(db,"overusage",data.getOverusage().getDefinition(),data.getOverusage().getRecruiter());
        insertDefinitionRow(db,"avoided",data.getAvoided().getDefinition(),data.getAvoided().getRecruiter());
        insertDefinitionRow(db,"communication",data.getCommunication().getDefinition(),data.getCommunication().getRecruiter());
        insertDefinitionRow(db,"analytical",data.getAnalytical().getDefinition(),data.getAnalytical().getRecruiter());
        insertDefinitionRow(db,"leadership",data.getLeadership().getDefinition(),data.getLeadership().getRecruiter());
        insertDefinitionRow(db,"initiative",data.getInitiative().getDefinition(),data.getInitiative().getRecruiter());
        insertDefinitionRow(db,"teamwork",data.getTeamwork().getDefinition(),data.getTeamwork().getRecruiter());


    }


    /**
     * A null question object leaves its two columns NULL. _id is not set here. When the rows are
     * read back, getDefinitionAnalytics still builds both pair objects, from those NULL strings.
     */
    public void insertDefinitionRow(SQLiteDatabase db, String textValue, DefinitionQa definitionQa, RecruiterQa recruiterQa) {
        ContentValues row = new ContentValues();
        row.put(TEXT_VALUE, textValue);
        if (definitionQa != null) {
            row.put(ANALYTICS_DEFINITION_QUESTION, definitionQa.getQuestion());
            row.put(ANALYTICS_DEFINITION_ANSWER, definitionQa.getAnswer());
        }
        if (recruiterQa != null) {
            row.put(ANALYTICS_RECRUITER_QUESTION, recruiterQa.getQuestion());
            row.put(ANALYTICS_RECRUITER_ANSWER, recruiterQa.getAnswer());
        }

        db.insert(ANALYTICS_DEF, null, row);
    }




    /**
     * Returns a resume's comments sorted by the improvement column, highest first; an id with no
     * rows gives an empty list. Indexes 0 to 2 follow the projection order, which matches the
     * Comment constructor's order of improvement, title, description.
     */
    public List<Comment> getSummaries(long resumeId) {
        String selection = RESUME_ID + " = ?";
        String[] selectionArgs = { String.valueOf(resumeId) };
        String[] projection = {
                AREA_OF_IMPROVEMENT,
                FEEDBACK_TITLE,
                FEEDBACK_DESCRIPTION
        };
        Cursor cursor = getReadableDatabase().query(SUMMARY_ENTRY, projection, selection, selectionArgs, null, null, AREA_OF_IMPROVEMENT + " DESC");
        List<Comment> summaries = new ArrayList<>();
        try {
            // moveToFirst is false on an empty result, so the do-while never reads a row that does
            // not exist.
            if (cursor.moveToFirst()) {
                do {
                    summaries.add(new Comment(cursor.getInt(0),
                            cursor.getString(1),
                            cursor.getString(2)));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        return summaries;
    }

    /**
     * The first query only checks whether rows already exist. For example, with three stored
     * comments the count is 3, so they are deleted and the method calls itself; that second call
     * sees a count of 0 and inserts the new list. An empty list therefore just clears the resume's
     * comments.
     */
    public void saveSummaries(long resumeId, List<Comment> summaries) {
        String selection = RESUME_ID + " = ?";
        String[] selectionArgs = { String.valueOf(resumeId) };
        String[] projection = {
                AREA_OF_IMPROVEMENT,
                FEEDBACK_TITLE,
                FEEDBACK_DESCRIPTION
        };
        Cursor cursor = getReadableDatabase().query(SUMMARY_ENTRY, projection, selection, selectionArgs, null, null, AREA_OF_IMPROVEMENT + " DESC");
        try {
            SQLiteDatabase db = getWritableDatabase();
            // Existing summaries are cleared first, then the list is saved again
            if (cursor.getCount() > 0) {
                db.delete(SUMMARY_ENTRY, RESUME_ID + " = ?", new String[] { String.valueOf(resumeId) });
                saveSummaries(resumeId, summaries);
                // Returning here means the inserts happen once, inside the inner call; this outer
                // call's finally still closes its own cursor.
                return;
            }
            // All inserts share one transaction, so the list is written completely or not at all.
            db.beginTransaction();

            try {
                Comment Comment;
                ContentValues row;
                for (int i = 0; i < summaries.size(); i++) {
                    Comment = summaries.get(i);
                    row = new ContentValues();
                    row.put(RESUME_ID, resumeId);
                    row.put(FEEDBACK_TITLE, Comment.getTitle());
                    row.put(FEEDBACK_DESCRIPTION, Comment.getDescription());
                    row.put(AREA_OF_IMPROVEMENT, Comment.getImprovement());
                    db.insert(SUMMARY_ENTRY, null, row);
                }

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Sets status and module and resets state to 0. The score columns keep their old values, but
     * readers ignore them while state is 0. An unknown id changes no row.
     */
    public void updateResumeStatus(long resumeId, String status, String module) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(STATUS, status);
        values.put(MODULE, module);
        values.put(STATE, 0);
        String selection = RESUME_ID + " = ?";
        String[] selectionArgs = { String.valueOf(resumeId) };
        db.update(RESUME_ENTRY, values, selection, selectionArgs);
    }

    /**
     * Marks the resume as scored (state 1) and writes its counts and scores. getBulletCounts must
     * have at least three entries, in the order bad, average, good. When section feedback is
     * present, getTargetedFeedbackCounts needs three entries in the same order. When it is absent,
     * the section columns are not in this update and keep whatever they held before. getAlumni
     * must not be null.
     */
    public void updateResumeScores(long resumeId, ResumeData resumeDetails) {
        SQLiteDatabase db = getWritableDatabase();
        int[] bullets = resumeDetails.getBulletCounts();
        ScoreTypes scoreTypes = resumeDetails.getScoreTypes();
        Scores scores = resumeDetails.getScores();
        SectionCount[] targetedFeedbackCounts = resumeDetails.getTargetedFeedbackCounts();

        ContentValues values = new ContentValues();
        values.put(STATE, 1);
        values.put(BAD_BULLETS, bullets[0]);
        values.put(AVERAGE_BULLETS, bullets[1]);
        values.put(GOOD_BULLETS, bullets[2]);
        values.put(IMPACT_TYPE, scoreTypes.getImpactType());
        values.put(PRESENTATION_TYPE, scoreTypes.getPresentationType());
        values.put(COMPETENCY_TYPE, scoreTypes.getCompetencyType());
        values.put(IMPACT_SCORE, scores.getImpact());
        values.put(PRESENTATION_SCORE, scores.getPresentation());
        values.put(COMPETENCY_SCORE, scores.getCompetencies());
        values.put(TOTAL_SCORE, scores.getTotal());
        values.put(ALUMNI_FUNCTION, resumeDetails.getAlumni().getFunction());
        values.put(HAS_SECTION_FEEDBACK, resumeDetails.isSectionLevelFeedbackPresent());
        if (resumeDetails.isSectionLevelFeedbackPresent()) {
            values.put(BAD_SECTIONS, targetedFeedbackCounts[0].getCount());
            values.put(AVERAGE_SECTIONS, targetedFeedbackCounts[1].getCount());
            values.put(GOOD_SECTIONS, targetedFeedbackCounts[2].getCount());
        }

        String selection = RESUME_ID + " = ?";
        String[] selectionArgs = { String.valueOf(resumeId) };
        db.update(RESUME_ENTRY, values, selection, selectionArgs);
    }

    /**
     * Returns the first resume whose status is "done", or null when there is none. Which row comes
     * first is not fixed, because the query has no ORDER BY.
     */
    public ResumeInfo getDoneResume() {
        ResumeInfo resume = null;
        SQLiteDatabase db = getReadableDatabase();
        String selection = STATUS + "= ?";
        String[] selectionArgs = { "done" };
        String[] projection = {
                RESUME_ID,
                FILENAME,
                STATUS,
                MODULE,
                UPLOADED_AT,
                IS_EXPIRED,
                STATE,

                BAD_BULLETS,
                AVERAGE_BULLETS,
                GOOD_BULLETS,

                IMPACT_TYPE,
                PRESENTATION_TYPE,
                COMPETENCY_TYPE,

                IMPACT_SCORE,
                PRESENTATION_SCORE,
                COMPETENCY_SCORE,
                TOTAL_SCORE,

                ALUMNI_FUNCTION,

                HAS_SECTION_FEEDBACK,

                BAD_SECTIONS,
                AVERAGE_SECTIONS,
                GOOD_SECTIONS
        };

        // The final "1" is the LIMIT, so at most one row comes back and the loop body runs at most
        // once.
        Cursor cursor = db.query(RESUME_ENTRY, projection, selection, selectionArgs,
                null, null, null, "1");

        try {
            if (cursor.moveToFirst()) {
                do {
                    ResumeInfo.Builder builder = new ResumeInfo.Builder(
                            cursor.getLong(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getInt(5) != 0
                    );
                    // Only a state 1 row has its score columns read. For any other state the
                    // builder gets just the state on top of the six constructor values.
                    int state = cursor.getInt(6);
                    if (state == 1) {
                        // Indexes 7 to 21 follow the projection order above, which must stay in
                        // step with the column mapping in saveResumes.
                        resume = builder.setState(state)
                                .setPageSize(cursor.getInt(7), cursor.getInt(8), cursor.getInt(9))
                                .setOffset(cursor.getInt(10), cursor.getInt(11), cursor.getInt(12))
                                .setScale(cursor.getInt(13), cursor.getInt(14), cursor.getInt(15), cursor.getInt(16))
                                .setPreviewUrl(cursor.getString(17))
                                .setLandscape(cursor.getInt(18) == 1)
                                .setMargins(cursor.getInt(19), cursor.getInt(20), cursor.getInt(21))
                                .build();
                    } else {
                        resume = builder.setState(state).build();
                    }
                } while (cursor.moveToNext());

            }

        } finally {
            cursor.close();
        }

        return resume;
    }

    /**
     * Uses the same row-to-builder mapping as getDoneResume, for every resume row, with no filter
     * and no ORDER BY; an empty table gives an empty list.
     */
    public List<ResumeInfo> getAllResumes() {
        SQLiteDatabase db = getReadableDatabase();
        String[] projection = {
                RESUME_ID,
                FILENAME,
                STATUS,
                MODULE,
                UPLOADED_AT,
                IS_EXPIRED,
                STATE,

                BAD_BULLETS,
                AVERAGE_BULLETS,
                GOOD_BULLETS,

                IMPACT_TYPE,
                PRESENTATION_TYPE,
                COMPETENCY_TYPE,

                IMPACT_SCORE,
                PRESENTATION_SCORE,
                COMPETENCY_SCORE,
                TOTAL_SCORE,

                ALUMNI_FUNCTION,

                HAS_SECTION_FEEDBACK,

                BAD_SECTIONS,
                AVERAGE_SECTIONS,
                GOOD_SECTIONS
        };
        List<ResumeInfo> resumes = new ArrayList<>();



        Cursor cursor = db.query(RESUME_ENTRY, projection, null, null, null, null, null);

        try {
            if (cursor.moveToFirst()) {
                do {
                    ResumeInfo.Builder resume = new ResumeInfo.Builder(
                            cursor.getLong(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getInt(5) != 0
                    );
                    int state = cursor.getInt(6);
                    if (state == 1) {
                        resumes.add(resume.setState(state)
                                .setPageSize(cursor.getInt(7), cursor.getInt(8), cursor.getInt(9))
                                .setOffset(cursor.getInt(10), cursor.getInt(11), cursor.getInt(12))
                                .setScale(cursor.getInt(13), cursor.getInt(14), cursor.getInt(15), cursor.getInt(16))
                                .setPreviewUrl(cursor.getString(17))
                                .setLandscape(cursor.getInt(18) == 1)
                                .setMargins(cursor.getInt(19), cursor.getInt(20), cursor.getInt(21)).build());
                    } else {
                        resumes.add(resume.setState(state).build());
                    }
                } while (cursor.moveToNext());
            }

        } finally {
            cursor.close();
        }

        return resumes;
    }

    /**
     * Loads and parses a resume's UI JSON blob. With no row the string is empty, and Gson returns
     * null for empty input, so an unknown id gives null.
     */
    public Ui getUiModule(long resumeId) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(
                UI_MODULE_ENTRY,
                new String[] { UI_MODULE },
                RESUME_ID + " = ?",
                new String[] { String.valueOf(resumeId) },
                null, null, null
        );

        try {
            // The anonymous TypeToken subclass keeps the target type for Gson at run time.
            Type type = new TypeToken<Ui>(){}.getType();
            String uiModuleString = cursor.moveToFirst() ? cursor.getString(0) : "";
            cursor.close();
            return gson.fromJson(uiModuleString, type);
        } finally {
            cursor.close();
        }
    }

    /**
     * Because of the REPLACE rule on resume_id, a later save for the same resume overwrites the
     * earlier blob.
     */
    public void saveUiModule(long resumeId, Ui uiModule) {
        SQLiteDatabase db = getWritableDatabase();
        String uiModuleString = gson.toJson(uiModule);
        ContentValues row = new ContentValues(2);
        row.put(RESUME_ID, resumeId);
        row.put(UI_MODULE, uiModuleString);
        db.insert(UI_MODULE_ENTRY, null, row);
    }


    /**
     * Writes the HTML to a private file named "html_" plus the resume id in the app's files
     * directory; for example, id 42 gives html_42. Any existing file is deleted first. An
     * IOException is caught and nothing is done with it, and the method returns 0 in every case,
     * so the result does not show whether the write worked. The writer uses the platform default
     * charset.
     */
    public long saveHtml(long resumeId,String html){
        File filePath = context.getFilesDir();
        File file = new File(filePath, "html_"+String.valueOf(resumeId));
        //delete older one if exist
        if(file.exists()){
            file.delete();
        }

        FileOutputStream outStream;
        try {
            // openFileOutput takes a bare file name, so only file.getName() is passed; it resolves
            // to the same files directory used above.
            outStream = context.openFileOutput(file.getName(), Context.MODE_PRIVATE);
            OutputStreamWriter pen=new OutputStreamWriter(outStream);
            pen.write(html);
            pen.close();
        } catch (IOException e) {
        }
        return 0;
    }

    /**
     * Reads back the file that saveHtml wrote for this id. readLine drops line breaks and the
     * lines are joined with nothing between them, so "a\nb" comes back as "ab". A missing file or
     * a read error gives an empty array. The text is encoded with the platform default charset.
     */
    public byte[] readHtml(long resumeId) {
        String md5Filename = "html_" + String.valueOf(resumeId);
        File filePath = context.getFilesDir();
        File file = new File(filePath, md5Filename);
        String ret = "";
        if(file.exists()) {
            try {
                InputStream inputStream = context.openFileInput(file.getName());
                if ( inputStream != null ) {
                    InputStreamReader isr = new InputStreamReader(inputStream);
                    BufferedReader br = new BufferedReader(isr);
                    String receiveString = "";
                    StringBuilder stringBuilder = new StringBuilder();

                    while ( (receiveString = br.readLine()) != null ){
                        stringBuilder.append(receiveString);
                    }

                    inputStream.close();
                    ret = stringBuilder.toString();
                }
            } catch (IOException e) {
            }
        }
        return ret.getBytes();
    }

    /**
     * Same pattern as getUiModule for the section feedback blob; the result is null when nothing
     * is stored for the id.
     */
    public FeedbackResponse getSectionModule(long resumeId) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(
                SECTION_MODULE_ENTRY,
                new String[] { SECTION_MODULE },
                RESUME_ID + " = ?",
                new String[] { String.valueOf(resumeId) },
                null, null, null
        );

        try {
            Type type = new TypeToken<FeedbackResponse>(){}.getType();
            String sectionModuleString = cursor.moveToFirst() ? cursor.getString(0) : "";
            cursor.close();
            return gson.fromJson(sectionModuleString, type);
        } finally {
            cursor.close();
        }
    }

    /**
     * Same pattern for the entity blob. Here the cursor is closed only by the finally block, which
     * runs after fromJson has produced the return value.
     */
    public EntityModule getEntityData(long resumeId) {
        SQLiteDatabase db = getReadableDatabase();
        String selection = RESUME_ID + " = ?";
        String[] selectionArgs = { String.valueOf(resumeId) };
        String[] projection = { ENTITY_MODULE_ITEMS };

        Cursor cursor = db.query(
                ENTITY_MODULE_ENTRY,
                projection,
                selection,
                selectionArgs,
                null, null, null
        );

        try {
            Type type = new TypeToken<EntityModule>(){}.getType();
            String bulletItemsString = cursor.moveToFirst() ? cursor.getString(0) : "";
            return gson.fromJson(bulletItemsString, type);
        } finally {
            cursor.close();
        }
    }

    /**
     * Because of the REPLACE rule on resume_id, a later save for the same resume overwrites the
     * stored entity JSON.
     */
    public void saveEntityData(long resumeId, EntityModule response) {
        SQLiteDatabase db = getWritableDatabase();
        String responseString = gson.toJson(response);
        ContentValues row = new ContentValues(2);
        row.put(RESUME_ID, resumeId);
        row.put(ENTITY_MODULE_ITEMS, responseString);
        db.insert(ENTITY_MODULE_ENTRY, null, row);
    }

    /**
     * Removes only this resume's entity blob; the other per-resume tables are unchanged.
     */
    public void deleteEntityData(long resumeId) {
        SQLiteDatabase db = getWritableDatabase();
        String selection = RESUME_ID + " = ?";
        String[] selectionArgs = { String.valueOf(resumeId) };
        db.delete(ENTITY_MODULE_ENTRY, selection, selectionArgs);
    }

    /**
     * Parses the stored JSON as a list of TemplateInfo. When no row exists the result is null, not
     * an empty list.
     */
    public List<TemplateInfo> getBulletItems(long resumeId) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(
                BULLET_ITEM_ENTRY,
                new String[] { BULLET_ITEMS },
                RESUME_ID + "= ?",
                new String[] { String.valueOf(resumeId) },
                null, null, null
        );
        List<TemplateInfo> bulletItems = new ArrayList<>();

        try {
            Type type = new TypeToken<List<TemplateInfo>>(){}.getType();
            String bulletItemsString = cursor.moveToFirst() ? cursor.getString(0) : "";
            cursor.close();
            return gson.fromJson(bulletItemsString, type);
        } finally {
            cursor.close();
        }
    }

    /**
     * The whole list is stored as one JSON string, replacing any earlier list for the same resume.
     */
    public void saveBulletItems(long resumeId, List<TemplateInfo> bulletItems) {
        SQLiteDatabase db = getWritableDatabase();
        String bulletItemsString = gson.toJson(bulletItems);
        ContentValues row = new ContentValues(2);
        row.put(RESUME_ID, resumeId);
        row.put(BULLET_ITEMS, bulletItemsString);
        db.insert(BULLET_ITEM_ENTRY, null, row);
    }

    /**
     * Clears the UI blobs of every resume at once.
     */
    public void deleteUiModules() {
        getWritableDatabase().delete(UI_MODULE_ENTRY, null, null);
    }

    /**
     * Counts rows with status "done" by opening a cursor over all their columns; getCount walks
     * the whole result to get the number.
     */
    public Integer countDoneResumes() {
        SQLiteDatabase db = getReadableDatabase();
        String selection = STATUS + " = ?";
        String[] selectionArgs = { "done" };
        Cursor cursor = db.query(RESUME_ENTRY, null, selection, selectionArgs, null, null, null);

        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }


    /**
     * Rebuilds the framework for one benchmark, using "NA" when the label is null or empty, as
     * saveAnalytics does. Returns null when there are no impact or competency rows for that
     * benchmark. Each impact and each competency runs its own stats query, so n impacts and m
     * competencies cost 2 + n + m queries, plus one more for definitions.
     */
    public ResumeFramework getAnalytics(String bench) {

        String benchMark="";
        if(bench!=null&&!bench.equals("")){
            benchMark=bench;
        }else {
            benchMark="NA";
        }



        SQLiteDatabase db = getReadableDatabase();

        String selection = MODULE_BENCHMARK + " = ?";
        String[] selectionArgs = { benchMark };
        Cursor cursor = db.query(ANALYTICS_IMPACT, null, selection, selectionArgs, null, null, null, null);

        List<ImpactAnalytics> impacts = new ArrayList<>();
        ResumeFramework resumeFramework = null;
        if (cursor.moveToFirst()) {
            resumeFramework = new ResumeFramework();
            do {
                // Column 0 of the impact row is its id. It is passed as text to match the
                // IMPACT_id column of the stats rows.
                Cursor cursorImpactStats = db.query(ANALYTICS_IMPACT_STATS, null, IMPACT_ID + " = ?", new String[] {
                        String.valueOf(cursor.getInt(0))
                }, null, null, null);
                List<ImpactItem> impactItems = new ArrayList<>();
                if (cursorImpactStats.moveToFirst()) {
                    do {
                        // Indexes follow the stats table order (0 id, 2 category, 3 numeric_value,
                        // 4 text_value, 5 content). The parent id is passed as a string instead of
                        // reading column 1.
                        impactItems.add(new ImpactItem(
                                cursorImpactStats.getInt(0),
                                String.valueOf(cursor.getInt(0)),
                                cursorImpactStats.getString(2),
                                cursorImpactStats.getString(3),
                                cursorImpactStats.getString(4),
                                cursorImpactStats.getString(5)

                        ));
                    } while (cursorImpactStats.moveToNext());
                }
                cursorImpactStats.close();
                // Column 1 is the module and columns 2 to 5 are the samples; the benchmark in
                // column 6 is not passed on.
                impacts.add(new ImpactAnalytics(
                        cursor.getInt(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        impactItems
                ));
            } while (cursor.moveToNext());
            resumeFramework.setImpacts(impacts);
        }

        cursor.close();

        Cursor cursorCompetency = db.query(ANALYTICS_COMPETENCY, null, selection, selectionArgs, null, null, null, null);

        List<Module> competencies = new ArrayList<>();
        if (cursorCompetency.moveToFirst()) {
            // The framework already exists only if impacts were found, so it is created here when
            // a benchmark has competencies but no impacts.
            if (resumeFramework == null) {
                resumeFramework = new ResumeFramework();
            }
            do {
                Cursor cursorCompetencyStats = db.query(ANALYTICS_COMPETENCY_STATS, null, COMPETENCY_ID + " = ?", new String[] {
                        String.valueOf(cursorCompetency.getInt(0))
                }, null, null, null);
                List<Indicator> indicators = new ArrayList<>();
                if (cursorCompetencyStats.moveToFirst()) {
                    do {
                        indicators.add(new Indicator(
                                cursorCompetencyStats.getInt(0),
                                String.valueOf(cursorCompetency.getInt(0)),
                                cursorCompetencyStats.getString(2),
                                cursorCompetencyStats.getString(3),
                                cursorCompetencyStats.getString(4),
                                cursorCompetencyStats.getString(5),
                                new Skill(
                                        cursorCompetencyStats.getString(6)
                                )
                        ));
                    } while (cursorCompetencyStats.moveToNext());
                }
                cursorCompetencyStats.close();
                // Module receives value (index 3) before content (index 2), following its
                // constructor's argument order.
                competencies.add(new Module(
                        cursorCompetency.getInt(0),
                        cursorCompetency.getString(1),
                        cursorCompetency.getString(3),
                        cursorCompetency.getString(2),
                        indicators
                ));
            } while (cursorCompetency.moveToNext());
            resumeFramework.setCompetencies(competencies);
            // Definitions are attached only in this branch, so a benchmark with impacts but no
            // competencies gets no definitions set.
            resumeFramework.setDefinitions(getDefinitionAnalytics());

        }


        cursorCompetency.close();

        return resumeFramework;
    }

    /**
     * Maps each stored label back to its FeedbackMode slot. A label missing from the table leaves
     * its slot null, any other label is skipped, and an empty table returns null.
     */
    public DefinitionAnalytics getDefinitionAnalytics() {
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursorTop = db.query(ANALYTICS_DEF, null, null, null, null, null, null);
        FeedbackMode action=null,
                specifics=null,
                overusage=null,
                avoided=null,
                communication=null,
                analytical=null,
                leadership=null,
                initiative=null,
                teamwork=null;


        DefinitionAnalytics definitionAnalytics=null;
        if (cursorTop.moveToFirst()) {
            do {
                    // Both pair objects are built for every row, including rows whose question and
                    // answer columns were left NULL.
                    DefinitionQa definitionQa=new DefinitionQa(cursorTop.getString(2),cursorTop.getString(3));
                    RecruiterQa recruiterQa=new RecruiterQa(cursorTop.getString(4),cursorTop.getString(5));

                        if(cursorTop.getString(1).equals("action")){
                            action=new FeedbackMode(definitionQa,recruiterQa);
                        }else if(cursorTop.getString(1).equals("specifics")){
                            specifics=new FeedbackMode(definitionQa,recruiterQa);
                        }else if(cursorTop.getString(1).equals("overusage")){
                            overusage=new FeedbackMode(definitionQa,recruiterQa);
                        }else if(cursorTop.getString(1).equals("avoided")){
                            avoided=new FeedbackMode(definitionQa,recruiterQa);
                        }else if(cursorTop.getString(1).equals("communication")){
                            communication=new FeedbackMode(definitionQa,recruiterQa);
                        }else if(cursorTop.getString(1).equals("analytical")) {
                            analytical=new FeedbackMode(definitionQa,recruiterQa);
                        }else if(cursorTop.getString(1).equals("leadership")){
                            leadership=new FeedbackMode(definitionQa,recruiterQa);
                        }else if(cursorTop.getString(1).equals("initiative")){
                            initiative=new FeedbackMode(definitionQa,recruiterQa);
                        }else if(cursorTop.getString(1).equals("teamwork")){
                            teamwork=new FeedbackMode(definitionQa,recruiterQa);
                        }
        }while (cursorTop.moveToNext());

            // If a label appears more than once, the last row read fills its slot.
            definitionAnalytics=new DefinitionAnalytics(
                    action,
                    specifics,
                    overusage,
                    avoided,
                    communication,
                    analytical,
                    leadership,
                    initiative,
                    teamwork

            );
        }


        cursorTop.close();

        return definitionAnalytics;
    }



}
