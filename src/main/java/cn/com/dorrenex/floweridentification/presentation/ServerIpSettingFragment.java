/*
 * Lets the user view and change the server host, and shows the app's build version. onViewCreated
 * fills the field from BusinessConstants.HOST and the version label from the package info. The
 * save button then writes the typed text into BusinessConstants, rebuilds the Retrofit instance so
 * later service calls use the new address, hides the keyboard and goes back.
 */
package cn.com.dorrenex.floweridentification.presentation;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.com.dorrenex.floweridentification.R;

import common.tool.SystemTools;

import zenvavik.network.BusinessConstants;
import zenvavik.service.Services;

public class ServerIpSettingFragment extends BaseFragment implements View.OnClickListener {

    private EditText ipEditText;

    private TextView buildVersionView;

    /**
     * Reads the installed package's info and formats it as "versionName:versionCode", for example
     * "1.2:12". If the package cannot be found, it returns "unknown".
     */
    private String getBuildVersion() {
        try {
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            return packageInfo.versionName + ":" + packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "unknown";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.server_ip_save:
                // The typed text is used exactly as entered, both as the base URL and as HOST, and
                // it is what this screen shows the next time it opens.
                BusinessConstants.setBaseURL(ipEditText.getText().toString());
                BusinessConstants.HOST = ipEditText.getText().toString();
                // Must come after both values are set, so the rebuilt client picks up the new
                // address.
                Services.resetRetrofit();
                SystemTools.hideKeyboard(getActivity());
                getActivity().onBackPressed();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_serverip_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ipEditText = (EditText) view.findViewById(R.id.server_ip);
        ipEditText.setText(BusinessConstants.HOST);
        buildVersionView = (TextView) view.findViewById(R.id.server_ip_build_version);
        buildVersionView.setText(getBuildVersion());
        view.findViewById(R.id.server_ip_save).setOnClickListener(this);
        // The root view also uses this listener. A click on it matches no case and does nothing.
        view.setOnClickListener(this);
    }
}
