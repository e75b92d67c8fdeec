package zenvavik.bean;

import android.util.SparseIntArray;

/**
 * 搜索结果条目
 * type 0 花记, 1 文章, 2 鉴定, 3 问答, 4 用户. index maps the first to the last character of each
 * keyword found in content. currentIndex is the row's place among the results of its type and
 * totalNum their count.
 */
public class SearchResultBean {
    private int type;
    private String content;
    private SparseIntArray index;
    private int currentIndex;
    private int totalNum;

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public SparseIntArray getIndex() {
        return index;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getTotalNum() {
        return totalNum;
    }
}
