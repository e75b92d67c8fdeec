/*
 * Chainable facade over the app's generated Glide API that loads every image as a Bitmap. A with*
 * method stores a GlideRequests bound to an Activity, Fragment or Context in one static shared
 * InnerNbz. A load* method builds the request, option methods adjust it, and into or intoTarget
 * start it. All callers share this single instance, so one chain should run from with* to into
 * before the next one starts. Each step checks for null, so calls made before a request exists do
 * nothing.
 */
package cn.com.dorrenex.floweridentification.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import cn.com.dorrenex.floweridentification.R;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;

import glide.GlideApp;
import glide.GlideRequest;
import glide.GlideRequests;

public class NbzGlide {
    static final String TAG = "NbzGlide";

    static {
        try {
            // Gives Glide an app resource id to use when tagging views; a failure is swallowed so
            // that the class still loads.
            ViewTarget.setTagId(R.id.glide_tag_id);
        } catch (Exception e) {
            // 忽略
        }
    }

    /**
     * 绑定 Activity
     *
     * @param activity
     * @return
     */
    public static InnerNbz withActivity(Activity activity) {
        // A null or finishing activity returns the shared instance without rebinding it.
        if (null == activity || activity.isFinishing()) {
            return InnerNbz.instance;
        }
        InnerNbz.instance.requests = GlideApp.with(activity);
        return InnerNbz.instance;
    }

    /**
     * 绑定 Fragment
     *
     * @param fragment
     * @return
     */
    public static InnerNbz withFragment(Fragment fragment) {
        if (null == fragment) {
            return InnerNbz.instance;
        }
        InnerNbz.instance.requests = GlideApp.with(fragment);
        return InnerNbz.instance;
    }

    /**
     * 对上下文进行分发支持
     *
     * @param context
     * @return
     */
    public static InnerNbz withContext(Context context) {
        if (null == context) {
            return InnerNbz.instance;
        }
        // FragmentActivity is checked before Activity because it is a subclass; it gets the
        // androidx-aware binding. Other contexts, such as the application context, are bound
        // directly.
        if (context instanceof FragmentActivity) {
            return withFragmentActivity((FragmentActivity) context);
        }
        if (context instanceof Activity) {
            return withActivity((Activity) context);
        }
        InnerNbz.instance.requests = GlideApp.with(context);
        return InnerNbz.instance;
    }

    /**
     * 绑定 androidx Fragment
     *
     * @param fragment
     * @return
     */
    public static InnerNbz withSupportFragment(androidx.fragment.app.Fragment fragment) {
        if (null == fragment) {
            return InnerNbz.instance;
        }
        InnerNbz.instance.requests = GlideApp.with(fragment);
        return InnerNbz.instance;
    }

    /**
     * 绑定 FragmentActivity
     *
     * @param activity
     * @return
     */
    public static InnerNbz withFragmentActivity(FragmentActivity activity) {
        if (null == activity || activity.isFinishing()) {
            return InnerNbz.instance;
        }
        InnerNbz.instance.requests = GlideApp.with(activity);
        return InnerNbz.instance;
    }

    public static void releaseView(View view) {
    }

    /**
     * 图片库内部类设计
     * 封装了一部分的 GlideRequests/GlideRequest
     * 目的：简化图片处理过程、统一图片策略的层级
     */
    public static class InnerNbz {
        /**
         * The one instance that every with* method binds and returns.
         */
        static InnerNbz instance = new InnerNbz();
        /**
         * Replaced by each load* call; option methods act on whichever request the latest load
         * created, so a load must come before them.
         */
        private GlideRequest<Bitmap> request;
        /**
         * Set only by the outer with* methods; while it is null, load calls leave request
         * unchanged.
         */
        private GlideRequests requests;

        public InnerNbz noAnimation() {
            if (null != request) {
                request.dontAnimate();
            }
            return this;
        }

        public void clearView(View view) {
            if (null != requests) {
                // Uses the current binding to cancel the pending load for the view and clear it.
                requests.clear(view);
            }
        }

