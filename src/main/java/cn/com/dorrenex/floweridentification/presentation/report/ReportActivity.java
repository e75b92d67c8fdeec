/*
 * Lets the user pick one reason from a fixed list of rows and send it as a report on an item given
 * by a type and an id. start puts both into the intent, and onCreate reads them back. onCreate
 * also pairs each bound row with the string at the same index of R.array.reports and makes the
 * activity the click listener. onClick maps the tapped row back to its index, marks only that row
 * as checked and stores its name in reason. submit requires that name before calling the report
 * service.
 */
package cn.com.dorrenex.floweridentification.presentation.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.TitledActivityV2;
import cn.com.dorrenex.floweridentification.utils.NetWorkErrorUtils;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import zenvavik.bean.post.Report;
import zenvavik.service.Services;

public class ReportActivity extends TitledActivityV2 {
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_ID = "id";

    /**
     * Both stay -1 when the intent lacks the extra, for example when start was not used.
     */
    private int reportType = -1;
    private long reportId = -1;
    /**
     * Null until a row is tapped, and submit refuses to send while it is empty.
     */
    private String reason;
    private String[] reasonNames;
    /**
     * The row order must match R.array.reports, since one index selects both the row and its
     * reason text.
     */
    View[] reasonViews;

    @BindView(R.id.report_reasonVulgar)
    View mReasonVulgar;
    @BindView(R.id.report_reason1_ad)
    View mReasonAd;
    @BindView(R.id.report_reason_politics)
    View mReasonPolitics;
    @BindView(R.id.report_reason_illegal)
    View mReasonIllegal;
    @BindView(R.id.report_reason_fake)
    View mReasonFake;
    @BindView(R.id.report_reason_useless_content)
    View mReasonUseless;
    @BindView(R.id.report_reason_without_auth)
    View mReasonWithoutAuth;
    @BindView(R.id.report_reason_customer)
    View mReasonCustomer;

    public static void start(Context context, int reportType, long reportId) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra(EXTRA_TYPE, reportType);
        intent.putExtra(EXTRA_ID, reportId);
        context.startActivity(intent);
    }

    private void updateCheckedState(int index) {
        // Shows the check image on the row at index and hides it on every other row. An index
        // outside the range hides every check.
        for (int i = 0; i < reasonViews.length; i++) {
            View v = reasonViews[i];
            if (i == index) {
                v.findViewById(R.id.report_item_checkImageView).setVisibility(View.VISIBLE);
            } else {
                v.findViewById(R.id.report_item_checkImageView).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first, then the loop finds the clicked view by identity. If it
        // matches no row, index ends at reasonViews.length.
        super.onClick(v);
        int index = 0;
        for (index = 0; index < reasonViews.length; index++) {
            View v1 = reasonViews[index];
            if (v == v1) {
                break;
            }
        }
        // 点击的不是举报原因
        if (index >= reasonViews.length) {
            return;
        }
        updateCheckedState(index);
        // For example, tapping mReasonPolitics gives index 2 and sets reason to reasonNames[2].
        reason = reasonNames[index];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_report);
        // Binding must come before reasonViews is built, because the array copies the field values
        // at that moment.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        reportType = intent.getIntExtra(EXTRA_TYPE, -1);
        reportId = intent.getLongExtra(EXTRA_ID, -1);

        reasonViews = new View[]{mReasonVulgar, mReasonAd, mReasonPolitics, mReasonIllegal, mReasonFake, mReasonUseless, mReasonWithoutAuth, mReasonCustomer};
        reasonNames = getResources().getStringArray(R.array.reports);
        for (int i = 0; i < reasonViews.length; i++) {
            // If the string array has fewer entries than there are rows, the extra rows get no
            // text and no listener, so onClick never indexes past reasonNames.
            if (i >= reasonNames.length)
                break;
            TextView tv = (TextView) reasonViews[i].findViewById(R.id.report_item_msgTextView);
            tv.setText(reasonNames[i]);
            reasonViews[i].setOnClickListener(this);
        }
    }

    @OnClick(R.id.report_submit)
    void submit() {
        if (TextUtils.isEmpty(reason)) {
            ToastUtils.showShortToastById(R.string.report_content_not_null);
            return;
        }

        // Success shows a toast and closes the screen. An error shows a message and leaves the
        // screen open, so the user can submit again.
        Services.reportService.report(reportType, reportId, new Report(reason)).enqueue(new ListenerCallback<Response<String>>() {
            @Override
            public void onResponse(Response<String> response) {
                ToastUtils.showShortToastById(R.string.report_success);
                finish();
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                NetWorkErrorUtils.showError(error);
            }
        });
    }

    @Override
    public int getTitleResId() {
        return R.string.report;
    }
}
