/*
 * Drives the flower recognition screen: it takes an image from the camera, the gallery picker or
 * the crop screen, sends it as Base64 to the repository for identification, and passes names,
 * scores and result lists back to the view. One saveId ties together the crop file name, the local
 * flower record and the saved source image; it is created lazily and cleared once a recognition
 * ends. Image paths and recognition details reach that same local record through two merge
 * helpers, so they can arrive in either order. Gallery picks also read EXIF time and GPS into
 * one-shot fields that the next recognition consumes. After a result, savePhoto can upload a photo
 * and publish it as a question linked to the classify log id.
 */
package cn.com.dorrenex.floweridentification.presentation.discernment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.dorrenex.floweridentification.MainApplication;
import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.data.preference.center.DataCenter;
import cn.com.dorrenex.floweridentification.data.source.FlowersDataSource;
import cn.com.dorrenex.floweridentification.data.source.FlowersRepository;
import cn.com.dorrenex.floweridentification.manager.upload.UploadFileAsyncTask;
import cn.com.dorrenex.floweridentification.manager.upload.UploadFileManager;
import cn.com.dorrenex.floweridentification.manager.upload.inter.OnUploadListener;
import common.tool.FileTools;
import cn.com.dorrenex.floweridentification.utils.CallUtils;
import cn.com.dorrenex.floweridentification.utils.FileUtils;
import cn.com.dorrenex.floweridentification.utils.MyLocation;
import cn.com.dorrenex.floweridentification.utils.NetworkUtil;
import cn.com.dorrenex.floweridentification.utils.TimeFormatUtils;
import cn.com.dorrenex.floweridentification.utils.UmOnEvent;
import cn.com.dorrenex.floweridentification.utils.update.ApkUtil;

import com.fenmenix.iflowercamera.SimpleCamera;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;

import common.tool.ImageTools;
import common.tool.SystemTools;
import common.utils.LogUtil;

import compat.ListenerCallback;
import compat.http.ErrorType;
import compat.http.InvocationError;
import compat.json.Response;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import zenvavik.bean.FlowerInfo;
import zenvavik.bean.Page;
import zenvavik.bean.UploadResult;
import zenvavik.bean.post.ImageBody;
import zenvavik.bean.post.QuestionPublish;
import zenvavik.bean.post.Select;
import zenvavik.service.Services;

import retrofit.Call;

class DiscernPresenter implements DiscernContract.Presenter {

    private static final String TAG = "DiscernPresenter";

    private static final int MAX_IMAGE_SIZE = 700;

    private final FlowersRepository repository;
    private final DiscernContract.View view;
    /**
     * Id of the capture in progress; null or empty means none. cropFileUri and processBitmap
     * create it on demand, and processBitmap clears it on an error, on an empty result and after
     * saving the record.
     */
    private String saveId;
    /**
     * Top match of the last successful recognition. savePhoto reads its name when the upload
     * finishes, so a recognition must have succeeded before then.
     */
    private FlowerInfo currentFlower;
    /**
     * Pending question publish request, kept so that initialize can cancel it.
     */
    private Call<Response<String>> photoCall;
    /**
     * Source image handed to the crop screen. It is kept in instance state so the crop result can
     * still show it after the activity is recreated.
     */
    private Uri srcUri;

    /**
     * Running upload from savePhoto, kept so that initialize can cancel it.
     */
    private UploadFileAsyncTask uploadTask;
    /**
     * EXIF location in decimal degrees and the capture time of the last gallery pick.
     * processBitmap reads these once and then resets all three to null, so they never leak into a
     * later recognition.
     */
    public Float photoLatitude;
    public Float photoLongitude;
    public Long photoTime;

    DiscernPresenter(@NonNull FlowersRepository repository, @NonNull DiscernContract.View view) {
        this.repository = repository;
        this.view = view;
        // Hands this presenter to the view as soon as it is built, so the view can call back right
        // away.
        this.view.showData(this);
    }

