/*
 * Keeps a process-wide stack of activities in the order they were added, so they can be finished
 * together, by class or from the top. Entries are pushed by addActivity and dropped by
 * removeActivity or finishActivity; finishAllActivities finishes every entry from newest to oldest
 * and then empties the stack.
 */
package cn.com.dorrenex.floweridentification.utils.update;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * activity栈管理
 */
public class AppManager {

    /**
     * Static and holding strong references, so an activity stays listed until it is removed or the
     * stack is cleared.
     */
    private static Stack<Activity> activityStack = new Stack<Activity>();

    private static AppManager instance;

    private AppManager() {
    }

    /**
     * Created lazily on first call, without locking.
     */
    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }

        return instance;
    }

    public void addActivity(Activity activity) {
        if (activity != null) {
            activityStack.add(activity);
        }
    }

    public void finishAllActivities() {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            if (activityStack.get(i) != null) {
                this.activityStack.get(i).finish();
            }
        }

        this.activityStack.clear();
    }

    /**
     * Matches the exact runtime class, so subclasses of cls are left alone; every matching entry
     * is removed and then finished.
     */
    public void finishActivity(Class<?> cls) {
        // 遍历副本，以便在循环中移除元素
        for (Activity activity : new ArrayList<Activity>(this.activityStack)) {
            if (activity.getClass().equals(cls)) {
                this.removeActivity(activity);
                activity.finish();
            }
        }
    }

    public void finishTopActivity() {
        // lastElement throws NoSuchElementException on an empty stack, so at least one activity
        // must have been added.
        Activity activity = this.activityStack.lastElement();
        if (activity != null) {
            activity.finish();
        }
    }

    public Activity getTopActivity() {
        // Same precondition as finishTopActivity: the stack must not be empty.
        return this.activityStack.lastElement();
    }

    public void removeActivity(Activity activity) {
        if (activity != null) {
            this.activityStack.remove(activity);
        }
    }
}
