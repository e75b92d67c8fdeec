/*
 * A FrameLayout that holds a WebView under a progress bar, sets up the WebView, and exposes this
 * object to page script as "umevent". The bar first animates from 0 to 90 over one second. Real
 * page progress then moves it only between 90 and 99, and it fades out at 100. Page script can
 * open links in different ways and report analytics through the two bridge methods.
 */
package cn.com.dorrenex.floweridentification.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.webview.WebActivity;
import cn.com.dorrenex.floweridentification.utils.LianMengJump;
import cn.com.dorrenex.floweridentification.utils.UmOnEvent;

import dorrenex.util.AppRuntimeInfo;

import java.util.AbstractMap;

public class ProgressWebView extends FrameLayout {

	WebView webView;
	HorizontalProgressView progressView;

	/**
	 * The share of the bar filled by the start animation; real progress fills only the remaining
	 * ten points.
	 */
	private static final int PROGRESS_BASE = 90;

	class WebChromeClient extends android.webkit.WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// A progress of 50 sets the bar to 5 + 90 = 95, and 99 gives 9 + 90 = 99.
			if (newProgress == 100) {
				progressView.fadeOut();
			} else {
				// A bar that is GONE is shown again when a later load reports progress below 100.
				if (progressView.getVisibility() == View.GONE)
					progressView.setVisibility(VISIBLE);

				// The remaining 10% of the bar follows the real page progress
				progressView.setProgress((int) (newProgress * .1f) + PROGRESS_BASE);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.progress_webview, this);

		progressView = (HorizontalProgressView) findViewById(R.id.progress);

		webView = (WebView) findViewById(R.id.webview);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);

		// Adds a marker and the app's version name to the end of the default user agent.
		settings.setUserAgentString(settings.getUserAgentString() + "hbl-" + AppRuntimeInfo.getInstance(context).getVersionName());

		// 设置默认字体大小
		settings.setTextZoom(100);

		webView.setWebChromeClient(new WebChromeClient());
		// Methods of this object marked JavascriptInterface become callable from page script as
		// umevent.openUrl and umevent.clicklink.
		webView.addJavascriptInterface(this,"umevent");

		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setDomStorageEnabled(true);

		// Animates from 0 to PROGRESS_BASE over 1000 ms with ease-in-out, and the update listener
		// pushes each value to the bar.
		ObjectAnimator progress = ObjectAnimator
					.ofFloat(progressView, "", 0, PROGRESS_BASE)
					.setDuration(1000);

		progress.setInterpolator(new AccelerateDecelerateInterpolator());
		progress.start();
		progress.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				progressView.setProgress(value);
			}
		});
	}

	public WebView getWebView() {
		return webView;
	}

	@JavascriptInterface
	public void openUrl(int orderType, String jumpUrl) {
		// 0 opens the link in WebActivity, 1 uses openTaobaoUrl, and any other value uses
		// openJdPage. Afterwards the WebView goes back one page.
		if (orderType == 0) {
			WebActivity.startWithUrl(webView.getContext(), jumpUrl);
		} else if(orderType==1){
			LianMengJump.getInstance().openTaobaoUrl(webView.getContext(),jumpUrl);
		} else {
			LianMengJump.getInstance().openJdPage(webView.getContext(),jumpUrl);
		}
		// Bridge calls come on the script thread; the WebView is used on the UI thread only.
		webView.post(new Runnable() {
			@Override
			public void run() {
				getWebView().goBack();
			}
		});
	}

	@JavascriptInterface
	public void clicklink(){
		// Each call records two analytics events: a plain one and one tagged with the click entry.
		UmOnEvent.onEvent(UmOnEvent.ARTICLE_RELATED_LINKS);
		UmOnEvent.onEventWithEntries(UmOnEvent.ARTICLE_ENTRY_EVENT, new AbstractMap.SimpleEntry<String, String>(UmOnEvent.ARTICLE_ENTRY_CLICK_KEY, "文章相关链接"));
	}
}
