/*
 * A ViewGroup that shows up to nine rounded images. setImagesCapacity creates the child views, and
 * setImageInfo stores the PictureInfo list and loads one URL into each child by index, so children
 * must already exist for every URL. onMeasure and onLayout choose between three arrangements: one
 * image sized from the picture's dimensions, a 2x2 grid for exactly four, or a three-column grid
 * otherwise. The single-image measure reads the stored pictures, so setImageInfo must run before
 * that layout pass. Click and long-click callbacks report the tapped child's index.
 */
package cn.com.dorrenex.floweridentification.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.dorrenex.floweridentification.MainApplication;
import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.utils.ImageUtils;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;
import cn.com.dorrenex.floweridentification.utils.NoDoubleClickUtils;
import cn.com.dorrenex.floweridentification.utils.ScreenUtil;

import common.tool.SystemTools;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.nest.PictureInfo;

public class PhotosWidget extends ViewGroup implements View.OnClickListener, View.OnLongClickListener {

    private static final String TAG = PhotosWidget.class.getName();

    /**
     * Caps both the number of children created and the number of URLs loaded.
     */
    public static final int MAX_PHOTOS = 9;

    /**
     * Read once per instance. getRadius returns it, and it serves as the gap between grid cells;
     * the corner rounding comes from setCorner.
     */
    private int imageRadius = getResources().getDimensionPixelSize(R.dimen.image_radius);

    /**
     * Set by setItemsType from the child count. It stays null until the first createItems; until
     * then onMeasure falls back to ViewGroup and onLayout places nothing.
     */
    private enum ItemsLayoutType {
        ZERO,      // 空
        ONLY_ONE,  // 只有一张图片
        JUST_FOUR, // 只有四张图
        NORMAL     // 其他
    }

    private static final int OFFSET = 819;

    /**
     * Clamps only from above: encode(12) gives 9 + OFFSET and encode(3) gives 3 + OFFSET, and
     * decode subtracts OFFSET again.
     */
    public static int encode(int count) {
        if (count > MAX_PHOTOS) {
            count = MAX_PHOTOS;
        }

        return count + OFFSET;
    }

    public static int decode(int photosCapacity) {
        return photosCapacity - OFFSET;
    }

    private ItemsLayoutType layoutType;
    private List<PictureInfo> pictures;

    /**
     * Ignores width and always returns the fixed gap.
     */
    private int getRadius(int width) {
        return imageRadius;
    }

    /**
     * Three cells and two gaps fill the width: a width of 330 with a gap of 15 gives (330 - 30) /
     * 3 = 100.
     */
    private int getItemSize(int width) {
        return (width - getRadius(width) * 2) / 3;
    }

    private OnPhotoClickListener photoClickListener;
    private OnPhotoLongClickListener photoLongClickListener;

    /**
     * ZERO keeps a height of 0. ONLY_ONE reads the child's measured height, so children must be
     * measured first. With the numbers above, JUST_FOUR gives 100 * 2 + 15 = 215. For NORMAL, 7
     * children give (7 - 1) / 3 + 1 = 3 rows, so 3 * 100 + 2 * 15 = 330.
     */
    private int computeHeight(int width) {
        int height = 0;
        switch (layoutType) {
            case ONLY_ONE:
                height = getChildAt(0).getMeasuredHeight();

                if (height == 0) {
                    // 如果图像大小无法读取 使用默认高度
                    height = getItemSize(width) * 2;
                }

                break;
            case JUST_FOUR:
                height = getItemSize(width) * 2 + getRadius(width);
                break;
            case NORMAL:
                int rows = (getChildCount() - 1) / 3 + 1;
                height = getItemSize(width) * rows + (rows - 1) * getRadius(width);
                break;
        }
        return height;
    }

    /**
     * Replaces any existing children. Each child gets this widget as its click and long-click
     * listener, so onClick and onLongClick can find its index. A capacity of 0 or less creates
     * none and sets ZERO.
     */
    private void createItems(int imageCapacity) {
        if (getChildCount() > 0) {
            removeAllViews();
        }

        if (imageCapacity == 1) {
            RoundRectImageView child = new RoundRectImageView(getContext());
            // The lone image gets a smaller corner value than the grid cells.
            child.setCorner(5);
            child.setScaleType(ImageView.ScaleType.CENTER_CROP);
            child.setOnClickListener(this);
            child.setOnLongClickListener(this);
            addView(child);
            setItemsType(getChildCount());
            return;
        }

        for (int i = 0; i < imageCapacity; ++i) {
            // A capacity above nine still yields nine children.
            if (i >= MAX_PHOTOS) {
                break;
            }

            RoundRectImageView child = new RoundRectImageView(getContext());
            child.setCorner(10);
            child.setScaleType(ImageView.ScaleType.CENTER_CROP);
            child.setOnClickListener(this);
            child.setOnLongClickListener(this);
            addView(child);
        }

        setItemsType(getChildCount());
    }

