package zenvavik.bean;

/**
 * 景点搜索关键字
 */
public class ScenicKeyword {
}
