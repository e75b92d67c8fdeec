/*
 * Step five of plant card creation: the user types an organization name and picks logo photos,
 * below a top image whose URL comes from the intent. Picked photos return through onActivityResult
 * to onPhotosSelected. There each photo gets a grid upload that shows its progress, plus a
 * separate upload whose reply sets uploadedImageName. next and review both check the network,
 * clear the name if the grid is empty, and pass the template id, uploaded file name and typed name
 * on to step six or to the review screen. The activity registers on EventBus in onCreate, finishes
 * on a PlantEndBean event, and unregisters in onDestroy.
 */
package cn.com.dorrenex.floweridentification.presentation.plantcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.events.PlantEndBean;
import cn.com.dorrenex.floweridentification.manager.upload.UploadBean;
import cn.com.dorrenex.floweridentification.manager.upload.UploadBeanUtil;
import cn.com.dorrenex.floweridentification.manager.upload.UploadState;
import cn.com.dorrenex.floweridentification.manager.upload.inter.OnUpLoadStateListener;
import cn.com.dorrenex.floweridentification.presentation.TitledActivityV2;
import cn.com.dorrenex.floweridentification.presentation.imagegrid.ChooseImageActivity;
import cn.com.dorrenex.floweridentification.presentation.imagegrid.ImageGridAdapter;
import cn.com.dorrenex.floweridentification.utils.ScreenUtil;
import cn.com.dorrenex.floweridentification.utils.SelectPhotoUtils;
import cn.com.dorrenex.floweridentification.widget.NestGridView;

import com.bumptech.glide.Glide;
import com.robu.videoplayer.utils.NetworkUtils;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zenvavik.bean.Plant;
import zenvavik.bean.UploadResult;
import zenvavik.service.Services;

/**
 * Description：创建植物卡片第五步界面
 */
