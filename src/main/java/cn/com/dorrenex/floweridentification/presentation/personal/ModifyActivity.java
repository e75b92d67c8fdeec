/*
 * A single screen edits one profile field at a time: nickname, gender or signature, chosen by the
 * tag extra that the three static starters put in the launching Intent. onCreate reads the tag,
 * shows only the matching container and fills it from the account details held by AccountCenter.
 * The right-hand text labelled in onCreate leads to onRightClick, which picks the save path from
 * whichever container is visible. The nickname and signature paths close without a request when
 * the value is unchanged. Otherwise each path hands the edited value to submitUpdate, which sends
 * it to the user service and, on success, writes the same field back into AccountCenter before
 * closing.
 */
package cn.com.dorrenex.floweridentification.presentation.personal;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.data.preference.center.AccountCenter;
import cn.com.dorrenex.floweridentification.presentation.TitledActivityV2;
import cn.com.dorrenex.floweridentification.utils.CallUtils;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.NetWorkErrorUtils;
import cn.com.dorrenex.floweridentification.utils.StringUtils;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import zenvavik.bean.UserDetailInfo;
import zenvavik.bean.post.BaseUserInfo;
import zenvavik.service.Services;

import dorrenex.http.retrofit.AutoLoginCall;

/**
 * 此处把性别修改、昵称修改、个性签名修改三个功能整合到一个Activity中。
 * <p>
 * 由传入的 Intent 值决定处理逻辑。
 */

public class ModifyActivity extends TitledActivityV2 {

    /**
     * The three starters differ only in the tag value. The activity runs the same onCreate for
     * each and branches on that value.
     */
    public static void startForGender(Context context) {
        Intent intent = new Intent(context, ModifyActivity.class);
        intent.putExtra(EXTRA_KEY_TAG, TAG_GENDER);
        context.startActivity(intent);
    }

    public static void startForName(Context context) {
        Intent intent = new Intent(context, ModifyActivity.class);
        intent.putExtra(EXTRA_KEY_TAG, TAG_NAME);
        context.startActivity(intent);
    }

    public static void startForSignature(Context context) {
        Intent intent = new Intent(context, ModifyActivity.class);
        intent.putExtra(EXTRA_KEY_TAG, TAG_SIGNATURE);
        context.startActivity(intent);
    }

    /**
     * Extra key and its three accepted values. An absent or unknown value leaves all three init
     * methods uncalled, and the success handler in submitUpdate then updates no local field.
     */
    private static final String EXTRA_KEY_TAG = "tag";
    private static final String TAG_GENDER = "gender";
    private static final String TAG_NAME = "name";
    private static final String TAG_SIGNATURE = "signature";

    // 昵称的长度限制
    // 设置昵称的最大长度
    private static final int MAX_NICKNAME_LENGTH = 20;
    // 设置昵称的最小长度
    private static final int MIN_NICKNAME_LENGTH = 3;
    // 个性签名的长度限制
    private static final int MAX_SIGNATURE_LENGTH = 50;

    /**
     * 待提交的个人信息
     */
    private BaseUserInfo editedUserInfo;

    /**
     * 已保存的用户信息,用来初始化界面上的值。
     */
    private UserDetailInfo savedUserInfo = AccountCenter.getInstance().getUserDetailInfo();


    /**
     * When the tag matches, exactly one of these containers is made visible by its init method.
     * That visibility later selects the save path in onRightClick.
     */
    @BindView(R.id.modify_genderContainer)
    View mGenderContainer;
    @BindView(R.id.modify_signatureContainer)
    View mSignatureContainer;
    @BindView(R.id.modify_nameContainer)
    View mNameContainer;

    /**
     * The visible check image is itself the gender selection; saveGender reads the choice back
     * from these visibilities.
     */
    @BindView(R.id.modify_femaleImageView)
    ImageView mFemaleImageView;
    @BindView(R.id.modify_maleImageView)
    ImageView mMaleImageView;


    @BindView(R.id.modify_nameEditText)
    EditText mNickNameEditText;
    @BindView(R.id.modify_nameClearImageView)
    View mClearNameView;

    @BindView(R.id.modify_signatureEditText)
    EditText mSignatureEditText;
    @BindView(R.id.modify_signatureLengthTextView)
    TextView mSignatureLength;


    /**
     * Tapping a row only toggles the check marks; nothing is stored until the finish action runs.
     */
    @OnClick(R.id.modify_femaleContainer)
    void choiceFemale() {
        mFemaleImageView.setVisibility(View.VISIBLE);
        mMaleImageView.setVisibility(View.GONE);
    }

