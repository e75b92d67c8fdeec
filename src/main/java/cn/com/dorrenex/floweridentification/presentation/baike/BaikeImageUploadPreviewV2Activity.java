/*
 * Collects up to four photos plus a plant name, shooting place and shooting date, and submits them
 * as one plant-photo contribution. Each chosen photo starts uploading at once through
 * UploadBeanUtil, and its state listener updates the shared uploadBeans list on the UI thread. The
 * title-bar upload button stays disabled until all three text fields are non-empty and at least
 * one photo exists, which refreshSubmitState rechecks on every text change and photo result.
 * Tapping it validates and sets submitting, then either retries failed uploads and waits for the
 * listener, or calls submitUpload at once when UploadBeanUtil reports every upload finished.
 */
package cn.com.dorrenex.floweridentification.presentation.baike;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.manager.upload.UploadBean;
import cn.com.dorrenex.floweridentification.manager.upload.UploadBeanUtil;
import cn.com.dorrenex.floweridentification.manager.upload.UploadState;
import cn.com.dorrenex.floweridentification.manager.upload.inter.OnUpLoadStateListener;
import cn.com.dorrenex.floweridentification.presentation.TitledActivity;
import cn.com.dorrenex.floweridentification.presentation.imagegrid.ChooseImageActivity;
import cn.com.dorrenex.floweridentification.presentation.imagegrid.ImageGridAdapter;
import cn.com.dorrenex.floweridentification.presentation.nearby.SearchPoiActivity;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.NetworkUtil;
import cn.com.dorrenex.floweridentification.utils.SelectPhotoUtils;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import zenvavik.bean.UploadPicture;
import zenvavik.bean.UploadResult;
import zenvavik.service.Services;

/**
 * 图片上传之后添加的界面
 */
