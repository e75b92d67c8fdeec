/*
 * Holds shared request constants: a signing header, search filter strings, client type strings,
 * integer content type codes, enums that carry the string or int value sent for each choice, and
 * default page sizes.
 */
package zenvavik.utils;

public class RequestConstants {

    public static final String SIGN_HEAD_NAME = "need_sign";
    public static final String SIGN_HEAD_VALUE = "yes";
    public static final String SIGN_HEAD = SIGN_HEAD_NAME + ":" + SIGN_HEAD_VALUE;

    public static final String SEARCH_TYPE_KNOWLEDGE = "knowledge";
    public static final String SEARCH_FILTER_TYPE_ALL = "all";
    public static final String SEARCH_FILTER_TYPE_PLANT = "plant";
    public static final String SEARCH_FILTER_TYPE_DIARY = "diary";
    public static final String SEARCH_FILTER_TYPE_QUESTION = "question";
    public static final String SEARCH_FILTER_TYPE_ARTICLE = "article";
    public static final String SEARCH_FILTER_TYPE_EXPERT = "expert";
    /**
     * These two values differ from their constant names: BAIKE sends "sick" and IDENTIFY sends
     * "sickClassify".
     */
    public static final String SEARCH_FILTER_TYPE_BAIKE = "sick";
    public static final String SEARCH_FILTER_TYPE_IDENTIFY = "sickClassify";

    public static final String TYPE_ANDROID_RN = "android_rn";
    public static final String TYPE_ANDROID_RN_EN = "android_rn_i18n";
    public static final String TYPE_ANDROID = "android_hbl";
    public static final String TYPE_ANDROID_EN = "android_hbv_i18n";


    /**
     * The numbering skips 5 and 7.
     */
    public static final int TYPE_QUESTION = 1;
    public static final int TYPE_ANSWER = 2;
    public static final int TYPE_FLOWER_DIARY = 3;
    public static final int TYPE_COMMENT = 4;
    public static final int TYPE_NEARBY_PICTURE = 6;
    public static final int TYPE_EXPERT = 8;
    public static final int TYPE_BAIKE = 9;
    public static final int TYPE_IDENTIFY = 10;
    /**
     * Each enum stores the value it sends, read through getContent or getIndex. Callers should use
     * that value rather than name(), since LAUD sends "vote", for example.
     */
    public enum QUESTION_SORT {
        QUESTION("question"),
        ANSWER("answer"),
        ALL("all");
        private String content;

        QUESTION_SORT(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }
    }

    public enum QUESTION_INCLUDE {
        ALL("all"),
        SOLVED("solved"),
        UNSOLVED("unsolved");
        private String content;

        QUESTION_INCLUDE(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }
    }

    /**
     * getIndex gives 1, 2 or 3 in declaration order.
     */
    public enum QUESTION_TYPE {
        QUESTION(1),
        PLANT_IDENTIFICATION(2),
        TRANSACTION(3);
        private int index;

        QUESTION_TYPE(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    public enum TYPE_NOTIFICATION {
        COMMENT("comment"),
        LAUD("vote"),
        SYSTEM("system");
        private String content;

        TYPE_NOTIFICATION(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }
    }

    public enum SOCIAL_CONTACT {
        ATTENTION("attention"),
        FANS("fans");
        private String content;

        SOCIAL_CONTACT(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }
    }

    public enum VIDEO_LIST {
        ATTENTION("attention"),
        /**
         * These constants are in lower case, unlike ATTENTION, so their name() values differ in
         * case, while getContent is lower case for all three.
         */
        recommend("recommend"),
        collection("collection");
        private String content;

        VIDEO_LIST(String content){
            this.content = content;
        }

        public String getContent() {
            return content;
        }
    }

    /**
     * The general page size is 20, comments and videos use 10 per page, and the home page uses 15.
     */
    public static final int DEFAULT_PAGE_SIZE = 20;

    public static final int DEFAULT_COMMENTS_PAGE_SIZE = 10;
    public static final int HOME_PAGE_SIZE = 15;

    public static final int DEFAULT_PAGE_VIDEO_SIZE = 10;
}
