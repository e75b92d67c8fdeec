/*
 * Body holding a set of message ids, so each id appears once.
 */
package zenvavik.bean.post;

import java.util.Set;

/**
 * 消息id集合
 */
public class MessageIds {
    private Set<Long> ids;

    public MessageIds(Set<Long> ids) {
        this.ids = ids;
    }
}
