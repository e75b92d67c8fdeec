/*
 * Singleton registry that maps integer ids to live Model instances, so code holding only an id,
 * such as one carried in an event, can fetch the model again.
 */
package cn.com.dorrenex.floweridentification.model;

import android.util.SparseArray;

import java.util.concurrent.atomic.AtomicInteger;

public class ModelManager {
    private static final ModelManager INSTANCE = new ModelManager();
    private static final String TAG = "ModelManager";
    private final AtomicInteger idCounter = new AtomicInteger();
    private SparseArray<Model> models = new SparseArray<>();

    private ModelManager() {
    }

    public static ModelManager getInstance() {
        return INSTANCE;
    }

    public int nextId() {
        // incrementAndGet makes the first id 1.
        return this.idCounter.incrementAndGet();
    }

    public Model getModel(int id) {
        return this.models.get(id);
    }

    public void register(Model model) {
        model.setModelId(nextId());
        this.models.put(model.getModelId(), model);
    }

    public void unregister(Model model) {
        // Removes by the id stored on the model when it was registered.
        this.models.remove(model.getModelId());
    }
}
