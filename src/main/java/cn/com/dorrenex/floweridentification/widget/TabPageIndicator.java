/*
 * Turns the children of an inflated tab strip into page tabs for a ViewPager, and leaves the child
 * at skipIndex (2 by default) out of the tab role. Tab positions map to pages by skipping that
 * child, so children 0, 1, 3 and 4 become pages 0, 1, 2 and 3. Clicking a tab switches the pager
 * without animation, and if it is the selected tab it first notifies an OnReselectedListener.
 * Highlighting changes only through setSelectedTab. Subclasses can swap the layout and the skipped
 * slot by overriding inflateLayout and resetSkipIndex.
 */
package cn.com.dorrenex.floweridentification.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.aiplants.analyze.annotation.ClickEvent;
import cn.com.dorrenex.floweridentification.R;

public class TabPageIndicator extends LinearLayout {

    public interface OnReselectedListener {
        /**
         * called when the currently selected tab is clicked again
         * 
         * @param index child index of the clicked tab
         */
        void onReselected(int index);
    }

    /**
     * Child index left out of the tabs; the constructor resets it through resetSkipIndex before
     * any tab is wired up.
     */
    protected int skipIndex = 2;

    private ViewGroup tabContainer;
    private ViewPager viewPager = null;
    /**
     * lastSelected and selectedTab hold child indices, not page indices, and -1 means none yet.
     */
    private int lastSelected = -1;
    private int selectedTab = -1;
    private OnReselectedListener reselectedListener;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabPageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setupTabs(context);
    }

    private void setupTabs(Context context) {
        inflateLayout(context);
        resetSkipIndex();

        // The inflated layout's root becomes this view's first child and holds the tabs directly.
        tabContainer = (ViewGroup) getChildAt(0);
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            View tab = tabContainer.getChildAt(i);
            if (i != skipIndex) {
                // With skipIndex 2, child 3 opens page 2, while child 1 stays page 1.
                final int clickedPage = i > skipIndex ? i - 1 : i;
                // The tag holds the child index, the same unit as selectedTab, so the reselect
                // check and the listener both work in child indices.
                tab.setTag(i);
                tab.setOnClickListener(new View.OnClickListener() {

                    @Override
                    @ClickEvent(eventId = "tabClick")
                    public void onClick(View v) {
                        int newSelected = (Integer) v.getTag();
                        // Reselection is checked against the last index given to setSelectedTab;
                        // the click itself does not update it.
                        if (null != reselectedListener && selectedTab == newSelected) {
                            reselectedListener.onReselected((Integer) v.getTag());
                        }
                        if (viewPager != null) {
                            viewPager.setCurrentItem(clickedPage, false);
                        }
                    }
                });
            }
        }
    }

    /**
     * Recurses through the whole subtree, so nested labels also switch between bold and normal.
     */
    private void setSelectedState(View tabView, boolean selected) {
        tabView.setSelected(selected);
        if (tabView instanceof TextView) {
            TextView textView = (TextView) tabView;
            if (selected) {
                textView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            } else {
                textView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
            }
        }
        if (tabView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) tabView;
            for (int i = 0; i < group.getChildCount(); i++) {
                setSelectedState(group.getChildAt(i), selected);
            }
        }
    }

    /**
     * Converts a page index to a child index: with skipIndex 2, page 2 returns child 3 and pages 0
     * and 1 are unchanged.
     */
    public View getTabView(int index) {
        if (index >= skipIndex) {
            index += 1;
        }
        return tabContainer.getChildAt(index);
    }

    protected void inflateLayout(Context context) {
        inflate(context, R.layout.tab_page_indicator, this);
    }

    protected void resetSkipIndex() {
        skipIndex = 2;
    }

    /**
     * The selection is applied at once. The pager's own page changes are not observed here, so the
     * highlight follows them only when setSelectedTab is called.
     */
    public void bindViewPager(ViewPager pager, int position) {
        this.viewPager = pager;
        setSelectedTab(position);
    }

    public void setOnReselectedListener(OnReselectedListener listener) {
        this.reselectedListener = listener;
    }

    /**
     * Takes a page index. Repeating the current index returns early; otherwise the new child is
     * highlighted before the previous one is cleared, and lastSelected then matches selectedTab.
     */
    public void setSelectedTab(int index) {
        if (index >= skipIndex) {
            index++;
        }
        if (index == selectedTab) {
            return;
        }

        selectedTab = index;
        setSelectedState(tabContainer.getChildAt(index), true);

        if (lastSelected != -1) {
            setSelectedState(tabContainer.getChildAt(lastSelected), false);
        }

        lastSelected = selectedTab;
    }
}
