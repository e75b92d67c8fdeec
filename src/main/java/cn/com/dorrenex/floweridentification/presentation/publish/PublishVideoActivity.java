/*
 * Lets the user record or pick a video, enter a title and description, and publish in stages.
 * Publishing first asks the server for an upload credential, an address and a video id, then
 * passes the file to the VOD upload client. When that upload succeeds, a frame is taken from the
 * video, shrunk and uploaded as a cover image, and finally the title, description, path, video id
 * and cover name are saved before the screen closes. The uploading flag and the progress dialog
 * are shared by all these callbacks: a failure or a cancel clears the flag and dismisses the
 * dialog, so the user can try again. The location text is refreshed from stored region values on
 * every resume.
 */
package cn.com.dorrenex.floweridentification.presentation.publish;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.dorrenex.floweridentification.MainApplication;
import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.TitledActivity;
import cn.com.dorrenex.floweridentification.presentation.address.AddressActivity;
import cn.com.dorrenex.floweridentification.presentation.video.AliVcMediaPlayerActivity;
import cn.com.dorrenex.floweridentification.presentation.video.CameraActivity;
import cn.com.dorrenex.floweridentification.presentation.video.VideoSelectActivity;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;
import cn.com.dorrenex.floweridentification.utils.UserUtils;
import cn.com.dorrenex.floweridentification.utils.VideoUtils;
import cn.com.dorrenex.floweridentification.widget.PasteFormatEditText;

import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.github.yanjiabin.extendsringprogressbarlib.RingProgressBar;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import common.tool.StorageTools;
import common.tool.SystemTools;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import zenvavik.bean.SavePublishVideoBody;
import zenvavik.bean.UploadResult;
import zenvavik.bean.UploadVideoAuth;
import zenvavik.bean.UploadVideoBody;
import zenvavik.service.Services;

