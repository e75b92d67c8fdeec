/*
 * Sends one ShareInfo to a chosen social platform through a Umeng ShareAction and reacts to the
 * outcome. create ties an instance to an activity; share stores the info, rebuilds the action if
 * it was collected, fills a UMWeb with link, thumb, title and description, and starts the share
 * with a single callback. That callback records each start with the backend, shows a toast for
 * result, error and cancel, and passes results on to registered listeners. The callback reads the
 * shareInfo field and the activity, so share must have been called before any result arrives.
 */
package com.fenmenix.umsocialize;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.SaveSharesBody;
import zenvavik.service.Services;

/**
 * 分享内容及回调处理
 *  1.设置所要分享内容
 *  SocialShare.share(ShareInfo shareInfo, SHARE_MEDIA platform)
 *
 *  2.回调处理
 *  addListener 添加的 listener 在 SaveShareUtil.saveType == 6 时收到 onResult
 *
 *  3.不再需要时注销
 *  socialShare.removeListener(listener)
 * */
public class SocialShare {
    /**
     * Both are held weakly so this object does not keep the activity alive. share rebuilds a
     * collected ShareAction and silently does nothing once the activity has been collected.
     */
    private WeakReference<ShareAction> shareActionRef;
    /**
     * Besides building the action, it supplies the strings for toasts and the context for each
     * UMImage.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Last info passed to share; onResult reads its shareable flag, so a second share before the
     * first result changes which flag applies.
     */
    private ShareInfo shareInfo;

