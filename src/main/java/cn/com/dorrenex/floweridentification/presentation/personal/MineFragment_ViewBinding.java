/*
 * Wires a MineFragment to the views in its layout. The constructor looks up each view by id,
 * stores it in the fragment's fields, and attaches debounced click listeners that forward taps to
 * fragment methods such as goToSetting or goFenSi. Clickable views are also kept in this object's
 * own fields, so that unbind can later detach their listeners. The constructor runs once on the UI
 * thread after the layout exists. unbind may run only once after that; it nulls the fragment
 * fields, drops the listeners and leaves the binding unusable.
 */
package cn.com.dorrenex.floweridentification.presentation.personal;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.widget.RoundRectImageView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class MineFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound. unbind sets it to null, and that is how a second unbind call is
     * detected.
     */
    private MineFragment target;

    /**
     * Views that received click listeners are held here so unbind can clear those listeners after
     * the fragment's own fields are nulled. mineFragmentUserFenSiLyView has no counterpart field
     * in the fragment and exists only for this purpose.
     */
    private View mineTopNotifyView;
    private View mineTopSettingView;
    private View mineFragmentHeadImageView;
    private View mineFragmentUserAttentionView;
    private View mineFragmentShiBieLyView;
    private View mineFragmentIdentificationLyView;
    private View mineFragmentContributeLyView;
    private View mineFragmentCollectionLyView;
    private View myActivityTypeLyView;
    private View mineFragmentUserFenSiLyView;

    @UiThread
    public MineFragment_ViewBinding(final MineFragment target, View source) {
        this.target = target;

        // Reused scratch variable: each clickable view is first fetched untyped, then cast for the
        // fragment field, then cached for unbind.
        View view;
        view = Utils.findRequiredView(source, R.id.mine_top_notify, "field 'mineTopNotify' and method 'gotoMyInfofmation'");
        target.mineTopNotify = Utils.castView(view, R.id.mine_top_notify, "field 'mineTopNotify'", ImageView.class);
        mineTopNotifyView = view;
        // The debouncing listener ignores further clicks until the main thread re-enables it after
        // the current one, so a fast double tap runs gotoMyInfofmation once rather than twice. The
        // anonymous listener captures target, so it keeps the fragment reachable for as long as
        // the view holds it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoMyInfofmation();
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_top_setting, "field 'mineTopSetting' and method 'goToSetting'");
        target.mineTopSetting = Utils.castView(view, R.id.mine_top_setting, "field 'mineTopSetting'", ImageView.class);
        mineTopSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goToSetting();
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_fragment_head_image, "field 'mineFragmentHeadImage' and method 'showUserPhoto'");
        target.mineFragmentHeadImage = Utils.castView(view, R.id.mine_fragment_head_image, "field 'mineFragmentHeadImage'", RoundRectImageView.class);
        mineFragmentHeadImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showUserPhoto();
            }
        });
        // Views without click handlers are fetched and cast in one step. No local reference is
        // kept, because unbind only needs to null the fragment field.
        target.mineFragmentUserName = Utils.findRequiredViewAsType(source, R.id.mine_fragment_user_name, "field 'mineFragmentUserName'", TextView.class);
        target.mineFragmentUserSex = Utils.findRequiredViewAsType(source, R.id.mine_fragment_user_sex, "field 'mineFragmentUserSex'", ImageView.class);
        target.mineFragmentUserSignature = Utils.findRequiredViewAsType(source, R.id.mine_fragment_user_signature, "field 'mineFragmentUserSignature'", TextView.class);
        target.mineFragmentUserAddress = Utils.findRequiredViewAsType(source, R.id.mine_fragment_user_address, "field 'mineFragmentUserAddress'", TextView.class);
        target.mineFragmentUserFenSiNum = Utils.findRequiredViewAsType(source, R.id.mine_fragment_user_fen_si_num, "field 'mineFragmentUserFenSiNum'", TextView.class);
        target.mineFragmentUserAttentionNum = Utils.findRequiredViewAsType(source, R.id.mine_fragment_user_attention_num, "field 'mineFragmentUserAttentionNum'", TextView.class);
        target.mineFragmentUserAttentionTv = Utils.findRequiredViewAsType(source, R.id.mine_fragment_user_attention_tv, "field 'mineFragmentUserAttentionTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.mine_fragment_user_attention, "field 'mineFragmentUserAttention' and method 'goAttention'");
        target.mineFragmentUserAttention = Utils.castView(view, R.id.mine_fragment_user_attention, "field 'mineFragmentUserAttention'", LinearLayout.class);
        mineFragmentUserAttentionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goAttention();
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", CollapsingToolbarLayout.class);
        view = Utils.findRequiredView(source, R.id.mine_fragment_shi_bie_ly, "field 'mineFragmentShiBieLy' and method 'goToHistory'");
        target.mineFragmentShiBieLy = Utils.castView(view, R.id.mine_fragment_shi_bie_ly, "field 'mineFragmentShiBieLy'", LinearLayout.class);
        mineFragmentShiBieLyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goToHistory();
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_fragment_identification_ly, "field 'mineFragmentIdentificationLy' and method 'gotoMyIdentification'");
        target.mineFragmentIdentificationLy = Utils.castView(view, R.id.mine_fragment_identification_ly, "field 'mineFragmentIdentificationLy'", LinearLayout.class);
        mineFragmentIdentificationLyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoMyIdentification();
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_fragment_contribute_ly, "field 'mineFragmentContributeLy' and method 'gotoMyPic'");
        target.mineFragmentContributeLy = Utils.castView(view, R.id.mine_fragment_contribute_ly, "field 'mineFragmentContributeLy'", LinearLayout.class);
        mineFragmentContributeLyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoMyPic();
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_fragment_collection_ly, "field 'mineFragmentCollectionLy' and method 'goCollection'");
        target.mineFragmentCollectionLy = Utils.castView(view, R.id.mine_fragment_collection_ly, "field 'mineFragmentCollectionLy'", LinearLayout.class);
        mineFragmentCollectionLyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goCollection();
            }
        });
        target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
        target.mineBottomFl = Utils.findRequiredViewAsType(source, R.id.mine_bottom_fl, "field 'mineBottomFl'", FrameLayout.class);
        target.mineMyDynamicTypeTv = Utils.findRequiredViewAsType(source, R.id.mine_my_dynamic_type_tv, "field 'mineMyDynamicTypeTv'", TextView.class);
        target.mineMyDynamicTypeLy = Utils.findRequiredViewAsType(source, R.id.mine_my_dynamic_type_ly, "field 'mineMyDynamicTypeLy'", LinearLayout.class);
        // Kept as a plain View, so no cast is done and any view type under this id is accepted.
        target.cdInformation = Utils.findRequiredView(source, R.id.cd_information, "field 'cdInformation'");
        view = Utils.findRequiredView(source, R.id.my_activity_type_ly, "field 'myActivityTypeLy' and method 'showMyActivityType'");
        target.myActivityTypeLy = Utils.castView(view, R.id.my_activity_type_ly, "field 'myActivityTypeLy'", LinearLayout.class);
        myActivityTypeLyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showMyActivityType();
            }
        });
        // This layout is looked up only to receive goFenSi clicks and is not stored in the
        // fragment. unbind therefore has only its listener to clear and no fragment field.
        view = Utils.findRequiredView(source, R.id.mine_fragment_user_fen_si_ly, "method 'goFenSi'");
        mineFragmentUserFenSiLyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goFenSi();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies the target into a local before clearing the field, so the fragment fields below
        // can still be reached through it.
        MineFragment target = this.target;
        // A null target means unbind already ran, so the call fails fast here instead of
        // dereferencing the already cleared view references below.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clears every view field the constructor set, so the fragment no longer holds views from
        // this layout.
        target.mineTopNotify = null;
        target.mineTopSetting = null;
        target.mineFragmentHeadImage = null;
        target.mineFragmentUserName = null;
        target.mineFragmentUserSex = null;
        target.mineFragmentUserSignature = null;
        target.mineFragmentUserAddress = null;
        target.mineFragmentUserFenSiNum = null;
        target.mineFragmentUserAttentionNum = null;
        target.mineFragmentUserAttentionTv = null;
        target.mineFragmentUserAttention = null;
        target.toolbar = null;
        target.mineFragmentShiBieLy = null;
        target.mineFragmentIdentificationLy = null;
        target.mineFragmentContributeLy = null;
        target.mineFragmentCollectionLy = null;
        target.appbar = null;
        target.mineBottomFl = null;
        target.mineMyDynamicTypeTv = null;
        target.mineMyDynamicTypeLy = null;
        target.cdInformation = null;
        target.myActivityTypeLy = null;

        // Each listener captures the fragment, so removing it breaks the path from a still-living
        // view back to the fragment. The cached reference is then dropped too.
        mineTopNotifyView.setOnClickListener(null);
        mineTopNotifyView = null;
        mineTopSettingView.setOnClickListener(null);
        mineTopSettingView = null;
        mineFragmentHeadImageView.setOnClickListener(null);
        mineFragmentHeadImageView = null;
        mineFragmentUserAttentionView.setOnClickListener(null);
        mineFragmentUserAttentionView = null;
        mineFragmentShiBieLyView.setOnClickListener(null);
        mineFragmentShiBieLyView = null;
        mineFragmentIdentificationLyView.setOnClickListener(null);
        mineFragmentIdentificationLyView = null;
        mineFragmentContributeLyView.setOnClickListener(null);
        mineFragmentContributeLyView = null;
        mineFragmentCollectionLyView.setOnClickListener(null);
        mineFragmentCollectionLyView = null;
        myActivityTypeLyView.setOnClickListener(null);
        myActivityTypeLyView = null;
        mineFragmentUserFenSiLyView.setOnClickListener(null);
        mineFragmentUserFenSiLyView = null;
    }
}
