/*
 * Holds the table and column name strings that FlowersDbHelper uses to build the schema and that
 * FlowersLocalDataSource uses for every query and insert. These strings are the names stored in
 * existing databases, so changing one leaves upgraded databases without that column unless
 * onUpgrade adds it.
 */
package cn.com.dorrenex.floweridentification.data.source.local;

import android.provider.BaseColumns;

/**
 * The contract used for the db to save the flowers locally.
 */

final class FlowersPersistenceContract {

    /**
     * BaseColumns supplies _ID, which the schema declares as the primary key.
     */
    abstract static class FlowerEntry implements BaseColumns {
        static final String COLUMN_TABLE_NAME = "flower";

        /**
         * Holds FlowerInfo's local id; getFlower, deleteFlower and updateFlower find rows by this
         * column.
         */
        static final String COLUMN_ENTRY_ID = "entryid";
        /**
         * importFiles uses this column to skip files already stored, and replaceByCropPath uses it
         * to pick the rows it deletes.
         */
        static final String COLUMN_CROP_PATH = "croppath";
        static final String COLUMN_TITLE = "title";
        static final String COLUMN_SAVED_TIME = "savedtime";

        static final String COLUMN_DESCRIPTION = "description";
        static final String COLUMN_ALIAS = "alias";
        static final String COLUMN_LOCATION = "location";
        static final String COLUMN_URL = "url";
        static final String COLUMN_PIC_PATH = "picpath";
        static final String COLUMN_SMALL_PIC_URL = "smallpicurl";
        static final String COLUMN_SCORE = "score";
        static final String COLUMN_HTML_V = "htmlv";
        static final String COLUMN_FLOWER_ID = "flowerid";
        static final String COLUMN_LATIN = "latin";
        static final String COLUMN_FAMILY = "family";
        static final String COLUMN_GENUS = "genus";
        static final String COLUMN_SHORT_DES = "shortDes";
        static final String COLUMN_PINYIN = "pinyin";
        static final String COLUMN_PROTECT_LEVEL = "protectLevel";
        static final String COLUMN_TOXICITY_INFO = "toxicityInfo";
        static final String COLUMN_INVASIVE_INFO = "invasiveInfo";
        static final String COLUMN_UUID = "uuid";


    }
}
