/*
 * Shows a plant's wiki introduction in a web view: the plant name from the arguments is sent to
 * the wiki service, and the URL it returns is loaded as the page. The same URL is also checked
 * with the diaries service to see whether it is followed, and the answer goes to an optional
 * OnUrlBackActivity listener. A JavaScript bridge named androidpager lets the page turn the
 * hosting BaikeDetailActivity's swipe on or off. The load-state view hides when the page finishes
 * loading, and its reload action calls loadWiki again.
 */
package cn.com.dorrenex.floweridentification.presentation.baike;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.network.LoadStateViewCallback;
import cn.com.dorrenex.floweridentification.presentation.BaseFragment;
import cn.com.dorrenex.floweridentification.widget.StateWebView;

import common.ui.inter.OnReloadListener;
import common.ui.widget.LoadStateView;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import zenvavik.bean.WikiFollowedBean;
import zenvavik.service.Services;

import retrofit.Call;

import dorrenex.http.retrofit.AutoLoginCall;

/**
 * 百科详情界面，加载介绍页面
 */
public class BaikeIntroduceFragment extends BaseFragment implements StateWebView.PageListener, OnReloadListener {

  private static final String ARGUMENT_PLANT_NAME = "argumentPlantName";

  @BindView(R.id.webView)
  StateWebView webView;
  @BindView(R.id.baike_loadStateView)
  LoadStateView mLoadStateView;

  Unbinder unbinder;
  private String plantName;
  /**
   * Kept so BaikeDetailCallback.getCall returns the latest request; replaced each time loadWiki
   * runs.
   */
  private AutoLoginCall<Response<String>> wikiCall;
  private BaikeDetailCallback detailCallback;

  private OnUrlBackActivity urlBackActivity;

  /**
   * onViewCreated reads the plant name from the arguments set here, so the fragment must be built
   * through this factory.
   */
  public static BaikeIntroduceFragment newInstance(String plantName) {

    BaikeIntroduceFragment fragment = new BaikeIntroduceFragment();
    Bundle args = new Bundle();
    args.putString(ARGUMENT_PLANT_NAME, plantName);
    fragment.setArguments(args);
    return fragment;
  }

  public void setUrlBackActivity(OnUrlBackActivity urlBackActivity) {
    this.urlBackActivity = urlBackActivity;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_baike_introduce, container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // unbind nulls webView and mLoadStateView, which is why the callbacks check those fields for
    // null.
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The callback and listeners are all in place before loadWiki sends the first request.
    plantName = getArguments().getString(ARGUMENT_PLANT_NAME);
    detailCallback = new BaikeDetailCallback(mLoadStateView);
    webView.setPageListener(this);
    AndroidPager androidPager = new AndroidPager();
    // The page's script reaches this object as androidpager, calling enableScroll on it.
    webView.getWebView().addJavascriptInterface(androidPager, "androidpager");
    mLoadStateView.setOnReloadListener(this);
    loadWiki();
  }

  private void loadWiki() {
    wikiCall = Services.wikiService.getWiki(plantName);
    wikiCall.enqueue(detailCallback);
  }

  @Override
  public void onPageLoaded() {
    // Null once the view is destroyed, because a page-loaded event can arrive after unbind.
    if (mLoadStateView != null) {
      mLoadStateView.setVisibility(View.GONE);
    }
  }

  @Override
  public void onReload() {
    // Retries with a new call, which replaces wikiCall.
    loadWiki();
  }

  public class AndroidPager {

    @JavascriptInterface
    public void enableScroll(boolean enabled) {
      FragmentActivity activity = getActivity();
      // Does nothing when the fragment is detached or is hosted by another activity.
      if (activity != null && activity instanceof BaikeDetailActivity) {
        if (enabled) {
          ((BaikeDetailActivity) activity).enableSwipe();
        } else {
          ((BaikeDetailActivity) activity).disableSwipe();
        }
      }
    }

  }

  /**
   * Ties the wiki request to mLoadStateView through LoadStateViewCallback.
   */
  private class BaikeDetailCallback extends LoadStateViewCallback<Response<String>> {

    public BaikeDetailCallback(LoadStateView loadStateView) {
      super(loadStateView);
    }

    @Override
    public Call<Response<String>> getCall() {
      return wikiCall;
    }

    @Override
    public void onResponse(final Response<String> result) {
      //异步回来，又在跳转界面，可能gc了
      if (webView == null) {
        return;
      }
      super.onResponse(result);
      // The payload is the page URL; it is sent as infoUrl to ask whether this entry is followed,
      // while the page itself loads.
      WikiFollowedBean wikiFollowedBean = new WikiFollowedBean();
      //百科是否收藏
      wikiFollowedBean.setInfoUrl(result.getPayload());
      Services.diariesService.isWikiFollowed(wikiFollowedBean).enqueue(new ListenerCallback<Response<Boolean>>() {
        @Override
        public void onResponse(Response<Boolean> data) {

          // The listener is called only when both the follow flag and the URL are non-null and a
          // listener has been set.
          if (data.getPayload() != null && result.getPayload() != null) {
            if (urlBackActivity != null) {
              urlBackActivity.onUrlBack(data.getPayload(), result.getPayload());
            }
          }
        }

        @Override
        public void onErrorResponse(InvocationError error) {

        }
      });
      // The page starts loading right after the follow check is sent, without waiting for its
      // answer.
      webView.loadUrl(result.getPayload());
    }

    @Override
    public void onErrorResponse(InvocationError error) {
      super.onErrorResponse(error);
    }

  }

  /**
   * Receives whether the wiki entry is followed, together with its URL.
   */
  public interface OnUrlBackActivity {
    void onUrlBack(boolean isCollection, String url);
  }

}