    /**
     * The same callback is attached on every share, so it serves all platforms and all calls on
     * this object.
     */
    private UMShareListener shareCallback = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            // Platform codes sent to the backend: WEIXIN 1, WEIXIN_CIRCLE 2, QQ 3, QZONE 4, SINA
            // 5, each paired with the current SaveShareUtil type and user id. For any other
            // platform the body stays null and is passed on as is.
            SaveSharesBody saveSharesBody = null;
            switch (share_media) {
                case QQ:
                    saveSharesBody =new SaveSharesBody(3,SaveShareUtil.saveType,SaveShareUtil.saveUserId);
                    break;
                case QZONE:
                    saveSharesBody =new SaveSharesBody(4,SaveShareUtil.saveType,SaveShareUtil.saveUserId);
                    break;
                case WEIXIN:
                    saveSharesBody =new SaveSharesBody(1,SaveShareUtil.saveType,SaveShareUtil.saveUserId);
                    break;

                case WEIXIN_CIRCLE:
                    saveSharesBody =new SaveSharesBody(2,SaveShareUtil.saveType,SaveShareUtil.saveUserId);
                    break;
                case SINA:
                    saveSharesBody =new SaveSharesBody(5,SaveShareUtil.saveType,SaveShareUtil.saveUserId);
                    break;
            }
            // The request is sent in the background and both its response and error are ignored,
            // so recording never affects the share itself.
            Services.diariesService.saveShares(saveSharesBody)
                    .enqueue(new ListenerCallback<Response<Object>>() {
                        @Override
                        public void onResponse(Response<Object> response) {
                        }

                        @Override
                        public void onErrorResponse(InvocationError error) {
                        }
                    });
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // shareInfo is the one from the latest share call. SMS and shareable infos get no
            // success toast.
            if (share_media != SHARE_MEDIA.SMS && !shareInfo.getShareable()) {
                Toast.makeText(SocialShare.this.activityRef.get(),
                        String.format(SocialShare.this.activityRef.get().getString(R.string.share_sucess), getPlatformName(share_media)),
                        Toast.LENGTH_SHORT).show();
            }
            if (SaveShareUtil.saveType == 6) {
                // Listeners are called by index, in the order they were added.
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onResult(share_media);
                }
            }
        }

        // Errors and cancels only show a toast; listeners are not told.
        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(SocialShare.this.activityRef.get(),
                    String.format(SocialShare.this.activityRef.get().getString(R.string.share_fail), getPlatformName(share_media)),
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(SocialShare.this.activityRef.get(),
                    String.format(SocialShare.this.activityRef.get().getString(R.string.share_cancel), getPlatformName(share_media)),
                    Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Holds no duplicates, since addListener checks contains before adding.
     */
    private List<UMShareListener> listeners = new ArrayList<>();

    /**
     * Private so that instances come only from create, which sets both references.
     */
    private SocialShare() {
    }

    /**
     * The ShareAction is built now with the five display platforms; share rebuilds it from the
     * same activity if it is collected first.
     */
    public static SocialShare create(Activity activity) {
        SocialShare share = new SocialShare();
        share.shareActionRef = new WeakReference<>(new ShareAction(activity).setDisplayList(ShareInfo.displayPlatforms));
        share.activityRef = new WeakReference<>(activity);
        return share;
    }

    /**
     * Returns null for any platform outside these six cases, and the toasts pass that on to
     * String.format.
     */
    private String getPlatformName(SHARE_MEDIA platform) {
        String name = null;
        switch (platform) {
            case QQ:
                name = activityRef.get().getString(R.string.umeng_socialize_text_qq_key);
                break;
            case QZONE:
                name = activityRef.get().getString(R.string.umeng_socialize_text_qq_zone_key);
                break;
            case SINA:
                name = activityRef.get().getString(R.string.umeng_socialize_text_sina_key);
                break;
            case WEIXIN:
                name = activityRef.get().getString(R.string.umeng_socialize_text_weixin_key);
                break;
            case WEIXIN_CIRCLE:
                name = activityRef.get().getString(R.string.umeng_socialize_text_weixin_circle_key);
                break;
            case SMS:
                name = activityRef.get().getString(R.string.umeng_socialize_sms);
                break;
        }
        return name;
    }

    /**
     * 添加listener
     */
    public SocialShare addListener(UMShareListener listener) {
        // contains compares with equals, so an equal listener is not added twice; returning this
        // allows chained calls.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        return this;
    }

    /**
     * 去除所有listener
     */

    public void removeAllListeners(UMShareListener listener) {
        listeners.clear();
    }


    /**
     * 移除listener
     */
    public void removeListener(UMShareListener listener) {
        // Does nothing when the listener was never added.
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void share(ShareInfo shareInfo, SHARE_MEDIA platform) {
        // Stored before the early return below, so even a share that does nothing replaces the
        // info that onResult reads.
        this.shareInfo = shareInfo;
        ShareAction action = shareActionRef.get();
        if (action == null) {
            Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Rebuilt with the same display list as create and again held only weakly.
            action = new ShareAction(activity).setDisplayList(ShareInfo.displayPlatforms);
            shareActionRef = new WeakReference<>(action);
        }
        UMWeb web = new UMWeb(shareInfo.getUrl());
        String title = null;
        String description = null;
        Bitmap bitmap = shareInfo.getThumbnail();
        // Thumb choice: a non-empty image URL wins, then a positive thumbRes, then the logo; a
        // bitmap set further down replaces all three.
        if (!TextUtils.isEmpty(shareInfo.getImageUrl())) {
            web.setThumb(new UMImage(activityRef.get(), shareInfo.getImageUrl()));
        } else if (shareInfo.getThumbRes() > 0) {
            web.setThumb(new UMImage(activityRef.get(), shareInfo.getThumbRes()));
        } else {
            web.setThumb(new UMImage(activityRef.get(), R.drawable.ic_logo));
        }
        title = shareInfo.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = activityRef.get().getString(R.string.share_default_title);
        }
        description = shareInfo.getDescription();
        if (TextUtils.isEmpty(description)) {
            description = activityRef.get().getString(R.string.share_default_content);
        }
        // Added after the default-content fallback, so the Sina suffix also follows the default
        // description.
        if (SHARE_MEDIA.SINA == platform) {
            description += "@示例应用";
        }
        web.setTitle(title);
        web.setDescription(description);
        // Set after the other thumbs, so a bitmap replaces whichever one was chosen above.
        if (bitmap != null) {
            web.setThumb(new UMImage(activityRef.get(), bitmap));
        }
        // The action object is reused across calls, so platform, media and callback are set again
        // each time before share starts it.
        action.setPlatform(platform);
        action.withMedia(web);
        action.setCallback(shareCallback).share();
    }
}
