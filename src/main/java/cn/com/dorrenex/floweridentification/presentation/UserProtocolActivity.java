/*
 * Shows one of five policy documents, picked by the integer "type" intent extra that start sets.
 * The same value picks the title-bar string in getTitleResId and, in onCreate, the heading text,
 * the page the web view loads and, for types 0 and 1, the raw-resource text. Back presses walk the
 * web view's history before closing the activity.
 */
package cn.com.dorrenex.floweridentification.presentation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.widget.StateWebView;

import java.util.Scanner;

public class UserProtocolActivity extends TitledActivityV2{

    /**
     * Reads the raw resource line by line and appends "\n" after each line, the last included, so
     * a two-line file becomes "a\nb\n".
     */
    private String readRawResource(int res) {
        final StringBuilder result = new StringBuilder();
        Scanner scanner = new Scanner(getResources().openRawResource(res));
        while (scanner.hasNextLine()) {
            result.append(scanner.nextLine() + "\n");
        }
        scanner.close();
        return result.toString();
    }

    /**
     * type is expected to be 0 to 4; getTitleResId maps any other value to the user-protocol
     * title.
     */
    public static void start(Context context, int type) {
        Intent starter = new Intent(context, UserProtocolActivity.class);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }

    /**
     *
     * @return 0 -- 用户协议, 1 -- 用户隐私政策， 2 -- app信息收集清单， 3 -- 第三方SDK收集隐私政策，4 -- app权限说明
     */
    @Override
    public int getTitleResId() {
        // A missing extra reads as 0, so a bare intent gets the user-protocol title.
        switch (getIntent().getIntExtra("type", 0)) {
            case 1:
                return R.string.user_protocol_private;
            case 2:
                return R.string.app_collection_info_title;
            case 3:
                return R.string.third_share_info_title;
            case 4:
                return R.string.app_permission_list;
            case 0:
            default:
                return R.string.user_protocol;
        }
    }

    /**
     * Filled by ButterKnife.bind in onCreate; null before that, which onBackPressed checks.
     */
    @BindView(R.id.news_detail_contentWebView)
    StateWebView mWebView;
    private TextView titleText;
    private TextView protocolText;

    @Override
    public void onBackPressed() {
        // Steps back through pages opened inside the web view first, and only leaves the activity
        // when there is no history.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Goes through the TitledActivityV2 override, so the layout lands under the title bar and
        // the views below can be found.
        setContentView(R.layout.activity_user_protocol);
        // Must follow setContentView, since binding looks up the web view in the already inflated
        // tree.
        ButterKnife.bind(this);
        titleText = findViewById(R.id.tv_title);
        protocolText = (TextView) findViewById(R.id.user_prtotocol_tv);

        mWebView.setWebViewClient(StateWebView.CLIENT_TYPE.HTTP);

        int type = getIntent().getIntExtra("type", 0);
        // Values other than 0 to 4 match no case, so the heading and text stay as the layout set
        // them and no page loads. Only types 0 and 1 fill protocolText; the other types only set
        // the heading and load a page.
        switch (type) {
            case 1:
                titleText.setText("花伴侣隐私政策");
                protocolText.setText(readRawResource(R.raw.user_protocol_private));
                mWebView.loadUrl("https://policy.example//mobile/policy/user_privacy.html");
                break;
            case 2:
                titleText.setText(getString(R.string.app_collection_info_title));
                mWebView.loadUrl("https://policy.example/mobile/policy/info_collection_list.html");
                break;
            case 3:
                titleText.setText(getString(R.string.third_share_info_title));
                mWebView.loadUrl("https://policy.example/mobile/policy/third_info_collection_list.html");
                break;
            case 4:
                titleText.setText(getString(R.string.app_permission_list));
                mWebView.loadUrl("https://policy.example/mobile/policy/permission_list.html");
                break;
            case 0:
                titleText.setText("花伴侣用户协议");
                protocolText.setText(readRawResource(R.raw.user_protocol));
                mWebView.loadUrl("https://policy.example/mobile/user_agreement.html");
                break;
        }
    }
}
