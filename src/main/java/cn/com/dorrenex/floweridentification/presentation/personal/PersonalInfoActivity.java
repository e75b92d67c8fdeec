/*
 * Shows the signed-in user's profile (avatar, nickname, gender, signature, region) from the cached
 * account record in AccountCenter and lets the user change each item. showUserInfo reads only from
 * that cache and runs on every onResume, so values changed there appear when the screen returns;
 * when nothing is cached, loadUserInfo fetches the details first. An avatar change goes through
 * SelectPhotoUtils, which starts its intents via launchForResult and gets its results forwarded
 * from onActivityResult, then through UploadFileManager and finally updateUserInfo.
 * pendingAvatarUrl carries the uploaded URL from the upload listener to the update callback.
 */
package cn.com.dorrenex.floweridentification.presentation.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.data.preference.center.AccountCenter;
import cn.com.dorrenex.floweridentification.manager.ServiceTimerManager;
import cn.com.dorrenex.floweridentification.manager.upload.UploadFileManager;
import cn.com.dorrenex.floweridentification.manager.upload.inter.OnUploadListener;
import cn.com.dorrenex.floweridentification.network.module.RemoteModule;
import cn.com.dorrenex.floweridentification.presentation.TitledActivityV2;
import cn.com.dorrenex.floweridentification.presentation.address.AddressActivity;
import cn.com.dorrenex.floweridentification.presentation.listener.OnCacheUserDetailListener;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;
import cn.com.dorrenex.floweridentification.utils.NetWorkErrorUtils;
import cn.com.dorrenex.floweridentification.utils.SelectPhotoUtils;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;
import cn.com.dorrenex.floweridentification.widget.CircleImageView;

import common.ui.inter.OnReloadListener;
import common.ui.widget.LoadStateView;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import java.util.List;

import zenvavik.bean.UploadResult;
import zenvavik.bean.UserDetailInfo;
import zenvavik.bean.post.BaseUserInfo;
import zenvavik.service.Services;

public class PersonalInfoActivity extends TitledActivityV2 implements SelectPhotoUtils.PhotoInter {
    private static final String TAG = "PersonalInfoActivity";

    /**
     * Request code for the address screen; onActivityResult does not branch on it, and the region
     * text is re-read from the cache by the onResume call to showUserInfo.
     */
    private static final int ADDRESS_REQUEST_CODE = 1943;
    /**
     * These view fields are assigned in onCreate and set back to null by unbind in onDestroy,
     * which is why the network callbacks test them for null.
     */
    @BindView(R.id.personal_info_loadStateView)
    LoadStateView mLoadStateView;
    @BindView(R.id.personal_info_avatarImageView)
    CircleImageView mAvatarImageView;
    @BindView(R.id.personal_info_nameTextView)
    TextView mNameTextView;
    @BindView(R.id.personal_info_genderTextView)
    TextView mGenderTextView;
    @BindView(R.id.personal_info_signatureTextView)
    TextView mSignatureTextView;
    @BindView(R.id.personal_info_addressTextView)
    TextView mAddressTextView;

    /**
     * Created in onCreate in avatar mode; it reaches back to this activity through PhotoInter to
     * launch intents and to report the selected files.
     */
    private SelectPhotoUtils photoUtils;
    private Unbinder unbinder;
    /**
     * Written in onFinish and read in the success callback of updateUserInfo; each new upload
     * overwrites it.
     */
    private String pendingAvatarUrl;

