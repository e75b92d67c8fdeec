/*
 * Owns the SQLite schema for the single flower table. A fresh install gets the full version-7
 * table from onCreate. An older database is upgraded one version at a time, and each step adds the
 * columns introduced by the next version. Column names come from
 * FlowersPersistenceContract.FlowerEntry, so the schema, the inserts and the readers in
 * FlowersLocalDataSource all stay keyed to the same strings.
 */
package cn.com.dorrenex.floweridentification.data.source.local;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import cn.com.dorrenex.floweridentification.MainApplication;
import cn.com.dorrenex.floweridentification.data.source.local.FlowersPersistenceContract.FlowerEntry;

/**
 * 如果要进行数据库升级，请将@DATABASE_VERSION的版本号加一，
 * 同时将几条onUpgrade方法中的老版本升级的语句写进去。
 */
class FlowersDbHelper extends SQLiteOpenHelper {

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases. Every old version
     * below it needs a matching case in onUpgrade, and SQL_CREATE_ENTRIES must also contain the
     * new columns so that fresh installs match upgraded ones.
     */
    private static final int DATABASE_VERSION = 7;
    private static final String DATABASE_NAME = "flower.db";

    /**
     * Each type string starts with a space so that concatenating it directly after a column name
     * gives "name TEXT". The extra trailing space on INTEGER_TYPE has no effect in SQL.
     */
    private static final String TEXT_TYPE = " TEXT";
    private static final String INTEGER_TYPE = " INTEGER ";
    private static final String REAL_TYPE = " DOUBLE";
    private static final String COMMA_SEP = ",";
    /**
     * The _ID column is a TEXT primary key, not an INTEGER one, so SQLite does not make it an
     * alias for the rowid. Lookups elsewhere go through COLUMN_ENTRY_ID and COLUMN_CROP_PATH
     * instead.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + FlowerEntry.COLUMN_TABLE_NAME + " (" +
                    FlowerEntry._ID + TEXT_TYPE + " PRIMARY KEY" + COMMA_SEP +
                    FlowerEntry.COLUMN_ENTRY_ID + TEXT_TYPE + COMMA_SEP +
                    FlowerEntry.COLUMN_CROP_PATH + TEXT_TYPE + COMMA_SEP +
                    FlowerEntry.COLUMN_TITLE + TEXT_TYPE + COMMA_SEP +
                    FlowerEntry.COLUMN_ALIAS + TEXT_TYPE + COMMA_SEP +
                    FlowerEntry.COLUMN_DESCRIPTION + TEXT_TYPE + COMMA_SEP +
                    FlowerEntry.COLUMN_LOCATION + TEXT_TYPE + COMMA_SEP +
                    FlowerEntry.COLUMN_SAVED_TIME + INTEGER_TYPE + COMMA_SEP +
                    FlowerEntry.COLUMN_URL + TEXT_TYPE + COMMA_SEP +
                    FlowerEntry.COLUMN_PIC_PATH + TEXT_TYPE + COMMA_SEP +
                    FlowerEntry.COLUMN_SMALL_PIC_URL + TEXT_TYPE + COMMA_SEP +
                    FlowerEntry.COLUMN_SCORE + REAL_TYPE + COMMA_SEP +
                    FlowerEntry.COLUMN_HTML_V + TEXT_TYPE + COMMA_SEP +
                    FlowerEntry.COLUMN_FLOWER_ID + INTEGER_TYPE + COMMA_SEP +
                    FlowerEntry.COLUMN_LATIN + TEXT_TYPE + COMMA_SEP +
                    FlowerEntry.COLUMN_FAMILY + TEXT_TYPE + COMMA_SEP +
                    FlowerEntry.COLUMN_GENUS + TEXT_TYPE + COMMA_SEP +
                    FlowerEntry.COLUMN_SHORT_DES + TEXT_TYPE + COMMA_SEP +
                    FlowerEntry.COLUMN_PINYIN + TEXT_TYPE + COMMA_SEP +
                    FlowerEntry.COLUMN_PROTECT_LEVEL + TEXT_TYPE + COMMA_SEP +
                    FlowerEntry.COLUMN_TOXICITY_INFO + TEXT_TYPE + COMMA_SEP +
                    FlowerEntry.COLUMN_INVASIVE_INFO + TEXT_TYPE + COMMA_SEP +
                    FlowerEntry.COLUMN_UUID + TEXT_TYPE +
                    " )";

    private static final String TAG = FlowersDbHelper.class.getSimpleName();

    /**
     * Uses the application context from MainApplication, so callers can create the helper without
     * passing a context. The database file is not opened until the first getReadableDatabase or
     * getWritableDatabase call.
     */
    FlowersDbHelper() {
        super(MainApplication.getInstance(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls onCreate only when the database has version 0. Dropping the table
        // first means a table left over at that point cannot make the CREATE fail.
        db.execSQL("DROP TABLE IF EXISTS " + FlowerEntry.COLUMN_TABLE_NAME);
        db.execSQL(SQL_CREATE_ENTRIES);
        Log.d("dbHelper_onCreate", SQL_CREATE_ENTRIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("dbHelper_onUpgrade", "oldVersion" + oldVersion + "--newVersion = " + newVersion);
        // Applies each missing step in order. For example, oldVersion 3 and newVersion 7 runs
        // cases 3, 4, 5 and 6: family and genus, then shortDes, then pinyin, protect level,
        // toxicity and uuid, then invasive info. A version with no case just advances.
        while (oldVersion < newVersion) {
            switch (oldVersion) {
                case 1://增加flowerid
                    addFlowerIdColumn(db);
                    break;
                case 2://增加拉丁名
                    addLatinColumn(db);
                    break;
                case 3://增加 科 属
                    addFamilyAndGenusColumns(db);
                    break;
                case 4://增加 Short Description
                    addShortDesColumn(db);
                    break;
                case 5://增加 Pinyin 保护等级 毒性信息 uuid
                    addPinyinProtectUuidColumns(db);
                    break;
                case 6://增加 入侵情况信息
                    addInvasiveInfoColumn(db);
                    break;
            }
            oldVersion++;
        }
    }

    /**
     * Unlike the last two steps, this has no try/catch, so an SQL error here propagates out of
     * onUpgrade.
     */
    private void addFamilyAndGenusColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE " + FlowerEntry.COLUMN_TABLE_NAME + " ADD COLUMN " + FlowerEntry.COLUMN_FAMILY + TEXT_TYPE);
        db.execSQL("ALTER TABLE " + FlowerEntry.COLUMN_TABLE_NAME + " ADD COLUMN " + FlowerEntry.COLUMN_GENUS + TEXT_TYPE);
    }

    private void addShortDesColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE " + FlowerEntry.COLUMN_TABLE_NAME + " ADD COLUMN " + FlowerEntry.COLUMN_SHORT_DES + TEXT_TYPE);
    }

    /**
     * A failing ALTER is caught and only printed. The statements after it in this block are
     * skipped, and the remaining upgrade steps still run.
     */
    private void addPinyinProtectUuidColumns(SQLiteDatabase db) {
        try {
            db.execSQL("ALTER TABLE " + FlowerEntry.COLUMN_TABLE_NAME + " ADD COLUMN " + FlowerEntry.COLUMN_PINYIN + TEXT_TYPE);
            db.execSQL("ALTER TABLE " + FlowerEntry.COLUMN_TABLE_NAME + " ADD COLUMN " + FlowerEntry.COLUMN_PROTECT_LEVEL + TEXT_TYPE);
            db.execSQL("ALTER TABLE " + FlowerEntry.COLUMN_TABLE_NAME + " ADD COLUMN " + FlowerEntry.COLUMN_TOXICITY_INFO + TEXT_TYPE);
            db.execSQL("ALTER TABLE " + FlowerEntry.COLUMN_TABLE_NAME + " ADD COLUMN " + FlowerEntry.COLUMN_UUID + TEXT_TYPE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The failure is caught and printed, so the upgrade still completes.
     */
    private void addInvasiveInfoColumn(SQLiteDatabase db) {
        try {
            db.execSQL("ALTER TABLE " + FlowerEntry.COLUMN_TABLE_NAME + " ADD COLUMN " + FlowerEntry.COLUMN_INVASIVE_INFO + TEXT_TYPE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addFlowerIdColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE " + FlowerEntry.COLUMN_TABLE_NAME + " ADD COLUMN " + FlowerEntry.COLUMN_FLOWER_ID + INTEGER_TYPE);
    }

    private void addLatinColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE " + FlowerEntry.COLUMN_TABLE_NAME + " ADD COLUMN " + FlowerEntry.COLUMN_LATIN + TEXT_TYPE);
    }
}
