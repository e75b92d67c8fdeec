/*
 * Connects a ModifyActivity to its layout views. The constructor fills the activity's fields by id
 * and gives the clear-name button and the two gender rows debounced click listeners that call
 * clearName, choiceFemale and choiceMale. Those three clickable views are also kept here. unbind,
 * allowed only once, uses them to remove the listeners after nulling the activity fields.
 */
package cn.com.dorrenex.floweridentification.presentation.personal;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class ModifyActivity_ViewBinding implements Unbinder {
    private ModifyActivity target;

    private View clearNameClickView;
    private View femaleContainerView;
    private View maleContainerView;

    @UiThread
    public ModifyActivity_ViewBinding(ModifyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ModifyActivity_ViewBinding(final ModifyActivity target, View source) {
        this.target = target;

        target.mGenderContainer = Utils.findRequiredView(source, R.id.modify_genderContainer, "field 'mGenderContainer'");
        target.mSignatureContainer = Utils.findRequiredView(source, R.id.modify_signatureContainer, "field 'mSignatureContainer'");
        target.mNameContainer = Utils.findRequiredView(source, R.id.modify_nameContainer, "field 'mNameContainer'");
        target.mFemaleImageView = Utils.findRequiredViewAsType(source, R.id.modify_femaleImageView, "field 'mFemaleImageView'", ImageView.class);
        target.mMaleImageView = Utils.findRequiredViewAsType(source, R.id.modify_maleImageView, "field 'mMaleImageView'", ImageView.class);
        target.mNickNameEditText = Utils.findRequiredViewAsType(source, R.id.modify_nameEditText, "field 'mNickNameEditText'", EditText.class);

        View view;
        // This view both fills mClearNameView and receives clearName clicks, so it is stored in
        // the activity and also cached here for unbind.
        view = Utils.findRequiredView(source, R.id.modify_nameClearImageView, "field 'mClearNameView' and method 'clearName'");
        target.mClearNameView = view;
        clearNameClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clearName();
            }
        });
        target.mSignatureEditText = Utils.findRequiredViewAsType(source, R.id.modify_signatureEditText, "field 'mSignatureEditText'", EditText.class);
        target.mSignatureLength = Utils.findRequiredViewAsType(source, R.id.modify_signatureLengthTextView, "field 'mSignatureLength'", TextView.class);
        // The gender rows are only click targets; their check marks are the separately bound
        // mFemaleImageView and mMaleImageView.
        view = Utils.findRequiredView(source, R.id.modify_femaleContainer, "method 'choiceFemale'");
        femaleContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.choiceFemale();
            }
        });
        view = Utils.findRequiredView(source, R.id.modify_maleContainer, "method 'choiceMale'");
        maleContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.choiceMale();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ModifyActivity target = this.target;
        // A second unbind finds target already null and throws here instead of touching the
        // cleared listener views.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mGenderContainer = null;
        target.mSignatureContainer = null;
        target.mNameContainer = null;
        target.mFemaleImageView = null;
        target.mMaleImageView = null;
        target.mNickNameEditText = null;
        target.mClearNameView = null;
        target.mSignatureEditText = null;
        target.mSignatureLength = null;

        // Detaching each listener drops its captured reference to the activity before the cached
        // view is released.
        clearNameClickView.setOnClickListener(null);
        clearNameClickView = null;
        femaleContainerView.setOnClickListener(null);
        femaleContainerView = null;
        maleContainerView.setOnClickListener(null);
        maleContainerView = null;
    }
}