    @OnClick(R.id.modify_maleContainer)
    void choiceMale() {
        mFemaleImageView.setVisibility(View.GONE);
        mMaleImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Clearing the text fires the nickname watcher, which then hides this clear button.
     */
    @OnClick(R.id.modify_nameClearImageView)
    void clearName() {
        mNickNameEditText.setText("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("修改个人信息页",false);
        setContentView(R.layout.activity_modify);
        // Must follow setContentView so the bound views exist; every view field used below depends
        // on it.
        ButterKnife.bind(this);

        // A fresh object for each screen. Only the one field for the current mode is filled before
        // submitUpdate sends it.
        editedUserInfo = new BaseUserInfo();

        // An absent extra yields null, which none of the equals checks match, so no container is
        // initialised.
        String tag = getIntent().getStringExtra(EXTRA_KEY_TAG);
        if (TAG_NAME.equals(tag)) {
            initNameView();
        } else if (TAG_GENDER.equals(tag)) {
            initGenderView();
        } else if (TAG_SIGNATURE.equals(tag)) {
            initSignatureView();
        }

        //个人昵称
        mNickNameEditText.addTextChangedListener(new MyTestWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // This watcher is added after initNameView set the starting text, so it reacts
                // only to later edits. INVISIBLE rather than GONE keeps the clear button's layout
                // space.
                if (TextUtils.isEmpty(editable.toString())){
                    mClearNameView.setVisibility(View.INVISIBLE);
                }else {
                    mClearNameView.setVisibility(View.VISIBLE);
                }
            }
        });


        //个人签名
        mSignatureEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_SIGNATURE_LENGTH)});
        // This runs after initSignatureView, so the counter starts from the loaded signature. For
        // example, a 12-character signature shows 38 remaining.
        mSignatureLength.setText(String.format(getString(R.string.remain_count),
                MAX_SIGNATURE_LENGTH - mSignatureEditText.getText().length()));
        mSignatureEditText.addTextChangedListener(new MyTestWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Recomputed from the editable's length on every edit. Typing one more character
                // into the 12-character example shows 37.
                mSignatureLength.setText(String.format(getString(R.string.remain_count),
                        MAX_SIGNATURE_LENGTH - editable.length()));
            }
        });


        // Labels the right-hand text whose presses arrive in onRightClick.
        getRightText().setText(getString(R.string.finish));
    }

    @Override
    public int getTitleResId() {
        return R.string.app_name;
    }


    /**
     * Reads the choice from the check-mark visibilities. If neither is visible, no gender is set
     * on editedUserInfo and submitUpdate runs anyway. Unlike the other two paths, there is no
     * unchanged-value shortcut.
     */
    private void saveGender() {
        if (mMaleImageView.getVisibility() == View.VISIBLE) {
            editedUserInfo.setGender(BaseUserInfo.GENDER_MALE);
        } else if (mFemaleImageView.getVisibility() == View.VISIBLE) {
            editedUserInfo.setGender(BaseUserInfo.GENDER_FEMALE);
        }
        submitUpdate();
    }

    /**
     * The unchanged check runs before the empty check, so a trimmed value equal to the saved
     * nickname just closes the screen. An empty value, or a StringUtils.getDisplayWidth result
     * outside 3..20, shows a toast and keeps the screen open. For example, a width of 2 hits
     * nickname_too_short and 21 hits nickname_too_long, while 3 and 20 both pass.
     */
    private void saveName() {

        // 判断昵称是否修改
        // 去除输入内容两端的空格
        String nickName = mNickNameEditText.getText().toString().trim();

        // 判断昵称是否为空
        if (savedUserInfo != null && nickName.equals(savedUserInfo.getNickname())) {
            finish();
            return;
        } else if (TextUtils.isEmpty(nickName)) {
            ToastUtils.showShortToastById(R.string.nickname_non_null);
            return;
        }

        // 判断昵称长度
        int nickLength = StringUtils.getDisplayWidth(nickName);
        if (nickLength < MIN_NICKNAME_LENGTH) {
            ToastUtils.showShortToastById(R.string.nickname_too_short);
            return;
        }
        if (nickLength > MAX_NICKNAME_LENGTH) {
            ToastUtils.showShortToastById(R.string.nickname_too_long);
            return;
        }

        editedUserInfo.setNickname(nickName);
        submitUpdate();
    }

    /**
     * A trimmed value equal to the saved signature closes the screen without a request. An empty
     * signature is accepted and submitted, unlike an empty nickname.
     */
    private void saveSignature() {
        //清除两端空白
        String signature = mSignatureEditText.getText().toString().trim();
        if (savedUserInfo != null && signature.equals(savedUserInfo.getSignature())) {
            finish();
            return;
        }
        editedUserInfo.setSignature(signature);
        submitUpdate();
    }

    private void showFemale() {
        mMaleImageView.setVisibility(View.GONE);
        mFemaleImageView.setVisibility(View.VISIBLE);
    }

    /**
     * With no saved profile, the gender falls back to 0. A code matching neither GENDER_MALE nor
     * GENDER_FEMALE leaves both check images as the layout declares them.
     */
    private void initGenderView() {
        mGenderContainer.setVisibility(View.VISIBLE);
        mSignatureContainer.setVisibility(View.GONE);
        mNameContainer.setVisibility(View.GONE);

        //性别
        int gender = savedUserInfo != null ? savedUserInfo.getGender() : 0;
        if (gender == BaseUserInfo.GENDER_MALE) {
            showMale();
        } else if (gender == BaseUserInfo.GENDER_FEMALE) {
            showFemale();
        }
    }

    private void showMale() {
        mMaleImageView.setVisibility(View.VISIBLE);
        mFemaleImageView.setVisibility(View.GONE);
    }

    /**
     * Puts the cursor after the last character, so typing appends to the existing nickname.
     */
    private void initNameView() {
        mGenderContainer.setVisibility(View.GONE);
        mSignatureContainer.setVisibility(View.GONE);
        mNameContainer.setVisibility(View.VISIBLE);

        //名字
        String nickname = savedUserInfo == null ? "" : savedUserInfo.getNickname();
        mNickNameEditText.setText(nickname);
        mNickNameEditText.setSelection(nickname.length());

    }

    /**
     * A saved signature is written into the field only when it is non-empty; otherwise the field
     * is left as the layout has it.
     */
    private void initSignatureView() {
        mGenderContainer.setVisibility(View.GONE);
        mSignatureContainer.setVisibility(View.VISIBLE);
        mNameContainer.setVisibility(View.GONE);

        //个性签名
        String signature = savedUserInfo == null ? "" : savedUserInfo.getSignature();
        if (!TextUtils.isEmpty(signature)) {
            mSignatureEditText.setText(signature);
            mSignatureEditText.setSelection(signature.length());
        }
    }

    /**
     * Sends editedUserInfo through the user service and shows a cancelable progress dialog.
     * Cancelling the dialog aborts the call through CallUtils.cancelQuietly. The call is declared
     * final so the listener can capture it.
     */
    private void submitUpdate() {
        final AutoLoginCall call = Services.userService.updateUserInfo(editedUserInfo);
        Dialog dialog = DialogUtils.showCancelableProgressDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallUtils.cancelQuietly(call);
            }
        });
        call.enqueue(new ListenerCallback<Response<Object>>() {
            @Override
            public void onResponse(Response<Object> response) {
                // 更新昵称、性别和个性签名到本地
                String tag = getIntent().getStringExtra(EXTRA_KEY_TAG);
                UserDetailInfo userDetailInfo = AccountCenter.getInstance().getUserDetailInfo();
                if (TAG_NAME.equals(tag)) {
                    userDetailInfo.setNickname(editedUserInfo.getNickname());
                    AccountCenter.getInstance().updateUserInfo(userDetailInfo, UserDetailInfo.NICKNAME);
                } else if (TAG_GENDER.equals(tag)) {
                    userDetailInfo.setGender(editedUserInfo.getGender());
                    AccountCenter.getInstance().updateUserInfo(userDetailInfo, UserDetailInfo.GENDER);
                } else if (TAG_SIGNATURE.equals(tag)) {
                    userDetailInfo.setSignature(editedUserInfo.getSignature());
                    AccountCenter.getInstance().updateUserInfo(userDetailInfo, UserDetailInfo.SIGNATURE);
                }

                // Only success closes the screen. The error path below cancels the dialog but
                // leaves the input in place for another attempt.
                dialog.dismiss();
                finish();
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                NetWorkErrorUtils.showError(error);
                dialog.cancel();
            }
        });
    }

    @Override
    public void onRightClick() {
        // The branch follows the container made visible in onCreate, so the save path matches the
        // launching tag without reading the Intent again.
        if (mGenderContainer.getVisibility() == View.VISIBLE) {
            saveGender();
        } else if (mNameContainer.getVisibility() == View.VISIBLE) {
            saveName();
        } else if (mSignatureContainer.getVisibility() == View.VISIBLE) {
            saveSignature();
        }
    }

    /**
     * No-op TextWatcher, so the anonymous watchers above need to override only afterTextChanged.
     */
    class MyTestWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable editable) {

        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }
    }
}