    /**
     * isValidCount(encode(12)) is true because encode clamps; a raw count smaller than OFFSET
     * decodes negative and fails.
     */
    public static boolean isValidCount(int photosCapacity) {
        int count = decode(photosCapacity);
        return count >= 0 && count <= MAX_PHOTOS;
    }

    private void layoutSingleItem() {
        // Places the child at the top left at the size measureChildWithMargins chose, which can be
        // narrower than the widget.
        int childWidth = getChildAt(0).getMeasuredWidth();
        int childHeight = getChildAt(0).getMeasuredHeight();
        getChildAt(0).layout(0, 0, childWidth, childHeight);
    }

    /**
     * xCount 2 gives the 2x2 grid and 3 the normal grid. With a cell of 100 and a gap of 15, child
     * 4 in three columns sits at column 1, row 1, so left and top are both 115.
     */
    private void layoutGrid(int xCount) {
        int pieceWidth = getRadius(getWidth());
        final int itemSize = getItemSize(getWidth());
        for (int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            int xIndex = i % xCount;
            int yIndex = i / xCount;
            int left = xIndex * (itemSize + pieceWidth);
            int top = yIndex * (itemSize + pieceWidth);
            int right = left + itemSize;
            int bottom = top + itemSize;
            child.layout(left, top, right, bottom);
        }
    }

    private boolean isImageEmpty(View child) {
        if (child instanceof ImageView) {
            return ImageUtils.isImageEmpty((ImageView) child);
        }
        // Children that are not ImageViews are never treated as empty.
        return false;
    }

    private void setImagePath(List<String> path) {

        // One path uses the default load and then requests a new measure and layout, so the single
        // child is sized again for the current picture. Several paths use resized loads.
        if (path.size() == 1) {
            RoundRectImageView child = (RoundRectImageView) getChildAt(0);

            NbzGlide.withContext(MainApplication.getInstance())
                    .loadDefault(path.get(0))
                    .into(child);
            requestLayout();
        } else {
            // An empty list loads nothing.
            for (int i = 0; i < path.size(); ++i) {
                if (i >= MAX_PHOTOS) {
                    break;
                }

                RoundRectImageView child = (RoundRectImageView) getChildAt(i);

                NbzGlide.withContext(MainApplication.getInstance())
                        .loadResized(path.get(i))
                        .into(child);
            }
        }

    }

    public void setImagesCapacity(int imageCapacity) {

        createItems(imageCapacity);
    }

    /**
     * Only counts 0, 1 and 4 get their own arrangement; 2, 3 and 5 to 9 all use the three-column
     * grid.
     */
    private void setItemsType(final int count) {
        if (count == 0) {
            layoutType = ItemsLayoutType.ZERO;
        } else if (count == 1) {
            layoutType = ItemsLayoutType.ONLY_ONE;
        } else if (count == 4) {
            layoutType = ItemsLayoutType.JUST_FOUR;
        } else {
            layoutType = ItemsLayoutType.NORMAL;
        }
    }

    public void clearImages() {
        // Releases each child's image load but keeps the children.
        for (int i = 0; i < getChildCount(); ++i) {
            NbzGlide.releaseView(getChildAt(i));
        }
    }

