/*
 * Declares the view and presenter pair for the discernment screen, which tie to the shared base
 * types through BaseView<Presenter> and BasePresenter. The view side shows each stage of
 * recognition: the picked or cropped image, progress and step text, the results, the empty state,
 * scores, hints and errors, and it launches intents and image picking for a request code. The
 * presenter side takes images from the gallery, from activity results, from URIs or as bitmaps,
 * runs recognition, saves photos and results, posts the user's choice, and saves and restores its
 * state through a Bundle.
 */
package cn.com.dorrenex.floweridentification.presentation.discernment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;

import cn.com.dorrenex.floweridentification.presentation.BasePresenter;
import cn.com.dorrenex.floweridentification.presentation.BaseView;

import com.fenmenix.iflowercamera.SimpleCamera;

import java.util.List;

import zenvavik.bean.FlowerInfo;
import zenvavik.bean.post.Select;

interface DiscernContract {
    interface View extends BaseView<Presenter> {

        void close();

        void setShareUuid(String uuid);

        /**
         * Receives the result list together with its record id and the image it came from.
         */
        void showResults(List<FlowerInfo> results, Long recordId, String image);

        void showEmptyState();

        /**
         * launch activity for result
         */
        void launchIntent(Intent intent, int code);

        void showStepText(String tip);

        /**
         * Takes both the source and the destination URI of a crop.
         */
        void showCroppedImage(Uri src, Uri dst);

        void showError(String error);

        void showScore(String name, Double score);

        void setImagePaths(String cropPath, String srcPath);

        void setRecordId(String recordId);

        void showProgress();

        void showHint(String tip);

        void showPicture(String path);

        void pickImage(int requestCode);

    }

    interface Presenter extends BasePresenter {

        void openGallery();

        void onSaveInstanceState(Bundle outState);

        void processBitmap(Bitmap bitmap, int sourceType);

        /**
         * activityForResult
         */
        void handleActivityResult(int requestCode, int resultCode, Intent data);

        void handleImageUri(Uri uri);

        /**
         * Takes the original and the compressed bitmap of the same photo and reports back through
         * the camera callback.
         */
        void recognizeFlower(Bitmap orignalBitmap, Bitmap compressBitmap, SimpleCamera.BitmapCallback<Void> callback);

        /**
         * 初始化页面
         */
        void initialize();

        void saveBitmap(Bitmap bitmap, long id);

        void postSelect(Select select);

        void savePhoto(String path, long classifyLogId);

        /**
         * Reads state from a non-null Bundle; the presenter writes it in onSaveInstanceState.
         */
        void restoreState(@NonNull Bundle savedInstanceState);

        void discardResult();

    }

}
