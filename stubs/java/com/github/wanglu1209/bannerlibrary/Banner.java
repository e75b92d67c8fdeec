// Stand-in for the banner library's Banner: a ViewPager of the adapter's pages with a row of dots for
// the current page, paging on by itself every few seconds once auto play starts.
package com.github.wanglu1209.bannerlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

public class Banner extends FrameLayout {
    private static final long AUTO_PLAY_DELAY_MS = 3000;

    private final ViewPager pager;
    private final LinearLayout dots;
    private BannerPagerAdapter adapter;
    private int dotOffRes;
    private int dotOnRes;
    private boolean autoPlay;

    private final Runnable autoPlayStep = new Runnable() {
        @Override
        public void run() {
            if (!autoPlay) {
                return;
            }
            if (adapter != null && adapter.getCount() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getCount(), true);
            }
            postDelayed(this, AUTO_PLAY_DELAY_MS);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        dots.setOrientation(LinearLayout.HORIZONTAL);
        int margin = (int) (8 * getResources().getDisplayMetrics().density);
        LayoutParams dotsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotsParams.setMargins(margin, margin, margin, margin);
        addView(dots, dotsParams);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots();
            }
        });
    }

    /** Horizontal placement of the dots, as android.view.Gravity (e.g. Gravity.CENTER_HORIZONTAL). */
    public Banner setDotGravity(int gravity) {
        LayoutParams params = (LayoutParams) dots.getLayoutParams();
        params.gravity = Gravity.BOTTOM | (gravity & Gravity.HORIZONTAL_GRAVITY_MASK);
        dots.setLayoutParams(params);
        return this;
    }

    /** Drawables of the dot of another page and of the current page. */
    public Banner setDot(int dotOffRes, int dotOnRes) {
        this.dotOffRes = dotOffRes;
        this.dotOnRes = dotOnRes;
        updateDots();
        return this;
    }

    public Banner setAdapter(BannerPagerAdapter adapter) {
        this.adapter = adapter;
        pager.setAdapter(adapter);
        updateDots();
        return this;
    }

    /** Needs the adapter set first. */
    public Banner setOnItemClickListener(BannerPagerAdapter.onItemClickListener listener) {
        if (adapter != null) {
            adapter.setOnItemClickListener(listener);
        }
        return this;
    }

    public Banner startAutoPlay() {
        autoPlay = true;
        removeCallbacks(autoPlayStep);
        postDelayed(autoPlayStep, AUTO_PLAY_DELAY_MS);
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoPlayStep);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoPlay) {
            removeCallbacks(autoPlayStep);
            postDelayed(autoPlayStep, AUTO_PLAY_DELAY_MS);
        }
    }

    private void updateDots() {
        int count = adapter != null ? adapter.getCount() : 0;
        while (dots.getChildCount() > count) {
            dots.removeViewAt(dots.getChildCount() - 1);
        }
        int gap = (int) (3 * getResources().getDisplayMetrics().density);
        while (dots.getChildCount() < count) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(gap, 0, gap, 0);
            dots.addView(dot, params);
        }
        int current = pager.getCurrentItem();
        for (int i = 0; i < count; i++) {
            int res = i == current ? dotOnRes : dotOffRes;
            if (res != 0) {
                ((ImageView) dots.getChildAt(i)).setImageResource(res);
            }
        }
    }
}
