/*
 * Lets the user pick the app language from three radio buttons (system, simplified Chinese, US
 * English) and applies the choice when the title bar's right-hand text is tapped. onCreate binds
 * the views through ButterKnife, then init preselects the button that matches the flags stored in
 * DataCenter. Each check change redraws the marker drawable so that only the checked button shows
 * it. On save, onRightClick sets the locale through LanguageUtil, records the choice in
 * DataCenter, and restarts MainActivity in a fresh task so screens are rebuilt under the new
 * locale.
 */
package cn.com.dorrenex.floweridentification.presentation.language;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.IdRes;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.data.preference.center.DataCenter;
import cn.com.dorrenex.floweridentification.presentation.MainActivity;
import cn.com.dorrenex.floweridentification.presentation.TitledActivityV2;
import cn.com.dorrenex.floweridentification.utils.LanguageUtil;

import common.utils.LogUtil;

import java.util.Locale;

public class SetLanguageActivity extends TitledActivityV2 implements RadioGroup.OnCheckedChangeListener{

    private static final String TAG = SetLanguageActivity.class.getSimpleName();

    @BindView(R.id.rb_simple_chinese)
    RadioButton mRbChinese;
    @BindView(R.id.rb_english)
    RadioButton mRbEnglish;
    @BindView(R.id.rb_system)
    RadioButton mRbSystem;
    @BindView(R.id.rg_set_language)
    RadioGroup mRgSetLanguage;

    /**
     * Kept from onCreate so onDestroy can clear the bound view fields; it stays null if onCreate
     * never reached the bind call.
     */
    private Unbinder unbinder;

    public static void start(Context context){
        Intent intent = new Intent();
        intent.setClass(context, SetLanguageActivity.class);
        context.startActivity(intent);
    }

    private void setAppLocale(Locale locale) {
        LanguageUtil.setLocale(this,locale);
    }

    private void updateAllButtons(){
        updateButtonDrawable(mRbChinese);
        updateButtonDrawable(mRbEnglish);
        updateButtonDrawable(mRbSystem);
    }

    /**
     * Shows the language_choose drawable at the right edge only while the button is checked, and
     * passing null removes it. setBounds is required because setCompoundDrawables, unlike the
     * WithIntrinsicBounds variant, draws nothing without bounds. A new drawable is fetched on
     * every call.
     */
    private void updateButtonDrawable(RadioButton radioButton) {
        Drawable drawable = getResources().getDrawable(R.drawable.language_choose);
        drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        radioButton.setCompoundDrawables(null,  null,  !radioButton.isChecked()?null:drawable,  null);
    }

    private void init(){
        getRightText().setText(getString(R.string.language_save));
        hideRightImage();

        mRgSetLanguage.setOnCheckedChangeListener(this);

        // The system flag is tested first, so it wins even when an explicit language is also
        // stored. When no flag is set, the system option is the fallback.
        if (DataCenter.getInstance().isLanguageIdWithSystem()){
            mRbSystem.setChecked(true);
        }else if (DataCenter.getInstance().isLanguageUs()){
            mRbEnglish.setChecked(true);
        } else if (DataCenter.getInstance().isLanguageSimplifiedChinese()){
            mRbChinese.setChecked(true);
        }else{
            mRbSystem.setChecked(true);
        }
        // Still needed after the checks above, because calling setChecked on a button that is
        // already checked fires no change callback, so its marker would not be drawn.
        updateAllButtons();
    }

    @Override
    public void onRightClick() {
        // The system choice applies LanguageUtil.getCurrentLocale() and sets only the system flag,
        // while explicit choices clear that flag and store the language. If no button is checked
        // (id -1), only the system flag is set and the locale is left as it is.
        switch (mRgSetLanguage.getCheckedRadioButtonId()) {
            case R.id.rb_system:
                setAppLocale(LanguageUtil.getCurrentLocale());
                DataCenter.getInstance().setLanguageIdWithSystem(true);
                break;
            case R.id.rb_simple_chinese:
                setAppLocale(Locale.SIMPLIFIED_CHINESE);
                DataCenter.getInstance().setLanguageIdWithSystem(false);
                DataCenter.getInstance().setLanguageSimplifiedChinese();
                break;
            case R.id.rb_english:
                setAppLocale(Locale.US);
                DataCenter.getInstance().setLanguageIdWithSystem(false);
                DataCenter.getInstance().setLanguageUs();
                break;
            default:
                DataCenter.getInstance().setLanguageIdWithSystem(true);
                break;
        }
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        // CLEAR_TASK together with NEW_TASK drops every activity in the task, including this one,
        // so MainActivity becomes the new root and inflates its resources under the new locale.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // The checked id is only logged; the redraw reads each button's own checked state.
        int cbId = group.getCheckedRadioButtonId();
        LogUtil.info(TAG, "cbid = " + cbId);
        updateAllButtons();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_language);

        unbinder = ButterKnife.bind(this);

        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (unbinder != null){
            unbinder.unbind();
        }
    }

    @Override
    public int getTitleResId() {
        return R.string.language_title;
    }
}
