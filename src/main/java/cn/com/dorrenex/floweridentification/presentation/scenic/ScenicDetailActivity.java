/*
 * Shows the detail screen of one scenic spot: a header with its name, synopsis and image, above a
 * two-page pager for pictures and messages, with a bar for posting a comment. The detail is
 * fetched by the "id" extra of the launching Intent, and the "title" extra goes on the coloured
 * toolbar. Scroll offsets from ScrollableLayout move the header and scrub two paused 200 ms
 * animators that cross-fade the two toolbars. The pager adapter records which fragment is on
 * screen, so pull-to-refresh, jumping back to the top and newly posted comments reach the right
 * page. A reload from the load-state view fetches the detail again and notifies every listener the
 * pages registered.
 */
package cn.com.dorrenex.floweridentification.presentation.scenic;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.controller.InputMethodController;
import cn.com.dorrenex.floweridentification.network.LoadStateViewCallback;
import cn.com.dorrenex.floweridentification.presentation.BaseAppCompatActivity;
import cn.com.dorrenex.floweridentification.utils.ActivityUtils;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;
import cn.com.dorrenex.floweridentification.utils.NetWorkErrorUtils;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;
import cn.com.dorrenex.floweridentification.utils.UserUtils;
import cn.com.dorrenex.floweridentification.widget.RefreshRotateImageView;
import cn.com.dorrenex.floweridentification.widget.Toolbar;
import cn.com.dorrenex.floweridentification.widget.scrollablelayout.ScrollableHelper;
import cn.com.dorrenex.floweridentification.widget.scrollablelayout.ScrollableLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.nineoldandroids.view.ViewHelper;

import common.ui.inter.OnReloadListener;
import common.ui.widget.LoadStateView;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import zenvavik.bean.Comment;
import zenvavik.bean.ScenicDetail;
import zenvavik.service.Services;

import retrofit.Call;

import dorrenex.http.retrofit.AutoLoginCall;

