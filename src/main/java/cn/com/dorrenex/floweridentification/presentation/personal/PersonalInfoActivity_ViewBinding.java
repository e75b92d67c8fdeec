/*
 * Connects PersonalInfoActivity's annotated fields and click handlers to the views in its layout.
 * The constructor finds each required view, assigns it to the matching activity field and attaches
 * click listeners that forward to showAvatar, modifyName, modifyGender, modifySignature and
 * modifyAddress. The clickable views are kept in this object's own fields so unbind can detach
 * them later. unbind reverses this work once: it nulls the activity's view fields, removes the
 * listeners and throws if it is called a second time.
 */
package cn.com.dorrenex.floweridentification.presentation.personal;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.widget.CircleImageView;

import common.ui.widget.LoadStateView;

public class PersonalInfoActivity_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind; unbind uses it as the already-cleared flag.
     */
    private PersonalInfoActivity activity;
    /**
     * Kept only so unbind can remove the listeners; the activity holds no reference to the
     * container views.
     */
    private View avatarImageView;
    private View avatarContainer;
    private View nameContainer;
    private View genderContainer;
    private View signatureContainer;
    private View addressContainer;

    @UiThread
    public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target) {
        // Searches the whole window through its decor view, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonalInfoActivity_ViewBinding(final PersonalInfoActivity target, View source) {
        this.activity = target;

        // Each lookup throws with the quoted description when the id is missing or has the wrong
        // type, so a layout change shows up at bind time.
        target.mLoadStateView = Utils.findRequiredViewAsType(source, R.id.personal_info_loadStateView, "field 'mLoadStateView'", LoadStateView.class);
        View view;
        // The avatar image is both a bound field and a click target, so one lookup serves both and
        // the result is cast separately.
        view = Utils.findRequiredView(source, R.id.personal_info_avatarImageView, "field 'mAvatarImageView' and method 'showAvatar'");
        target.mAvatarImageView = Utils.castView(view, R.id.personal_info_avatarImageView, "field 'mAvatarImageView'", CircleImageView.class);
        avatarImageView = view;
        // DebouncingOnClickListener drops taps that arrive in quick succession, so a double tap
        // does not open two pickers or two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showAvatar();
            }
        });
        target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.personal_info_nameTextView, "field 'mNameTextView'", TextView.class);
        target.mGenderTextView = Utils.findRequiredViewAsType(source, R.id.personal_info_genderTextView, "field 'mGenderTextView'", TextView.class);
        target.mSignatureTextView = Utils.findRequiredViewAsType(source, R.id.personal_info_signatureTextView, "field 'mSignatureTextView'", TextView.class);
        target.mAddressTextView = Utils.findRequiredViewAsType(source, R.id.personal_info_addressTextView, "field 'mAddressTextView'", TextView.class);

        // The avatar row calls showAvatar too, the same handler as the image inside it.
        avatarContainer = Utils.findRequiredView(source, R.id.personal_info_avatarContainer, "method 'showAvatar'");
        avatarContainer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showAvatar();
            }
        });
        nameContainer = Utils.findRequiredView(source, R.id.personal_info_nameContainer, "method 'modifyName'");
        nameContainer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.modifyName();
            }
        });
        genderContainer = Utils.findRequiredView(source, R.id.personal_info_genderContainer, "method 'modifyGender'");
        genderContainer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.modifyGender();
            }
        });
        signatureContainer = Utils.findRequiredView(source, R.id.personal_info_signatureContainer, "method 'modifySignature'");
        signatureContainer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.modifySignature();
            }
        });
        addressContainer = Utils.findRequiredView(source, R.id.personal_info_addressContainer, "method 'modifyAddress'");
        addressContainer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.modifyAddress();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        PersonalInfoActivity target = this.activity;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        activity = null;

        // Nulling these fields is what lets the activity's async callbacks detect that it has been
        // torn down.
        target.mLoadStateView = null;
        target.mAvatarImageView = null;
        target.mNameTextView = null;
        target.mGenderTextView = null;
        target.mSignatureTextView = null;
        target.mAddressTextView = null;

        // Removing the listeners stops the views from holding the anonymous classes, which capture
        // the activity.
        avatarImageView.setOnClickListener(null);
        avatarImageView = null;
        avatarContainer.setOnClickListener(null);
        avatarContainer = null;
        nameContainer.setOnClickListener(null);
        nameContainer = null;
        genderContainer.setOnClickListener(null);
        genderContainer = null;
        signatureContainer.setOnClickListener(null);
        signatureContainer = null;
        addressContainer.setOnClickListener(null);
        addressContainer = null;
    }
}
