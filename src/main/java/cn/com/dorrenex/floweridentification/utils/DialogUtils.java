/*
 * Builds, wires and shows the app's dialogs and popups through static helpers, each returning the
 * shown dialog or nothing. Most helpers inflate a layout, attach click listeners that dismiss the
 * dialog and then, or first, report to a caller callback. The photo-saving dialog shares two
 * static fields with saveNextPhoto, which walks the list one image at a time through
 * DonwloadSaveImg and reports back when the last one is saved. The login prompts are thin wrappers
 * over the ConfirmDialog builder helpers, and share picks between the share panel and the system
 * chooser.
 */
package cn.com.dorrenex.floweridentification.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import cn.com.dorrenex.floweridentification.MainApplication;
import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.callback.HistoryRestoreCallback;
import cn.com.dorrenex.floweridentification.presentation.login.MobileLoginActivity;
import cn.com.dorrenex.floweridentification.presentation.plantcard.PlantCardBean;
import cn.com.dorrenex.floweridentification.presentation.videocut.UIUtil;
import cn.com.dorrenex.floweridentification.widget.MenuListDialog;
import cn.com.dorrenex.floweridentification.widget.SharePanel;
import cn.com.dorrenex.floweridentification.widget.dialog.BottomMenu;
import cn.com.dorrenex.floweridentification.widget.dialog.BottomSelectDialog;
import cn.com.dorrenex.floweridentification.widget.dialog.ConfirmDialog;
import cn.com.dorrenex.floweridentification.widget.dialog.PopupDialog;

import com.fenmenix.umsocialize.ShareInfo;

import common.tool.SystemTools;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import java.util.Arrays;
import java.util.List;

import zenvavik.bean.CorrectionsBean;
import zenvavik.service.Services;

public class DialogUtils {

