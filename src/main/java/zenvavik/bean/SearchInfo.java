/*
 * Holds one search hit: its id and type, the matched text and keyword, a link and its pictures,
 * exposed through getters only. Identity rests on the id and type pair alone, so content, url and
 * pictures play no part in equals or hashCode.
 */
package zenvavik.bean;

import java.util.List;

import zenvavik.bean.nest.PictureInfo;

/**
 * 搜索结果条目
 * Two entries are equal when id and type match, so a result met twice is listed once.
 */
public class SearchInfo {
    private long id;
    private int type;
    private String content;
    private String keyword;
    private String url;
    private List<PictureInfo> pictureInfo;

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getUrl() {
        return url;
    }

    public List<PictureInfo> getPictureInfo() {
        return pictureInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SearchInfo that = (SearchInfo) o;
        return id == that.id && type == that.type;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its two halves, then mixes in type. For
        // example, id 5 and type 1 give 31 * 5 + 1 = 156, and entries that are equal always hash
        // alike.
        return 31 * (int) (id ^ (id >>> 32)) + type;
    }

    @Override
    public String toString() {
        return "SearchInfo{" +
                "id=" + id +
                ", type=" + type +
                ", content='" + content + '\'' +
                ", keyword='" + keyword + '\'' +
                ", url='" + url + '\'' +
                ", pictureInfo=" + pictureInfo +
                '}';
    }
}
