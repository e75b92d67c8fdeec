/*
 * Hosts the server address setting screen by placing a ServerIpSettingFragment into the
 * contentContainer view of its layout when it is created.
 */
package cn.com.dorrenex.floweridentification.presentation;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.com.dorrenex.floweridentification.R;

public class ServerIpSettingActivity extends BaseFragmentActivity {

    private void showServerIpFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        ServerIpSettingFragment fragment = new ServerIpSettingFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Replace, rather than add, so only the one fragment sits in contentContainer under the
        // tag "ServerIpSettingFragment".
        transaction.replace(R.id.contentContainer, fragment, "ServerIpSettingFragment");
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serverip_setting_layout);
        showServerIpFragment();
    }
}