    /**
     * 无此花/树信息popup
     *
     * @param context
     * @param targetType
     * @param targetId
     * @param name
     * @param score
     * @param picture
     * @return
     */
    public static Dialog showCorrectionDialog(Context context, int targetType, long targetId, String name, double score, String picture) {
        // The dialog is shown before its views are looked up; touching outside does not close it,
        // but the back key still can, because cancelable keeps its default.
        final Dialog dialog = new Dialog(context, R.style.Transparent_Dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_jiu_cuo, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        final EditText name_tv = (EditText) dialog.findViewById(R.id.input_title);
        final TextView yes_tv = (TextView) dialog.findViewById(R.id.yes);
        TextView no_tv = (TextView) dialog.findViewById(R.id.qu_xiao);
        no_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        yes_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty correction name closes the dialog without sending anything, so only
                // non-empty input reaches the server.
                if (TextUtils.isEmpty(name_tv.getText().toString())) {
                    dialog.dismiss();
                } else {
                    //提交纠错信息
                    CorrectionsBean bean = new CorrectionsBean();
                    bean.setTargetType(targetType);
                    bean.setTargetId(targetId);
                    bean.setName(name);
                    bean.setScore(score);
                    bean.setPicture(picture);
                    bean.setCorrectionName(name_tv.getText().toString());
                    // The dialog closes only after the server answers. An error response shows a
                    // message and leaves the dialog open.
                    Services.diariesService.corrections(bean).enqueue(new ListenerCallback<Response<Object>>() {
                        @Override
                        public void onErrorResponse(InvocationError error) {
                            Toast.makeText(context, "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(Response<Object> response) {
                            Toast.makeText(context, "非常感谢您的反馈", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }

                    });
                }
            }
        });

        // Runs on every way of closing (cancel button, empty submit, successful reply, back key),
        // so the keyboard opened for the input field is always hidden.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SoftKeyboardUtils.hideKeyboard(view);
            }
        });
        return dialog;
    }

    /**
     * 我的活动列表弹窗
     *
     * @param context
     * @param type
     * @param listener
     */
    public static PopupWindow showActivityTypePopup(int xoff, Context context, View v, int type, OnMyActivityType listener) {
        // The popup is 120 dp wide and as tall as its content.
        int popupWidth = UIUtil.dp2px(context, 120);
        View view = LayoutInflater.from(context).inflate(R.layout.my_activity_type_layout, null);
        PopupWindow popupWindow = new PopupWindow(view, popupWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // A y offset of minus the anchor's height lifts the drop-down so its top lines up with the
        // anchor's top, covering the anchor instead of sitting below it.
        popupWindow.showAsDropDown(v, xoff, -v.getHeight());
        LinearLayout backgroundView = (LinearLayout) view.findViewById(R.id.my_activity_type_ly);
        TextView left = (TextView) view.findViewById(R.id.my_activity_type_diary_tv);
        TextView right = (TextView) view.findViewById(R.id.my_activity_type_text);
        // The left label shows the current type and the right label offers the other one: type 0
        // gives "花记" then "视频", any other value gives the reverse.
        if (type == 0) {
            left.setText("花记");
            right.setText("视频");
        } else {
            left.setText("视频");
            right.setText("花记");

        }
        // Tapping the background closes the popup without reporting a choice.
        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Only the right label reports a choice, and it reports the opposite of the current type:
        // type 0 sends 1, any other type sends 0.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 0) {
                    listener.onTypeSelected(1);
                } else {
                    listener.onTypeSelected(0);
                }
                popupWindow.dismiss();

            }
        });
        return popupWindow;
    }

    /**
     * 85% of the application's screen width, truncated to whole pixels; a 1080 px wide screen
     * gives 918.
     */
    public static int getDialogWidth() {
        int width = (int) (SystemTools.getScreenRect(MainApplication.getInstance()).width() * 0.85f);
        return width;
    }

    public static BottomMenu createBottomMenu(Activity act, List<BottomMenu.BOTTOM_MENU_ITEM> list) {
        return new BottomMenu(act, list);
    }

    /**
     * Arrays.asList wraps the array as a fixed-size list before handing it to the list-based
     * builder.
     */
    public static BottomMenu createBottomMenuWithItems(Activity act, BottomMenu.BOTTOM_MENU_ITEM[] items) {
        return createBottomMenu(act, Arrays.asList(items));
    }

    public static SharePanel createSharePanel(Activity act) {
        return new SharePanel(act);
    }

    public static MenuListDialog createMenuListDialog(Context context, List<String> items) {
        return new MenuListDialog(context, items);
    }

    public static MenuListDialog createMenuListDialogWithItems(Context context, String... items) {
        return new MenuListDialog(context, items);
    }

    /**
     * 保存图片对话框
     *
     * @param context
     * @param hasError
     * @param num
     * @param plantCardBeans
     * @param listener
     * @return
     */
    public static Dialog showSavePhotoDialog(Context context, boolean hasError, int num, List<PlantCardBean> plantCardBeans, OnSaveFinishClickListner listener) {
        // Neither outside touches nor the back key close this dialog, so it closes only through
        // the completion branch or the buttons it enables.
        final PopupDialog dialog = new PopupDialog(context, R.style.Transparent_Dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.save_photo_dialog_layout, null);
        TextView num_tv = (TextView) view.findViewById(R.id.num);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        TextView tips = (TextView) view.findViewById(R.id.des);
        TextView close = (TextView) view.findViewById(R.id.close);
        TextView continues = (TextView) view.findViewById(R.id.cotinue_create);
        View bottom_view = view.findViewById(R.id.bottom_view);
        TextView saveStates = (TextView) view.findViewById(R.id.save_states);
        LinearLayout bottom = (LinearLayout) view.findViewById(R.id.bottom_ly);
        // The counter starts at "1/num" using the caller's num, while later updates use the size
        // of plantCardBeans.
        num_tv.setText("1/" + num);
        // Resets the static progress shared with saveNextPhoto; because the index and list are
        // static, only one save sequence may run at a time.
        currentIndex = 0;
        plantCards = plantCardBeans;
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        // Starts the download chain; the callback runs once the last image has been handled.
        saveNextPhoto(context, num_tv, new OnSaveListner() {
            @Override
            public void onSaveComplete() {
                // When hasError is false the progress bar gives way to the result text and the two
                // buttons; when it is true a toast is shown and the dialog closes by itself.
                if (!hasError) {
                    saveStates.setText("保存完成");
                    bottom_view.setVisibility(View.VISIBLE);
                    bottom.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    tips.setText("已保存到你的手机相册");
                    // Both buttons dismiss first and then report, true for the continue button and
                    // false for close.
                    continues.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            listener.onFinishClick(true);
                        }
                    });
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            listener.onFinishClick(false);
                        }
                    });
                } else {
                    Toast.makeText(MainApplication.getInstance(), "保存成功，请您到相册中查看", Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                }
            }
        });
        return dialog;
    }

    private static int currentIndex;//当前保存的图片索引
    /**
     * Images still to be saved, set by showSavePhotoDialog and read by saveNextPhoto.
     */
    private static List<PlantCardBean> plantCards;

    /**
     * 下载图片
     *
     * @param context
     * @param textView
     * @param listener
     */
    static void saveNextPhoto(Context context, TextView textView, OnSaveListner listener) {
        // Saves plantCards[currentIndex] and, from the save callback, advances the index and calls
        // itself for the next one, so downloads run strictly one after another. With three cards
        // the counter reads 1/3 and 2/3 after the first two saves; after the third, onSaveComplete
        // runs and the text becomes 3/3. DonwloadSaveImg reports onSaved even when a download or
        // write throws, so the counter advances either way.
        if (currentIndex < plantCards.size()) {
            DonwloadSaveImg.downloadAndSave(context, plantCards.get(currentIndex).getImageUrl(), new DonwloadSaveImg.SaveListner() {
                @Override
                public void onSaved() {
                    currentIndex++;
                    if (currentIndex == plantCards.size()) {
                        listener.onSaveComplete();
                        textView.setText(currentIndex + "/" + plantCards.size());
                    } else {
                        textView.setText(currentIndex + "/" + plantCards.size());
                        saveNextPhoto(context, textView, listener);
                    }
                }
            });
        }
    }

    public interface OnSaveListner {
        void onSaveComplete();
    }

    public interface OnSaveFinishClickListner {
        /**
         * continueCreating is true for the continue button and false for close.
         */
        void onFinishClick(boolean continueCreating);
    }

    public interface OnMyActivityType {
        void onTypeSelected(int type);
    }

    /**
     * Sends title, description and URL as one plain-text message, each on its own line, through
     * the system chooser. An empty title or description is replaced by a default string resource.
     */
    private static void shareText(Activity act, ShareInfo shareInfo) {
        Intent intent = new Intent();
        intent.setType("text/plain");
        intent.setAction(Intent.ACTION_SEND);
        String title = shareInfo.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = act.getString(R.string.share_default_title);
        }
        String content = shareInfo.getDescription();
        if (TextUtils.isEmpty(content)) {
            content = act.getString(R.string.share_default_content);
        }
        String text = title + "\n" + content + "\n" + shareInfo.getUrl();
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Marks the inner send intent to start in a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        act.startActivity(Intent.createChooser(intent, act.getResources().getString(R.string.share_to)));

    }

    /**
     * 分享
     *
     * @param act
     * @param shareInfo
     */
    public static void share(Activity act, ShareInfo shareInfo) {
        // The custom share panel is used only when language switching is enabled and the app is
        // not in its i18n mode; every other case falls back to the plain-text chooser.
        boolean languageSwitchEnabled = LanguageUtil.isLanguageSwitchEnabled();
        if (languageSwitchEnabled && !LanguageUtil.isI18n()) {
            createSharePanel(act).setShareInfo(shareInfo).show();
        } else {
            shareText(act, shareInfo);
        }
    }

    public static void showBottomSelectDialog(Activity act, @NonNull final List<String> lists, final AdapterView.OnItemClickListener listener) {
        final BottomSelectDialog dialog = new BottomSelectDialog(act, lists);
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The caller's listener runs before the dialog is dismissed, with the same
                // position and id.
                listener.onItemClick(parent, view, position, id);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 可取消进度条dialog
     *
     * @param context
     */
    public static Dialog showCancelableProgressDialog(Context context, final View.OnClickListener listener) {
        // The only way out besides the back key is the cancel button, which calls the caller's
        // listener and then dismisses. Outside touches are ignored, and the dialog is sized to its
        // content and centred.
        final PopupDialog dialog = new PopupDialog(context);
        dialog.setAnimationStyle(android.R.style.Animation_Dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_cancelable_progress);
        dialog.setSize(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setGravity(Gravity.CENTER);
        dialog.show();
        dialog.findViewById(R.id.progress_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view);
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * 带标题的弹窗
     */
    public static void showConfirmDialog(Context context, String title, String message,
                                         View.OnClickListener leftBtnClickListener, View.OnClickListener rightBtnClickListener) {
        // The left listener goes to the negative "no" button and the right one to the positive
        // "yes" button.
        new ConfirmDialog.Builder(context)
                .setTitle(title).setContent(message)
                .setNegativeButtonRes(R.string.no, leftBtnClickListener)
                .setPositiveButtonRes(R.string.yes, rightBtnClickListener)
                .show();
    }

    /**
     * 带标题的弹窗
     */
    public static void showConfirmDialogWithDismiss(Context context, String title, String message,
                                                    String positiveBtnText, String negativeBtnText,
                                                    int bntTextColorRes, View.OnClickListener leftBtnClickListener,
                                                    View.OnClickListener rightBtnClickListener, DialogInterface.OnDismissListener onDismissListener) {
        // Same pairing as showConfirmDialog, but with caller-given button texts, one text color
        // for both buttons and a dismiss listener.
        new ConfirmDialog.Builder(context)
                .setTitle(title).setContent(message)
                .setNegativeButtonTextColor(bntTextColorRes)
                .setPositiveButtonTextColor(bntTextColorRes)
                .setNegativeButton(negativeBtnText, leftBtnClickListener)
                .setPositiveButton(positiveBtnText, rightBtnClickListener)
                .setOnDismissListener(onDismissListener)
                .show();
    }

    /**
     * 带标题的弹窗
     */
    public static void showConfirmDialogCancelable(Context context, String title, String message,
                                                   String positiveBtnText, String negativeBtnText, int bntTextColorRes,
                                                   View.OnClickListener leftBtnClickListener, View.OnClickListener rightBtnClickListener,
                                                   boolean dismissCancleable) {
        // Like showConfirmDialogWithDismiss without a dismiss listener; the flag is passed to the
        // builder's setCancelable.
        new ConfirmDialog.Builder(context)
                .setTitle(title)
                .setContent(message)
                .setNegativeButtonTextColor(bntTextColorRes)
                .setPositiveButtonTextColor(bntTextColorRes)
                .setNegativeButton(negativeBtnText, leftBtnClickListener)
                .setPositiveButton(positiveBtnText, rightBtnClickListener)
                .setCancelable(dismissCancleable)
                .show();
    }

    /**
     * 视频加载缓存
     *
     * @param context
     */
    public static Dialog showLoadingVideoDialog(Context context) {
        // Nothing is wired to close this dialog except the back key, so the caller must dismiss
        // the returned dialog once loading ends.
        final Dialog dialog = new Dialog(context, R.style.Transparent_Dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.show_loading_video_dialog_item, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * 需要登陆
     */
    public static void showLoginRequiredDialog(final Context context) {
        // The cancel button gets an empty listener and the dismiss listener is null; only "go to
        // login" acts, by opening MobileLoginActivity.
        DialogUtils.showConfirmDialogWithDismiss(context, context.getResources().getString(R.string.reminder), context.getResources().getString(R.string.login_necessary2),
                context.getResources().getString(R.string.go_to_login), context.getResources().getString(R.string.dialog_cancel), R.color.button_color, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, MobileLoginActivity.class);
                        context.startActivity(intent);
                    }
                }, null);
    }

    /**
     * 需要登陆
     */
    public static void showLoginRequiredDialogWithOption(final Context context, boolean isCheckeable) {
        // Same flow as showLoginRequiredDialog with different message and cancel texts;
        // isCheckeable is passed through as the cancelable flag.
        DialogUtils.showConfirmDialogCancelable(context, context.getResources().getString(R.string.reminder), context.getResources().getString(R.string.login_necessary3),
                context.getResources().getString(R.string.go_to_login), context.getResources().getString(R.string.i_know), R.color.button_color, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, MobileLoginActivity.class);
                        context.startActivity(intent);
                    }
                }, isCheckeable);
    }


    /**
     * 历史记录恢复弹窗
     *
     * @param context
     */
    public static Dialog showHistoryRestoreDialog(final Context context, final HistoryRestoreCallback historyRestoreCallBack) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        final AlertDialog dialog;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_history_restore, null);
        final TextView cancleText = (TextView) (view.findViewById(R.id.tv_cancel));
        final TextView sureText = (TextView) (view.findViewById(R.id.tv_sure));
        dialogBuilder.setView(view);
        dialog = dialogBuilder.create();
        // Cancel dismisses before calling back, while confirm calls back before dismissing; a null
        // callback just closes the dialog.
        cancleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (historyRestoreCallBack != null) {
                    historyRestoreCallBack.onCancel();
                }
            }
        });
        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (historyRestoreCallBack != null) {
                    historyRestoreCallBack.onConfirm();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Centred tip dialog at 85% of screen width that closes on an outside touch or the confirm
     * button.
     */
    public static void showTipDialog(Context ctx, String title, String message, int gravity) {
        final PopupDialog dialog = new PopupDialog(ctx);
        dialog.setAnimationStyle(android.R.style.Animation_Dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_tip);
        dialog.setGravity(Gravity.CENTER);
        dialog.setSize(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        // An empty title leaves the layout's own title text in place.
        if (!TextUtils.isEmpty(title)) {
            TextView titleTv = (TextView) dialog.findViewById(R.id.dialog_tip_title_tv);
            titleTv.setText(title);
        }
        TextView contentTv = (TextView) dialog.findViewById(R.id.dialog_tip_content_tv);
        // The caller's gravity applies only to the message text.
        contentTv.setGravity(gravity);
        contentTv.setText(message);
        dialog.findViewById(R.id.dialog_tip_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 显示等待的dialog
     *
     * @param context
     * @param message
     * @return
     */
    public static Dialog showWaitDialog(Context context, String message, DialogInterface.OnCancelListener onCancelListener) {
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        loadingDialog.setCanceledOnTouchOutside(false);
        View view = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.dialog_wait, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_dialog_text);
        // An empty or null message hides the text view so only the progress indicator shows.
        if (TextUtils.isEmpty(message)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(message);
        }
        loadingDialog.setContentView(view);
        // Outside touches are ignored, but the back key still cancels the dialog, which calls this
        // listener when one is given.
        if (onCancelListener != null) {
            loadingDialog.setOnCancelListener(onCancelListener);
        }
        loadingDialog.show();
        return loadingDialog;
    }
}
