/*
 * Lets the signed-in user close their account by choosing one of three reasons, optionally adding
 * a description, and confirming in a dialog. Tapping a reason row sets selectedReason and swaps
 * the three check icons. On confirmation the reason becomes fixed text and is sent with the
 * description through userService.userClose. A successful response logs the account out, clears
 * the stored account and its binding flags, posts AccountNumberAndSecurityCloseEvent and finishes
 * the screen, while a failure only shows a toast.
 */
package cn.com.dorrenex.floweridentification.presentation.cancelanaccount;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.dorrenex.floweridentification.MainApplication;
import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.data.preference.center.AccountCenter;
import cn.com.dorrenex.floweridentification.data.preference.center.DataCenter;
import cn.com.dorrenex.floweridentification.events.AccountNumberAndSecurityCloseEvent;
import cn.com.dorrenex.floweridentification.presentation.TitledActivityV2;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;
import cn.com.dorrenex.floweridentification.utils.UmOnEvent;

import com.umeng.analytics.MobclickAgent;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import de.greenrobot.event.EventBus;

import zenvavik.bean.post.UserCloseBodyBean;
import zenvavik.service.Services;

public class CancelAnAccountActivity extends TitledActivityV2 {

    @BindView(R.id.one_cause)
    LinearLayout oneCause;
    @BindView(R.id.two_cause)
    LinearLayout twoCause;
    @BindView(R.id.three_cause)
    LinearLayout threeCause;
    @BindView(R.id.cancel_editText)
    EditText cancelEditText;
    @BindView(R.id.cancle_button)
    TextView cancleButton;
    @BindView(R.id.one_cause_image)
    ImageView oneCauseImage;
    @BindView(R.id.two_cause_image)
    ImageView twoCauseImage;
    @BindView(R.id.three_cause_image)
    ImageView threeCauseImage;
    /**
     * 0 means no reason chosen yet, and 1 to 3 match the three reason rows in order.
     */
    private int selectedReason = 0;
    /**
     * Reason text sent to the server. It is derived from selectedReason when the dialog is
     * confirmed.
     */
    private String cause = "";
    private Unbinder unbinder;

    public static void start(final Context context) {
        Intent intent = new Intent(context, CancelAnAccountActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN pans the window when the keyboard opens, so the focused description field
        // stays visible without resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_cancel_an_account);
        setTitleText("注销账号");
        // Binding has to follow setContentView so the annotated fields and onViewClicked are wired
        // to the inflated views.
        unbinder = ButterKnife.bind(this);

    }


    /**
     * One handler serves all four clickable views and dispatches on the view id.
     */
    @OnClick({R.id.cancle_button, R.id.two_cause,R.id.three_cause,R.id.one_cause})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancle_button:
                // With no reason chosen, a toast blocks the request and no dialog appears.
                if (selectedReason == 0) {
                    ToastUtils.showShortToast("请选择注销账号的原因");
                    return;
                }
                DialogUtils.showConfirmDialog(CancelAnAccountActivity.this, null, "确定注销当前登录账号吗？", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // selectedReason is read when the dialog is confirmed, and each value maps to
                        // one fixed reason text.
                        if (selectedReason == 1) {
                            cause = "使用不便";
                        }
                        if (selectedReason == 2) {
                            cause = "功能不完善";
                        }
                        if (selectedReason == 3) {
                            cause = "其他原因";
                        }
                        // The description is read when the dialog is confirmed and may be empty.
                        UserCloseBodyBean userCloseBodyBean = new UserCloseBodyBean();
                        userCloseBodyBean.setReason(cause);
                        userCloseBodyBean.setDescription(cancelEditText.getText().toString());
                        Services.userService.userClose(userCloseBodyBean).enqueue(new ListenerCallback<Response>() {
                            @Override
                            public void onResponse(final Response response) {
                                // The user id is read for the logout call before clearAccount
                                // runs.
                                MainApplication.getInstance().onAccountLogout(AccountCenter.getInstance().getUserId());
                                AccountCenter.getInstance().clearAccount();
                                // The phone, WX and QQ binding flags are all reset to false along
                                // with the account.
                                DataCenter.getInstance().setBindPhone(false);
                                DataCenter.getInstance().setBindWX(false);
                                DataCenter.getInstance().setBindQQ(false);
                                MobclickAgent.onEvent(CancelAnAccountActivity.this, UmOnEvent.SIDE_ITEM_LOGOUT);
                                // The close event goes to any subscribers on the default EventBus
                                // before this screen finishes.
                                EventBus.getDefault().post(new AccountNumberAndSecurityCloseEvent());
                                finish();
                            }

                            @Override
                            public void onErrorResponse(final InvocationError error) {
                                // On failure the account and the screen stay as they are, so the
                                // user can confirm again.
                                ToastUtils.showShortToast("注销账号失败，请稍后重试");
                            }
                        });
                    }
                });
                break;
            case R.id.one_cause:
                // Choosing a row overwrites any earlier choice and redraws all three icons, so
                // exactly one shows as checked.
                selectedReason = 1;
                oneCauseImage.setImageResource(R.drawable.plant_card_choose_check);
                twoCauseImage.setImageResource(R.drawable.plant_card_choose_no_check);
                threeCauseImage.setImageResource(R.drawable.plant_card_choose_no_check);
                break;
            case R.id.two_cause:
                selectedReason = 2;
                oneCauseImage.setImageResource(R.drawable.plant_card_choose_no_check);
                twoCauseImage.setImageResource(R.drawable.plant_card_choose_check);
                threeCauseImage.setImageResource(R.drawable.plant_card_choose_no_check);
                break;
            case R.id.three_cause:
                selectedReason = 3;
                oneCauseImage.setImageResource(R.drawable.plant_card_choose_no_check);
                twoCauseImage.setImageResource(R.drawable.plant_card_choose_no_check);
                threeCauseImage.setImageResource(R.drawable.plant_card_choose_check);
                break;
        }
    }
}
