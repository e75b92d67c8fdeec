/*
 * Builder collects texts, listeners, colours and flags, and only show() turns them into a dialog.
 * show() sets the layout, hides the title line and any button whose text is empty, and wires the
 * buttons through bindButton. One cancelable flag governs both the back key and a touch outside.
 * Each call to show() makes a new dialog, so one Builder can show several.
 */
package cn.com.dorrenex.floweridentification.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;

/**
 * A dialog with a title, a message and up to two buttons, built with ConfirmDialog.Builder. Each
 * button runs its listener and then closes the dialog.
 */
public class ConfirmDialog extends Dialog {

    /**
     * Private, so dialogs come only from Builder.show().
     */
    private ConfirmDialog(Context context) {
        super(context, R.style.Transparent_Dialog);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String content;
        /**
         * Both button texts stay null until a setter runs, which leaves that button hidden.
         */
        private String negativeText;
        private String positiveText;
        private View.OnClickListener negativeListener;
        private View.OnClickListener positiveListener;
        private int negativeTextColorRes;
        private int positiveTextColorRes;
        private boolean cancelable = true;
        /**
         * Passed to the dialog as it is, so it also runs when the back key or a touch outside
         * closes the dialog, not only after a button.
         */
        private DialogInterface.OnDismissListener onDismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * An empty title hides the title line.
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * A button without text is not shown; the listener may be null.
         */
        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        /**
         * The resource is turned into text at once, using the Builder's context.
         */
        public Builder setNegativeButtonRes(int textRes, View.OnClickListener listener) {
            return setNegativeButton(context.getString(textRes), listener);
        }

        public Builder setPositiveButtonRes(int textRes, View.OnClickListener listener) {
            return setPositiveButton(context.getString(textRes), listener);
        }

        /**
         * A colour resource for the button text; 0 keeps the layout's colour.
         */
        public Builder setNegativeButtonTextColor(int colorRes) {
            negativeTextColorRes = colorRes;
            return this;
        }

        public Builder setPositiveButtonTextColor(int colorRes) {
            positiveTextColorRes = colorRes;
            return this;
        }

        /**
         * Whether the back key and a touch outside close the dialog; true by default.
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            onDismissListener = listener;
            return this;
        }

        /**
         * Builds the dialog, shows it and returns it.
         */
        public ConfirmDialog show() {
            final ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.setContentView(R.layout.dialog_confirm);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.setOnDismissListener(onDismissListener);

            TextView titleView = (TextView) dialog.findViewById(R.id.confirm_dialog_title);
            titleView.setText(title);
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            ((TextView) dialog.findViewById(R.id.confirm_dialog_content)).setText(content);

            // Example: with only a positive text set, hasNegative is false and hasPositive is
            // true. The negative button and the divider are then hidden, leaving a single button.
            boolean hasNegative = bindButton(dialog, R.id.confirm_dialog_negative, negativeText,
                    negativeTextColorRes, negativeListener);
            boolean hasPositive = bindButton(dialog, R.id.confirm_dialog_positive, positiveText,
                    positiveTextColorRes, positiveListener);
            dialog.findViewById(R.id.confirm_dialog_button_divider)
                    .setVisibility(hasNegative && hasPositive ? View.VISIBLE : View.GONE);

            dialog.show();
            // The window gets the width from DialogUtils, and its height wraps the content.
            if (dialog.getWindow() != null) {
                dialog.getWindow().setLayout(DialogUtils.getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }

        /**
         * Returns whether the button is shown; show() uses both results to decide on the divider.
         */
        private boolean bindButton(final Dialog dialog, int viewId, String text, int colorRes,
                                   final View.OnClickListener listener) {
            TextView button = (TextView) dialog.findViewById(viewId);
            if (TextUtils.isEmpty(text)) {
                button.setVisibility(View.GONE);
                return false;
            }
            button.setText(text);
            if (colorRes != 0) {
                button.setTextColor(context.getResources().getColor(colorRes));
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The caller's listener runs first and the dialog closes afterwards, so a
                    // dismiss listener runs after the click was handled. A null listener still
                    // closes the dialog.
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    dialog.dismiss();
                }
            });
            return true;
        }
    }
}
