/*
 * Drives photo picking for an Activity. It shows a take-or-pick dialog, checks camera and storage
 * permissions, and launches the camera, the Matisse gallery picker or the uCrop cropper. Each
 * returned result becomes a list of file paths passed to the PhotoInter callback. The host must
 * forward its onActivityResult calls here, because that method routes every request code to the
 * next step, including results from the permission screen. In avatar mode, camera and single-pick
 * results go through a square crop first, and the captured and cropped files share one random
 * avatarPrefix that lives until a crop result arrives.
 */
package cn.com.dorrenex.floweridentification.utils;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import cn.com.dorrenex.floweridentification.MainApplication;
import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.PermissionsActivity;
import cn.com.dorrenex.floweridentification.presentation.imagegrid.ChooseImageActivity;

import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import common.tool.PermissionsTools;
import common.tool.StorageTools;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class SelectPhotoUtils {
    private static final String TAG = "SelectPhotoUtil";

    /**
     * Request codes checked in the else-if chain of onActivityResult, after the
     * ChooseImageActivity mode values. A code equal to one checked earlier in that chain would be
     * caught by the earlier branch.
     */
    private static final int REQUEST_TAKE_PHOTO = 0x11;
    private static final int REQUEST_TAKE_AVATAR = 0x12;
    private static final int REQUEST_CROP = 0x13;

    /**
     * Codes passed to PermissionsActivity.startForResult; their results come back through
     * onActivityResult with a boolean granted extra.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 0x14;
    private static final int REQUEST_STORAGE_PERMISSION = 0x15;


    /**
     * Bundle keys used only by saveState and restoreState.
     */
    private static final String PICTURE_DIR_KEY = "pictureDicmDir";
    private static final String TAKE_PICTURE_PATH_KEY = "takePicturePath";

    private Activity activity = null;
    private PhotoInter callback;

    /**
     * Maximum count handed to Matisse and ChooseImageActivity; selectImages overwrites it with 1
     * for SINGLE picks, and that value stays for later calls.
     */
    private int selectionLimit;
    private boolean avatarMode;
    /**
     * Directory for capture, avatar and crop files; set in the constructor and replaced when
     * setAvatarMode(true) is called.
     */
    private String pictureDir;
    /**
     * Path of the last non-avatar capture; onActivityResult reports this stored path for a camera
     * result instead of reading anything from the result intent.
     */
    private String takePicturePath;
    /**
     * Upper bound on the crop output size given to uCrop; setCropSize changes it.
     */
    private int cropWidth = 1000;
    private int cropHeight = 1000;

    private ChooseImageActivity.MODE_TYPE mode = ChooseImageActivity.MODE_TYPE.SINGLE;
    /**
     * Random UUID shared by the raw avatar file "<prefix>-p.jpg" and its crop "<prefix>-c.jpg". It
     * is created lazily and cleared after a crop result, so the result branch rebuilds exactly the
     * names that were written.
     */
    private String avatarPrefix;

    public SelectPhotoUtils(Activity activity, PhotoInter callback) {
        this.activity = activity;
        this.callback = callback;
        // The directory is resolved with the application instance rather than the passed activity.
        pictureDir = StorageTools.getSubDirectory(MainApplication.getInstance(), Environment.DIRECTORY_DCIM, false).getPath();
    }

    /**
     * Builds only a File object and creates nothing on disk; repeated calls return the same name
     * until avatarPrefix is cleared.
     */
    private File createPhotoFile() {
        if (avatarPrefix == null) avatarPrefix = UUID.randomUUID().toString();
        return new File(pictureDir, avatarPrefix + "-p.jpg");
    }

    private File createCropFile() {
        if (avatarPrefix == null) avatarPrefix = UUID.randomUUID().toString();
        return new File(pictureDir, avatarPrefix + "-c.jpg");
    }

    /**
     * Resolves the avatar capture file for the current prefix and runs the EXIF orientation step
     * on it before returning it.
     */
    private File createRotatedPhotoFile() {
        File file = createPhotoFile();
        fixExifOrientation(file);
        return file;
    }

    /**
     * Returns early when the file is missing or the orientation is normal or undefined; otherwise
     * it writes the orientation value it read back to the tag and saves. An IOException is printed
     * and swallowed, so the caller still receives the file.
     */
    private void fixExifOrientation(File photoFile) {
        try {
            if (!photoFile.exists()) return;
            ExifInterface exif = new ExifInterface(photoFile.getPath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            if (orientation == ExifInterface.ORIENTATION_NORMAL || orientation == ExifInterface.ORIENTATION_UNDEFINED) return;
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation + "");
            exif.saveAttributes();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts uCrop with a 1:1 aspect, hidden bottom controls and output capped at cropWidth by
     * cropHeight, writing to the crop file. It starts on the activity directly, so that activity
     * must forward the UCrop.REQUEST_CROP result here.
     */
    private void startCrop(Uri inputUri) {
        UCrop.Options options = new UCrop.Options() ;
        options.setHideBottomControls(true);

        UCrop.of(inputUri, Uri.fromFile(createCropFile()))
                .withAspectRatio(1, 1)
                .withMaxResultSize(cropWidth, cropHeight)
                .withOptions(options)
                .start(activity);
    }

    private void dispatchTakePicture() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file is named by the current millisecond time, for example 12345.jpg inside
        // pictureDir, and the path is kept for the result branch.
        takePicturePath = pictureDir + File.separator + System.currentTimeMillis() + ".jpg";
        File photoFile = new File(takePicturePath);
        Uri photoUri = Uri.fromFile(photoFile);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        callback.launchForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
    }

    /**
     * Writes to the prefix-based "-p.jpg" file, so the REQUEST_TAKE_AVATAR branch can rebuild the
     * same path from avatarPrefix alone.
     */
    private void dispatchTakeAvatar() {
        Intent takeAvatarIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File avatarFile = createPhotoFile();
        Uri avatarUri = Uri.fromFile(avatarFile);
        takeAvatarIntent.putExtra(MediaStore.EXTRA_OUTPUT, avatarUri);
        callback.launchForResult(takeAvatarIntent, REQUEST_TAKE_AVATAR);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any cancelled or failed result is ignored, so avatarPrefix and takePicturePath keep
        // their values.
        if (resultCode != Activity.RESULT_OK) return;
        // The SINGLE mode value doubles as the request code for Matisse and ChooseImageActivity
        // picks. Only the first returned path is used, and in avatar mode it is cropped instead of
        // delivered.
        if (requestCode == ChooseImageActivity.MODE_TYPE.SINGLE.getValue()) {

            List<String> mSelected = Matisse.obtainPathResult(data);
            if (mSelected == null || mSelected.size() == 0) return;

            String photoPath = mSelected.get(0);
            if (TextUtils.isEmpty(photoPath)) return;

            if (avatarMode) {
                startCrop(Uri.fromFile(new File(photoPath)));
            } else {
                this.callback.onPhotosSelected(Collections.singletonList(photoPath));
            }
        } else if (requestCode == ChooseImageActivity.MODE_TYPE.MULTIPLE.getValue()) {
            // A non-null list is delivered as is, even when empty.
            List<String> photoPaths = Matisse.obtainPathResult(data);
            if(photoPaths == null) return;
            this.callback.onPhotosSelected(photoPaths);
        } else if (requestCode == REQUEST_TAKE_PHOTO) {
            // Only this camera branch gives AbsPhotoInter callbacks needCompress true; other
            // callbacks receive the plain path.
            if (callback instanceof AbsPhotoInter) {
                ((AbsPhotoInter) callback).onPhotosDelivered(Collections.singletonList(takePicturePath), true);
            } else {
                callback.onPhotosSelected(Collections.singletonList(takePicturePath));
            }
        } else if (requestCode == REQUEST_TAKE_AVATAR) {
            // Rebuilds the capture path from avatarPrefix, so the prefix must be unchanged, or
            // restored with restoreInstanceState, since dispatchTakeAvatar ran.
            startCrop(Uri.fromFile(createRotatedPhotoFile()));
        } else if ( requestCode == UCrop.REQUEST_CROP) {
            // Rebuilds the crop path from the same prefix and logs whether the file exists. The
            // path is delivered either way, then the prefix is reset so the next avatar gets new
            // names.
            File file = createCropFile();
            Log.i(TAG, "path = " + file  + ",isExist = " + file.exists());
            callback.onPhotosSelected(Collections.singletonList(file.getPath()));
            avatarPrefix = null;
        } else if (requestCode == REQUEST_CROP) {
            callback.onPhotosSelected(Collections.singletonList(createCropFile().getPath()));
            avatarPrefix = null;
        } else if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // A missing extra counts as not granted, and nothing happens; a grant resumes the same
            // capture choice that takePhoto would make.
            boolean granted = data.getBooleanExtra("cn.com.dorrenex.floweridentification.permission_granted", false);
            if (granted) {
                if (avatarMode) {
                    dispatchTakeAvatar();
                } else {
                    dispatchTakePicture();
                }
            }
        } else if (requestCode == REQUEST_STORAGE_PERMISSION) {
            boolean granted = data.getBooleanExtra("cn.com.dorrenex.floweridentification.permission_granted", false);
            if(granted) {
                // Once storage access is granted, ChooseImageActivity is opened instead of
                // Matisse, with an empty preselection. Its request code is the mode value, so its
                // result lands in the SINGLE or MULTIPLE branch.
                Intent chooseImageIntent = new Intent(activity, ChooseImageActivity.class);
                chooseImageIntent.putExtra(ChooseImageActivity.EXTRA_MODE, mode.getValue());
                chooseImageIntent.putExtra(ChooseImageActivity.EXTRA_MAX_SELECTED_NUM, selectionLimit);
                chooseImageIntent.putExtra(ChooseImageActivity.EXTRA_SELECTED_IMAGE,new ArrayList<String>());
                callback.launchForResult(chooseImageIntent, mode.getValue());
            }
        }
    }

    /**
     * Expects a non-null bundle; it pairs with saveInstanceState, while saveState and restoreState
     * carry pictureDir and takePicturePath separately.
     */
    public void restoreInstanceState(Bundle savedInstanceState) {
        avatarPrefix = savedInstanceState.getString("avatarPrefix");
    }

    public void saveInstanceState(Bundle outState) {
        outState.putString("avatarPrefix", avatarPrefix);
    }

    /**
     * A null argument leaves the fields unchanged; a non-null one is cast to Bundle, as produced
     * by saveState.
     */
    public void restoreState(Parcelable toRestore) {
        if (toRestore != null) {
            Bundle savedState = (Bundle) toRestore;
            pictureDir = savedState.getString(PICTURE_DIR_KEY);
            takePicturePath = savedState.getString(TAKE_PICTURE_PATH_KEY);
        }
    }

    public Parcelable saveState() {
        Bundle state = new Bundle();
        state.putString(PICTURE_DIR_KEY, pictureDir);
        state.putString(TAKE_PICTURE_PATH_KEY, takePicturePath);
        return state;
    }

    public void setMode(ChooseImageActivity.MODE_TYPE mode ) {
        this.mode = mode;
    }

    public void setSelectionLimit(int selectionLimit) {
        this.selectionLimit = selectionLimit;
    }

    /**
     * Enabling switches pictureDir to a picture subdirectory; disabling leaves whatever directory
     * was last set.
     */
    public void setAvatarMode(boolean useAvatar) {
        this.avatarMode = useAvatar;
        if (avatarMode) {
            pictureDir = StorageTools.getPictureSubDirectory(MainApplication.getInstance(), Environment.DIRECTORY_DCIM, false).getPath();
        }
    }

    public void setCropSize(int width, int height) {
        cropWidth = width;
        cropHeight = height;
    }


    /**
     * Item 0 takes a photo and item 1 picks from the gallery using the current mode.
     */
    public void showPickDialog() {
        List<String> items = new ArrayList<>();

        items.add(activity.getResources().getString(R.string.head_photo_new_take));
        items.add(activity.getResources().getString(R.string.head_photo_new_select));

        DialogUtils.showBottomSelectDialog(activity, items, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    takePhoto();
                } else if (position == 1) {
                    selectImages(mode, null);
                }
            }
        });
    }

    public void selectWithDefaults() {
        selectImages(mode, null);
    }

    public void selectImages(ChooseImageActivity.MODE_TYPE type, ArrayList<String> listData) {
        // Does nothing without a callback. If storage permission is denied, a dialog is shown
        // where one button's listener starts PermissionsActivity, while the other listener and the
        // dismiss listener do nothing.
        if (callback == null) return;
        boolean permissionDenied = PermissionsTools.anyPermissionDenied(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionDenied) {

            DialogUtils.showConfirmDialogWithDismiss(
                    activity,
                    activity.getString(R.string.permission_dialog_title),
                    activity.getString(R.string.permission_dialog_storage_content), activity.getString(R.string.i_know),
                    activity.getString(R.string.cancel),
                    R.color.black,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PermissionsActivity.startForResult(activity, REQUEST_STORAGE_PERMISSION,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                    }, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    });

        } else {
            if(type.getValue() == ChooseImageActivity.MODE_TYPE.SINGLE.getValue()){
                selectionLimit = 1;

            }
            // Matisse returns its result under the mode value, which onActivityResult matches
            // against SINGLE and MULTIPLE.
            Matisse.from(activity)
                    .choose(MimeType.ofImage())//图片类型
                    .showSingleMediaType(true)
                    .countable(true)
                    .maxSelectable(selectionLimit)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.85f)
                    .imageEngine(new GlideEngine())
                    .forResult(type.getValue());
        }
    }

    public void takePhoto() {
        // Capture needs both CAMERA and WRITE_EXTERNAL_STORAGE; when either is denied the
        // permission dialog runs instead, and capture resumes from the REQUEST_CAMERA_PERMISSION
        // result.
        boolean permissionDenied = PermissionsTools.anyPermissionDenied(activity, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionDenied) {
            DialogUtils.showConfirmDialogWithDismiss(
                    activity,
                    activity.getString(R.string.permission_dialog_title),
                    activity.getString(R.string.permission_dialog_camera_content),
                    activity.getString(R.string.i_know),
                    activity.getString(R.string.cancel),
                    R.color.black,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PermissionsActivity.startForResult(activity, REQUEST_CAMERA_PERMISSION,
                                    Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                    }, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    });

        } else {
            if (avatarMode) {
                dispatchTakeAvatar();
            } else {
                dispatchTakePicture();
            }
        }
    }

    /**
     * Host contract: launchForResult starts camera and chooser intents for the host, and
     * onPhotosSelected receives the resulting file paths.
     */
    public interface PhotoInter {
        void onPhotosSelected(List<String> photoPaths);

        void launchForResult(Intent intent, int requestCode);
    }

    /**
     * Routes plain onPhotosSelected calls to onPhotosDelivered with needCompress false, so
     * subclasses handle every result in one method.
     */
    public static abstract class AbsPhotoInter implements PhotoInter {
        @Override
        public void onPhotosSelected(List<String> photoPaths) {
            onPhotosDelivered(photoPaths, false);
        }

        public abstract void onPhotosDelivered(List<String> photoPaths, boolean needCompress);
    }
}