    public PhotosWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Children carry MarginLayoutParams, but measuring and layout here ignore the margins.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void measureChildWithMargins(View child,
            int parentWidthMeasureSpec, int widthUsed,
            int parentHeightMeasureSpec, int heightUsed) {

        // The used sizes and the parent's height spec are ignored; only the parent width matters.
        final int parentWidth = MeasureSpec.getSize(parentWidthMeasureSpec);

        final int itemSize = getItemSize(parentWidth);

        // A non-negative child dimension makes getChildMeasureSpec return EXACTLY that size
        // whatever spec is passed, so each grid cell is an itemSize square.
        int childWidthSpec = getChildMeasureSpec(MeasureSpec.EXACTLY, 0, itemSize);

        if (layoutType == ItemsLayoutType.ONLY_ONE) {
            PictureInfo pictureInfo = pictures.get(0);//可能为空
            if (pictureInfo != null) {
                int w = pictureInfo.getWidth();
                int h = pictureInfo.getHeight();
                // The single image may be at most half the screen width on its longer side.
                int maxSize = (int) (ScreenUtil.getScreenRect().width() * 0.5);
                float MAX_PROPORTION;
                // The long side divided by the short side, capped at 1.43; unknown dimensions use
                // 1.43.
                if (w == 0 || h == 0) {
                    MAX_PROPORTION = 1.43f;
                } else {
                    MAX_PROPORTION = (float) Math.max(w, h) / Math.min(w, h);
                    MAX_PROPORTION = MAX_PROPORTION > 1.43f ? 1.43f : MAX_PROPORTION;
                }
                int finalWidth = 0, finalHeight = 0;
                //宽大于高
                if (w > h) {
                    if (w > maxSize) {
                        finalWidth = maxSize;
                        finalHeight = (int) (maxSize / MAX_PROPORTION);
                    } else {
                        finalWidth = w;
                        finalHeight = h;
                    }
                } else {
                    if (h > maxSize) {
                        finalHeight = maxSize;
                        finalWidth = (int) (maxSize / MAX_PROPORTION);
                    } else {
                        finalWidth = w;
                        finalHeight = h;
                    }
                }
                // Zero dimensions give a square twice the cell size, for example 200 by 200 with
                // 100-pixel cells.
                if (finalWidth == 0 || finalHeight == 0) {
                    // 如果图像大小无法读取 使用默认高度
                    finalWidth = itemSize * 2;
                    finalHeight = itemSize * 2;
                }
                childWidthSpec = getChildMeasureSpec(MeasureSpec.EXACTLY, 0, finalWidth);
                int childHeightSpec = getChildMeasureSpec(MeasureSpec.EXACTLY, 0, finalHeight);
                child.measure(childWidthSpec, childHeightSpec);
            } else {
                // A null entry also gets the square twice the cell size.
                int childHeightSpec = getChildMeasureSpec(MeasureSpec.EXACTLY, 0, itemSize * 2);

                child.measure(childHeightSpec, childHeightSpec);
            }
        } else {
            child.measure(childWidthSpec, childWidthSpec);
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks and clicks on an empty image are ignored. The index is found by
        // identity among the children.
        if (!NoDoubleClickUtils.isFastClick()) {
            if (isImageEmpty(v)) {
                return;
            }
            for (int i = 0; i < getChildCount(); ++i) {
                if (getChildAt(i) == v) {
                    if (photoClickListener != null) {
                        photoClickListener.onPhotoClick(this, v, i);
                    }
                    return;
                }
            }
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (null != layoutType) {
            switch (layoutType) {
                case ONLY_ONE:
                    layoutSingleItem();
                    break;
                case JUST_FOUR:
                    layoutGrid(2);
                    break;
                case NORMAL:
                    layoutGrid(3);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returns true only when a listener received the event; there is no fast-click filter
        // here.
        for (int i = 0; i < getChildCount(); ++i) {
            if (getChildAt(i) == v) {
                if (photoLongClickListener != null) {
                    photoLongClickListener.onPhotoLongClick(this, v, i);
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (null != layoutType) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // All children are measured before computeHeight, because the single-image height is
            // read from the child.
            for (int i = 0; i < this.getChildCount(); ++i) {
                final View child = getChildAt(i);
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }

            int height = computeHeight(width);
            // resolveSize keeps both sizes within the parent's constraints.
            setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));

        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * The list is stored, not copied, and each PictureInfo has its chosen URL written back through
     * setThumbnailLoadingUrl. A single picture always uses its medium URL. Several use medium URLs
     * on Wi-Fi and small ones otherwise. A null list loads nothing.
     */
    public void setImageInfo(List<PictureInfo> photoUrls) {
        this.pictures = photoUrls;
        List<String> smallUrls = new ArrayList<>();
        if (photoUrls != null && photoUrls.size() == 1) {
            PictureInfo pictureInfo = photoUrls.get(0);
            smallUrls.add(pictureInfo.getMediumUrl());
            pictureInfo.setThumbnailLoadingUrl(pictureInfo.getMediumUrl());
        } else if (photoUrls != null) {
            if (SystemTools.isWifiConnected(MainApplication.getInstance())) {
                for (PictureInfo picture : photoUrls) {
                    smallUrls.add(picture.getMediumUrl());
                    picture.setThumbnailLoadingUrl(picture.getMediumUrl());
                }
            } else {
                for (PictureInfo picture : photoUrls) {
                    smallUrls.add(picture.getSmallUrl());
                    picture.setThumbnailLoadingUrl(picture.getSmallUrl());
                }
            }
        }
        setImagePath(smallUrls);
    }

    public void setPhotoClickListener(OnPhotoClickListener photoClickListener) {
        this.photoClickListener = photoClickListener;
    }

    public void setPhotoLongClickListener(OnPhotoLongClickListener photoLongClickListener) {
        this.photoLongClickListener = photoLongClickListener;
    }

    public interface OnPhotoClickListener {
        void onPhotoClick(ViewGroup photos, View view, int position);
    }

    public interface OnPhotoLongClickListener {
        void onPhotoLongClick(ViewGroup photos, View view, int position);
    }
}