public class ScenicDetailActivity extends BaseAppCompatActivity implements AppBarLayout.OnOffsetChangedListener,
        ViewPager.OnPageChangeListener, RefreshRotateImageView.OnRefreshListener {
    private static final String TAG = "ScenicDetailActivity";

    @BindView(R.id.scenic_toolbar)
    Toolbar scenicToolbar;
    @BindView(R.id.scenic_toolbar_white)
    Toolbar scenicToolbarWhite;
    @BindView(R.id.scenic_tab_pictures)
    TextView scenicTabPictures;
    @BindView(R.id.scenic_tab_messages)
    TextView scenicTabMessages;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.scenic_detail_name)
    TextView scenicDetailName;
    @BindView(R.id.scenic_detail_brief)
    TextView scenicDetailBrief;
    @BindView(R.id.scenic_detail_image)
    ImageView scenicDetailImage;
    @BindView(R.id.scenic_detail_scrollableLayout)
    ScrollableLayout scenicDetailScrollableLayout;
    @BindView(R.id.scenic_detail_header)
    View scenicDetailHeader;
    @BindView(R.id.scenic_message_bottom)
    View messageBottom;
    @BindView(R.id.scenic_messages_input)
    EditText scenicMessagesInput;
    @BindView(R.id.scenic_messages_submit)
    TextView scenicMessagesSubmit;

    @BindView(R.id.scenic_detail_loadstateview)
    LoadStateView scenicDetailLoadstateview;
    @BindView(R.id.refreshView)
    RefreshRotateImageView refreshRotateImageView;
    private int screenWidth;
    private InputMethodController inputMethodController;


    /**
     * getCall reads detailCall when it is called, not when the callback is built, so it always
     * returns the newest request that loadDetail created. On success super.onResponse runs first,
     * then showDetail fills the header from the payload.
     */
    class ScenicDetailCallback extends LoadStateViewCallback<Response<ScenicDetail>> {

        public ScenicDetailCallback(LoadStateView loadStateView) {
            super(loadStateView);
        }

        @Override
        public Call<Response<ScenicDetail>> getCall() {
            return detailCall;
        }

        @Override
        public void onResponse(Response<ScenicDetail> response) {
            super.onResponse(response);
            showDetail(response.getPayload());
        }
    }

    /**
     * Both extras are read back later: "id" by loadDetail and by the comment post, where it falls
     * back to 0 if absent, and "title" by onCreate for the coloured toolbar.
     */
    public static void start(Context context, long id, String title) {
        Intent intent = ActivityUtils.createIntent(context, ScenicDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * Each loadDetail call replaces this with a fresh call, including a reload after a failure.
     */
    private AutoLoginCall<Response<ScenicDetail>> detailCall;

    /**
     * This needs detailCallback to exist already, which is why onCreate creates the callback
     * before its first call here.
     */
    private void loadDetail() {
        detailCall = Services.scenicService.getScenicDetail(getIntent().getLongExtra("id", 0));
        detailCall.enqueue(detailCallback);
    }

    private ScenicDetailCallback detailCallback;

    /**
     * Runs on every changed scroll offset but acts only at offset 0, when the header is fully
     * open. It then jumps the visible page's list to its first item. Any page other than 1 counts
     * as the pictures page, and the page's scrollable view is cast to RecyclerView.
     */
    private void scrollCurrentToTop(int offset) {
        if (offset == 0) {
            if (viewpager.getCurrentItem() == 1) {
                if (messagesContainer != null && messagesContainer.getScrollableView() != null) {
                    RecyclerView rv = (RecyclerView) messagesContainer.getScrollableView();
                    rv.scrollToPosition(0);
                }
            } else {
                if (picturesContainer != null && picturesContainer.getScrollableView() != null) {
                    RecyclerView rv = (RecyclerView) picturesContainer.getScrollableView();
                    rv.scrollToPosition(0);
                }
            }
        }
    }

    /**
     * Both fields are filled only by Adapter.setPrimaryItem, so each stays null until its page has
     * been shown once; every user checks for null or casts it.
     */
    private ScrollableHelper.ScrollableContainer messagesContainer;
    private ScrollableHelper.ScrollableContainer picturesContainer;

    /**
     * Lets the scroll listener skip repeated reports of the same offset.
     */
    private int lastScrollOffset;

    /**
     * Position 0 is the pictures page and every other position is the messages page. Both
     * fragments must implement ScrollableContainer, because setPrimaryItem casts them to it.
     */
    private class Adapter extends FragmentStatePagerAdapter {

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new ScenicPicturesFragment();
            }
            return new ScenicMessagesFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return getString(R.string.scenic_tab_pictures);
            }
            return getString(R.string.scenic_tab_messages);
        }

        /**
         * Stores the fragment under its position and hands it to the layout's helper as the
         * current container, so vertical scrolling passes into whichever page is on screen.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            if (position == 0) {
                picturesContainer = (ScrollableHelper.ScrollableContainer) object;
            } else if (position == 1) {
                messagesContainer = (ScrollableHelper.ScrollableContainer) object;
            }
            scenicDetailScrollableLayout.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) object);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scenic_detail);
        ButterKnife.bind(this);

        View decor = getWindow().getDecorView();
        if (decor != null) {
            // The light-status-bar flag is ORed into the existing flags so the flags already set
            // are kept.
            final int systemUiVisibility = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(systemUiVisibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Used to shift the message bar sideways by one screen width while the pictures page is
        // shown.
        screenWidth = dm.widthPixels;

        View.OnClickListener backClicklistener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
        scenicToolbarWhite.setNavigationOnClickListener(backClicklistener);
        scenicToolbar.setNavigationOnClickListener(backClicklistener);

        viewpager.setAdapter(new Adapter(getSupportFragmentManager()));
        viewpager.addOnPageChangeListener(this);

        // Neither animator is ever started. The scroll handlers set their play time between 0 and
        // 200 ms, so the coloured toolbar's alpha rises from 0 to 1 while the white toolbar's
        // falls from 1 to 0.
        toolbarFadeIn = ObjectAnimator.ofFloat(scenicToolbar, "alpha", 0, 1f);
        toolbarFadeIn.setDuration(200);
        toolbarFadeOut = ObjectAnimator.ofFloat(scenicToolbarWhite, "alpha", 1f, 0);
        toolbarFadeOut.setDuration(200);
        selectTab(0);

        String title = getIntent().getStringExtra("title");
        scenicToolbar.setTitle(title);
        // measure(0, 0) passes UNSPECIFIED specs, so the toolbar's height is known before the
        // first layout pass. That height becomes the layout's top scroll margin.
        scenicToolbar.measure(0, 0);
        toolbarHeight = scenicToolbar.getMeasuredHeight();

        scenicDetailScrollableLayout.setScrollMarginTop(toolbarHeight);

        scenicDetailScrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentScroll, int maxScroll) {
                if (lastScrollOffset == currentScroll) {
                    return;
                }
                scrollCurrentToTop(currentScroll);
                // The play time is proportional to the scroll offset. For example, with maxScroll
                // 600 and currentScroll 150 it is 150 * 200 / 600 = 50 ms, a quarter of the way
                // through both fades.
                long currentPlayTime = (long) (Math.abs(currentScroll) * 200f / maxScroll);

                // Past half of the range the header moves slower
                int halfMaxScroll = maxScroll / 2;
                // With maxScroll 600 the header follows the scroll one to one up to 300. At 500 it
                // is set to 300 - (500 - 300) * 0.4 = 220.
                if (currentScroll > halfMaxScroll) {
                    ViewHelper.setTranslationY(scenicDetailHeader, (float) (halfMaxScroll - (currentScroll - halfMaxScroll) * 0.4));
                } else {
                    ViewHelper.setTranslationY(scenicDetailHeader, currentScroll);
                }
                toolbarFadeIn.setCurrentPlayTime(currentPlayTime);
                toolbarFadeOut.setCurrentPlayTime(currentPlayTime);
                lastScrollOffset = currentScroll;
            }
        });
        // Sets the coloured toolbar to fully transparent before any scroll has happened.
        toolbarFadeIn.setCurrentPlayTime(0);

        // Starts with the message bar shifted one screen width sideways, out of view, while the
        // pictures page is shown.
        messageBottom.setScrollX(screenWidth);

        detailCallback = new ScenicDetailCallback(scenicDetailLoadstateview);
        // A reload fetches the detail again and also calls each registered page listener, so the
        // pages reload their own content too.
        scenicDetailLoadstateview.setOnReloadListener(new OnReloadListener() {
            @Override
            public void onReload() {
                loadDetail();

                for (OnReloadListener listener : reloadListeners) {
                    listener.onReload();
                }
            }
        });
        loadDetail();

        // The controller is attached here, used to hide the keyboard in onPause and on submit, and
        // released in onDestroy.
        inputMethodController = new InputMethodController();
        inputMethodController.attach(this);

        // The layout drives the rotating refresh view, and onRefresh passes the pull on to the
        // page on screen; stopRefresh ends the animation.
        scenicDetailScrollableLayout.setRefreshView(refreshRotateImageView);
        refreshRotateImageView.setOnRefreshListener(this);
    }

    /**
     * Kept in an ArrayList, so the same listener can be added twice, and remove takes away one
     * occurrence per call.
     */
    private List<OnReloadListener> reloadListeners = new ArrayList<>();

    public void addReloadListener(OnReloadListener onReloadListener) {
        reloadListeners.add(onReloadListener);
    }

    public void stopRefresh() {
        refreshRotateImageView.stopRefresh();
    }

    public void removeReloadListener(OnReloadListener onReloadListener) {
        reloadListeners.remove(onReloadListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (inputMethodController != null) {
            inputMethodController.release();
        }
    }

    private int toolbarHeight;
    private ObjectAnimator toolbarFadeIn;
    private ObjectAnimator toolbarFadeOut;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Uses the same 200 ms mapping as the scroll listener, scaled by the toolbar height. With
        // a height of 56 and an offset of -28 the play time is 100 ms.
        long currentPlayTime = (long) (Math.abs(verticalOffset) * 200f / scenicToolbar.getHeight());
        toolbarFadeIn.setCurrentPlayTime(currentPlayTime);
        toolbarFadeOut.setCurrentPlayTime(currentPlayTime);
    }

    /**
     * Setting the current item fires onPageSelected, which calls this method again. The inequality
     * check ends that second call without another setCurrentItem, so the two never loop.
     */
    private void selectTab(int position) {
        scenicTabPictures.setSelected(position == 0);
        scenicTabMessages.setSelected(position == 1);
        if (viewpager.getCurrentItem() != position) {
            viewpager.setCurrentItem(position);
        }
    }

    @OnClick({R.id.scenic_tab_pictures_layout, R.id.scenic_tab_messages_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.scenic_tab_pictures_layout:
                selectTab(0);
                break;
            case R.id.scenic_tab_messages_layout:
                selectTab(1);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While swiping from page 0 toward page 1, positionOffsetPixels grows from 0 to
        // screenWidth, so the bar's scrollX moves from -screenWidth to 0. The bar slides in with
        // the page and then stays in place while page 1 is shown.
        if (position == 0) {
            messageBottom.setScrollX(positionOffsetPixels - screenWidth);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen leaves the foreground.
        inputMethodController.hideSoftInput(scenicMessagesInput);
    }

    @OnClick(R.id.scenic_messages_submit)
    public void onViewClicked() {
        // Empty input only shows a toast and sends nothing.
        if (TextUtils.isEmpty(scenicMessagesInput.getText())) {
            ToastUtils.showShortToastById(R.string.content_not_empty);
            return;
        }
        final Comment comment = new Comment();
        // The text is copied before the field is cleared, so the error branch can put it back.
        final String contents = scenicMessagesInput.getText().toString();
        comment.setContents(contents);

        inputMethodController.hideSoftInput(scenicMessagesInput);
        scenicMessagesInput.setText(null);

        Services.scenicService.postComment(getIntent().getLongExtra("id", 0), comment).enqueue(new ListenerCallback<Response<Object>>() {
            @Override
            public void onResponse(Response<Object> objectResponse) {
                // The reply body is not read. The time comes from the device clock and the author
                // from the current user, and the comment is then appended to the messages page.
                // On error the typed text is put back into the input field.
                comment.setCreationTime(Calendar.getInstance().getTimeInMillis());
                comment.setUser(UserUtils.getCurrentUserAsUser());
                ((ScenicMessagesFragment) messagesContainer).addComment(comment);
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                scenicMessagesInput.setText(contents);
                NetWorkErrorUtils.showError(error);
            }
        });
    }

    /**
     * The image is loaded only when picture info is present; otherwise the image view keeps
     * whatever it showed before.
     */
    private void showDetail(ScenicDetail payload) {
        scenicDetailName.setText(payload.getName());
        scenicDetailBrief.setText(payload.getSynopsis());
        if (payload.getPictureInfo() != null) {
            NbzGlide.withActivity(this).load(payload.getPictureInfo().getLargeUrl()).into(scenicDetailImage);
        }
    }

    @Override
    public void onRefresh() {
        // The pull goes to the page on screen. Nothing happens if that page has not yet been set
        // as the primary item.
        int currentItem = viewpager.getCurrentItem();
        if (currentItem == 0) {
            ScenicPicturesFragment spf = (ScenicPicturesFragment) picturesContainer;
            if (spf != null) {
                spf.onRefresh();
            }
        } else if (currentItem == 1) {
            ScenicMessagesFragment smf = (ScenicMessagesFragment) messagesContainer;
            if (smf != null) {
                smf.onRefresh();
            }
        }
    }
}
