/*
 * Runs an image carousel: a ViewPager whose adapter reports nearly endless pages and maps each
 * one, modulo the image count, onto a bean URL, plus a row of dot indicators. setData calls
 * refresh, which rebuilds the dots, moves the pager to position realCount*100, installs a new
 * adapter and starts auto-scrolling. A Handler advances one page every 3 seconds through
 * setCurrentItem, which also moves the selected dot. Dragging cancels the pending scroll and
 * lifting the finger schedules it again. Page clicks report the current index modulo the image
 * count.
 */
package cn.com.dorrenex.floweridentification.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.dorrenex.floweridentification.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.ViewPagerSwipeBean;

public class ViewPagerSwipeLayout extends FrameLayout {
    /**
     * Delay in milliseconds between automatic page advances.
     */
    private final int autoScrollDelay = 3000;//3秒自动滚动一次
    private final List<View> dots = new ArrayList<>();
    private ViewPager viewPager;
    private Context context;
    private LinearLayout dotsContainer;
    private List<ViewPagerSwipeBean> beans;
    private int currentPosition = 0;
    private OnItemClickListener onItemClickListener;
    /**
     * Message code that handleMessage treats as an advance request.
     */
    private final int autoScrollWhat = 110;
    private int realCount = -1;
    private boolean touching = false;
    private boolean autoScrollEnabled = false;
    /**
     * Every message it handles reschedules the next one through startAutoScroll, so one message
     * keeps the cycle going until stopAutoScroll clears it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == autoScrollWhat) {
                setCurrentItem(currentPosition + 1);
            }
            startAutoScroll();
        }
    };

    public int getCurrentPosition() {
        return currentPosition;
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            setCurrentItem(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    touching = false;
                    // Stopping before starting leaves exactly one pending advance, due 3 seconds
                    // after the finger lifts.
                    stopAutoScroll();
                    startAutoScroll();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Only the first MOVE of a drag clears the pending advance, so the pager does
                    // not jump mid-drag. touching suppresses the repeats.
                    if (!touching) {
                        stopAutoScroll();
                    }
                    touching = true;
                    break;
                default:

            }
            // Returning false lets the ViewPager still handle the touch as a swipe.
            return false;
        }
    };

    public void startAutoScroll() {
        // autoScrollEnabled is set only in refresh when there is more than one image, so a single
        // image never scrolls.
        if (beans != null && beans.size() != 0 && autoScrollEnabled) {
            final Message msg = handler.obtainMessage();
            msg.what = autoScrollWhat;
            handler.sendMessageDelayed(msg, autoScrollDelay);
        }
    }

    public void stopAutoScroll() {
        // Clears every pending message, which ends the handler's self-rescheduling cycle.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoScroll();
    }

    private void initView() {

        FrameLayout rootView = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.viewpager_swipe_layout, this);
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_swipe);
        dotsContainer = (LinearLayout) rootView.findViewById(R.id.ll_dots_container);
        viewPager.setOnTouchListener(touchListener);
        viewPager.setOnPageChangeListener(pageChangeListener);
    }

    private void initAdapter() {
        viewPager.setAdapter(new SwipePagerAdapter());
        viewPager.setCurrentItem(currentPosition);
    }

    private void refresh() {
        // Null or empty data returns before anything is cleared, so the previous pages and dots
        // stay.
        if (beans == null || beans.size() == 0) return;
        dots.clear();
        dotsContainer.removeAllViews();
        stopAutoScroll();
        realCount = beans.size();
        // Starting deep inside the virtual range allows long swipes in both directions. With 5
        // images it starts at 500, and 500 % 5 = 0 matches the first image and dot.
        currentPosition = realCount == 1 ? 1 : realCount * 100;
        autoScrollEnabled = realCount > 1;
        if (realCount > 1) {
            for (int i = 0; i < realCount; i++) {
                View dotView = View.inflate(context, R.layout.dot_view, null);
                if (!dots.contains(dotView)) {
                    dots.add(dotView);
                    dotsContainer.addView(dotView);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) dotView.getLayoutParams();
                    // Dot size and right margin are raw pixels, not dp.
                    lp.width = 15;
                    lp.height = 15;
                    lp.setMargins(0, 0, 10, 0);
                    dotView.setLayoutParams(lp);
                    // Dot 0 is selected because the start position realCount*100 maps to index 0.
                    dotView.setSelected(i == 0);
                }
            }
        }
        initAdapter();
        startAutoScroll();
    }

    public void setCurrentItem(int position) {
        if (currentPosition == position) return;
        // Dots are indexed by position modulo realCount, so with 4 images position 402 selects dot
        // 2.
        dots.get(currentPosition % realCount).setSelected(false);
        dots.get(position % realCount).setSelected(true);
        viewPager.setCurrentItem(position);
        currentPosition = position;
    }

    public void setData(List<ViewPagerSwipeBean> beans) {
        this.beans = beans;
        refresh();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    public ViewPagerSwipeLayout(@NonNull Context context) {
        this(context, null);
    }

    public ViewPagerSwipeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPagerSwipeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }


    class SwipePagerAdapter extends PagerAdapter {

        private OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Reports the selected page's index, not the position of the tapped view.
                    onItemClickListener.onItemClick(currentPosition % realCount);
                }
            }
        };

        @Override
        public int getCount() {
            // With one image the pager has exactly one page and cannot be swiped. Otherwise it
            // reports Integer.MAX_VALUE pages to fake endless wrapping.
            return realCount == 1 ? 1 : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
            // Each page object is its image view, as returned by instantiateItem.
            return view == obj;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Maps a virtual position to a bean. With 3 images, position 301 loads bean 1.
            position %= realCount;
            // A new view is built for each page and removed again in destroyItem.
            RoundRectImageView rimg = new RoundRectImageView(context);
            rimg.setCorner(5);
            rimg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(rimg);
            Glide.with(context).load(beans.get(position).getUrl()).into(rimg);
            rimg.setOnClickListener(clickListener);
            return rimg;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
