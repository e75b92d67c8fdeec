package zenvavik.bean;

/**
 * 景点搜索结果
 */
public class PoiSearch {
}
