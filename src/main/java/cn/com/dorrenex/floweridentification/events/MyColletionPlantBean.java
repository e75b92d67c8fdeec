/*
 * Pairs a plant name with a selection flag, and both can be changed through setters.
 */
package cn.com.dorrenex.floweridentification.events;

/**
 *  植物收藏传递的bean
 */
public class MyColletionPlantBean {
    private String plantName;
    /**
     * Holds the selection state of this plant entry, set at construction and changeable through
     * setSelected.
     */
    private boolean selected;

    public MyColletionPlantBean(String plantName,boolean selected ){
        this.plantName=plantName;
        this.selected = selected;
    }

    public String getPlantName() {
        return plantName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setPlantName(String plantName) {
        this.plantName = plantName;
    }
}
