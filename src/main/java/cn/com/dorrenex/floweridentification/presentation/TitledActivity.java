/*
 * A base class for screens with a title bar. onCreate sets up the system bar, inflates the action
 * bar layout through the superclass, caches the bar's views and the content container, and sets
 * the title from getTitleResId. A subclass's own setContentView calls are then inflated into that
 * container, below the bar. Bar clicks go through onClick: back finishes the activity, the title
 * calls onTitleClick, and both the menu icon and the right-hand text call onMenuClick. Both hooks
 * do nothing unless overridden.
 */
package cn.com.dorrenex.floweridentification.presentation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.utils.SystemBarUtils;

public abstract class TitledActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG= "TitledActivity";

    private ViewGroup contentContainer;

    private RelativeLayout topLayout;

    private TextView titleView;

    private TextView titleRightView;

    private ImageView menuView;

    public ImageView getMenuView() {
        return menuView;
    }

    public TextView getTitleRightView() {
        return titleRightView;
    }

    public RelativeLayout getTopLayout() {
        return topLayout;
    }

    /**
     * The fragment goes into the same content container that setContentView fills. commit() throws
     * if called after the activity's state has been saved.
     */
    public void addFragment(Fragment fragment) {
        //创建FragmentTransaction对象
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction= mFragmentManager.beginTransaction();

        //向容器内添加Fragment
        mFragmentTransaction.add(R.id.content, fragment);

        //提交事务
        mFragmentTransaction.commit();
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    /**
     * Subclasses override this to set the title. It is read during this class's onCreate, before a
     * subclass's onCreate body runs, so it must not rely on state that body sets.
     */
    public int getTitleResId() {
        return R.string.default_value;
    }

    public void onMenuClick() {
        return;
    }

    protected void onTitleClick() {
        return;
    }

    protected void showMenu() {
        menuView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backView:
                finish();
                break;
            case R.id.titleView:
                onTitleClick();
                break;
            case R.id.menuView:
                onMenuClick();
                break;
            case R.id.title_right_tv:
                onMenuClick();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The system bar is set up before super.onCreate.
        SystemBarUtils.initSystemBar(this, false);
        super.onCreate(savedInstanceState);
        // This calls the superclass version on purpose. The override below inflates into
        // contentContainer, which is still null at this point.
        super.setContentView(R.layout.activity_action_bar);
        topLayout = (RelativeLayout) findViewById(R.id.base_top_layout);
        contentContainer = (ViewGroup) findViewById(R.id.content);
        titleView = (TextView) findViewById(R.id.titleView);
        titleRightView = (TextView) findViewById(R.id.title_right_tv);
        menuView = (ImageView) findViewById(R.id.menuView);
        findViewById(R.id.backView).setOnClickListener(this);
        titleRightView.setOnClickListener(this);
        menuView.setOnClickListener(this);
        titleView.setText(getString(getTitleResId()));
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        // A null or empty title is ignored and the current text stays; color is not used.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            setPageName(title.toString(), true);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Works only after this class's onCreate has set contentContainer. Each call adds to the
        // container and does not replace what is already there.
        getLayoutInflater().inflate(layoutResID, contentContainer, true);
    }
}
