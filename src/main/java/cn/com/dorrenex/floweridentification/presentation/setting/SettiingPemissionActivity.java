/*
 * Shows three notification switches, for comments, likes and follows. Each switch is read from and
 * written straight to DataCenter, with no network call. onCreate sets the layout, binds the
 * switches with ButterKnife, then runs the three init methods. Those methods use the bound fields,
 * so they must run after binding.
 */
package cn.com.dorrenex.floweridentification.presentation.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.data.preference.center.DataCenter;
import cn.com.dorrenex.floweridentification.presentation.TitledActivityV2;
import cn.com.dorrenex.floweridentification.widget.WiperSwitch;

public class SettiingPemissionActivity extends TitledActivityV2 {
    public static void start(Context context) {
        context.startActivity(new Intent(context, SettiingPemissionActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("通知设置");
        setContentView(R.layout.activity_settiing_pemission);
        // The returned Unbinder is not kept, so the bindings stay in place for the activity's
        // whole life.
        ButterKnife.bind(this);
        initCommontSwitch();
        initLikeSwitch();
        initAttentionSwitch();
    }

    @BindView(R.id.is_allow_commont_infor)
    WiperSwitch isAllowCommontInfor;

    @BindView(R.id.is_allow_like_infor)
    WiperSwitch isAllowLikeInfor;
    @BindView(R.id.is_allow_attention_infor)
    WiperSwitch isAllowAttentionInfor;

    private void initCommontSwitch() {
        // The stored value is applied before the listener is attached, so this first setChecked
        // cannot reach the listener and write back.
        isAllowCommontInfor.setChecked(DataCenter.getInstance().isAllowCommontInfor());
        isAllowCommontInfor.setOnCheckedListener(new WiperSwitch.SlideButtonOnCheckedListener() {
            @Override
            public void onCheckedChanged(boolean checked) {
                // Every toggle is saved at once, with no confirm step and no rollback.
                DataCenter.getInstance().setAllowCommontInfor(checked);
            }
        });
    }

    private void initLikeSwitch() {
        // Follows the same pattern as the comment switch, backed by the like flag.
        isAllowLikeInfor.setChecked(DataCenter.getInstance().isAllowLikeInfor());
        isAllowLikeInfor.setOnCheckedListener(new WiperSwitch.SlideButtonOnCheckedListener() {
            @Override
            public void onCheckedChanged(boolean checked) {
                DataCenter.getInstance().setAllowLikeInfor(checked);
            }
        });
    }

    private void initAttentionSwitch() {
        // Follows the same pattern again, backed by the attention flag.
        isAllowAttentionInfor.setChecked(DataCenter.getInstance().isAllowAttentionInfor());
        isAllowAttentionInfor.setOnCheckedListener(new WiperSwitch.SlideButtonOnCheckedListener() {
            @Override
            public void onCheckedChanged(boolean checked) {
                DataCenter.getInstance().setAllowAttentionInfor(checked);
            }
        });
    }
}
