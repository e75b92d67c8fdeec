/*
 * Stores FlowerInfo records in the SQLite flower table through FlowersDbHelper. Every method runs
 * synchronously on the caller's thread and calls its callback before returning. Writes build
 * ContentValues in insertFlower. Reads map each row column by column into the 22-argument
 * FlowerInfo constructor, in three places: queryFlowers, getFlower and readFlowers. A new column
 * therefore has to be added to the helper schema, the contract, insertFlower and all three
 * readers. Updates are a delete followed by an insert, keyed either by entry id or by crop path.
 * importFiles inserts placeholder rows with an empty title, and hasFlowers and queryFlowers select
 * exactly those rows.
 */
package cn.com.dorrenex.floweridentification.data.source.local;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import cn.com.dorrenex.floweridentification.data.source.FlowersDataSource;
import cn.com.dorrenex.floweridentification.data.source.local.FlowersPersistenceContract.FlowerEntry;

import common.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import zenvavik.bean.FlowerInfo;
import zenvavik.bean.post.ImageBody;

public class FlowersLocalDataSource implements FlowersDataSource {

    /**
     * Lazily created shared instance, returned by getInstance; one helper means one set of open
     * database connections for all callers.
     */
    private static FlowersLocalDataSource INSTANCE;

    private FlowersDbHelper dbHelper;

    private FlowersLocalDataSource() {

        // Constructing the helper does not open or create the database; that happens on the first
        // get*Database call.
        dbHelper = new FlowersDbHelper();

    }

    public static FlowersLocalDataSource getInstance() {
        if (INSTANCE == null)
            INSTANCE = new FlowersLocalDataSource();
        return INSTANCE;
    }

    /**
     * Nothing to synchronise locally; sync is meaningful only on the remote source.
     */
    @Override
    public void sync() {

    }

    /**
     * Replaces the stored record in two steps. First it deletes every row whose entry id matches
     * the flower's local id, then it inserts the flower as a new row. The record therefore keeps
     * no row position and is ordered only by its savedTime.
     */
    @Override
    public void updateFlower(@NonNull FlowerInfo flower) {
        deleteFlower(flower.getLocalId());

        saveFlower(flower);
    }

    /**
     * Copies each FlowerEntry column from the flower's fields and getters into one new row. insert
     * always adds a row and never replaces one, so any rule of one row per entry id or crop path
     * depends on the caller deleting first, as updateFlower and replaceByCropPath do.
     */
    private void insertFlower(SQLiteDatabase db, FlowerInfo flower) {
        SQLiteDatabase _db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(FlowerEntry.COLUMN_ENTRY_ID, flower.getLocalId());

        values.put(FlowerEntry.COLUMN_CROP_PATH, flower.cropUrl);

        values.put(FlowerEntry.COLUMN_TITLE, flower.title);

        values.put(FlowerEntry.COLUMN_ALIAS, flower.getAlias());

        values.put(FlowerEntry.COLUMN_DESCRIPTION, flower.getDescription());

        values.put(FlowerEntry.COLUMN_LOCATION, flower.location);

        // savedTime drives the newest-first ordering used by queryFlowers and readFlowers.
        values.put(FlowerEntry.COLUMN_SAVED_TIME, flower.savedTime);

        values.put(FlowerEntry.COLUMN_URL, flower.getReferenceUrl());

        values.put(FlowerEntry.COLUMN_PIC_PATH, flower.srcPath);

        values.put(FlowerEntry.COLUMN_SMALL_PIC_URL, flower.getSmallPicUrl());

        values.put(FlowerEntry.COLUMN_SCORE, flower.getScore());

        values.put(FlowerEntry.COLUMN_HTML_V, flower.htmlV);

        values.put(FlowerEntry.COLUMN_FLOWER_ID, flower.flowerId);

        values.put(FlowerEntry.COLUMN_LATIN, flower.getLatin());

        values.put(FlowerEntry.COLUMN_FAMILY, flower.getFamily());

        values.put(FlowerEntry.COLUMN_GENUS, flower.getGenus());

        values.put(FlowerEntry.COLUMN_SHORT_DES, flower.getShortDescription());

        values.put(FlowerEntry.COLUMN_PINYIN, flower.getPinyin());

        values.put(FlowerEntry.COLUMN_PROTECT_LEVEL, flower.getProtectLevel());

        values.put(FlowerEntry.COLUMN_TOXICITY_INFO, flower.getToxicityInfo());

        values.put(FlowerEntry.COLUMN_INVASIVE_INFO, flower.getInvasiveInfo());

        values.put(FlowerEntry.COLUMN_UUID, flower.getUuid());

        _db.insert(FlowerEntry.COLUMN_TABLE_NAME, null, values);
    }

