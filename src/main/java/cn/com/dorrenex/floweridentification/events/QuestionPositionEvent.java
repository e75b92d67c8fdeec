package cn.com.dorrenex.floweridentification.events;

/**
 * The position a detail screen ended on, for the list of the model it was opened from.
 */
public class QuestionPositionEvent {
    private int position;
    private int modelId;

    public QuestionPositionEvent(int position, int modelId) {
        this.position = position;
        this.modelId = modelId;
    }

    public int getPosition() {
        return position;
    }

    public int getModelId() {
        return modelId;
    }
}
