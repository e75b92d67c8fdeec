/*
 * A TabLayout that builds one tab per item while it is constructed: it runs prepare, then
 * loadItems, then adds a tab for each item, using createTabView for the tab's view and the item
 * itself as the tab's tag.
 */
package common.ui.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

/**
 * 类tab，继承自TabLayout
 */
public abstract class BaseTabView<T> extends TabLayout {

    protected List<T> items;

    public BaseTabView(Context context) {
        this(context, null);
    }

    public BaseTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // This runs while BaseTabView is being constructed, before any subclass field
        // initializers, so prepare, loadItems and createTabView must not depend on subclass
        // fields.
        initTabs();
    }

    private void initTabs() {

        prepare();

        items = loadItems();

        addTabs();
    }

    private void addTabs() {
        // A null or empty list adds no tabs, which leaves selectFirstTab with nothing to select.
        if (items != null && items.size() > 0) {
            // add tabs
            for (T item : items) {
                TabLayout.Tab tab = newTab()
                        .setCustomView(createTabView(item))
                        .setTag(item);
                addTab(tab);
            }
        }
    }

    /**
     * 选择第一个tab页
     */
    public void selectFirstTab() {
        if (getTabAt(0) != null) {
            getTabAt(0).select();   // 默认选中第一个
        }
    }

    public abstract View createTabView(T item);

    // for sub class use: 准备工作，如添加TabLayout.onTabSelectedListener来实现tab切换监听
    protected void prepare() {
    }

    public abstract List<T> loadItems();
}
