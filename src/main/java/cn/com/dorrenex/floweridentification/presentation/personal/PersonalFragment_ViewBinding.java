/*
 * Wires PersonalFragment's layout to its fields and click handlers, and undoes that wiring on
 * unbind. The constructor looks up views by id in the inflated source and stores six of them in
 * the fragment's package-private fields. It also attaches a DebouncingOnClickListener to each of
 * seventeen clickable views that forwards to the matching fragment method. Each clickable view is
 * also kept in its own field so unbind() can detach its listener later. The fragment holds this
 * object as the Unbinder from ButterKnife.bind and calls unbind() from onDestroyView; a second
 * unbind() throws.
 */
package cn.com.dorrenex.floweridentification.presentation.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.widget.CircleImageView;
import cn.com.dorrenex.floweridentification.widget.MyItemView;

public class PersonalFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; unbind() nulls it first and uses a null value to detect that bindings
     * were already cleared.
     */
    private PersonalFragment target;

    /**
     * This and the view fields below hold clicked views only so unbind() can remove their
     * listeners; nothing else here reads them.
     */
    private View viewUserPhoto;

    private View viewBind;

    private View viewMyInformation;

    private View viewBaseInfoContainer;

    private View viewPraise;

    private View viewFeedback;

    private View viewHistory;

    private View viewSetLanguage;

    private View viewAbout;

    private View viewLoginOrLogout;

    private View viewNotification;

    private View viewShare;

    private View viewMyOrder;

    private View viewMyMoneyDetail;

    private View viewMyPic;

    private View viewMyFlower;

    private View viewMyIdentification;

    /**
     * Must run on the UI thread after the layout is inflated; findRequiredView fails when an id is
     * missing from source, and the description string names the field or method in that error.
     */
    @UiThread
    public PersonalFragment_ViewBinding(final PersonalFragment target, View source) {
        this.target = target;

        // One local is reused for every lookup that needs a listener, and for the ones that also
        // need a field cast.
        View view;
        // user_photo is both a field and a click target, so it is found once, cast to
        // CircleImageView, stored, and then given a listener.
        view = Utils.findRequiredView(source, R.id.user_photo, "field 'mUserPhoto' and method 'showUserPhoto'");
        target.mUserPhoto = Utils.castView(view, R.id.user_photo, "field 'mUserPhoto'", CircleImageView.class);
        viewUserPhoto = view;
        // DebouncingOnClickListener filters rapid repeated clicks, so a quick double tap does not
        // call the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showUserPhoto();
            }
        });
        // Views with no click handler are looked up and cast in a single step.
        target.mUserSignature = Utils.findRequiredViewAsType(source, R.id.user_signature, "field 'mUserSignature'", TextView.class);
        target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
        target.mGender = Utils.findRequiredViewAsType(source, R.id.user_genderImageView, "field 'mGender'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_bind, "field 'mTvBind' and method 'bind'");
        target.mTvBind = Utils.castView(view, R.id.tv_bind, "field 'mTvBind'", TextView.class);
        viewBind = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.bind();
            }
        });
        // tv_my_information is kept as a MyItemView field for the notification dot and also opens
        // the notification screen through gotoMyInfofmation.
        view = Utils.findRequiredView(source, R.id.tv_my_information, "field 'mTvMyInformation' and method 'gotoMyInfofmation'");
        target.mTvMyInformation = Utils.castView(view, R.id.tv_my_information, "field 'mTvMyInformation'", MyItemView.class);
        viewMyInformation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoMyInfofmation();
            }
        });
        // From here on the views only carry listeners; the fragment declares no field for them.
        view = Utils.findRequiredView(source, R.id.personal_baseInfoContainer, "method 'gotoPersonaInfoActivity'");
        viewBaseInfoContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoPersonaInfoActivity();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_praise, "method 'goToMarket'");
        viewPraise = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goToMarket();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_feedback, "method 'goToFeedback'");
        viewFeedback = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goToFeedback();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_history, "method 'goToHistory'");
        viewHistory = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goToHistory();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_set_language, "method 'gotoSetLanguage'");
        viewSetLanguage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoSetLanguage();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_about, "method 'goToAbout'");
        viewAbout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goToAbout();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login_or_logout, "method 'loginOrLogout'");
        viewLoginOrLogout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.loginOrLogout();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_notification, "method 'gotoNotificationCenter'");
        viewNotification = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoNotificationCenter();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_share, "method 'share'");
        viewShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.share();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_my_order, "method 'gotoMyOrder'");
        viewMyOrder = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoMyOrder();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_my_money_detail, "method 'gotoMyMoneyDetail'");
        viewMyMoneyDetail = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoMyMoneyDetail();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_my_pic, "method 'gotoMyPic'");
        viewMyPic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoMyPic();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_my_flower, "method 'gotoMyFlower'");
        viewMyFlower = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoMyFlower();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_my_identification, "method 'gotoMyIdentification'");
        viewMyIdentification = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoMyIdentification();
            }
        });
    }

    /**
     * Nulls the fragment's view fields before clearing listeners, so the fragment's update
     * methods, which check their views for null, stop writing to them.
     */
    @Override
    @CallSuper
    public void unbind() {
        PersonalFragment target = this.target;
        // Calling unbind twice is an error, because target is already null after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the six bound fields are reset; the fragment's other state, such as avatarUrl, is
        // left as it is.
        target.mUserPhoto = null;
        target.mUserSignature = null;
        target.mUserName = null;
        target.mGender = null;
        target.mTvBind = null;
        target.mTvMyInformation = null;

        // Listeners are removed in the same order the constructor set them; removing each drops
        // the anonymous listener's reference to the fragment, and nulling the field drops this
        // object's reference to the view.
        viewUserPhoto.setOnClickListener(null);
        viewUserPhoto = null;
        viewBind.setOnClickListener(null);
        viewBind = null;
        viewMyInformation.setOnClickListener(null);
        viewMyInformation = null;
        viewBaseInfoContainer.setOnClickListener(null);
        viewBaseInfoContainer = null;
        viewPraise.setOnClickListener(null);
        viewPraise = null;
        viewFeedback.setOnClickListener(null);
        viewFeedback = null;
        viewHistory.setOnClickListener(null);
        viewHistory = null;
        viewSetLanguage.setOnClickListener(null);
        viewSetLanguage = null;
        viewAbout.setOnClickListener(null);
        viewAbout = null;
        viewLoginOrLogout.setOnClickListener(null);
        viewLoginOrLogout = null;
        viewNotification.setOnClickListener(null);
        viewNotification = null;
        viewShare.setOnClickListener(null);
        viewShare = null;
        viewMyOrder.setOnClickListener(null);
        viewMyOrder = null;
        viewMyMoneyDetail.setOnClickListener(null);
        viewMyMoneyDetail = null;
        viewMyPic.setOnClickListener(null);
        viewMyPic = null;
        viewMyFlower.setOnClickListener(null);
        viewMyFlower = null;
        viewMyIdentification.setOnClickListener(null);
        viewMyIdentification = null;
    }
}