    /**
     * True when at least one row has an empty-string title, such as the placeholder rows
     * importFiles creates. A NULL title does not match "= ?", and neither does any other non-empty
     * title.
     */
    @Override
    public boolean hasFlowers() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String selection = FlowerEntry.COLUMN_TITLE + " = ? ";
        String[] selectionArgs = {""};
        Cursor cursor = db.query(FlowerEntry.COLUMN_TABLE_NAME, null, selection, selectionArgs, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                cursor.close();
                return true;
            }
            cursor.close();
        }

        return false;
    }

    /**
     * Same empty-title filter as hasFlowers, newest savedTime first. Every matching row is
     * materialised before the callback is called.
     */
    @Override
    public void queryFlowers(@NonNull LoadFlowersCallback callback) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String selection = FlowerEntry.COLUMN_TITLE + " = ? ";
        String[] selectionArgs = {""};
        List<FlowerInfo> flowerIdentOrigins = new ArrayList<>();
        Cursor cursor = db.query(FlowerEntry.COLUMN_TABLE_NAME, null, selection, selectionArgs, null, null, FlowerEntry.COLUMN_SAVED_TIME + " desc");

        if (cursor != null) {
            // The cursor starts before the first row, so moveToNext visits every row starting with
            // the first. getColumnIndexOrThrow fails if a column is missing from the table.
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String entryId = cursor.getString(cursor.getColumnIndexOrThrow(FlowerEntry.COLUMN_ENTRY_ID));

                    String cropUrl = cursor.getString(cursor.getColumnIndexOrThrow(FlowerEntry.COLUMN_CROP_PATH));

                    String title = cursor.getString(cursor.getColumnIndexOrThrow(FlowerEntry.COLUMN_TITLE));

                    String alias = cursor.getString(cursor.getColumnIndexOrThrow(FlowerEntry.COLUMN_ALIAS));

                    String description = cursor.getString(cursor.getColumnIndexOrThrow(FlowerEntry.COLUMN_DESCRIPTION));

                    String location = cursor.getString(cursor.getColumnIndexOrThrow(FlowerEntry.COLUMN_LOCATION));

                    long savedTime = cursor.getLong(cursor.getColumnIndexOrThrow(FlowerEntry.COLUMN_SAVED_TIME));

                    String referenceUrl = cursor.getString(cursor.getColumnIndexOrThrow(FlowerEntry.COLUMN_URL));

                    String srcPath = cursor.getString(cursor.getColumnIndexOrThrow(FlowerEntry.COLUMN_PIC_PATH));

                    String smallPicUrl = cursor.getString(cursor.getColumnIndexOrThrow(FlowerEntry.COLUMN_SMALL_PIC_URL));

                    double score = cursor.getDouble(cursor.getColumnIndexOrThrow(FlowerEntry.COLUMN_SCORE));

                    String htmlV = cursor.getString(cursor.getColumnIndexOrThrow(FlowerEntry.COLUMN_HTML_V));

                    long flowerId = cursor.getLong(cursor.getColumnIndexOrThrow(FlowerEntry.COLUMN_FLOWER_ID));

                    String latin = cursor.getString(cursor.getColumnIndexOrThrow(FlowerEntry.COLUMN_LATIN));

                    String family = cursor.getString(cursor.getColumnIndexOrThrow(FlowerEntry.COLUMN_FAMILY));

                    String genus = cursor.getString(cursor.getColumnIndexOrThrow(FlowerEntry.COLUMN_GENUS));

                    String shortDes = cursor.getString(cursor.getColumnIndexOrThrow(FlowerEntry.COLUMN_SHORT_DES));

                    String pinyin = cursor.getString(cursor.getColumnIndexOrThrow(FlowerEntry.COLUMN_PINYIN));

                    String protectLevel = cursor.getString(cursor.getColumnIndexOrThrow(FlowerEntry.COLUMN_PROTECT_LEVEL));

                    String toxicityInfo = cursor.getString(cursor.getColumnIndexOrThrow(FlowerEntry.COLUMN_TOXICITY_INFO));

                    String invasiveInfo = cursor.getString(cursor.getColumnIndexOrThrow(FlowerEntry.COLUMN_INVASIVE_INFO));

                    String uuid = cursor.getString(cursor.getColumnIndexOrThrow(FlowerEntry.COLUMN_UUID));

                    FlowerInfo flower = new FlowerInfo(entryId, cropUrl, title,
                            alias, description, location, savedTime, referenceUrl, srcPath,
                            smallPicUrl, score, htmlV, flowerId, latin, family, genus,shortDes,
                            pinyin,protectLevel,toxicityInfo,invasiveInfo,uuid);

                    flowerIdentOrigins.add(flower);
                }
            }
        }

        if (cursor != null) {
            cursor.close();
        }

        // An empty result, including a null cursor, is reported as onDataNotAvailable rather than
        // as an empty list.
        if (flowerIdentOrigins.isEmpty()) {
            callback.onDataNotAvailable();
        } else {
            callback.onFlowersLoaded(flowerIdentOrigins);
        }

    }

    @Override
    public void clearFlowers() {
        // A null where clause deletes every row; the table itself stays.
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        db.delete(FlowerEntry.COLUMN_TABLE_NAME, null, null);
    }

    @Override
    public void getFlower(@NonNull String entryId,
                          @NonNull GetFlowerCallback callback) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String[] projection = {
                FlowerEntry.COLUMN_ENTRY_ID,
                FlowerEntry.COLUMN_CROP_PATH,
                FlowerEntry.COLUMN_TITLE,
                FlowerEntry.COLUMN_ALIAS,
                FlowerEntry.COLUMN_DESCRIPTION,
                FlowerEntry.COLUMN_LOCATION,
                FlowerEntry.COLUMN_SAVED_TIME,
                FlowerEntry.COLUMN_URL,
                FlowerEntry.COLUMN_PIC_PATH,
                FlowerEntry.COLUMN_SMALL_PIC_URL,
                FlowerEntry.COLUMN_SCORE,
                FlowerEntry.COLUMN_HTML_V,
                FlowerEntry.COLUMN_FLOWER_ID,
                FlowerEntry.COLUMN_LATIN,
                FlowerEntry.COLUMN_FAMILY,
                FlowerEntry.COLUMN_GENUS,
                FlowerEntry.COLUMN_SHORT_DES,
                FlowerEntry.COLUMN_PINYIN,
                FlowerEntry.COLUMN_PROTECT_LEVEL,
                FlowerEntry.COLUMN_TOXICITY_INFO,
                FlowerEntry.COLUMN_INVASIVE_INFO,
                FlowerEntry.COLUMN_UUID
        };

        // LIKE with the id as the pattern; SQLite's LIKE ignores ASCII case, so ids differing only
        // in letter case also match.
        String selection = FlowerEntry.COLUMN_ENTRY_ID + " LIKE ?";

        String[] selectionArgs = {entryId};
        Cursor c = db.query(FlowerEntry.COLUMN_TABLE_NAME, projection, selection, selectionArgs, null, null, null);

        FlowerInfo flower = null;

        // When several rows match, only the first one returned is used.
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();

            String entryIdResult = c.getString(c.getColumnIndexOrThrow(FlowerEntry.COLUMN_ENTRY_ID));

            String cropUrl = c.getString(c.getColumnIndexOrThrow(FlowerEntry.COLUMN_CROP_PATH));

            String title = c.getString(c.getColumnIndexOrThrow(FlowerEntry.COLUMN_TITLE));

            String alias = c.getString(c.getColumnIndexOrThrow(FlowerEntry.COLUMN_ALIAS));

            String description = c.getString(c.getColumnIndexOrThrow(FlowerEntry.COLUMN_DESCRIPTION));

            String location = c.getString(c.getColumnIndexOrThrow(FlowerEntry.COLUMN_LOCATION));

            long savedTime = c.getLong(c.getColumnIndexOrThrow(FlowerEntry.COLUMN_SAVED_TIME));

            String referenceUrl = c.getString(c.getColumnIndexOrThrow(FlowerEntry.COLUMN_URL));

            String srcPath = c.getString(c.getColumnIndexOrThrow(FlowerEntry.COLUMN_PIC_PATH));

            String smallPicUrl = c.getString(c.getColumnIndexOrThrow(FlowerEntry.COLUMN_SMALL_PIC_URL));

            double score = c.getDouble(c.getColumnIndexOrThrow(FlowerEntry.COLUMN_SCORE));

            String htmlV = c.getString(c.getColumnIndexOrThrow(FlowerEntry.COLUMN_HTML_V));

            long flowerId = c.getLong(c.getColumnIndexOrThrow(FlowerEntry.COLUMN_FLOWER_ID));

            String latin = c.getString(c.getColumnIndexOrThrow(FlowerEntry.COLUMN_LATIN));

            String family = c.getString(c.getColumnIndexOrThrow(FlowerEntry.COLUMN_FAMILY));

            String genus = c.getString(c.getColumnIndexOrThrow(FlowerEntry.COLUMN_GENUS));

            String shortDes = c.getString(c.getColumnIndexOrThrow(FlowerEntry.COLUMN_SHORT_DES));

            String pinyin = c.getString(c.getColumnIndexOrThrow(FlowerEntry.COLUMN_PINYIN));

            String protectLevel = c.getString(c.getColumnIndexOrThrow(FlowerEntry.COLUMN_PROTECT_LEVEL));

            String toxicityInfo = c.getString(c.getColumnIndexOrThrow(FlowerEntry.COLUMN_TOXICITY_INFO));

            String invasiveInfo = c.getString(c.getColumnIndexOrThrow(FlowerEntry.COLUMN_INVASIVE_INFO));

            String uuid = c.getString(c.getColumnIndexOrThrow(FlowerEntry.COLUMN_UUID));

            flower = new FlowerInfo(entryIdResult, cropUrl, title,
                    alias, description, location, savedTime, referenceUrl, srcPath,
                    smallPicUrl, score, htmlV, flowerId, latin, family, genus, shortDes,
                    pinyin, protectLevel, toxicityInfo, invasiveInfo, uuid);

            c.close();
        } else if (c != null) {
            c.close();
        }

        // A missing row or a null cursor both end in onFlowerNotAvailable.
        if (flower == null)
            callback.onFlowerNotAvailable();
        else
            callback.onFlowerLoaded(flower);
    }

    /**
     * Counts the rows first, then reads them all through readFlowers with offset 0 and that count
     * as the limit. For example, 5 rows gives the limit "0,5", which returns the whole table
     * newest first. Unlike queryFlowers, this applies no title filter.
     */
    @Override
    public void loadFlowers(@NonNull LoadFlowersCallback callback) {

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String sql = "SELECT COUNT(*) FROM " + FlowerEntry.COLUMN_TABLE_NAME;
        List<FlowerInfo> flowerInfos = null;
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
            // With an empty table, count is 0 and the limit "0,0" returns no rows, so the caller
            // gets onDataNotAvailable.
            int count = cursor.getInt(0);
            flowerInfos = readFlowers(db, 0, count);

            cursor.close();
        }

        if (flowerInfos == null || flowerInfos.isEmpty()) {

            callback.onDataNotAvailable();

        } else {

            callback.onFlowersLoaded(flowerInfos);

        }
    }

    /**
     * Removes every row with exactly this crop path and then inserts the flower. A placeholder row
     * that importFiles created for the same file is therefore replaced rather than kept alongside
     * it.
     */
    @Override
    public void replaceByCropPath(String cropPath, @NonNull FlowerInfo flower) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        String selection = FlowerEntry.COLUMN_CROP_PATH + " = ?";
        String[] selectionArgs = {cropPath};
        db.delete(FlowerEntry.COLUMN_TABLE_NAME, selection, selectionArgs);

        insertFlower(db, flower);
    }

    @Override
    public void saveFlower(@NonNull FlowerInfo flower) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        insertFlower(db, flower);

        LogUtil.debug(TAG, "save: " + flower.title + ": " +
                flower.cropUrl + " ==> " + flower.flowerId);
    }

    /**
     * No local identification: the callback is never invoked.
     */
    @Override
    public void identifyImage(@NonNull ImageBody body, LoadFlowersInfoCallback callback) {
    }

    /**
     * Pages are zero-based: pageNo 2 with pageSize 10 gives offset 20, which is the 21st to 30th
     * rows in newest-first order. A null callback is tolerated here and the result is discarded.
     */
    @Override
    public void getFlowersPage(int pageNo, int pageSize, LoadFlowersCallback callback) {

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<FlowerInfo> flowerInfos = readFlowers(db, pageNo * pageSize, pageSize);

        if (flowerInfos.isEmpty()){
            if (callback != null)
                callback.onDataNotAvailable();
        }else {
            if (callback != null)
                callback.onFlowersLoaded(flowerInfos);
        }
    }

    /**
     * Deletes every row whose entry id matches the pattern; a missing id deletes nothing and
     * reports nothing.
     */
    @Override
    public void deleteFlower(@NonNull String localId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        String selection = FlowerEntry.COLUMN_ENTRY_ID + " LIKE ?";
        String[] selectionArgs = {localId};
        db.delete(FlowerEntry.COLUMN_TABLE_NAME, selection, selectionArgs);
    }

    /**
     * Shared reader for loadFlowers and getFlowersPage. It applies no filter, sorts by savedTime
     * descending and applies the offset and limit. It always returns a list, which is empty when
     * there are no rows or no cursor, and never null.
     */
    private List<FlowerInfo> readFlowers(SQLiteDatabase db, int offset, int limit) {

        List<FlowerInfo> flowers = new ArrayList<>();

        String[] projection = {
                FlowerEntry.COLUMN_ENTRY_ID,
                FlowerEntry.COLUMN_CROP_PATH,
                FlowerEntry.COLUMN_TITLE,
                FlowerEntry.COLUMN_ALIAS,
                FlowerEntry.COLUMN_DESCRIPTION,
                FlowerEntry.COLUMN_LOCATION,
                FlowerEntry.COLUMN_SAVED_TIME,
                FlowerEntry.COLUMN_URL,
                FlowerEntry.COLUMN_PIC_PATH,
                FlowerEntry.COLUMN_SMALL_PIC_URL,
                FlowerEntry.COLUMN_SCORE,
                FlowerEntry.COLUMN_HTML_V,
                FlowerEntry.COLUMN_FLOWER_ID,
                FlowerEntry.COLUMN_LATIN,
                FlowerEntry.COLUMN_FAMILY,
                FlowerEntry.COLUMN_GENUS,
                FlowerEntry.COLUMN_SHORT_DES,
                FlowerEntry.COLUMN_PINYIN,
                FlowerEntry.COLUMN_PROTECT_LEVEL,
                FlowerEntry.COLUMN_TOXICITY_INFO,
                FlowerEntry.COLUMN_INVASIVE_INFO,
                FlowerEntry.COLUMN_UUID
        };

        // SQLite limit clause in the form "offset,count"
        Cursor c = db.query(FlowerEntry.COLUMN_TABLE_NAME,
                projection,
                null,
                null,
                null,
                null,
                FlowerEntry.COLUMN_SAVED_TIME + " desc",
                offset + "," + limit);

        // The getCount check avoids iterating when there are no rows; moveToNext then walks from
        // before the first row to the end.
        if (c != null && c.getCount() > 0) {
            while (c.moveToNext()) {

                String entryId = c.getString(c.getColumnIndexOrThrow(FlowerEntry.COLUMN_ENTRY_ID));

                String cropUrl = c.getString(c.getColumnIndexOrThrow(FlowerEntry.COLUMN_CROP_PATH));

                String title = c.getString(c.getColumnIndexOrThrow(FlowerEntry.COLUMN_TITLE));

                String alias = c.getString(c.getColumnIndexOrThrow(FlowerEntry.COLUMN_ALIAS));

                String description = c.getString(c.getColumnIndexOrThrow(FlowerEntry.COLUMN_DESCRIPTION));

                String location = c.getString(c.getColumnIndexOrThrow(FlowerEntry.COLUMN_LOCATION));

                long savedTime = c.getLong(c.getColumnIndexOrThrow(FlowerEntry.COLUMN_SAVED_TIME));

                String referenceUrl = c.getString(c.getColumnIndexOrThrow(FlowerEntry.COLUMN_URL));

                String srcPath = c.getString(c.getColumnIndexOrThrow(FlowerEntry.COLUMN_PIC_PATH));

                String smallPicUrl = c.getString(c.getColumnIndexOrThrow(FlowerEntry.COLUMN_SMALL_PIC_URL));

                double score = c.getDouble(c.getColumnIndexOrThrow(FlowerEntry.COLUMN_SCORE));

                String htmlV = c.getString(c.getColumnIndexOrThrow(FlowerEntry.COLUMN_HTML_V));

                long flowerId = c.getLong(c.getColumnIndexOrThrow(FlowerEntry.COLUMN_FLOWER_ID));

                String latin = c.getString(c.getColumnIndexOrThrow(FlowerEntry.COLUMN_LATIN));

                String family = c.getString(c.getColumnIndexOrThrow(FlowerEntry.COLUMN_FAMILY));

                String genus = c.getString(c.getColumnIndexOrThrow(FlowerEntry.COLUMN_GENUS));

                String shortDes = c.getString(c.getColumnIndexOrThrow(FlowerEntry.COLUMN_SHORT_DES));

                String pinyin = c.getString(c.getColumnIndexOrThrow(FlowerEntry.COLUMN_PINYIN));

                String protectLevel = c.getString(c.getColumnIndexOrThrow(FlowerEntry.COLUMN_PROTECT_LEVEL));

                String toxicityInfo = c.getString(c.getColumnIndexOrThrow(FlowerEntry.COLUMN_TOXICITY_INFO));

                String invasiveInfo = c.getString(c.getColumnIndexOrThrow(FlowerEntry.COLUMN_INVASIVE_INFO));

                String uuid = c.getString(c.getColumnIndexOrThrow(FlowerEntry.COLUMN_UUID));

                FlowerInfo flower = new FlowerInfo(entryId, cropUrl, title,
                        alias, description, location, savedTime, referenceUrl, srcPath,
                        smallPicUrl, score, htmlV, flowerId, latin, family, genus, shortDes,
                        pinyin, protectLevel, toxicityInfo, invasiveInfo, uuid);

                flowers.add(flower);
            }
        }

        if (c != null)
            c.close();

        return flowers;
    }

    private static final String TAG = "FlowersLocalDataSource";

    /**
     * Registers image files as database rows. All lookups run first, then all inserts. A path is
     * kept only when no existing row has it as its crop path, so a repeated import of the same
     * directory adds nothing for files already stored.
     */
    public void importFiles(@NonNull String[] paths, LoadFlowersCallback callback) {

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<String> cropPaths = new ArrayList<>();
        for (String path : paths) {
            String selection = FlowerEntry.COLUMN_CROP_PATH + " = ?";
            String[] selectionArgs = {path};
            Cursor cursor = db.query(FlowerEntry.COLUMN_TABLE_NAME, null, selection, selectionArgs, null, null, null);

            // A null cursor is treated the same as no match, so the path is imported.
            if (cursor == null || cursor.getCount() <= 0) {
                cropPaths.add(path);
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        for (String path : cropPaths) {
            File file = new File(path);

            // File.lastModified returns 0 when the file does not exist. Otherwise the file's
            // modification time becomes savedTime, which places the row in the newest-first
            // ordering.
            long modifyTime = file.lastModified();

            // A random UUID becomes the entry id. Every other text field is the empty string,
            // score is 0.0 and flowerId is 0. The empty title is what hasFlowers and queryFlowers
            // select.
            FlowerInfo info = new FlowerInfo(UUID.randomUUID().toString(), path,
                    "", "", "", "",
                    modifyTime, "", "", "", 0.0,
                    "", 0L, "", "", "", "",
                    "", "", "", "", "");

            insertFlower(db, info);
        }

        // Always reports onFlowersLoaded with a null list, whether or not anything was inserted,
        // so callers may only treat this as "finished" and must not read the list.
        callback.onFlowersLoaded(null);
    }
}
