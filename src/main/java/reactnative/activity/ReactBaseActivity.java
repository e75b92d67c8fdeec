/*
 * Base class for the React Native screens. Subclasses supply the component name. This class loads
 * SoLoader, sets a white window background, forwards activity results to UMShareAPI, and reports
 * page and session start and end to MobclickAgent using the name stored by setPageName.
 */
package reactnative.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.react.ReactActivity;
import com.facebook.soloader.SoLoader;
import com.robu.reactnative.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

public abstract class ReactBaseActivity extends ReactActivity {

    private static final String TAG = ReactBaseActivity.class.getName();
    public static final String GAME_COMPONENT_NAME = "huabanlv";
    public static final String ACTIVITIES_COMPONENT_NAME = "activities";

    /**
     * 记录页面名称
     */
    private String pageName;

    private boolean pageNameUnset = true;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SoLoader.init(this, false);
        getWindow().setBackgroundDrawableResource(R.drawable.white_back);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //页面统计埋点
        if(!TextUtils.isEmpty(pageName)) MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //页面统计埋点
        if(!TextUtils.isEmpty(pageName))MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
    }

    /**
     * 设置页面名称
     *
     * @param name         页名
     * @param fromReactNative 定义禁止再次修改
     */
    public void setPageName(String name, boolean fromReactNative) {
        // The flag takes the value of fromReactNative. A call with false fixes the name and turns
        // every later call into a no-op, while true leaves the name replaceable. For example,
        // ("A", true), then ("B", false), then ("C", true) leaves "B".
        if (pageNameUnset) {
            pageNameUnset = fromReactNative;
            pageName = name;
        }
    }

}
