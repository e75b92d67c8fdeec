/*
 * Hosts a swipeable set of emoji pages. Once the activity is created, it attaches a state-saving
 * pager adapter that gets its page count and per-page icon ids from EmojiUtil and builds one
 * EmojiSystemPageFragment per page, then links the page indicator to that pager. The callback
 * stored through setHostCallBack is handed to each page, so picks reach the host.
 */
package emoji.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.robu.emoji.R;

import common.ui.widget.CircleIndicator;

import emoji.EmojiUtil;

public class EmojiFragment extends Fragment {
    private View rootView;
    private ViewPager viewPager;
    private CircleIndicator pageIndicator;
    /**
     * Not kept in any Bundle, so after recreation it stays null until setHostCallBack runs again;
     * pages get whatever value it holds when they are created or reattached.
     */
    private OnHostCallBack hostCallBack;

    public void setHostCallBack(OnHostCallBack hostCallBack) {
        this.hostCallBack = hostCallBack;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // rootView was set in onCreateView, which the fragment lifecycle runs before
        // onActivityCreated.
        viewPager = rootView.findViewById(R.id.emoji_viewPager);
        pageIndicator = rootView.findViewById(R.id.emoji_pageIndicator);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return EmojiUtil.getPageCount();
            }

            @Override
            public Fragment getItem(int position) {
                EmojiSystemPageFragment fragment = EmojiSystemPageFragment.newInstance(EmojiUtil.getPageIds(position));
                fragment.setHostCallBack(hostCallBack);
                return fragment;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages restored from saved state come back through here without getItem being
                // called, so the callback, which is not in their arguments, is set again on every
                // instantiation.
                Object item = super.instantiateItem(container, position);
                if (item instanceof EmojiSystemPageFragment) {
                    ((EmojiSystemPageFragment) item).setHostCallBack(hostCallBack);
                }
                return item;
            }
        });
        pageIndicator.setupViewPager(viewPager);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_emoji, container, false);
        return rootView;
    }
}
