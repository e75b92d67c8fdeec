/*
 * Serializable holder for a list of chosen plants, where the list stays null until setPlants is
 * called.
 */
package cn.com.dorrenex.floweridentification.events;

import java.io.Serializable;
import java.util.List;

import zenvavik.bean.Plant;

/**
 * 选择植物卡片时传递的数据
 */
public class PlantCardChooseBean implements Serializable {

    public List<Plant> getPlants() {
        return plants;
    }

    public void setPlants(List<Plant> plants) {
        this.plants = plants;
    }

    private List<Plant> plants;

}
