/*
 * Event for one page result or one failure: the page constructor fills the items and counters, and
 * the error constructor fills only the error.
 */
package cn.com.dorrenex.floweridentification.model.events;

import compat.http.InvocationError;

import java.util.ArrayList;
import java.util.List;

public class PageModelEvent<T> extends ModelEvent {
    private int currentPage;
    private InvocationError error;
    private boolean firstPage;
    /**
     * Starts empty so that an error event returns an empty list, not null.
     */
    private List<T> items = new ArrayList();
    private int totalPages;

    public PageModelEvent(int modelId) {
        super(modelId);
    }

    public int getCurrentPage() {
        return this.currentPage;
    }

    public InvocationError getError() {
        return this.error;
    }

    public List<T> getItems() {
        return this.items;
    }

    public int getTotalPages() {
        return this.totalPages;
    }

    public boolean isFirstPage() {
        return this.firstPage;
    }

    public PageModelEvent(int modelId, List<T> items, int currentPage, int totalPages, boolean firstPage) {
        super(modelId);
        this.items = items;
        this.currentPage = currentPage;
        this.totalPages = totalPages;
        this.firstPage = firstPage;
    }

    /**
     * Leaves currentPage and totalPages at 0 and firstPage false; a non-null getError marks the
     * failure case.
     */
    public PageModelEvent(int modelId, InvocationError error) {
        super(modelId);
        this.error = error;
    }
}
