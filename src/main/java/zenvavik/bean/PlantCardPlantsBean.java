/*
 * Request body holding one plant name, set through its only setter.
 */
package zenvavik.bean;

/**
 * 植物卡片：要识别的植物名
 */
public class PlantCardPlantsBean {
    private String name;

    public void setName(String name) {
        this.name = name;
    }
}
