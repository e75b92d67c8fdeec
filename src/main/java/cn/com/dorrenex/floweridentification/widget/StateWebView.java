/*
 * Wraps a ProgressWebView and a load-failure layout inflated from view_web_load, and shows one of
 * the two according to the LOAD_STATE passed to setState. Callers choose one of three
 * WebViewClient variants with setWebViewClient, and the constructor installs the XINGE one. HTML
 * given to setContent is kept in the content field, and goBack sets goingBack, so the XINGE and
 * TBJD clients can reload that HTML when history returns to about:blank. loadUrl clears content,
 * so a later back step does not restore old HTML. Each client unblocks network images, resets the
 * layer type and notifies the PageListener when a page finishes.
 */
package cn.com.dorrenex.floweridentification.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.utils.XingeUtils;

import common.ui.inter.OnReloadListener;

public class StateWebView extends LinearLayout implements View.OnClickListener {
    public static enum LOAD_STATE {
        NO_FAIL, FAIL;
    }

    public static enum CLIENT_TYPE {
        HTTP, XINGE, TBJD;
    }

    /**
     * updateVisibility runs only from setState, so the two children keep the visibility the layout
     * gave them until setState is first called.
     */
    private LOAD_STATE loadState = LOAD_STATE.NO_FAIL;
    /**
     * HttpWebViewClient uses this as a prefix test, so it matches https URLs as well, since they
     * begin with the same four letters.
     */
    private final static String httpScheme = "http";

    public ProgressWebView webContainer;
    private LinearLayout loadFailLayout;
    private OnReloadListener reloadListener;
    private PageListener pageListener;
    /**
     * Set by goBack and cleared at the next onPageFinished in the XINGE and TBJD clients. With
     * content, it lets inline HTML be restored when going back lands on about:blank.
     */
    private boolean goingBack;
    /**
     * Holds the HTML last passed to setContent, or null after loadUrl; the XINGE and TBJD clients
     * read it to restore inline content.
     */
    private String content;

    public interface PageListener {
        void onPageLoaded();
    }

    public StateWebView(Context context) {
        this(context, null);
    }

    public StateWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        // Inflating with this view as root attaches the layout's children to this LinearLayout and
        // returns this view, so the lookups below search this widget's own subtree.
        View view = LinearLayout.inflate(getContext(), R.layout.view_web_load, this);

        loadFailLayout = (LinearLayout) view.findViewById(R.id.load_fail_Ll);
        webContainer = (ProgressWebView) view.findViewById(R.id.load_webview);
        // Returning true marks each long click on the web container as handled, so it goes no
        // further.
        webContainer.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        // The failure layout is the retry target; updateVisibility enables it only in the FAIL
        // state.
        loadFailLayout.setOnClickListener(this);
        setWebViewClient(CLIENT_TYPE.XINGE);
    }

    /**
     * Shows one of the two children. NO_FAIL hides and disables the failure layout and shows the
     * web view; FAIL does the reverse.
     */
    private void updateVisibility() {
        if (loadState == LOAD_STATE.NO_FAIL) {
            loadFailLayout.setEnabled(false);
            loadFailLayout.setVisibility(View.GONE);
            webContainer.setVisibility(View.VISIBLE);
        } else {
            loadFailLayout.setEnabled(true);
            loadFailLayout.setVisibility(View.VISIBLE);
            webContainer.setVisibility(View.GONE);
        }
    }

    public boolean canGoBack() {
        return webContainer.getWebView().canGoBack();
    }

    /**
     * The flag is set only when history has an entry. onPageFinished is delivered on the main
     * thread after this method returns, so the flag is already set when the back page finishes.
     */
    public void goBack() {
        if (canGoBack()) {
            webContainer.getWebView().goBack();
            goingBack = true;
        }
    }

    public WebView getWebView() {
        return webContainer.getWebView();
    }

    public void loadUrl(String url) {
        content = null;
        webContainer.getWebView().loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        // Taps on the failure layout only request a reload; with no reload listener set, the tap
        // does nothing.
        if (v.getId() == R.id.load_fail_Ll) {
            if (null != reloadListener) {
                reloadListener.onReload();
            }
        }
    }

    /**
     * The HTML is stored before loading so that back navigation can restore it. A null base URL
     * makes the document's URL about:blank, which is the URL the clients test for when history
     * returns here.
     */
    public void setContent(String content) {
        this.content = content;
        String encode = "utf-8";
        webContainer.getWebView().loadDataWithBaseURL(null, content, "text/html", encode, null);
    }

    public void setOnReloadListener(OnReloadListener l) {
        reloadListener = l;
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    public void setState(LOAD_STATE state) {
        loadState = state;
        updateVisibility();
    }

    /**
     * Replaces the client on the underlying WebView; a later call discards the previous client,
     * including the XINGE one installed by initViews.
     */
    public void setWebViewClient(CLIENT_TYPE type) {
        switch (type) {
            case HTTP:
                webContainer.getWebView().setWebViewClient(new HttpWebViewClient());
                break;
            case XINGE:
                webContainer.getWebView().setWebViewClient(new XingeWebViewClient());
                break;
            case TBJD:
                webContainer.getWebView().setWebViewClient(new TaoBaoJingDongWebViewClient());
                break;
        }
    }

    /**
     * The WebView loads URLs that start with http itself; for other schemes this client returns
     * true, so the WebView does not load them and nothing here opens them.
     */
    class HttpWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Lifts any image blocking and layer type set on the WebView, on every finished page.
            view.getSettings().setBlockNetworkImage(false);
            view.setLayerType(View.LAYER_TYPE_NONE, null);
            if (null != pageListener) {
                pageListener.onPageLoaded();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return !url.startsWith(httpScheme);
        }
    }

    class XingeWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Going back to inline HTML lands on about:blank, so the stored content is reloaded.
            // That reload raises another onPageFinished for about:blank, but goingBack is false by
            // then, so the restore happens only once.
            if (TextUtils.equals(url, "about:blank") && goingBack && content != null) {
                setContent(content);
            }
            // Cleared on every finished page, so only the first finish after goBack counts.
            goingBack = false;
            view.getSettings().setBlockNetworkImage(false);
            view.setLayerType(View.LAYER_TYPE_NONE, null);
            if (null != pageListener) {
                pageListener.onPageLoaded();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each link followed from a page goes to XingeUtils.openUriInWebActivity, and
            // returning true keeps the current page in this view.
            XingeUtils.openUriInWebActivity(view.getContext(), Uri.parse(url));
            return true;
        }
    }

    class TaoBaoJingDongWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Same restore step as the XINGE client, for inline HTML reached by going back.
            if (TextUtils.equals(url, "about:blank") && goingBack && content != null) {
                setContent(content);
            }
            goingBack = false;
            view.getSettings().setBlockNetworkImage(false);
            view.setLayerType(View.LAYER_TYPE_NONE, null);
            if (null != pageListener) {
                pageListener.onPageLoaded();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // Non-web schemes go to the system as an ACTION_VIEW intent, and http or https
                // pages load in this same WebView. If startActivity throws, for example when no
                // app handles the scheme, returning false lets the WebView handle the URL itself.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    webContainer.getWebView().getContext().startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // the default handling cancels loads with certificate errors
            super.onReceivedSslError(view, handler, error);
        }
    }
}
