/*
 * Shows a local about page in a web view wrapper and exposes the app's version name to that page's
 * script. onCreate inflates the web layout, binds the wrapper, loads the bundled page and
 * registers a Version object under the name "hblversion". Version looks up package information
 * once at construction and returns its version name when called from the page.
 */
package cn.com.dorrenex.floweridentification.presentation.about;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.TitledActivityV2;
import cn.com.dorrenex.floweridentification.widget.ProgressWebViewWrap;

public class AboutActivity extends TitledActivityV2 {
    public static void start(Context context) {
        Intent starter = new Intent(context, AboutActivity.class);
        context.startActivity(starter);
    }

    @BindView(R.id.aw_webView)
    ProgressWebViewWrap mWebView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        // The page is read from the app's assets, so it loads without network access.
        mWebView.loadUrl("file:///android_asset/about_ch/index.html");
        mWebView.setOpenInWebView(false);

        Version version = new Version(this);
        // Page scripts reach this object as "hblversion"; only methods marked @JavascriptInterface
        // can be called from there.
        mWebView.getWebView().addJavascriptInterface(version, "hblversion");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // super already calls setPageName with true, and this later call with false is the one
        // that runs last.
        setPageName(title.toString(), false);
    }

    @Override
    public int getTitleResId() {
        // Supplies the title-bar string that TitledActivityV2.onCreate shows.
        return R.string.grope_about_flower;
    }

    /**
     * Static nested class, so the object handed to the page holds no reference to the activity
     * itself.
     */
    public static class Version {
        private PackageInfo packageInfo;

        /**
         * If the package lookup throws NameNotFoundException, the trace is printed and packageInfo
         * stays null.
         */
        public Version(Context context) {
            try {
                packageInfo = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public String getVersionName() {
            return packageInfo.versionName;
        }
    }
}
