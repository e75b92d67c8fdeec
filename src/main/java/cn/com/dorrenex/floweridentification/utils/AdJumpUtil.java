/*
 * Fetches an ad's details by id and routes the user based on the payload. Types 1 and 2 open
 * AdDetailsActivity. Type 4 with goods either opens the same screen (openType 0) or leaves for the
 * goods' source through LianMengJump, chosen by sourceType. Errors are shown through
 * NetWorkErrorUtils. The class is a lazily created singleton.
 */
package cn.com.dorrenex.floweridentification.utils;

import android.content.Context;

import cn.com.dorrenex.floweridentification.presentation.ad.AdDetailsActivity;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import zenvavik.bean.post.Advertising;
import zenvavik.service.Services;

/**
 * 广告跳转
 */

public class AdJumpUtil {
    /**
     * Holds the single instance, which is created on the first getInstance call and returned on
     * later calls.
     */
    public  static AdJumpUtil instance;
    public static AdJumpUtil getInstance(){
        if(instance== null){
            instance =  new AdJumpUtil();
        }
        return instance;
    }

    /**
     * The request is asynchronous. The captured context is used only when the response arrives, so
     * navigation happens later than this call.
     */
    public void jumpToAd(final Context context, long adId){
        Services.adService.getAdDetails( adId)
                .enqueue(new ListenerCallback<Response<Advertising>>() {
                    @Override
                    public void onResponse(Response<Advertising> response) {
                        // Payload types other than 1, 2 and 4 fall through every branch, and
                        // nothing happens.
                        if(response.getPayload().getType()==2){
                            AdDetailsActivity.start(context,response.getPayload());
                        }else if(response.getPayload().getType()==4){
                            // A type 4 ad with no goods does nothing.
                            if(response.getPayload().getGoods()!=null){
                                if(response.getPayload().getGoods().getOpenType()==0){
                                    AdDetailsActivity.start(context,response.getPayload());
                                }else{
                                    // With a non-zero openType, sourceType 1 picks between
                                    // openTaobaoUrl (goods type 1, using sourceUrl) and
                                    // openTaobaoShop (any other goods type, using thirdShopId).
                                    // sourceType 2 calls openJdPage, and any other value only
                                    // shows a toast.
                                    if(response.getPayload().getGoods().getSourceType()==1){

                                        if(response.getPayload().getGoods().getType()==1){
                                            LianMengJump.getInstance().openTaobaoUrl(context,response.getPayload().getGoods().getSourceUrl() );
                                        }else{
                                            LianMengJump.getInstance().openTaobaoShop(context,response.getPayload().getGoods().getThirdShopId());
                                        }
                                    }else if(response.getPayload().getGoods().getSourceType()==2){
                                        LianMengJump.getInstance().openJdPage(context,response.getPayload().getGoods().getSourceUrl() );
                                    }else{
                                        ToastUtils.showShortToast("拼多多");
                                    }
                                }
                            }
                        }else if(response.getPayload().getType()==1){
                            AdDetailsActivity.start(context,response.getPayload());
                        }
                    }

                    @Override
                    public void onErrorResponse(InvocationError error) {
                        // On failure the error is shown and no screen is opened.
                        NetWorkErrorUtils.showError(error);
                    }
                });
    }

}
