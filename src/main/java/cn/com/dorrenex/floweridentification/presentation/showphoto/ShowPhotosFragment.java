/*
 * Shows a swipeable gallery of pictures, one zoomable OnlineImageFragment per page, starting from
 * the picture chosen in PhotoCache. onViewCreated copies the cached pictures and start index and
 * treats the inflated root view as the ViewPager. setupPager then builds the adapter and a page
 * listener that forwards every page event to an optional outside listener. That listener must be
 * set through setPageChangeListener before the view is created if it is to receive the first-page
 * selection. Callers page through the list with nextPage, previousPage or setCurrentPage, and edit
 * it with addPictures and removePicture.
 */
package cn.com.dorrenex.floweridentification.presentation.showphoto;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.callback.ShowPhotoCallBack;
import cn.com.dorrenex.floweridentification.data.cache.PhotoCache;
import cn.com.dorrenex.floweridentification.presentation.imagegrid.OnlineImageFragment;
import cn.com.dorrenex.floweridentification.widget.deform.PictureBean;

import common.ui.widget.CircleIndicator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ShowPhotosFragment extends Fragment {
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;

    private int startPosition;
    /**
     * Set once the start page's fragment has been built, so only that first build gets the enter
     * animation; pages built later, including those rebuilt after removePicture resets the
     * adapter, open without it.
     */
    private boolean initialShown;
    private List<PictureBean> pictures;


    private ViewPager.OnPageChangeListener pageChangeListener;
    private CircleIndicator indicator;
    private ImageView imageView;
    ValueAnimator animator;
    private int selectedPosition = -1;


    private void setupPager() {
        this.pagerAdapter = new FragmentStatePagerAdapter(this.getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                OnlineImageFragment.Options options = new OnlineImageFragment.Options();
                options.picture = pictures.get(position);
                options.zoomEnabled = true;
                // The hosting activity receives the page callbacks only if it implements
                // ShowPhotoCallBack; otherwise the option stays unset.
                if (getActivity() instanceof ShowPhotoCallBack) {
                    options.callback = (ShowPhotoCallBack) getActivity();
                }
                // Example: with startPosition 2, the first fragment built for page 2 animates in,
                // while pages 1 and 3 built next to it, and any later build of page 2, do not.
                if (!initialShown && position == startPosition) {
                    initialShown = true;
                    options.enterAnim = true;
                } else {
                    options.enterAnim = false;
                }


                return OnlineImageFragment.newInstance(options);
            }

            @Override
            public int getCount() {
                return pictures == null ? 0 : pictures.size();
            }
        };
        viewPager.setAdapter(this.pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                ((OnlineImageFragment)pagerAdapter.instantiateItem(viewPager, position)).onSelected();
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });

        this.viewPager.setCurrentItem(this.startPosition);
        if (pageChangeListener != null && this.startPosition == 0) // the pager does not report the initial first page as selected
            pageChangeListener.onPageSelected(this.startPosition);
    }


    /**
     * Appends pictures only when the list already holds at least one, because each new picture
     * takes the first picture's image view info; the pager is not refreshed here, so call
     * notifyDataChanged afterwards.
     */
    public void addPictures(Collection<PictureBean> pictures) {
        if (this.pictures != null && this.pictures.size() > 0) {
            for (PictureBean pictureBean : pictures) {
                pictureBean.setImageViewInfo(this.pictures.get(0).getImageViewInfo());
            }
            this.pictures.addAll(pictures);
        }
    }



    /**
     * ViewPager clamps the index, so calling this on the last page leaves the pager where it is;
     * previousPage behaves the same way on the first page.
     */
    public void nextPage() {
        this.viewPager.setCurrentItem(this.viewPager.getCurrentItem() + 1);
    }



    /**
     * Returns 0 before the view, and with it the pager, exists.
     */
    public int getCurrentPage() {
        return this.viewPager == null ? 0 : this.viewPager.getCurrentItem();
    }

    public PictureBean getPicture(int position) {
        // Example: with three pictures, position 3 gives 2 < 3 and returns null, while positions 0
        // to 2 return their picture.
        return this.pictures == null || this.pictures.size() - 1 < position ? null : this.pictures.get(position);
    }

    public int getPageCount() {
        return this.pagerAdapter.getCount();
    }

    public void notifyDataChanged() {
        if (this.pagerAdapter != null) {
            this.pagerAdapter.notifyDataSetChanged();
        }
    }

    public PictureBean removePicture(int position) { // 删除 pager 中的图片，会导致PagerAdapter 重新创建 viewPager 里面的 fragment
        PictureBean pictureBean = null;
        if (this.pictures != null && this.pictures.size() - 1 >= position) {
            pictureBean = this.pictures.remove(position);

            this.viewPager.setAdapter(this.pagerAdapter); // 重新创建 viewPager 里面的 fragment
            // Keeps the same index so the picture after the removed one comes into view; removing
            // index 2 of three leaves a count of 2, so the index is pulled back to 1, the new last
            // page.
            int newPosition = position;
            if (newPosition >= this.pagerAdapter.getCount()) { // 移除了最后一张图片
                newPosition = this.pagerAdapter.getCount() - 1;
            }
            this.viewPager.setCurrentItem(newPosition);
        }
        return pictureBean;
    }

    public void setCurrentPage(int position) {
        if (this.viewPager != null) {
            // Unlike nextPage and previousPage, this ignores calls made before the view exists and
            // always animates the scroll.
            this.viewPager.setCurrentItem(position, true);
        }
    }

    public void setPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    public void previousPage() {
        this.viewPager.setCurrentItem(this.viewPager.getCurrentItem() - 1);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_showphotos, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A fresh list, so adding or removing pictures here leaves the cached list unchanged,
        // though the PictureBean objects themselves are shared with it.
        this.pictures = new ArrayList<>();
        if(null!=PhotoCache.getMultipleTypeBean()){
            ArrayList<PictureBean> list = PhotoCache.getMultipleTypeBean().getPictures();
            if (list != null) {
                pictures.addAll(list);
            }
            // getSelectType supplies the index of the picture to open first; with no cached bean
            // the index keeps its current value, which is 0 for a new fragment.
            this.startPosition = PhotoCache.getMultipleTypeBean().getSelectType();
        }


        // The layout's root view is the ViewPager itself.
        this.viewPager = (ViewPager) view ;

        this.setupPager();
    }
}
