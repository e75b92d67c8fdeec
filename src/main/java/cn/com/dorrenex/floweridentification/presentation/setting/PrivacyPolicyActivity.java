/*
 * Shows the privacy menu screen, where each of five rows opens UserProtocolActivity with its own
 * index, 0 through 4. Every row reports the same user-protocol analytics event key. ButterKnife
 * attaches the click handlers in onCreate, and the returned unbinder is released in onDestroy.
 */
package cn.com.dorrenex.floweridentification.presentation.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.TitledActivityV2;
import cn.com.dorrenex.floweridentification.presentation.UserProtocolActivity;
import cn.com.dorrenex.floweridentification.utils.UmOnEvent;

import com.umeng.analytics.MobclickAgent;

public class PrivacyPolicyActivity extends TitledActivityV2 {
    /**
     * Starts the screen with a plain intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PrivacyPolicyActivity.class);

        context.startActivity(intent);
    }
    private Unbinder unbinder;

    @OnClick(R.id.ll_user_protocol)
    void goToUserProtocol() {
        // Index 0 belongs to the user-protocol row; the other handlers pass 1 to 4 in the order
        // they are declared.
        UserProtocolActivity.start(this, 0);
        MobclickAgent.onEvent(PrivacyPolicyActivity.this, UmOnEvent.SIDE_ITEM_USER_PROTOCOL);
    }

    @OnClick(R.id.ll_privacy_policy)
    void goToUserProtocolPrivate() {
        UserProtocolActivity.start(this, 1);
        MobclickAgent.onEvent(PrivacyPolicyActivity.this, UmOnEvent.SIDE_ITEM_USER_PROTOCOL);
    }
    @OnClick(R.id.tv_app_collection_info)
    void goToAppCollectionInfo() {
        UserProtocolActivity.start(this, 2);
        MobclickAgent.onEvent(PrivacyPolicyActivity.this, UmOnEvent.SIDE_ITEM_USER_PROTOCOL);
    }

    @OnClick(R.id.ll_app_share_info)
    void goToAppShareInfo() {
        UserProtocolActivity.start(this, 3);
        MobclickAgent.onEvent(PrivacyPolicyActivity.this, UmOnEvent.SIDE_ITEM_USER_PROTOCOL);
    }

    @OnClick(R.id.ll_permission_list)
    void goToPermissionInfo() {
        UserProtocolActivity.start(this, 4);
        MobclickAgent.onEvent(PrivacyPolicyActivity.this, UmOnEvent.SIDE_ITEM_USER_PROTOCOL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        setTitleText(getResources().getString(R.string.privacy_safity));
        // Binding after setContentView lets ButterKnife find the five row views, and the Unbinder
        // is kept so onDestroy can detach their listeners.
        unbinder =  ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that arrives before binding finished in onCreate.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
