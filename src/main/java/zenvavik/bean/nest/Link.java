/*
 * A link that is Serializable and can be cloned, so a copy can be given another start position or
 * text. url has a getter but no setter.
 */
package zenvavik.bean.nest;

import java.io.Serializable;

/**
 * 内容中的链接：链接文字、在内容中的起始位置和 URL
 */
public class Link implements Cloneable, Serializable {
    private int startPosition;
    private String text;
    private String url;

    public int getStartPosition() {
        return this.startPosition;
    }

    public String getText() {
        return this.text;
    }

    public String getUrl() {
        return this.url;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies the fields one by one; with an int and Strings, the copy shares
        // nothing that can change.
        return super.clone();
    }
}