public class PublishVideoActivity extends TitledActivity {
    /**
     * Width and height limits passed to compressBySampleSize when shrinking the cover frame.
     */
    private final int coverSize = 1080;//封面图片缩放的宽高
    //拍视频请求code
    public static final int REQUEST_CAMERA = 18;
    //选视频请求code
    public static final int REQUEST_SELECT_VIDEO = 19;
    //定位请求code
    private static final int REQUEST_ADDRESS = 54;
    //摄像和存储权限请求code
    public static final int REQUEST_PERMISSIONS = 100;
    //存储卡路径
    private String dcimPath;
    /**
     * Region code refreshed in each onResume.
     */
    private String location;
    //上传标签
    private static final String UPLOAD_TAG = "VOD_UPLOAD";
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.publish_video_title)
    PasteFormatEditText publishVideoTitle;//视频标题
    @BindView(R.id.publish_video_des)
    PasteFormatEditText publishVideoDes;//视频描述
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.publish_location_ll)
    LinearLayout mPublishLocationLl;
    @BindView(R.id.tv_share_location)
    TextView mShareLocation;
    @BindView(R.id.publish_video_image)
    ImageView publishVideoImage;
    private String videoId;//视频ID
    private String videoUri;//原视频地址
    /**
     * Filled together with uploadAddress and videoId from the getUploadVideoAuth response, before
     * the upload client starts; the token-expiry and upload-start callbacks read them later.
     */
    private String uploadAuth;//上传凭证
    private String uploadAddress;//上传地址
    /**
     * Created and initialised once in onCreate; files are added to it only after the credential
     * arrives.
     */
    private VODUploadClient uploadClient;

    //上传进度框dialog
    private Dialog progressDialog;
    /**
     * Looked up again from each new progress dialog; the handler below writes uploadProgress into
     * it.
     */
    private RingProgressBar progressBar;
    private TextView cancelPublishTv;
    //视频上传进度
    private int uploadProgress;
    //进度发送Handler
    private Handler progressHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The message content is ignored; the shared uploadProgress value is copied. Because
            // messages are handled later, the first message from onMenuClick runs only after
            // progressBar has been assigned there.
            progressBar.setProgress(uploadProgress);
        }
    };
    //是否在上传中
    private boolean uploading = false;

    /**
     * Starts without intent data, so the screen opens with the video chooser visible and no video
     * selected.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, PublishVideoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_video);
        ButterKnife.bind(this);
        getTitleRightView().setVisibility(View.VISIBLE);
        dcimPath = StorageTools.getSubDirectory(MainApplication.getInstance(), Environment.DIRECTORY_DCIM,
                false).getPath();
        setTitle("发布视频");
        getTitleRightView().setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.font_size_medium_large));
        getTitleRightView().setText("确定");

        uploadClient = new VODUploadClientImpl(getApplicationContext());
        //初始化UploadClient并设置回调方法
        VODUploadCallback callback = new VODUploadCallback() {

            @Override
            public void onUploadSucceed(final UploadFileInfo info) {
                //上传成功后提取视频帧创建位图
                Bitmap bitmap = VideoUtils.getInstance().extractFrameFromVideo(info.getFilePath());
                Bitmap saveBitmap  = ImageUtils.compressBySampleSize(bitmap, coverSize, coverSize);
                //创建本地封面缓存文件
                String cachePath = VideoUtils.getInstance().saveBitmapToCache(saveBitmap,
                        "cutVideo");
                //封装上传参数
                Map<String, RequestBody> params = new HashMap<>();
                File mFile = new File(cachePath);
                // The key smuggles a filename into the multipart header: for a file a.jpg it
                // becomes uploadname";filename="a.jpg. The server's answer is keyed by the same
                // uploadname.
                params.put(String.format("%s\";filename=\"%s", "uploadname", mFile.getName()),
                        RequestBody.create(MediaType.parse("image/*"),
                                mFile));
                Services.uploadService.uploadImageFile(params).enqueue(new ListenerCallback<Response<Map<String, List<UploadResult>>>>() {
                    @Override
                    public void onResponse(Response<Map<String, List<UploadResult>>> response) {
                        Map<String, List<UploadResult>> payload = response.getPayload();
                        if (payload != null) {
                            // Continues only when the list under uploadname is non-empty and its
                            // first entry has a file name; that name becomes the saved cover.
                            if (payload.get("uploadname") != null && payload.get(
                                    "uploadname").size() > 0) {
                                if (payload.get("uploadname").get(0) != null &&
                                        payload.get("uploadname").get(0).getFileName() != null) {
                                    String saveVideoCover = payload.get("uploadname").get(0).getFileName();

                                    SavePublishVideoBody mSavePublishVideoBody =
                                            new SavePublishVideoBody();
                                    mSavePublishVideoBody.setTitle(publishVideoTitle.getText().toString());
                                    mSavePublishVideoBody.setDescription(publishVideoDes.getText().toString());
                                    // The file name saved with the post is the local path from the
                                    // upload info.
                                    mSavePublishVideoBody.setFileName(info.getFilePath());
                                    mSavePublishVideoBody.setAliVideoId(videoId);
                                    mSavePublishVideoBody.setCover(saveVideoCover);
                                    Services.uploadService.savePublishVideo(mSavePublishVideoBody).enqueue(new ListenerCallback<Response<Object>>() {
                                        @Override
                                        public void onResponse(Response<Object> response) {
                                            Toast.makeText(MainApplication.getInstance(), "发布成功", Toast.LENGTH_SHORT).show();
                                            // The activity closes on success, so uploading is not
                                            // reset here.
                                            finish();
                                        }

                                        @Override
                                        public void onErrorResponse(InvocationError error) {
                                            // A failed save clears the flag and the dialog so the
                                            // whole publish can be retried.
                                            uploading = false;
                                            progressDialog.dismiss();
                                            ToastUtils.showShortToast(error.getMessage());
                                        }
                                    });
                                }
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(InvocationError error) {
                        uploading = false;
                        progressDialog.dismiss();
                        Toast.makeText(MainApplication.getInstance(), "图片上传失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onUploadFailed(UploadFileInfo info, String code, String message) {
                // Called on the upload thread; the screen is released for another try.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uploading = false;
                        progressDialog.dismiss();
                        ToastUtils.showShortToast("上传视频失败，请重试");
                    }
                });
            }

            @Override
            public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
                // Divides in double arithmetic so the fraction is not truncated to zero: 30 of 120
                // units gives 0.25 * 100 = 25.
                uploadProgress = (int) (uploadedSize / (double) totalSize * 100);
                // Hands the update to the main-thread handler, because this callback may arrive on
                // another thread.
                progressHandler.sendEmptyMessage(0);
            }

            @Override
            public void onUploadTokenExpired() {
                // Resumes with the same credential that was stored from the auth response.
                uploadClient.resumeWithAuth(uploadAuth);
            }

            @Override
            public void onUploadRetry(String code, String message) {
                //上传重试开始
            }

            @Override
            public void onUploadRetryResume() {
                //上传重试成功
            }

            @Override
            public void onUploadStarted(UploadFileInfo uploadFileInfo) {
                // Attaches the stored credential and address to each file as it starts. This
                // depends on the auth response having set both before start was called.
                uploadClient.setUploadAuthAndAddress(uploadFileInfo, uploadAuth, uploadAddress);
            }
        };

        uploadClient.init(callback);

        // A video passed in as intent data is shown at once as the selection, the same way camera
        // and picker results are shown.
        if (getIntent() != null && getIntent().getData() != null) {
            //保存原始视频地址
            videoUri = String.valueOf(getIntent().getData());
            llRoot.setVisibility(View.GONE);
            ivPlay.setVisibility(View.VISIBLE);
            ivDelete.setVisibility(View.VISIBLE);
            publishVideoImage.setVisibility(View.VISIBLE);
            Glide.with(this).load(videoUri).into(publishVideoImage);
        }
    }

    private void startCameraRecording() {
        // From Android M on, all three permissions must already be granted to go straight to the
        // camera; otherwise all three are requested and onRequestPermissionsResult continues.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int storageState = ContextCompat.checkSelfPermission(PublishVideoActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int audioState = ContextCompat.checkSelfPermission(PublishVideoActivity.this,
                    Manifest.permission.RECORD_AUDIO);
            int cameraState = ContextCompat.checkSelfPermission(PublishVideoActivity.this,
                    Manifest.permission.CAMERA);
            if (storageState == PackageManager.PERMISSION_GRANTED &&
                    audioState == PackageManager.PERMISSION_GRANTED &&
                    cameraState == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(new Intent(PublishVideoActivity.this, CameraActivity.class),
                        REQUEST_CAMERA);
            } else {
                ActivityCompat.requestPermissions(PublishVideoActivity.this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, REQUEST_PERMISSIONS);
            }
        } else {
            startActivityForResult(new Intent(PublishVideoActivity.this, CameraActivity.class),
                    REQUEST_CAMERA);
        }
    }


    private void showSourceChooser() {
        List<String> strings = new ArrayList<>();
        strings.add("拍摄");
        strings.add("从相册选取（三分钟内）");
        // Position 0 is the camera option; any other position opens the album picker.
        DialogUtils.showBottomSelectDialog(this, strings, (parent, view, position, id) -> {
            if (position == 0) {
                onCameraOptionSelected();
            } else {
                Intent selectPhotosIntent = new Intent(PublishVideoActivity.this, VideoSelectActivity.class);
                startActivityForResult(selectPhotosIntent, REQUEST_SELECT_VIDEO);
            }
        });
    }

    private void onCameraOptionSelected() {
        startCameraRecording();
    }

    @Override
    public void onMenuClick() {
        //发布前判断内容格式是否合规
        if (TextUtils.isEmpty(videoUri)) {
            Toast.makeText(this, "请选取视频", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(publishVideoTitle.getText().toString())) {
            Toast.makeText(this, "请填写标题", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(publishVideoDes.getText().toString())) {
            Toast.makeText(this, "请填写内容简介", Toast.LENGTH_SHORT).show();
            return;
        }

        if (uploading) {
            Toast.makeText(this, "正在上传视频", Toast.LENGTH_SHORT).show();
            return;
        }

        // Set before any network call, so taps made while the auth request is pending are rejected
        // by the check above.
        uploading = true;
        //收起键盘
        hideKeyboard();
        // Shows a small starting value of 1 to 5 before real progress arrives: nextInt(5) yields 0
        // to 4, the % 5 leaves it unchanged, and the + 1 shifts it, for example 3 becomes 4.
        uploadProgress = new Random().nextInt(5) % 5 + 1;
        progressHandler.sendEmptyMessage(0);
        // A new dialog is made for each publish, and its bar and cancel text are looked up after
        // it is shown.
        progressDialog = DialogUtils.showLoadingVideoDialog(this);
        progressBar = progressDialog.findViewById(R.id.progress_bar);
        cancelPublishTv = progressDialog.findViewById(R.id.cancle_publish);

        // Cancel resets progress, removes the files from the client, allows another publish and
        // hides the dialog.
        cancelPublishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadProgress = 0;
                // Removes the queued files from the upload client; the flag reset below then
                // allows a new publish.
                uploadClient.clearFiles();
                uploading = false;
                progressDialog.dismiss();
            }
        });

        // The request carries the title, the description and the selected video URI; the response
        // supplies what the upload client needs.
        Services.uploadService.getUploadVideoAuth(new UploadVideoBody(publishVideoTitle.getText().toString(), publishVideoDes.getText().toString(), videoUri)).enqueue(new ListenerCallback<Response<UploadVideoAuth>>() {
            @Override
            public void onResponse(Response<UploadVideoAuth> response) {
                // Only a payload with an upload credential continues. All three values are stored
                // before addFile and start, because onUploadStarted reads them.
                if (response.getPayload()!=null&&response.getPayload().getUploadAuth()!=null){
                    uploadAuth = response.getPayload().getUploadAuth();
                    uploadAddress = response.getPayload().getUploadAddress();
                    videoId = response.getPayload().getVideoId();
                    VodInfo info = new VodInfo();
                    info.setTitle(publishVideoTitle.getText().toString());
                    info.setDesc(publishVideoDes.getText().toString());
                    uploadClient.addFile(videoUri, info);
                    uploadClient.start();
                }else {
                    uploading = false;
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    ToastUtils.showShortToast("上传视频失败，请重试");
                }
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                uploading = false;
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastUtils.showShortToast(error.getMessage());
            }
        });
    }

    @OnClick({R.id.ll_root, R.id.iv_play, R.id.publish_location_ll,R.id.iv_delete})
    public void onViewClicked(View view) {
        // Dispatches the four bound views: the chooser area, play, location and delete.
        switch (view.getId()) {
            case R.id.ll_root:
                showSourceChooser();
                break;
            case R.id.iv_play:
                // The player gets the selected URI under the extra key url.
                Intent intent=new Intent(this, AliVcMediaPlayerActivity.class);
                intent.putExtra("url",videoUri);
                startActivity(intent);
                break;
            case R.id.publish_location_ll:
                startActivityForResult(new Intent(this, AddressActivity.class), REQUEST_ADDRESS);
                break;
            case R.id.iv_delete:
                // The empty string makes the isEmpty check in onMenuClick reject publishing until
                // another video is chosen.
                videoUri="";
                llRoot.setVisibility(View.VISIBLE);
                ivPlay.setVisibility(View.GONE);
                publishVideoImage.setVisibility(View.GONE);
                ivDelete.setVisibility(View.GONE);
                break;
        }
    }

    public void hideKeyboard() {
        SystemTools.hideKeyboard(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, so the current selection stays as it is.
        if (resultCode != RESULT_OK) {
            return;
        }

        // The camera and picker results are handled the same way: store the URI, hide the chooser
        // and show the preview with the play and delete controls.
        if (requestCode == REQUEST_CAMERA) {
            videoUri = String.valueOf(data.getData());
            ivPlay.setVisibility(View.VISIBLE);
            llRoot.setVisibility(View.GONE);
            ivDelete.setVisibility(View.VISIBLE);
            publishVideoImage.setVisibility(View.VISIBLE);
            Glide.with(this).load(videoUri).into(publishVideoImage);
        }

        if (requestCode == REQUEST_SELECT_VIDEO) {
            //拿到视频路径
            videoUri = String.valueOf(data.getData());
            ivPlay.setVisibility(View.VISIBLE);
            llRoot.setVisibility(View.GONE);
            ivDelete.setVisibility(View.VISIBLE);
            publishVideoImage.setVisibility(View.VISIBLE);
            Glide.with(this).load(videoUri).into(publishVideoImage);
        }
    }

    /**
     * 摄像和存储权限申请回调方法
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera permission request is handled; when the permissions are granted it opens
        // the camera as startCameraRecording would.
        if (requestCode == REQUEST_PERMISSIONS) {
            if (grantResults.length >= 1) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED&&grantResults[1] == PackageManager.PERMISSION_GRANTED&&grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(PublishVideoActivity.this, CameraActivity.class),
                            REQUEST_CAMERA);
                } else {
                    // Tells the user to enable the permissions in the system settings.
                    Toast.makeText(PublishVideoActivity.this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 更新分享地址
     */
    @Override
    protected void onResume() {
        super.onResume();
        //获取地区编码
        location = UserUtils.getRegionCode();
        //获取地区全名
        String regionFullName = UserUtils.getRegionFullNameOrDefault(this);
        //更新界面
        mShareLocation.setText(regionFullName);
        //与默认文案不同时视为已选地址
        boolean isSharedAddress = !TextUtils.isEmpty(regionFullName) && !regionFullName.equals(getString(
                R.string.share_address));
        //更新地址模块界面
        mPublishLocationLl.setSelected(isSharedAddress);
    }
}