public class PlantCardFiveActivity extends TitledActivityV2 implements SelectPhotoUtils.PhotoInter {
    @BindView(R.id.top_big_image)
    ImageView topBigImage;
    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.publish_images_gv)
    NestGridView mPublishImagesGv;
    // 照片选择工具
    private SelectPhotoUtils selectPhotoUtils;
    // 照片上传集合
    private ArrayList<UploadBean> uploadBeans;
    // 照片填充 adapter
    private ImageGridAdapter imageGridAdapter;
    @BindView(R.id.mesuem)
    RelativeLayout mesuem;

    /**
     * Not read here; passed on unchanged to step six.
     */
    private List<Plant> plants;
    private String topImageUrl;
    /**
     * Becomes -1 when the intent has no "templateId" extra.
     */
    private int templateId;
    // 上传到服务器的图片 file name
    private String uploadedImageName = "";

    /**
     * Only an empty grid resets the name, so a photo removed from the grid does not leave its file
     * name to be sent on.
     */
    private void resetImageName() {
        if (imageGridAdapter.getUploadBeans() == null || imageGridAdapter.getUploadBeans().size() <= 0) {
            uploadedImageName = "";
        }
    }

    /**
     * The uploaded file name is passed as orgLogo and the typed text as orgName.
     */
    private void openReview(int templateId, String orgLogo, String orgName) {
        PlantCardReviewActivity.start(this, templateId, orgLogo, orgName);
    }

    /**
     * 跳转界面
     *
     * @param plants        植物列表
     * @param templateId    模版的 id
     * @param topImageUrl   顶部图片 url
     * @param moBanImageUrl 模版图片 url
     */
    public static void start(Context context, List<Plant> plants, int templateId, String topImageUrl, String moBanImageUrl) {
        Intent intent = new Intent(context, PlantCardFiveActivity.class);
        // The cast needs the runtime list, and the Plant items in it, to be serializable so they
        // can go into the Intent.
        intent.putExtra("list", (Serializable) plants);
        intent.putExtra("templateId", templateId);
        intent.putExtra("topImage", topImageUrl);
        intent.putExtra("moBanImage", moBanImageUrl);
        context.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void close(PlantEndBean endBean) {
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a touch-down outside the focused EditText the keyboard is hidden, and the event is
        // still passed on normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isOutsideEditText(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only for an EditText when the touch falls outside its window bounds, and points
     * on the edge count as outside. Example: a field at left 40, top 300, 600 × 100 px gives false
     * for (100, 350) and true for (100, 400).
     */
    public boolean isOutsideEditText(View view, MotionEvent motionEvent) {
        if (view != null && (view instanceof EditText)) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int top = location[1];
            int bottom = top + view.getHeight();
            int left = location[0];
            int right = left + view.getWidth();
            return !(motionEvent.getX() > left && motionEvent.getX() < right && motionEvent.getY() > top && motionEvent.getY() < bottom);
        }
        return false;
    }

    @OnClick({R.id.activity_plant_card_five_next})
    void next() {
        // A network type of -1 is treated as having no connection.
        boolean isNetWork = NetworkUtils.getNetworkType(this) != -1;
        if (!isNetWork) {
            Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
        } else {
            // Clears a stale file name before it is passed on.
            resetImageName();
            PlantCardSixActivity.start(this, plants, templateId, uploadedImageName, editName.getText().toString(), getIntent().getStringExtra("moBanImage"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Photo selection results go to SelectPhotoUtils first; it calls back onPhotosSelected
        // through PhotoInter.
        selectPhotoUtils.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plant_card_five);
        ButterKnife.bind(this);
        plants = (List<Plant>) getIntent().getSerializableExtra("list");
        templateId = getIntent().getIntExtra("templateId", -1);
        topImageUrl = getIntent().getStringExtra("topImage");
        Glide.with(this).load(topImageUrl).into(topBigImage);
        EventBus.getDefault().register(this);
        setTitleText("填写机构信息");

        selectPhotoUtils = new SelectPhotoUtils(this, this);
        // Lets the user pick several photos in one pass; each is handled by onPhotosSelected.
        selectPhotoUtils.setMode(ChooseImageActivity.MODE_TYPE.MULTIPLE);
        uploadBeans = new ArrayList<>();
        try {
            imageGridAdapter = new ImageGridAdapter(uploadBeans, mPublishImagesGv, selectPhotoUtils, 1, true);
            imageGridAdapter.setPictureRecognition(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mPublishImagesGv.setAdapter(imageGridAdapter);
        // Runs after the first layout pass, then removes itself. It gives the grid a minimum
        // height of one cell width, a third of the screen width minus both side paddings and two
        // spacings. Example: 1080 − 2·30 − 2·15 = 990, so the minimum height is 330 px.
        mPublishImagesGv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int horSpace = (ScreenUtil.getScreenRect().width() - PlantCardFiveActivity.this.getResources().getDimensionPixelOffset(R.dimen.screen_padding_left) * 2) - 2 * PlantCardFiveActivity.this.mPublishImagesGv.getHorizontalSpacing();
                int horCount = 3;
                int width = horSpace / horCount;
                PlantCardFiveActivity.this.mPublishImagesGv.setMinimumHeight(width);
                PlantCardFiveActivity.this.mPublishImagesGv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onPhotosSelected(List<String> uris) {
        // Each URI gets an UploadBean and starts two uploads: UploadBeanUtil drives the grid
        // cell's state, and uploadService returns the file name used later.
        for (int i=0; i<uris.size(); i++) {
            final UploadBean uploadBean = new UploadBean(uris.get(i));
            UploadBeanUtil.startUpload(uploadBean, new OnUpLoadStateListener<UploadResult>() {
                @Override
                public void onStateChanged(UploadState uploadState, UploadResult result) {
                    // State changes arrive as the upload runs; each change is written into the
                    // bean and the grid is redrawn.
                    uploadBean.setState(uploadState);
                    uploadBean.setResult(result);
                    imageGridAdapter.notifyDataSetChanged();
                }
            });
            uploadBeans.add(uploadBean);
            imageGridAdapter.notifyDataSetChanged();
            // 单独上传图片，获取 file name
            Map<String, RequestBody> maps = new HashMap<>();
            File file = new File(uploadBean.getFilePath());
            // The map key is used as the part name, so the text added after "uploadname" puts the
            // file name in the part header; the reply is looked up under the same "uploadname"
            // key.
            maps.put("uploadname"+"\";filename=\""+file.getName(),
                    RequestBody.create(MediaType.parse("image/*"), file));
            // 上传文件
            Services.uploadService.uploadImageFile(maps).enqueue(new ListenerCallback<Response<Map<String, List<UploadResult>>>>() {
                @Override
                public void onResponse(Response<Map<String, List<UploadResult>>> response) {
                    Map<String, List<UploadResult>> map = response.getPayload();
                    // Takes the file name of the first result under "uploadname" only when each
                    // level is present; otherwise the previous name is kept.
                    if (map != null && map.get("uploadname") != null && map.get("uploadname").size() > 0 && map.get("uploadname").get(0) != null && map.get("uploadname").get(0).getFileName() != null) {
                        uploadedImageName = map.get("uploadname").get(0).getFileName();
                    }
                }

                @Override
                public void onErrorResponse(InvocationError error) {
                    // On failure only a toast is shown; uploadedImageName keeps its earlier value.
                    Toast.makeText(PlantCardFiveActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @OnClick({R.id.activity_plant_card_five_review})
    void review() {
        // Same network check and name reset as next, but the result goes to the review screen
        // instead of step six.
        boolean isNetWork = NetworkUtils.getNetworkType(this) != -1;
        if (!isNetWork) {
            Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
        } else {
            resetImageName();
            openReview(templateId, uploadedImageName, editName.getText().toString());
        }
    }

    @Override
    public void launchForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }
}
