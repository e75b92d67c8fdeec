/*
 * Base model that takes a fresh id from the ModelManager registry when built and leaves the
 * registry on destroy, after which onRelease runs.
 */
package cn.com.dorrenex.floweridentification.model;

public class Model {
    private int modelId;

    public Model() {
        ModelManager.getInstance().register(this);
    }

    public void destroy() {
        ModelManager.getInstance().unregister(this);
        onRelease();
    }

    public int getModelId() {
        return this.modelId;
    }

    /**
     * Package-private; ModelManager.register is the caller that assigns it.
     */
    void setModelId(int modelId) {
        this.modelId = modelId;
    }

    /**
     * Hook for subclasses, run after the model has left the registry.
     */
    protected void onRelease() {
    }

    @Override
    public String toString() {
        return "Model{modelId=" + this.modelId + "}";
    }
}
