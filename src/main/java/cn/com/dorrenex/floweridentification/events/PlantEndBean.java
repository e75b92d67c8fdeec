/*
 * Has no fields and its constructor does nothing, so only its type matters.
 */
package cn.com.dorrenex.floweridentification.events;

public class PlantEndBean  {


    public PlantEndBean() {

    }
}
