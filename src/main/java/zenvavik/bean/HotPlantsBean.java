/*
 * Popular plant entry whose name and picture URL have getters but no setters.
 */
package zenvavik.bean;

/**
 * 热门植物
 */
public class HotPlantsBean {
    private String name;
    private String pictureUrl;

    public String getName() {
        return name;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }
}
