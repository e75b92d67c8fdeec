package cn.com.dorrenex.floweridentification.presentation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.widget.ProgressWebViewWrap;

/**
 * 京东页面：shows a JD page in the app when the JD client cannot open it. The title follows the
 * page's own title.
 */
public class JingDongWebActivity extends TitledActivityV2 {

    private static final String KEY_URL = "url";

    private ProgressWebViewWrap webView;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, JingDongWebActivity.class);
        intent.putExtra(KEY_URL, url);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and leaves the screen only when there is none.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        webView = (ProgressWebViewWrap) findViewById(R.id.aw_webView);
        webView.setTitleView(getTitleName());
        webView.loadUrl(getIntent().getStringExtra(KEY_URL));
    }
}
