package cn.com.dorrenex.floweridentification.presentation.recommend;

import java.io.Serializable;

/**
 * Passed as a Serializable extra. Enums serialize by name, so renaming a constant breaks stored
 * values.
 */
public enum  PageType implements Serializable {
    DIARY_RECOMMEND,//日记推荐列表
    QUESTION_RECOMMEND,//提问推荐列表
    DIARY_TOPIC_POSTER,//日记话题 海报页
    DIARY_TOPIC_LIST,//日记话题 列表页
    DIARY_DETAIL,//日记详情页
    TOPIC_CARD,//日记话题 story卡片详情
    HOME_PAGE,//个人主页

    RECOMMEND_TAB_ACTIVITY,//推荐tab首页

    MY_FLOWER,
    MY_IDENTIFICATION,
    MY_COLLECTION,

}