public class BaikeImageUploadPreviewV2Activity extends TitledActivity implements
        SelectPhotoUtils.PhotoInter, TextWatcher {

    /**
     * Intent extra key written by launch and read in initViews; the plant name it carries is
     * optional.
     */
    private static final String EXTRA_PLANT_NAME = "intentPlantName";
    /**
     * Request codes for the two picker screens; any other code returning RESULT_OK is handed to
     * photoSelector as a photo result, so these two must differ from the codes it uses.
     */
    private static final int REQUEST_ADDRESS = 0x1001;
    private static final int REQUEST_PLANT_NAME = 0x1002;

    @BindView(R.id.gv_photos)
    GridView mGvPhotos;

    @BindView(R.id.tv_plant_name)
    TextView mPlantName;

    @BindView(R.id.tv_address)
    TextView mAddress;

    @BindView(R.id.tv_time)
    TextView mTime;

    private SelectPhotoUtils photoSelector;

    private Dialog loadingDialog;

    private DatePickerDialog datePickerDialog;

    private ImageGridAdapter imageGridAdapter;

    /**
     * Shared by the grid adapter, the upload listeners and submitUpload; this class only appends
     * to it, in onPhotosSelected.
     */
    private List<UploadBean> uploadBeans; //上传的图片列表

    /**
     * Epoch milliseconds of the picked date, with the time of day taken from when the picker was
     * first built; stays 0 until a date not in the future is picked.
     */
    private long shootTime; //拍摄时间

    /**
     * Coordinates returned by the address picker, 0.0 when that extra is absent; both are sent
     * with the submission.
     */
    private double lat;

    private double lng;

    /**
     * Replaced by the value BaikeSearchActivity returns with the plant name and sent as is in
     * submitUpload.
     */
    private String uploadType = "0"; //0自动添加 1用户选择已存在 2用户手动添加

    /**
     * Passed to ImageGridAdapter as the photo cap; this class does not count photos against it
     * itself.
     */
    private static final int PHOTO_LIMIT = 4; //最多只能上传4张图片

    /**
     * Blocks a second submission while one waits on uploads or the server, and tells the upload
     * listener whether to submit automatically once uploads end. Cleared on server success, server
     * error, or an upload failure while waiting.
     */
    private boolean submitting = false; //是否提交中

    /**
     * Enables the title button only when name, address and time text are non-empty and at least
     * one photo was added; unlike validateInput it does not trim, so whitespace-only text enables
     * the button but is rejected on tap.
     */
    public void refreshSubmitState() {
        if (!TextUtils.isEmpty(mPlantName.getText().toString())
                && !TextUtils.isEmpty(mAddress.getText().toString())
                && !TextUtils.isEmpty(mTime.getText().toString())
                && null != uploadBeans
                && uploadBeans.size() > 0) {
            getTitleRightView().setEnabled(true);
        } else {
            getTitleRightView().setEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker leaves the current values as they were.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (REQUEST_ADDRESS == requestCode) {
                String title = data.getStringExtra(SearchPoiActivity.EXTRA_ADDRESS_NAME);
                lat = data.getDoubleExtra(SearchPoiActivity.EXTRA_LAT, 0.0);
                lng = data.getDoubleExtra(SearchPoiActivity.EXTRA_LNG, 0.0);
                // Setting the text fires afterTextChanged, which rechecks the button state.
                mAddress.setText(title);
        } else if (REQUEST_PLANT_NAME == requestCode) {
            String plantName = data.getStringExtra(BaikeSearchActivity.EXTRA_PLANT_NAME);
            mPlantName.setText(plantName);

            // Kept with the name and sent in submitUpload to say how the name was chosen.
            uploadType = data.getStringExtra(BaikeSearchActivity.EXTRA_PLANT_NAME_UPLOAD_TYPE);
        } else {
            //选择图片回来
            photoSelector.onActivityResult(requestCode, resultCode, data);
            // Rechecks the button after photoSelector has handled the result, since photos may
            // have been added.
            refreshSubmitState();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baike_image_upload_preview_v2);
        // Binding has to happen before initViews, which uses the bound views.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked first so unregistering is skipped when nothing registered this activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Cancels a picker that may still be showing and drops the reference.
        if (null != datePickerDialog) {
            datePickerDialog.cancel();
            datePickerDialog = null;
        }
    }

    /**
     * Handles the title-bar upload tap: network check, input validation, then either waiting for
     * pending uploads or submitting now.
     */
    @Override
    public void onMenuClick() {
        /*
            点击了右侧上传按钮
         */

        if(!NetworkUtil.isNetworkAvailable(this)){
            ToastUtils.showShortToastById(R.string.not_connect_internet);
            return;
        }

        if (!validateInput()) {
            //输入有误
            return;
        }

        //弹出loading对话框
        showLoadingDialog();

        // A repeated tap while submitting only shows the dialog again and returns.
        if (submitting) {
            //上传中了
            return;
        }
        submitting = true;

        // When not all are finished, control leaves here and the listener in onPhotosSelected
        // decides later: submit once all finish, or clear submitting and hide the dialog on a
        // failure.
        boolean allFinished = UploadBeanUtil.allUploadsFinished(uploadBeans);
        if (!allFinished) {
            //还有正在上传或者未上传的，等待上传完成回调
            //先把Fail的都重新上传一次
            resetFailedUploads();
            return;
        }

        //都上传完了
        submitUpload(); //提交给后台
    }

    /**
     * 重新上传所有Fail的图片
     */
    private void resetFailedUploads() {
        // Restarts only beans in UPLOAD_FAIL; uploads still pending or running are left alone.
        for (int i = 0; i < uploadBeans.size(); i++) {
            UploadBean bean = uploadBeans.get(i);
            if (UploadState.UPLOAD_FAIL == bean.getState()) {
                bean.getUploader().upload(false);
            }
        }
    }

    /**
     * 提交给服务端
     */
    private void submitUpload() {
        // Builds the request from trimmed field text, the picked date as a millisecond string, the
        // coordinates and uploadType.
        UploadPicture uploadPicture = new UploadPicture();
        uploadPicture.setPlantName(mPlantName.getText().toString().trim());
        uploadPicture.setShootPosition(mAddress.getText().toString().trim());
        uploadPicture.setShootTime(String.valueOf(shootTime));
        uploadPicture.setLat(lat);
        uploadPicture.setLng(lng);
        uploadPicture.setUploadType(uploadType); //0自动添加 1用户选择已存在 2用户手动添加
        List<UploadPicture.FileName> pictureList = new ArrayList<>();
        // Photos with no result or an empty server file name are skipped, so three photos of which
        // one failed send two names.
        for (int i = 0; i < uploadBeans.size(); i++) {
            UploadBean bean = uploadBeans.get(i);
            UploadResult result = bean.getResult();
            if (null == result) { //也不发图片
               continue;
            }
            String fileName = result.getFileName();
            if (TextUtils.isEmpty(fileName)) { //也不发图片
               continue;
            }
            pictureList.add(new UploadPicture.FileName(fileName));
        }
        uploadPicture.setPictureList(pictureList);

        // Both callbacks hide the dialog and clear submitting; only success closes the screen.
        Services.wikiService.uploadPlantPhotos(uploadPicture)
                .enqueue(new ListenerCallback<Response<Object>>() {
                    @Override
                    public void onResponse(Response<Object> response) {
                        dismissLoadingDialog();
                        ToastUtils.showShortToastById(R.string.baike_contribute_upload_sucess);
                        submitting = false;

                        finish();
                    }

                    @Override
                    public void onErrorResponse(InvocationError error) {
                        dismissLoadingDialog();
                        ToastUtils.showShortToast(error.getMessage());
                        submitting = false;
                    }
                });
    }

    private void showLoadingDialog() {
        // The wait dialog is built once and reused for later submissions.
        if (null == loadingDialog) {
            loadingDialog = DialogUtils.showWaitDialog(this, "", null);
        }
        loadingDialog.show();
    }

    private void dismissLoadingDialog() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 校验页面输入是否合法
     * @return true or false
     */
    private boolean validateInput() {
        // Checks run in the order photos, name, address, time, and only the first failure is
        // toasted.
        if(null == uploadBeans || uploadBeans.size() == 0) {
            ToastUtils.showShortToastById(R.string.baike_contribute_error_image_must_one);
            return false;
        }

        //植物名称
        String plantName = mPlantName.getText().toString();
        if (TextUtils.isEmpty(plantName.trim())) {
            ToastUtils.showShortToastById(R.string.baike_contribute_error_plantname_can_not_null);
            return false;
        }

        //地址
        String address = mAddress.getText().toString();
        if (TextUtils.isEmpty(address.trim())) {
            ToastUtils.showShortToastById(R.string.baike_contribute_error_address_can_not_null);
            return false;
        }

        //时间
        String time = mTime.getText().toString();
        if (TextUtils.isEmpty(time.trim())) {
            ToastUtils.showShortToastById(R.string.baike_contribute_error_time_can_not_null);
            return false;
        }

        return true;
    }

    /**
     * Sets up the disabled upload button, the photo grid with a multi-select picker, the optional
     * preset plant name and the text watchers.
     */
    private void initViews() {
        /*
            初始化界面
         */

        //右上角显示 上传按钮
        getTitleRightView().setText(R.string.baike_contribute_upload);
        getTitleRightView().setVisibility(View.VISIBLE);
        getTitleRightView().setTextColor(getResources().getColor(R.color.white));
        getTitleRightView().setBackground(getResources().getDrawable(R.drawable.selector_upload_photo_bg));
        // Starts disabled; refreshSubmitState enables it once the inputs are complete.
        getTitleRightView().setEnabled(false);

        //初始化图片信息
        uploadBeans = new ArrayList<>();
        //默认多选
        photoSelector = new SelectPhotoUtils(this, this);
        photoSelector.setMode(ChooseImageActivity.MODE_TYPE.MULTIPLE);
        try {
            // The grid gets the photo list, the picker and the cap of four; deletion stays off
            // until an upload fails while a submit is waiting.
            imageGridAdapter = new ImageGridAdapter(uploadBeans, mGvPhotos, photoSelector, PHOTO_LIMIT, false);
            imageGridAdapter.setDeletable(false); //不可删除
            mGvPhotos.setAdapter(imageGridAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //初始化已有信息
        String plantName = getIntent().getStringExtra(EXTRA_PLANT_NAME);
        if (!TextUtils.isEmpty(plantName)) {
            // Set before the watchers are attached, so this preset does not call
            // refreshSubmitState.
            mPlantName.setText(plantName);
        }

        //监听输入事件，编辑之后要判断是否可以提交
        mPlantName.addTextChangedListener(this);
        // Any edit to these three fields rechecks the button through afterTextChanged.
        mAddress.addTextChangedListener(this);
        mTime.addTextChangedListener(this);
    }

    @Override
    public void launchForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public int getTitleResId() {
        return R.string.baike_contribute_photo;
    }

    //Picture Select Callback
    @Override
    public void onPhotosSelected(List<String> photos) {
        /*
            选择图片的回调
         */
        for (int i = 0; i < photos.size(); i++) {
            // Each path becomes a bean whose upload starts right away; the bean is appended to the
            // list after its listener is attached.
            final String path = photos.get(i);
            final UploadBean bean = new UploadBean(path);

            //添加监听
            UploadBeanUtil.startUpload(bean,
                    new OnUpLoadStateListener<UploadResult>() {
                        @Override
                        public void onStateChanged(final UploadState state, final UploadResult result) {
                            //上传状态改变监听
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The listener may fire off the main thread, so state, result
                                    // and the grid refresh are applied inside runOnUiThread.
                                    bean.setState(state);
                                    bean.setResult(result);
                                    imageGridAdapter.notifyDataSetChanged();

                                    // Acts only while a submit is waiting: once every upload is
                                    // finished it submits; on a failure it turns on deletion in
                                    // the grid, stops waiting and hides the dialog.
                                    if (submitting) {
                                        //上传结束没
                                        if (UploadBeanUtil.allUploadsFinished(uploadBeans)) {
                                            submitUpload();
                                        } else if (UploadBeanUtil.hasUploadFailure(uploadBeans)) {
                                            //有失败的
                                            imageGridAdapter.setDeletable(true);
                                            submitting = false;
                                            dismissLoadingDialog();
                                        }
                                    }
                                }
                            });
                        }
                    });
            uploadBeans.add(bean);
            imageGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens plant search; the chosen name comes back in onActivityResult under REQUEST_PLANT_NAME.
     */
    @OnClick(R.id.ll_plant_name)
    void setPlantName() {
        /*
            选择植物名称
         */
        BaikeSearchActivity.startForResult(this, REQUEST_PLANT_NAME);
    }
    /**
     * Opens place search; the name and coordinates come back in onActivityResult under
     * REQUEST_ADDRESS.
     */
    @OnClick(R.id.ll_address)
    void setAddress() {
        /*
            选择拍摄地址
         */
        SearchPoiActivity.start(this, REQUEST_ADDRESS);
    }
    /**
     * Opens the date picker that sets both shootTime and the time field.
     */
    @OnClick(R.id.ll_time)
    void setTime() {
        /*
            设置拍摄时间
         */
        showDatePicker();
    }

    //时间选择
    private void showDatePicker() {
        // The dialog and its Calendar are built once; later opens reuse the same dialog and the
        // same Calendar.
        if (null == datePickerDialog) {
            final Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DATE);
            datePickerDialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT,
                    new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                    calendar.set(Calendar.YEAR, selectedYear);
                    calendar.set(Calendar.MONTH, selectedMonth);
                    calendar.set(Calendar.DAY_OF_MONTH, selectedDay);
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

                    // Compares the full timestamp: today passes since the kept time of day is
                    // already past, while tomorrow shows a toast and leaves shootTime and the text
                    // unchanged.
                    long shootTime = calendar.getTime().getTime();
                    if (System.currentTimeMillis() < shootTime) {
                        ToastUtils.showShortToastById(R.string.baike_contribute_time_cantnot_select_future);
                        return;
                    } else {
                        BaikeImageUploadPreviewV2Activity.this.shootTime = shootTime;
                    }

                    // Updating the text fires afterTextChanged and rechecks the button.
                    mTime.setText(simpleDateFormat.format(calendar.getTime()));
                }
            },year,month,day);

        }
        datePickerDialog.show();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Called after each edit of the plant name, address or time text.
        refreshSubmitState();
    }

    /**
     * Starts the screen with an optional plant name that initViews puts into the name field.
     */
    public static void launch(Context context, String plantName) {
        /*
            启动Activity
         */
        Intent intent = new Intent(context, BaikeImageUploadPreviewV2Activity.class);
        intent.putExtra(EXTRA_PLANT_NAME, plantName); //植物名称 可带可不带
        context.startActivity(intent);
    }
}
