package cn.com.dorrenex.floweridentification.events;

import zenvavik.bean.Question;
import zenvavik.utils.RequestConstants;

/**
 * 问答新消息提示更新事件
 */
public class QuestionBadgeEvent {
    /**
     * Type comes from RequestConstants.QUESTION_TYPE; both the type and the Question are final
     * references.
     */
    public final RequestConstants.QUESTION_TYPE type; // 问题类型
    public final Question question; // 问题

    /**
     * 构造方法
     * @param type     问题类型
     * @param question 问题
     */
    public QuestionBadgeEvent(RequestConstants.QUESTION_TYPE type, Question question) {
        this.type = type;
        this.question = question;
    }
}
