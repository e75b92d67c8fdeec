package zenvavik.bean;

/**
 * 被收藏实体
 */
public class BaseContent {
}
