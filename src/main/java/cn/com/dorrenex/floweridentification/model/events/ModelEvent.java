/*
 * Base event carrying the id of the model it concerns, matching the ids that ModelManager hands
 * out.
 */
package cn.com.dorrenex.floweridentification.model.events;

public class ModelEvent {
    private int id;

    public ModelEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
