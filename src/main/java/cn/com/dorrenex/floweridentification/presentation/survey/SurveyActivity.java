/*
 * Loads the survey page in a WebView with JavaScript on. A plain WebViewClient keeps links inside
 * this view rather than passing them to another app, so the pages visited build a history here.
 * Back walks back through that history before leaving the activity.
 */
package cn.com.dorrenex.floweridentification.presentation.survey;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.TitledActivityV2;

import zenvavik.network.BusinessConstants;

/**
 * The user survey, a page of the app's web site (under BusinessConstants.SHARE_URL) shown in a web
 * view. Back steps back through the page history first.
 */
public class SurveyActivity extends TitledActivityV2 {

    private WebView webView;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SurveyActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);
        webView = (WebView) findViewById(R.id.survey_webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a client set, link taps could open outside the app, and Back would have no
        // history to step through.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(BusinessConstants.SHARE_URL + "/survey");
    }

    @Override
    public int getTitleResId() {
        return R.string.grope_survey;
    }

    @Override
    public void onBackPressed() {
        // The null check covers Back pressed before onCreate has set the view.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
