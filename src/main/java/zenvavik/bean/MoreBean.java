/*
 * Section title entry carrying an id, a title and the label of its more link, all fixed by the
 * constructor.
 */
package zenvavik.bean;

/**
 * 带"更多"的分组标题bean
 */
public class MoreBean extends MultiItemBean {
    private int id;
    private String title;
    private String more;

    public MoreBean(int id, String title, String more) {
        this.id = id;
        this.title = title;
        this.more = more;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMore() {
        return more;
    }
}
