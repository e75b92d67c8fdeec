/*
 * Base for entries of mixed lists; itemType stays 0 until setItemType changes it.
 */
package zenvavik.bean;

import java.io.Serializable;

/**
 * 多类型列表条目的父类bean，itemType 区分条目类型
 */
public class MultiItemBean implements Serializable {
    private int itemType;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
