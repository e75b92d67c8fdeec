/*
 * Wraps a list of LiveDetailsBean items as one MultiItemBean entry; the list stays null until
 * setList is called.
 */
package zenvavik.bean;

import java.util.List;

/**
 * 直播父类bean
 *
 */
public class LiveBean extends MultiItemBean {
    private List<LiveDetailsBean> list;

    public List<LiveDetailsBean> getList() {
        return list;
    }

    public void setList(List<LiveDetailsBean> list) {
        this.list = list;
    }
}
