/*
 * Full-screen pager for a list of image paths, in one of three modes picked by an Intent extra:
 * look (view only), delete (view and remove) and select (mark images up to a limit). The static
 * start methods put their input into a bean in PhotoCache, then launch with the mode. onCreate
 * copies that bean into mImages, mIndex, mSelectedImages and mSelectLimit, then builds the pager,
 * the fade animations and the title bar for the mode. Paging keeps mIndex and the counter text
 * current, and tapping a photo fades the bars. onBackPressed writes the edited list back into the
 * same bean and finishes with RESULT_OK, so results travel through PhotoCache rather than the
 * result Intent.
 */
package cn.com.dorrenex.floweridentification.presentation.showphoto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.callback.ShowPhotoCallBack;
import cn.com.dorrenex.floweridentification.data.cache.PhotoCache;
import cn.com.dorrenex.floweridentification.data.photo.PhotoDeleteBean;
import cn.com.dorrenex.floweridentification.data.photo.PhotoLookBean;
import cn.com.dorrenex.floweridentification.data.photo.PhotoSelectBean;
import cn.com.dorrenex.floweridentification.presentation.BaseFragmentActivity;
import cn.com.dorrenex.floweridentification.presentation.imagegrid.LocalImageFragment;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.SystemBarUtils;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;

import common.ui.widget.StateNPSImageView;

import java.util.ArrayList;

public class ShowPhotosActivity extends BaseFragmentActivity implements  ShowPhotoCallBack {

    /**
     * Request codes for the two launches that return a result, so the caller can tell a delete
     * result from a select result.
     */
    public static final int REQUEST_DELETE = 0x45;
    public static final int REQUEST_SELECT = 0x46;
    /**
     * Mode values carried in EXTRA_TYPE; onCreate reads that extra with a default of 0, which
     * matches none of them, so no bean is read and the screen stays empty.
     */
    private static final int TYPE_LOOK = 0x55;
    private static final int TYPE_DELETE = 0x56;
    private static final int TYPE_SELECT = 0x57;
    private static final String CLASS_NAME = ShowPhotosActivity.class.getName();
    private static final String EXTRA_TYPE= CLASS_NAME + ".TYPE";
    private static final String EXTRA_SAVE_TYPE= CLASS_NAME + ".SAVE_TYPE";
    private static final String EXTRA_SAVE_IMAGES= CLASS_NAME + ".SAVE_IMAGES";
    private static final String EXTRA_SAVE_SELECTED_IMAGES= CLASS_NAME + ".SAVE_SELECTED_IMAGES";
    private static final String EXTRA_SAVE_INDEX= CLASS_NAME + ".SAVE_INDEX";
    private static final String EXTRA_SAVE_SELECTED_NUMBER= CLASS_NAME + ".SAVE_SELECTED_NUMBER";

    private int mType;
    /**
     * Paths shown by the pager, in page order; the delete action shrinks this list in place.
     */
    private ArrayList<String> mImages = new ArrayList<>();
    private ArrayList<String> mSelectedImages = new ArrayList<>();
    /**
     * Current page; kept in step by onPageSelected and by the delete action, and used by the
     * counter and by selection toggling.
     */
    private int mIndex;
    /**
     * Most images mSelectedImages may hold; toggleSelect refuses additions beyond it.
     */
    private int mSelectLimit;

    private AlphaAnimation mFadeInAnim = new AlphaAnimation(0.0f, 1.0f);
    private AlphaAnimation mFadeOutAnim = new AlphaAnimation(1.0f, 0.0f);
    private PagerAdapter mAdapter;

