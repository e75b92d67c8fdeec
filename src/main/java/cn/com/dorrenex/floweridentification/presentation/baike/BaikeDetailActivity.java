package cn.com.dorrenex.floweridentification.presentation.baike;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.data.BaikeHistory;
import cn.com.dorrenex.floweridentification.network.module.RemoteModule;
import cn.com.dorrenex.floweridentification.presentation.TitledActivityV2;

/**
 * 百科详情：one plant's wiki page, shown by BaikeIntroduceFragment under the plant's name. Each
 * opening puts the plant into the baike history. The title bar's right icon collects the page once
 * its address and collected state have come back, and a swipe to the right closes the screen
 * unless the page has turned swiping off.
 */
public class BaikeDetailActivity extends TitledActivityV2 implements BaikeIntroduceFragment.OnUrlBackActivity {

    private static final String EXTRA_PLANT_NAME = "plantName";

    /**
     * Both thresholds are raw pixels, as on the home page.
     */
    private static final int MIN_SWIPE_X = 150;
    private static final int MIN_SWIPE_Y = 150;

    /**
     * Written from the page's script thread through enableSwipe and disableSwipe.
     */
    private volatile boolean swipeEnabled = true;

    private float touchDownX;
    private float touchDownY;

    /**
     * The wiki page address, which names the page for collecting; null until the page is loaded.
     */
    private String infoUrl;

    private boolean collected;

    /**
     * True while a collect or uncollect request is pending, so a second tap sends nothing.
     */
    private boolean collecting;

    public static void start(Context context, String plantName) {
        Intent intent = new Intent(context, BaikeDetailActivity.class);
        intent.putExtra(EXTRA_PLANT_NAME, plantName);
        context.startActivity(intent);
    }

    public void enableSwipe() {
        swipeEnabled = true;
    }

    public void disableSwipe() {
        swipeEnabled = false;
    }

    @Override
    public String getTitleText() {
        return getIntent().getStringExtra(EXTRA_PLANT_NAME);
    }

    @Override
    public void onUrlBack(boolean isCollection, String url) {
        infoUrl = url;
        collected = isCollection;
        showCollectState();
    }

    private void showCollectState() {
        int res = collected ? R.drawable.ic_scenic_favorite : R.drawable.ic_scenic_unfavorite;
        showRightImage(res, res);
    }

    @Override
    public void onRightClick() {
        if (infoUrl == null || collecting) {
            return;
        }
        collecting = true;
        RemoteModule.OnRequestResultListener listener = new RemoteModule.OnRequestResultListener() {
            @Override
            public void onResult(boolean success) {
                collecting = false;
                if (success) {
                    collected = !collected;
                    showCollectState();
                }
            }
        };
        if (collected) {
            RemoteModule.unfollowWiki(this, infoUrl, listener);
        } else {
            RemoteModule.followWiki(this, infoUrl, listener);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A mostly horizontal swipe to the right closes the page.
                if (swipeEnabled && Math.abs(event.getY() - touchDownY) < MIN_SWIPE_Y
                        && event.getX() - touchDownX > MIN_SWIPE_X) {
                    finish();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String plantName = getIntent().getStringExtra(EXTRA_PLANT_NAME);
        BaikeHistory.load(this).addPlant(plantName);
        BaikeIntroduceFragment fragment;
        // After recreation the fragment manager has already restored the fragment; only the
        // listener is set again.
        if (savedInstanceState == null) {
            fragment = BaikeIntroduceFragment.newInstance(plantName);
            addFragment(fragment);
        } else {
            fragment = (BaikeIntroduceFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        }
        if (fragment != null) {
            fragment.setUrlBackActivity(this);
        }
    }
}