    /**
     * Turns an EXIF string of three rationals (degrees, minutes, seconds) into signed decimal
     * degrees. With the sample below, 31 + 18/60 + 33.14/3600 gives about 31.309206, and a ref of
     * S or W turns it into -31.309206. Fewer than three parts, or a part without a slash, throws
     * an index exception. A non-number throws NumberFormatException, and a zero denominator yields
     * infinity or NaN.
     */
    private static float parseGpsCoordinate(String value, String ref) {
        // eg. 31/1,18/1,3314/100
        String[] coordinates = value.split(",");
        String[] unit = coordinates[0].split("/");
        double result = (Double.parseDouble(unit[0].trim()) / Double.parseDouble(unit[1].trim()));
        unit = coordinates[1].split("/");
        result += (Double.parseDouble(unit[0].trim()) / Double.parseDouble(unit[1].trim())) / 60D;
        unit = coordinates[2].split("/");
        result += (Double.parseDouble(unit[0].trim()) / Double.parseDouble(unit[1].trim())) / 3600D;
        // The ref is compared exactly, so a lowercase s or w leaves the value positive.
        if (ref.equals("S") || ref.equals("W")) {
            result = -result;
        }
        return (float) result;
    }

    /**
     * Returns the crop target for the current saveId, creating the id first if there is none. With
     * an unchanged id every call gives the same file, which is how the crop result is found again
     * after the crop screen returns.
     */
    private Uri cropFileUri() {
        if (TextUtils.isEmpty(saveId)) {
            saveId = UUID.randomUUID().toString();
        }
        File file = new File(FileUtils.getCropDir(), saveId + "_crop");
        return Uri.fromFile(file);
    }

    /**
     * Merges a recognition result into the local record with this id. Either an earlier
     * updateFlowerPaths already created the record, or this call creates it and a later path
     * update fills in the paths.
     */
    private void saveDiscernedFlower(String localId, final String title, final String alias, final String description, final String referenceUrl, final String smallPicUrl,
                                     final double score, final String htmlV, final Long serverId, final String latin, final String family, final String genus, final String shortDescription, String pinyin, String protectLevel, String toxicityInfo, String invasiveInfo,
                                     String uuid) {
        repository.getFlower(localId, new FlowersDataSource.GetFlowerCallback() {
            @Override
            public void onFlowerLoaded(FlowerInfo flower) {
                // Keeps the record's id, crop and source paths and saved time, and replaces every
                // recognition field with the new values. The region comes from consumeRegion.
                FlowerInfo newFlower = new FlowerInfo(flower.getLocalId(), flower.cropUrl, title, alias, description,
                        MyLocation.getInstance().consumeRegion(),
                        flower.savedTime, referenceUrl, flower.srcPath, smallPicUrl, score, htmlV, serverId, latin, family, genus, shortDescription, pinyin, protectLevel, toxicityInfo, invasiveInfo, uuid);
                repository.updateFlower(newFlower);
                // The view is given the paths only when a record already existed, because only
                // then are they known here.
                view.setImagePaths(newFlower.cropUrl, newFlower.srcPath);
            }

            @Override
            public void onFlowerNotAvailable() {
                // No record yet, so both image paths stay null and the saved time is now.
                FlowerInfo flower = new FlowerInfo(localId, null, title, alias, description,
                        MyLocation.getInstance().consumeRegion(),
                        System.currentTimeMillis(), referenceUrl, null, smallPicUrl, score, htmlV, serverId, latin, family, genus, shortDescription, pinyin, protectLevel, toxicityInfo, invasiveInfo, uuid);
                repository.saveFlower(flower);
            }
        });
    }

    /**
     * The counterpart of saveDiscernedFlower: it replaces only the two image paths and keeps every
     * recognition field. Passing a null srcPath clears the stored source path.
     */
    private void updateFlowerPaths(String localId, final String cropPath, final String srcPath) {
        repository.getFlower(localId, new FlowersDataSource.GetFlowerCallback() {
            @Override
            public void onFlowerLoaded(FlowerInfo flower) {
                FlowerInfo newFlower = new FlowerInfo(flower.getLocalId(), cropPath, flower.title, flower.getAlias(),
                        flower.getDescription(), flower.location,
                        flower.savedTime, flower.getReferenceUrl(), srcPath, flower.smallPicUrl, flower.getScore(), flower.htmlV, flower.flowerId, flower.getLatin(), flower.getFamily(), flower.getGenus(),
                        flower.getShortDescription(), flower.getPinyin(), flower.getProtectLevel(), flower.getToxicityInfo(), flower.getInvasiveInfo(), flower.getUuid());
                repository.updateFlower(newFlower);
            }

            @Override
            public void onFlowerNotAvailable() {
                // With no record yet, a stub holds only the paths, the region, the current time
                // and a score of 0.0. A later saveDiscernedFlower fills in the rest.
                FlowerInfo newFlower = new FlowerInfo(localId, cropPath, null, null,
                        null, MyLocation.getInstance().consumeRegion(), System.currentTimeMillis(),
                        null, srcPath, null, 0.0, null, null, null, null, null, null, null
                        , null, null, null, null);
                repository.saveFlower(newFlower);
            }
        });


    }

