/*
 * Carries one final flag that tells whether topics should refresh.
 */
package cn.com.dorrenex.floweridentification.events;

/**
 * 话题刷新事件
 */

public class TopicRefreshEvent {

    public final boolean refresh;

    public TopicRefreshEvent( boolean refresh){
        this.refresh = refresh;
    }
}
