/*
 * Base activity that puts a shared title bar above each subclass's content and routes title-bar
 * taps to overridable hooks. onCreate inflates the base layout, caches the title-bar views and
 * registers this activity as their click listener. It then sets the title from getTitleResId,
 * replaced by getTitleText when that is non-empty. The setContentView overrides and both fragment
 * helpers place subclass content in the area below the bar. Every helper touches views cached in
 * onCreate, so it must run after onCreate has.
 */
package cn.com.dorrenex.floweridentification.presentation;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.utils.NoDoubleClickUtils;
import cn.com.dorrenex.floweridentification.utils.SystemBarUtils;

import common.ui.widget.StateNPSImageView;

/**
 * Subclasses override getTitleResId or getTitleText for the title, and the on...Click hooks for
 * taps; the hooks do nothing by default.
 */
public abstract class TitledActivityV2 extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Area under the title bar; the setContentView overrides and the fragment helpers all add into
     * it.
     */
    private ViewGroup contentContainer;

    private RelativeLayout mainTitleLayout;

    private LinearLayout leftTitleLayout;
    private TextView leftText;
    private TextView titleName;
    private TextView rightText;
    private StateNPSImageView rightImage;
    private StateNPSImageView detailMenu;
    private FrameLayout customContainer;
    private StateNPSImageView rightAddImage;
    private View titleLine;

    public ViewGroup getCustomContainer() {
        return customContainer;
    }

    /**
     * Looks the view up by id on every call rather than caching it like the other title views.
     */
    public ViewGroup getTitleBack() {
        return findViewById(R.id.acticity_title_back);
    }

    public TextView getLeftText() {
        return leftText;
    }

    public TextView getRightText() {
        return rightText;
    }

    public TextView getTitleName() {
        return titleName;
    }

    protected void hideRightImage() {
        rightImage.setVisibility(View.GONE);
    }

    /**
     * 左上角返回监听<br>
     */
    // @formatter:off
    public void onLeftClick() {
        onBackPressed();
    }

    // @formatter:on

    /**
     * 添加碎片 不带标签
     */
    public void addFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.content, fragment);
        ft.commit();
    }

    /**
     * 添加碎片 带标签
     */
    public void addFragmentWithTag(Fragment fragment, String tag) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.content, fragment, tag);
        ft.commit();
    }

    /**
     * 添加右侧菜单图标
     */
    protected void showDetailMenuIcon(@DrawableRes int resId, int tint){
        detailMenu.setDrawable(resId);
        detailMenu.setColorStateList(tint);
        detailMenu.setVisibility(View.VISIBLE);
    }

    public void setTitleLineVisibility(int visibility) {
        titleLine.setVisibility(visibility);
    }

    /**
     * color is a color resource id, not an ARGB value, because it is resolved through
     * getResources().getColor.
     */
    protected void setTitleBackgroundColor(int color) {
        mainTitleLayout.setBackgroundColor(getResources().getColor(color));
    }

    protected void setTitleText(String name){
        titleName.setText(name);
    }

    /**
     * Each call adds one more child, so repeated calls stack views in the container instead of
     * replacing them.
     */
    public void addCustomTitleView(View view) {
        customContainer.setVisibility(View.VISIBLE);
        customContainer.addView(view);
    }

    protected void setMainTitleVisible(boolean visible) {
        mainTitleLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void showDetailMenu() {
        detailMenu.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the view so the caller can adjust it further; taps on it reach onRightClick.
     */
    protected ImageView showRightImage(@DrawableRes int res, int tint) {
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setDrawable(res);
        rightImage.setColorStateList(tint);
        return rightImage;
    }

    protected ImageView showRightAddImage(@DrawableRes int res, int tint) {
        rightAddImage.setVisibility(View.VISIBLE);
        rightAddImage.setDrawable(res);
        rightAddImage.setColorStateList(tint);
        return rightAddImage;
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.main_title_rl:
                // onMainTitleClick runs only when isFastClickView returns true for this view.
                if (NoDoubleClickUtils.isFastClickView(view)) {
                    onMainTitleClick();
                }
                break;
            case R.id.title_left_ll:
                onLeftClick();
                break;
            case R.id.title_detailMenu:
                onDetailMenuClick();
                break;
            case R.id.title_left_tv:
                onLeftTextClick();
                break;
            // The right text and the right image share onRightClick, so one override handles both.
            case R.id.title_right_tv:
                onRightClick();
                break;
            case R.id.title_right_iv:
                onRightClick();
                break;
            case R.id.title_right_iv_add:
                onRightAddClick();
                break;
        }
    }

    protected void onMainTitleClick() {

    }

    protected void onDetailMenuClick() {

    }

    protected void onLeftTextClick() {

    }

    public void onRightClick() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the system-bar setup is in place before the base class
        // does its own setup.
        SystemBarUtils.initSystemBar(this, false);
        super.onCreate(savedInstanceState);
        // Calls super's setContentView on purpose: this class's override inflates into
        // contentContainer, which is still null here, and the base layout must sit at the root.
        super.setContentView(R.layout.activity_titled_base);
        contentContainer = (ViewGroup) findViewById(R.id.content);
        mainTitleLayout = (RelativeLayout)findViewById(R.id.main_title_rl);
        leftTitleLayout = (LinearLayout) findViewById(R.id.title_left_ll);
        leftText = (TextView) findViewById(R.id.title_left_tv);
        titleName = (TextView) findViewById(R.id.title_name_tv);
        rightText = (TextView) findViewById(R.id.title_right_tv);
        rightImage = (StateNPSImageView) findViewById(R.id.title_right_iv);
        rightAddImage = (StateNPSImageView) findViewById(R.id.title_right_iv_add);
        detailMenu = (StateNPSImageView) findViewById(R.id.title_detailMenu);
        titleLine = findViewById(R.id.title_line);
        customContainer = (FrameLayout) findViewById(R.id.title_customContainer);
        // Every registered view sends taps to onClick, which picks the hook by view id.
        leftTitleLayout.setOnClickListener(this);
        rightText.setOnClickListener(this);
        rightImage.setOnClickListener(this);
        detailMenu.setOnClickListener(this);
        rightAddImage.setOnClickListener(this);
        leftText.setOnClickListener(this);
        mainTitleLayout.setOnClickListener(this);
        // The resource title is set first, and a non-empty getTitleText result replaces it.
        titleName.setText(getString(getTitleResId()));
        String title = getTitleText();
        if (title != null && !title.isEmpty()){
            titleName.setText(title);
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        // Forwards every title change to setPageName with true; subclasses may call it again with
        // other arguments.
        setPageName(title.toString(), true);
    }

    /**
     * 布局填充到标题栏下方的内容区域
     */
    @Override
    public void setContentView(int layoutResID) {
        // Attaches the inflated layout to contentContainer, so subclass content ends up below the
        // title bar instead of replacing it.
        getLayoutInflater().inflate(layoutResID, contentContainer, true);
    }

    @Override
    public void setContentView(View view) {
        contentContainer.addView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentContainer.addView(view, params);
    }

    /**
     * Default title resource; getTitleText takes precedence when it returns a non-empty string.
     */
    public int getTitleResId() {
        return R.string.default_value;
    }

    public String getTitleText(){
        return null;
    }

    public void onRightAddClick() {
    }
}
