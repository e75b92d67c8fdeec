/*
 * The layout is set in the constructor, so the name field exists before the first show and the
 * same dialog can be shown again and again. showWithPlantName fills the field and shows the
 * dialog. onClick handles both buttons and checks the trimmed name before handing it to the
 * listener.
 */
package cn.com.dorrenex.floweridentification.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;

/**
 * Asks for the name of a plant that is not in the list yet, starting from the searched name. The
 * dialog is kept and shown again for each search.
 */
public class BuildPlantDialog extends Dialog implements View.OnClickListener {

    public interface BuildPlantListener {
        /**
         * The confirmed, trimmed, non-empty plant name.
         */
        void onConfirm(String plantName);
    }

    private final BuildPlantListener listener;
    private final EditText nameView;

    public BuildPlantDialog(Context context, BuildPlantListener listener) {
        super(context, R.style.Transparent_Dialog);
        this.listener = listener;
        setContentView(R.layout.dialog_build_plant);
        nameView = (EditText) findViewById(R.id.build_plant_name);
        findViewById(R.id.build_plant_cancel).setOnClickListener(this);
        findViewById(R.id.build_plant_confirm).setOnClickListener(this);
    }

    /**
     * Puts the cursor after the given name; a null name skips the cursor move. The width from
     * DialogUtils is applied on every showing.
     */
    public void showWithPlantName(String plantName) {
        nameView.setText(plantName);
        if (plantName != null) {
            nameView.setSelection(plantName.length());
        }
        show();
        if (getWindow() != null) {
            getWindow().setLayout(DialogUtils.getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.build_plant_confirm) {
            String name = nameView.getText().toString().trim();
            // Example: a name of only spaces trims to empty, so a toast is shown and the dialog
            // stays open for another try.
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showShortToastById(R.string.baike_contribute_error_plantname_can_not_null);
                return;
            }
            dismiss();
            if (listener != null) {
                listener.onConfirm(name);
            }
        } else {
            // Any other click, here the cancel button, just closes the dialog without calling the
            // listener.
            dismiss();
        }
    }
}