        public void clearTarget(Target<?> target) {
            if (null != requests) {
                requests.clear(target);
            }
        }

        public InnerNbz diskCache(DiskCacheStrategy diskCacheStrategy) {
            if (null != diskCacheStrategy && null != request) {
                request.diskCacheStrategy(diskCacheStrategy);
            }
            return this;
        }

        public InnerNbz errorRes(int errorHolder) {
            if (null != request) {
                request.error(errorHolder);
            }
            return this;
        }

        public InnerNbz errorDrawable(Drawable errorDrawable) {
            if (null != request) {
                request.error(errorDrawable);
            }
            return this;
        }

        public InnerNbz centerCrop() {
            if (null != request) {
                request.centerCrop();
            }
            return this;
        }

        /**
         * 执行加载
         *
         * @param imageView
         */
        public void into(ImageView imageView) {
            // Both the view and a built request must exist, otherwise nothing is loaded.
            if (null != imageView && null != request) {
                request.into(imageView);
            }
        }

        /**
         * 执行加载
         *
         * @param target
         */
        public void intoTarget(Target target) {
            if (null != target && null != request) {
                request.into(target);
            }
        }

        public InnerNbz listener(RequestListener<Bitmap> requestListener) {
            if (null != request) request.listener(requestListener);
            return this;
        }

        public InnerNbz loadResId(Integer resId) {
            if (null != requests) {
                request = requests.asBitmap().load(resId);
            }
            return this;
        }

        public InnerNbz load(String url) {
            if (null != requests) {
                request = requests.asBitmap().load(url);
            }
            return this;
        }

        /**
         * 使用默认的图片
         *
         * @param url
         * @return
         */
        public InnerNbz loadAvatar(String url) {
            if (null != requests) {
                request = requests.asBitmap().load(url);
                // The avatar drawable serves both while loading and on failure.
                request.placeholder(R.drawable.avatar);
                request.error(R.drawable.avatar);
            }
            return this;
        }

        public InnerNbz loadWithListener(String url, RequestListener<Bitmap> listener) {
            if (null != requests) {
                // Only the cache is read, never the network; a url that is not cached ends in the
                // listener's failure callback.
                request = requests.asBitmap()
                        .onlyRetrieveFromCache(true)
                        .load(url)
                        .listener(listener);
            }
            return this;
        }

        /**
         * 使用默认的图片
         *
         * @param url
         * @return
         */
        public InnerNbz loadDefault(String url) {
            if (null != requests) {
                request = requests.asBitmap()
                        .load(url)
                        .placeholder(R.drawable.default_image)
                        .error(R.drawable.image_load_failed);
            }
            return this;
        }

        public InnerNbz loadResized(String url) {
            if (null != requests) {
                request = requests.asBitmap()
                        .load(url)
                        .placeholder(R.drawable.default_image)
                        .error(R.drawable.image_load_failed)
                        .override(400, 400);
            }
            return this;
        }

        /**
         * 自定义尺寸
         *
         * @param x
         * @param y
         * @return
         */
        public InnerNbz size(int x, int y) {
            if (null != request) {
                // Overrides any size set earlier, such as the 400 by 400 from loadResized.
                request.override(x, y);
            }
            return this;
        }

        /**
         * 自定义占位图
         *
         * @param placeholder
         * @return
         */
        public InnerNbz placeholder(int placeholder) {
            if (null != request) {
                request.placeholder(placeholder);
            }
            return this;
        }

        /**
         * 占位图 Drawable
         *
         * @param placeholder
         * @return
         */
        public InnerNbz placeholderDrawable(Drawable placeholder) {
            if (null != request) {
                request.placeholder(placeholder);
            }
            return this;
        }

        public InnerNbz skipMemoryCache(boolean isSkip) {
            if (null != request) {
                request.skipMemoryCache(isSkip);
            }
            return this;
        }


        public InnerNbz transform(BitmapTransformation transform) {
            if (null != request) {
                request.transform(transform);
            }
            return this;
        }
    }
}