    @BindView(R.id.show_photos_ivp)
    ViewPager mViewPager;
    @BindView(R.id.main_title_rl)
    RelativeLayout mTitleView;
    @BindView(R.id.title_left_iv)
    StateNPSImageView mLeftIv;
    @BindView(R.id.title_left_tv)
    TextView mLeftTv;
    @BindView(R.id.title_name_tv)
    TextView mTitleTv;
    @BindView(R.id.title_right_tv)
    TextView mRightTv;
    @BindView(R.id.title_line)
    View mLineView;
    @BindView(R.id.title_right_iv)
    StateNPSImageView mRightIv;
    @BindView(R.id.show_photos_select_rl)
    RelativeLayout mSelectRl;
    @BindView(R.id.show_photos_select_siv)
    StateNPSImageView mSelectIv;
    @BindView(R.id.show_photos_beautify_tv)
    TextView mBeautifyTv;
    @BindView(R.id.show_photos_select_tv)
    TextView mSelectTv;

    /**
     * An AlphaAnimation only changes how a view is drawn, so these listeners set the real
     * visibility: fade-in makes the bars visible as it starts, and fade-out hides them once it
     * ends. The bottom select bar follows the title bar only in select mode.
     */
    private void initAnimations() {
        mFadeInAnim.setDuration(200);
        mFadeOutAnim.setDuration(200);
        mFadeInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mTitleView.setVisibility(View.VISIBLE);
                if (mType==TYPE_SELECT) {
                    mSelectRl.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        mFadeOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                mTitleView.setVisibility(View.INVISIBLE);
                if (mType==TYPE_SELECT) {
                    mSelectRl.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * The left text view shows the page counter instead of a title. Its colour depends on the API
     * level: white from Lollipop on, light_black below.
     */
    private void setupLeftTitle() {
        mLeftTv.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mLeftTv.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            mLeftTv.setTextColor(ContextCompat.getColor(this, R.color.light_black));
        }
        mTitleTv.setVisibility(View.GONE);
    }

    private void setupDeleteMode() {
        setupLeftTitle();
        // Look mode runs this same setup but hides the delete icon, so it shows only the counter.
        mRightIv.setVisibility(mType==TYPE_LOOK? View.GONE: View.VISIBLE);
        updateIndexText();
        mRightIv.setImageResource(R.drawable.ic_delete);
        mRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出对话框
                DialogUtils.showConfirmDialog(ShowPhotosActivity.this, getResources().getString(R.string.app_name),getResources().getString(R.string.delete_the_picture),null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If the page is not the last one, the image is removed and mIndex is
                        // kept, so the next image slides into place. With 5 images at index 2, 4
                        // remain and the counter reads 3/4. If the page is the last one, mIndex
                        // moves back one: index 4 of 5 becomes index 3, showing 4/4.
                        if (mIndex < mImages.size() - 1) {
                            mImages.remove(mIndex);
                            mAdapter.notifyDataSetChanged();
                            mViewPager.setCurrentItem(mIndex);
                            updateIndexText();
                        } else if (mIndex == mImages.size() - 1) {
                            if (mImages.size() > 1) {
                                mImages.remove(mIndex);
                                mIndex = mImages.size() - 1;
                                mAdapter.notifyDataSetChanged();
                                mViewPager.setCurrentItem(mIndex);
                                updateIndexText();
                            } else {
                                // With only one image left, no removal happens; the screen closes
                                // through onBackPressed, which hands mImages back through the
                                // bean.
                                onBackPressed();
                            }
                        }
                    }
                });
            }
        });
    }

    private void setupSelectMode() {
        setupLeftTitle();
        mRightTv.setVisibility(View.VISIBLE);
        mSelectRl.setVisibility(View.VISIBLE);
        mRightTv.setTextColor(getResources().getColor(R.color.white));
        mRightTv.setBackgroundResource(R.drawable.round_rectangle_back_green_selector);
        // The button, counter and check mark are set from the state onCreate loaded, before any
        // click listener is attached.
        updateFinishButton();
        updateIndexText();
        updateSelectState();

        View.OnClickListener selectClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSelect();
            }
        };
        mSelectIv.setOnClickListener(selectClick);
        mSelectTv.setOnClickListener(selectClick);
        mRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setupViewPager() {
        // getCount reads the live mImages size, so after a removal notifyDataSetChanged sees the
        // shorter list.
        mAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mImages == null ? 0 : mImages.size();
            }

            @Override
            public Fragment getItem(int position) {
                return LocalImageFragment.newInstance(mImages.get(position));
            }

            // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so a
            // removed image's fragment is not kept at its old position.
            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        };
        mViewPager.setAdapter(mAdapter);
        // The initial page is set before the listener is added, so onPageSelected does not run for
        // it; setupByType sets the counter and check mark for the first page itself.
        mViewPager.setCurrentItem(mIndex);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                mIndex = position;
                updateIndexText();
                if (mType==TYPE_SELECT) {
                    updateSelectState();
                }
            }
        });
    }

    /**
     * Stores the paths and start position in PhotoCache before the activity starts, since onCreate
     * reads them from there and not from the Intent.
     */
    public static void startForDelete(Activity activity, ArrayList<String> imagePaths, int index) {
        //启动当前activity
        PhotoDeleteBean bean = new PhotoDeleteBean();
        bean.setPaths(imagePaths);
        bean.setPosition(index);
        PhotoCache.setDeleteBean(bean);
        Intent intent = new Intent(activity, ShowPhotosActivity.class);
        intent.putExtra(EXTRA_TYPE, TYPE_DELETE);
        activity.startActivityForResult(intent, REQUEST_DELETE);
    }

    /**
     * Started without a result request; look mode writes nothing back on exit.
     */
    public static void startLook(Context context, ArrayList<String> imagePaths, int index, boolean isHttp) {
        // 启动当前activity
        PhotoLookBean bean = new PhotoLookBean();
        bean.setPaths(imagePaths);
        bean.setPosition(index);
        bean.setEnabled(isHttp);
        PhotoCache.setLookBean(bean);
        Intent intent = new Intent(context, ShowPhotosActivity.class);
        intent.putExtra(EXTRA_TYPE, TYPE_LOOK);
        context.startActivity(intent);
    }

    /**
     * Each argument goes into a bean slot that onCreate reads back by the same pairing: imagePaths
     * into selected paths, index into max count, selectedImages into all paths and selectLimit
     * into current count.
     */
    public static void startSelect(Activity activity, ArrayList<String> imagePaths, int index, ArrayList<String> selectedImages, int selectLimit) {
        PhotoSelectBean bean = new PhotoSelectBean();
        bean.setSelectedPaths(imagePaths);
        bean.setMaxCount(index);
        bean.setAllPaths(selectedImages);
        bean.setCurrentCount(selectLimit);
        PhotoCache.setSelectBean(bean);
        Intent intent = new Intent(activity, ShowPhotosActivity.class);
        intent.putExtra(EXTRA_TYPE, TYPE_SELECT);
        activity.startActivityForResult(intent, REQUEST_SELECT);
    }

    private void toggleSelect() {
        // Guards mImages.get(mIndex) against an empty list.
        if (mImages.size()<=0){
            return;
        }
        String image = mImages.get(mIndex);
        // A selected image is always removed, even at the limit. With a limit of 9 and 9 already
        // chosen, tapping an unselected image only shows the limit toast.
        if (mSelectedImages.contains(image)) {
            mSelectedImages.remove(image);
            mSelectIv.setSelected(false);
        } else if (mSelectedImages.size() < mSelectLimit) {
            mSelectedImages.add(image);
            mSelectIv.setSelected(true);
        } else {
            ToastUtils.showShortToast(getString(R.string.format_choose_image_limit, mSelectLimit));
        }
        updateFinishButton();
    }

    private void toggleTitleVisibility() {
        // The current state is judged from the title bar's visibility, which the fade-out listener
        // changes only when the animation ends.
        if (mTitleView.getVisibility() == View.VISIBLE) {
            mTitleView.startAnimation(mFadeOutAnim);
            if (mType==TYPE_SELECT) {
                // The same animation instance runs on both bars, so one listener updates both.
                mSelectRl.startAnimation(mFadeOutAnim);
            }
        } else {
            mTitleView.startAnimation(mFadeInAnim);
            if (mType==TYPE_SELECT) {
                mSelectRl.startAnimation(mFadeInAnim);
            }
        }
    }


    private void updateIndexText() {
        // Counter is one-based: mIndex 0 with 5 images shows "1/5".
        String title = (mIndex + 1) + "/" + mImages.size();
        mLeftTv.setText(title);
    }

    private void updateFinishButton() {
        int number = mSelectedImages.size();
        // Finish is enabled only when 1 to mSelectLimit images are chosen, and then shows the
        // count and limit through finish_schedule. With none chosen it is dimmed to half opacity
        // and made unclickable.
        if (number > 0 && number <= mSelectLimit) {
            mRightTv.setClickable(true);
            mRightTv.setAlpha(1.0f);
            String extra = getString(R.string.finish_schedule, number, mSelectLimit);
            mRightTv.setText(getString(R.string.finish)+extra);
        } else {
            mRightTv.setText(getString(R.string.finish));
            mRightTv.setClickable(false);
            mRightTv.setAlpha(0.5f);
        }
    }

    private void updateSelectState() {
        // Keeps the check mark in step with the shown image each time the page changes.
        if (mImages.size()<=0){
            return;
        }
        String image = mImages.get(mIndex);
        if (mSelectedImages.contains(image)) {
            mSelectIv.setSelected(true);
        } else {
            mSelectIv.setSelected(false);
        }
    }


    private void setupByType() {
        switch (mType) {
            case TYPE_DELETE:
                setupDeleteMode();
                break;
            case TYPE_LOOK:
                setupDeleteMode();
                break;
            case TYPE_SELECT:
                setupSelectMode();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Select mode stores the chosen paths back into the select bean's all-paths slot, and
        // delete mode stores the remaining list into the delete bean. Look mode writes nothing but
        // still sets RESULT_OK.
        if (mType == TYPE_SELECT){
            PhotoSelectBean bean = PhotoCache.getSelectBean();
            bean.setAllPaths(mSelectedImages);
        }else if (mType == TYPE_DELETE){
            PhotoDeleteBean bean = PhotoCache.getDeleteBean();
            bean.setPaths(mImages);
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("选择图片预览页", false);
        setStatusBarTranslucent(true);
        setContentView(R.layout.activity_show_photos);
        ButterKnife.bind(this);
        //设置当前的type  区分进入的入口
        mType=getIntent().getIntExtra(EXTRA_TYPE,0);
        if (mType == TYPE_SELECT){
            PhotoSelectBean bean = PhotoCache.getSelectBean();
            ArrayList<String> paths = bean.getSelectedPaths();
            if (paths!=null)
                mImages.addAll(paths);
            mIndex = bean.getMaxCount();
            mSelectedImages.addAll(bean.getAllPaths());
            mSelectLimit = bean.getCurrentCount();
        }else if (mType == TYPE_LOOK){
            PhotoLookBean bean = PhotoCache.getLookBean();
            if (bean.getPaths()!=null)
                mImages.addAll(bean.getPaths());
            mIndex=bean.getPosition();
        }else if (mType == TYPE_DELETE){
            PhotoDeleteBean bean = PhotoCache.getDeleteBean();
            ArrayList<String> paths = bean.getPaths();
            if (paths!=null)
                mImages.addAll(paths);
            mIndex=bean.getPosition();
        }


        mTitleView.setBackgroundColor(getResources().getColor(R.color.transparent_black));
        mLineView.setVisibility(View.GONE);
        mLeftIv.setImageResource(R.drawable.back_icon_white);

        // With no images, the pager gets no adapter and no mode setup runs, so the bars keep their
        // layout defaults.
        if (mImages.size() > 0) {
            setupViewPager();
            initAnimations();
            setupByType();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPhotoClick(View view) {
        toggleTitleVisibility();
    }

    @Override
    public void onPhotoStateChanged(boolean enter, boolean isAnim) {

    }

    /**
     * The whole left title area acts as back, so the same write-back as the system back key
     * happens.
     */
    @OnClick(R.id.title_left_ll)
    void onLeftLl(){
        onBackPressed();
    }
}