    /**
     * No extras are needed because every value shown comes from AccountCenter.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PersonalInfoActivity.class);
        context.startActivity(intent);
    }

    /**
     * Only the first file path and the first upload result are used; onStart does nothing.
     */
    private OnUploadListener uploadListener = new OnUploadListener<UploadResult>() {
        @Override
        public void onStart(List<String> filePaths) {

        }

        @Override
        public void onFinish(List<String> filePaths, List<UploadResult> datas) {
            ServiceTimerManager.resetCheckTime();
            // The cache gets the returned URL once the update succeeds so later showUserInfo calls
            // display the new avatar, while the server update below is sent the file name.
            pendingAvatarUrl = datas.get(0).getUrl();

            BaseUserInfo userInfo = new BaseUserInfo();
            userInfo.setAvatar(datas.get(0).getFileName());
            // The local path of the first file goes along so the success callback can show the
            // picked picture from disk.
            updateUserInfo(filePaths.get(0), userInfo);
        }

        @Override
        public void onFailure(List<String> filePaths) {
            ToastUtils.showShortToast(getString(R.string.upload_avatar_fail));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ativity_personal_info);
        unbinder = ButterKnife.bind(this);

        photoUtils = new SelectPhotoUtils(this, this);
        photoUtils.setAvatarMode(true);

        // Starts in the loading state; showUserInfo switches it to NONE once the data is drawn,
        // and a failed fetch switches it to ERROR.
        mLoadStateView.setType(LoadStateView.TYPE.LOADING);
        // With cached details the screen is filled at once; otherwise a fetch runs, and the reload
        // listener lets the error view retry the same fetch.
        if (AccountCenter.getInstance().getUserDetailInfo() != null) {
            showUserInfo();
        } else {
            mLoadStateView.setOnReloadListener(new OnReloadListener() {
                @Override
                public void onReload() {
                    loadUserInfo();
                }
            });
            loadUserInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unbind the bound view fields are null, which the async callbacks check before
        // touching them.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws from the cache each time the screen comes to the front; with cached data this
        // also repeats the draw done in onCreate, and with no cache it returns early and the
        // loading view stays.
        showUserInfo();
    }

    private void loadUserInfo() {
        // onSuccess carries no data, so showUserInfo reads the details back from AccountCenter.
        RemoteModule.fetchUserDetailInfo(new OnCacheUserDetailListener() {
            @Override
            public void onSuccess() {
                showUserInfo();
            }

            @Override
            public void onError(InvocationError error) {
                // The view is null if the activity was destroyed before the reply arrived.
                if (mLoadStateView == null) return;
                mLoadStateView.setType(LoadStateView.TYPE.ERROR);
                mLoadStateView.setErrorTip(NetWorkErrorUtils.getErrorMessage(error));
            }
        });
    }

    private void showUserInfo() {
        UserDetailInfo userDetailInfo = AccountCenter.getInstance().getUserDetailInfo();
        // With no cached details nothing is drawn and the load state is left as it was.
        if (userDetailInfo == null) return;
        NbzGlide.withFragmentActivity(this)
                .load(userDetailInfo.getAvatar())
                .into(mAvatarImageView);
        mNameTextView.setText(userDetailInfo.getNickname());
        String gender = getString(R.string.unknown);
        // Gender codes: 1 maps to male, 2 to female, and any other value, for example 0, keeps the
        // unknown text.
        if (userDetailInfo.getGender() == 1) {
            gender = getString(R.string.male);
        } else if (userDetailInfo.getGender() == 2) {
            gender = getString(R.string.female);
        }
        mGenderTextView.setText(gender);
        // A null or empty signature shows placeholder text instead of a blank line; the region
        // below follows the same rule.
        if (TextUtils.isEmpty(userDetailInfo.getSignature()))
            mSignatureTextView.setText(getString(R.string.personal_base_signature));
        else
            mSignatureTextView.setText(userDetailInfo.getSignature());
        if (TextUtils.isEmpty(userDetailInfo.getRegionFullName()))
            mAddressTextView.setText(getString(R.string.personal_base_address));
        else
            mAddressTextView.setText(userDetailInfo.getRegionFullName());
        mLoadStateView.setType(LoadStateView.TYPE.NONE);
    }

    /**
     * The avatar row and the image itself both open the picker.
     */
    @OnClick({R.id.personal_info_avatarContainer, R.id.personal_info_avatarImageView})
    void showAvatar() {
        photoUtils.showPickDialog();
    }

    @OnClick({R.id.personal_info_nameContainer})
    void modifyName() {
        ModifyActivity.startForName(this);
    }

    @OnClick({R.id.personal_info_genderContainer})
    void modifyGender() {
        ModifyActivity.startForGender(this);
    }

    @OnClick({R.id.personal_info_signatureContainer})
    void modifySignature() {
        ModifyActivity.startForSignature(this);
    }

    @OnClick({R.id.personal_info_addressContainer})
    void modifyAddress() {
        Intent intent = new Intent(this, AddressActivity.class);
        startActivityForResult(intent, ADDRESS_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of intents that photoUtils started through launchForResult come back here and
        // are handed to it; the address result is passed along too and is not handled separately.
        photoUtils.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getTitleResId() {
        return R.string.personal_info;
    }

    @Override
    public void onPhotosSelected(List<String> filePath) {
        // Called by photoUtils with the chosen file paths, which go straight to the upload.
        uploadAvatar(filePath);
    }

    @Override
    public void launchForResult(Intent intent, int requestCode) {
        // Lets photoUtils start its intents from this activity so their results arrive in
        // onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    private void uploadAvatar(final List<String> filePaths) {
        // Shows a progress dialog while uploading and reports the outcome to uploadListener.
        UploadFileManager.uploadWithProgressDialog(this, filePaths, uploadListener);
    }

    private void updateUserInfo(final String filePath, BaseUserInfo userInfo) {
        Services.userService.updateUserInfo(userInfo).enqueue(new ListenerCallback<Response<Object>>() {
            @Override
            public void onResponse(Response<Object> response) {
                // The cached record is changed only when one exists; if it has been cleared
                // meanwhile, the URL is dropped.
                UserDetailInfo userDetailInfo = AccountCenter.getInstance().getUserDetailInfo();
                if (userDetailInfo != null) {
                    userDetailInfo.setAvatar(pendingAvatarUrl);
                }
                // Stops if the activity was unbound while the request was in flight.
                if (mAvatarImageView == null) return;
                // Decoding the picked file from disk shows the new picture without waiting for a
                // download; BitmapFactory.decodeFile returns null for an unreadable file, which
                // clears the image.
                mAvatarImageView.setImageBitmap(BitmapFactory.decodeFile(filePath));
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                // The cache is untouched on failure, so the next showUserInfo call loads the
                // previous avatar again.
                NetWorkErrorUtils.showError(error);
                NbzGlide.withFragmentActivity(PersonalInfoActivity.this)
                        .load((String) null)
                        .noAnimation()
                        .into(mAvatarImageView);
            }
        });
    }
}