    @Override
    public void initialize() {
        // Stops any publish request and upload left from the previous screen state before the
        // repository syncs.
        CallUtils.cancelQuietly(photoCall);
        if (uploadTask != null) {
            uploadTask.cancelUpload();
        }
        repository.sync();
    }

    @Override
    public void start() {

    }

    @Override
    public void openGallery() {
        // Request code 2 comes back to the gallery branch of handleActivityResult.
        view.pickImage(2);
    }

    @Override
    public void savePhoto(String path, long classifyLogId) {
        // Uploads the single file, then publishes it as a question in the upload callback. The
        // publish request is stored in photoCall so it can be cancelled.
        uploadTask = UploadFileManager.createTask(Collections.singletonList(path), new OnUploadListener<UploadResult>() {

            @Override
            public void onFailure(List<String> paths) {
                view.showError(MainApplication.getInstance().getString(R.string.discern_publish_fail));
            }

            @Override
            public void onFinish(List<String> imgExs, List<UploadResult> result) {
                QuestionPublish photoFlower = new QuestionPublish();
                // Only one path was uploaded, so the first result carries the file name and token.
                photoFlower.setPictures(Collections.singletonList(result.get(0).getFileName()));
                photoFlower.setPictureFileTokens(Collections.singletonList(result.get(0).getFileToken()));
                // The description fills the current flower's name into a localized template; this
                // needs currentFlower to be set.
                photoFlower.setDescription(String.format(Locale.CHINA, MainApplication.getInstance().getString(R.string.take_photo_of_what_flower),currentFlower.getName()));
                try {
                    // A failure to read the region code is ignored, and the question is sent
                    // without one.
                    photoFlower.setRegionCode(DataCenter.getInstance().getCurrentLocationCode());
                } catch (Exception e) {
                    // the region code is left unset
                }
                photoFlower.setClassifyLogId(classifyLogId);
                photoCall = Services.questionService.photoFlower(photoFlower);
                photoCall.enqueue(new ListenerCallback<Response<String>>() {

                    @Override
                    public void onErrorResponse(InvocationError error) {
                        // The checks run in order: a cancel only restores the progress state, and
                        // the network check comes before the timeout check, so an offline device
                        // gets the network hint even when the request timed out.
                        if (error.getErrorType() == ErrorType.USER_CANCELED) {
                            view.showProgress();
                        } else if (!SystemTools.isNetworkConnected(MainApplication.getInstance())) {
                            view.showError(MainApplication.getInstance().getString(R.string.net_please_check));
                        } else if (error.getErrorType() == ErrorType.TIMEOUT_ERROR) {
                            view.showError(MainApplication.getInstance().getString(R.string.network_error_timeout));
                        } else {
                            view.showError(MainApplication.getInstance().getString(R.string.discern_publish_fail));
                        }
                    }

                    @Override
                    public void onResponse(Response<String> response) {
                        view.showError("success");
                    }

                });

            }

            @Override
            public void onStart(List<String> imgExs) {

            }
        });
        // Runs on the shared thread pool, so it can run alongside other AsyncTasks.
        uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void recognizeFlower(final Bitmap srcBitmap, final Bitmap cropBitmap, @Nullable final SimpleCamera.BitmapCallback<Void> bitmapCallback) {
        AsyncTask<Void, Integer, String[]> asy = new AsyncTask<Void, Integer, String[]>() {

            @Override
            protected String[] doInBackground(Void... params) {
                // Works on a local copy: an id generated here is returned in the result array and
                // never written to the field.
                String saveId = DiscernPresenter.this.saveId;
                if (saveId == null) {
                    saveId = UUID.randomUUID().toString();
                }
                String cropPath = null;
                String srcPath = null;
                try {
                    // The crop image is always written. The source image is written only when the
                    // save-photo preference is on, so srcPath can stay null.
                    cropPath = FileUtils.saveBitmap(cropBitmap, FileUtils.getCropDir(), saveId + "_crop");
                    if (DataCenter.getInstance().isSavePhoto())
                        srcPath = FileUtils.saveBitmap(srcBitmap, FileUtils.getOriginalImageDir(), saveId + "_src" + ".jpg");
                    LogUtil.info(TAG, "srcPath = " + srcPath);
                    FileUtils.saveImageToGallery(MainApplication.getInstance(), srcPath, saveId + "_src.jpg");
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    // the paths saved so far are still returned
                }
                // The order is id, crop path, source path. A path whose save failed stays null.
                return new String[]{saveId, cropPath, srcPath};
            }

            @Override
            protected void onPostExecute(String[] params) {
                // Back on the main thread, the view shows the paths and the local record with this
                // id gets them too.
                view.setImagePaths(params[1], params[2]);
                updateFlowerPaths(params[0], params[1], params[2]);
                if (bitmapCallback != null) {
                    // Signals the caller that the files are handled; the result carries no value.
                    bitmapCallback.onResult(null);
                }
            }
        };
        asy.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void discardResult() {
        view.close();
    }

    @Override
    public void saveBitmap(final Bitmap bitmap, final long classifyLogId) {
        Bitmap b;
        // Limits the longer side to 1000 while keeping the aspect ratio, with integer division.
        // For example, 3000 wide by 4000 high becomes 750 by 1000, and 4000 by 3000 becomes 1000
        // by 750. A bitmap of 1000 or less on both sides is used as is.
        if (bitmap.getHeight() > 1000 && bitmap.getHeight() >= bitmap.getWidth()) {
            b = Bitmap.createScaledBitmap(bitmap, 1000 * bitmap.getWidth() / bitmap.getHeight(), 1000, false);
        } else if (bitmap.getWidth() > 1000 && bitmap.getWidth() >= bitmap.getHeight()) {
            b = Bitmap.createScaledBitmap(bitmap, 1000, 1000 * bitmap.getHeight() / bitmap.getWidth(), false);
        } else {
            b = bitmap;
        }
        final String filePath = FileUtils.getOriginalImageDir() + File.separator + UUID.randomUUID() + "_discern.jpg";
        // Saves at JPEG quality 100 under a random name. The upload starts only if the save
        // succeeds; a failure ends silently.
        ImageTools.saveBitmap(b, new File(filePath), Bitmap.CompressFormat.JPEG, 100, new ImageTools.OnSaveListener() {
            @Override
            public void onSaved(boolean success) {
                if (success) {
                    savePhoto(filePath, classifyLogId);
                }
            }
        });
    }

    @Override
    public void restoreState(@NonNull Bundle savedInstanceState) {
        // Restores the two values that onSaveInstanceState writes, under the same keys.
        saveId = savedInstanceState.getString("saveId");
        srcUri = savedInstanceState.getParcelable("srcUri");
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results from any request are ignored.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case UCrop.REQUEST_CROP:
                // cropped image, shown together with its source
                String cropPath = cropFileUri().getPath();
                if (cropPath != null) {
                    view.setImagePaths(cropPath, srcUri.getPath());
                }
                // Decodes the crop file off the main thread. The view and the record are updated
                // when it finishes.
                new AsyncTask<String, Integer, Bitmap>() {
                    @Override
                    protected Bitmap doInBackground(String... params) {
                        return BitmapFactory.decodeFile(params[0]);
                    }

                    @Override
                    protected void onPostExecute(Bitmap bmp) {
                        // A new id could have been created in the meantime, so the path is
                        // recomputed once more.
                        String path = cropFileUri().getPath();
                        if (path == null) {
                            return;
                        }

                        view.showPicture(path);
                        // Only the crop path is stored; the source path of the record is written
                        // as null.
                        updateFlowerPaths(saveId, path, null);
                        if (bmp != null) {
                            // Source type 3 marks a gallery image in processBitmap's result
                            // events.
                            processBitmap(bmp, 3);
                            UmOnEvent.onEvent(UmOnEvent.SRC_GALLERY_PICTURE_EVENT);
                        } else {
                            view.showError(MainApplication.getInstance().getString(R.string.pic_analysis_fail));
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cropPath);
                break;
            case 2:
                // picked from the gallery
                List<String> list = Matisse.obtainPathResult(data);
                // An empty pick ends here, without touching the EXIF fields.
                if (list == null || list.size() == 0) return;
                File file = new File(list.get(0));
                String filePath = file.getAbsolutePath();
                ExifInterface exif;
                try {
                    // EXIF is read before cropping, because the crop output would not carry the
                    // original metadata.
                    exif = new ExifInterface(filePath);
                    String dateTime = exif.getAttribute(ExifInterface.TAG_DATETIME);
                    String latValue = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
                    String lngValue = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
                    String latRef = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
                    String lngRef = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
                    if (null != dateTime) {
                        photoTime = TimeFormatUtils.parseDateTime(dateTime);
                    }
                    // Coordinates are set only when all four tags exist. A half-present position
                    // leaves both fields unchanged.
                    if (latValue != null && latRef != null && lngValue != null && lngRef != null) {
                        photoLatitude = parseGpsCoordinate(latValue, latRef);
                        photoLongitude = parseGpsCoordinate(lngValue, lngRef);
                    }

                } catch (IllegalArgumentException e) {
                    // A malformed coordinate or file error only skips the metadata; the image
                    // still goes on to cropping.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Uri tempUri = Uri.fromFile(file);
                if (tempUri != null) {
                    // Sends the picked file to the crop screen.
                    handleImageUri(tempUri);
                }
                break;
            case 3:
                // Decodes the crop file and shows it without any source path. Otherwise this
                // matches the crop branch and also reports source type 3.
                String srcImgPath = cropFileUri().getPath();
                view.setImagePaths(srcImgPath, null);
                AsyncTask<String, Integer, Bitmap> asy = new AsyncTask<String, Integer, Bitmap>() {
                    @Override
                    protected Bitmap doInBackground(String... params) {
                        return BitmapFactory.decodeFile(params[0]);
                    }

                    @Override
                    protected void onPostExecute(Bitmap bmp) {
                        String path = cropFileUri().getPath();
                        if (path == null) {
                            return;
                        }

                        view.showPicture(path);
                        updateFlowerPaths(saveId, path, null);
                        if (bmp != null) {
                            processBitmap(bmp, 3);
                            UmOnEvent.onEvent(UmOnEvent.SRC_GALLERY_PICTURE_EVENT);
                        } else {
                            view.showError(MainApplication.getInstance().getString(R.string.pic_analysis_fail));
                        }
                    }
                };
                asy.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, srcImgPath);
                break;
        }
    }

    @Override
    public void processBitmap(@NonNull final Bitmap bitmap, final int sourceType) {
        // Location updates are resumed so a fresh position can reach the request and the saved
        // region.
        MyLocation.getInstance().resumeLocating();
        if (TextUtils.isEmpty(saveId)) {
            saveId = UUID.randomUUID().toString();
        }
        view.showStepText(MainApplication.getInstance().getString(R.string.discerning));
        // Falls back to the localized unknown text when the device id can't be read, for example
        // when the call throws.
        String deviceId = MainApplication.getInstance().getString(R.string.unknown);
        try {
            deviceId = ApkUtil.getTelephonyManager(MainApplication.getInstance()).getDeviceId();
        } catch (Exception e) {
            // use unknown instead
        }
        // The whole bitmap is sent as a Base64 string in the request body.
        String image = FileTools.toBase64(bitmap);
        Long tempPhotoTime = photoTime;
        String tempLocation = null;
        // Longitude comes first, for example 121.5,31.2.
        if (photoLatitude != null && photoLongitude != null) {
            tempLocation = photoLongitude + "," + photoLatitude;
        }
        // Clears the one-shot EXIF values before sending, so the next image does not reuse them.
        photoTime = null;
        photoLatitude = null;
        photoLongitude = null;
        String location = MyLocation.getInstance().getLngLat();
        String ipPosition = null;
        // The custom address goes along only when the device has no valid coordinates.
        if (!MyLocation.getInstance().hasValidLngLat()) {
            ipPosition = MyLocation.getInstance().getCustomAddress();
        }
        LogUtil.info(TAG, "上传参数：photoTime:" + tempPhotoTime + ",photoLocation:" + tempLocation + ",location:" + location + ",ipPosition:" + ipPosition);
        repository.identifyImage(new ImageBody(deviceId, "", location, ipPosition, image, sourceType, MyLocation.getInstance().getNearestPoiId(), tempPhotoTime, tempLocation), new FlowersDataSource.LoadFlowersInfoCallback() {

            @Override
            public void onError(InvocationError error) {
                // Any failure ends the capture, so the next image gets a new id.
                saveId = null;
                if (error.getErrorType() == ErrorType.USER_CANCELED) {
                    view.showProgress();
                } else if (!NetworkUtil.isNetworkAvailable(MainApplication.getInstance())) {
                    view.showHint(MainApplication.getInstance().getString(R.string.net_please_check));
                } else if (error.getErrorType() == ErrorType.TIMEOUT_ERROR) {
                    view.showHint(MainApplication.getInstance().getString(R.string.network_error_timeout));
                } else {
                    view.showHint(MainApplication.getInstance().getString(R.string.discern_fail));
                }
            }

            @Override
            public void onInfoLoaded(Page<FlowerInfo> flowers) {
                // The server record id goes to the view, or null when the response has none.
                final Long id = flowers.getId();
                if (id != null) {
                    view.setRecordId(String.valueOf(id));
                } else {
                    view.setRecordId(null);
                }
                final List<FlowerInfo> list = flowers.getList();
                // No matches counts as a failed recognition: the score is cleared and the capture
                // ends.
                if (list == null || list.isEmpty()) {
                    view.showScore(null, null);
                    view.showHint(MainApplication.getInstance().getString(R.string.discern_fail));
                    saveId = null;
                    return;
                }
                // UM event start
                if (sourceType == 3) {
                    UmOnEvent.onEvent(UmOnEvent.RESULT_GALLERY_PICTURE_EVENT); // 图片库
                } else if (sourceType == 2) {
                    UmOnEvent.onEvent(UmOnEvent.RESULT_CAMERA_PICTURE_EVENT); // 拍摄
                }
                // UM event end
                currentFlower = list.get(0);
                currentFlower.setUuid(flowers.getUuid());
                view.showScore(currentFlower.getName(), currentFlower.getScore());
                view.setShareUuid(currentFlower.getUuid());
                // The local record is written only while a capture id exists. The id is then
                // cleared, so a second result can't write to the same record.
                if (!TextUtils.isEmpty(saveId)) {
                    String samplePicUrl = "";
                    // The first small sample picture is kept, or an empty string when there are
                    // none.
                    if (currentFlower.getSamplePicUrls() != null && !currentFlower.getSamplePicUrls().isEmpty()) {
                        samplePicUrl = currentFlower.getSamplePicUrls().get(0).getPicSmall();
                    }
                    saveDiscernedFlower(saveId, currentFlower.getName(), currentFlower.getAlias(), currentFlower.getDescription(),
                            currentFlower.getReferenceUrl(), samplePicUrl, currentFlower.getScore(), currentFlower.getHtmlDescV(),
                            flowers.getId(), currentFlower.getLatin(), currentFlower.getFamily(), currentFlower.getGenus(), currentFlower.getShortDescription(),
                            currentFlower.getPinyin(), currentFlower.getProtectLevel(), currentFlower.getToxicityInfo(), currentFlower.getInvasiveInfo(),
                            currentFlower.getUuid());
                    saveId = null;
                }
                // The full list goes to the view, along with the record id and the image from the
                // response.
                view.showResults(list, id, flowers.getImage());
            }

        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the capture id and the source URI so restoreState can resume a crop in progress.
        outState.putString("saveId", saveId);
        outState.putParcelable("srcUri", srcUri);
    }

    @Override
    public void postSelect(Select select) {
        // Sends the user's selection without waiting; the outcome of the call is ignored.
        Services.flowerService.postSelect(select).enqueue(new ListenerCallback<Object>() {
            @Override
            public void onErrorResponse(InvocationError error) {

            }

            @Override
            public void onResponse(Object response) {

            }
        });
    }

    @Override
    public void handleImageUri(Uri uri) {
        // Stores the source so the crop result can show it, then asks the view to crop it into the
        // file for the current saveId.
        srcUri = uri;
        view.showCroppedImage(uri, cropFileUri());
    }
}
