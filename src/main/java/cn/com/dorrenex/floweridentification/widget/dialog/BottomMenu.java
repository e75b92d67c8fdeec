/*
 * Builds its rows once, in onCreate, from values set beforehand. The share row comes from
 * shareInfo and ShareInfo.displayPlatforms, and the item row comes from the list given to the
 * constructor. Every entry is inflated from one entry layout by addEntry, with its icon and text
 * picked by the four switch mappers. Share taps go to SocialShare, and item taps go to the
 * registered listener. placeAtBottom places the window at the bottom of the screen, and
 * BottomSelectDialog reuses it.
 */
package cn.com.dorrenex.floweridentification.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.utils.CheckInstallAppUtil;

import com.fenmenix.umsocialize.ShareInfo;
import com.fenmenix.umsocialize.SocialShare;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

/**
 * Menu that rises from the bottom of the screen: a row of share platforms (when there is
 * something to share), a row of the given menu items, and a cancel button. Every choice closes
 * it.
 */
public class BottomMenu extends Dialog {

    /**
     * Items a caller may offer; entries appear in the order of the list passed to the constructor.
     */
    public enum BOTTOM_MENU_ITEM {
        COLLECTION,
        CANCEL_COLLECTION,
        DELETE,
        REPORT
    }

    public interface OnSettingItemClickListener {
        void onItemClick(BOTTOM_MENU_ITEM item);
    }

    /**
     * Serves as the dialog's context and is also used for the install check and for sharing.
     */
    private final Activity activity;
    private final List<BOTTOM_MENU_ITEM> items;
    /**
     * Read only in onCreate, which runs on the first show. It has to be set before then, because a
     * later change does not rebuild the share row.
     */
    private ShareInfo shareInfo;
    /**
     * Read at tap time, so it may be set or replaced after the menu is built. While it is null, an
     * item tap only closes the menu.
     */
    private OnSettingItemClickListener onSettingItemClickListener;

    /**
     * A null list shows no menu items.
     */
    public BottomMenu(Activity activity, List<BOTTOM_MENU_ITEM> items) {
        super(activity, R.style.Transparent_Dialog);
        this.activity = activity;
        this.items = items;
    }

    /**
     * What the share row shares; without it the share row is hidden.
     */
    public BottomMenu setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
        return this;
    }

    public void setOnSettingItemClickListener(OnSettingItemClickListener listener) {
        onSettingItemClickListener = listener;
    }

    /** Shows a dialog's window across the bottom of the screen, sliding in. */
    static void placeAtBottom(Window window) {
        // Does nothing for a null window.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full width with the height following the content, so both rows span the screen from
            // edge to edge.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.BottomShowAnimation);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_menu);
        // A touch outside the menu closes it, just like the cancel button.
        setCanceledOnTouchOutside(true);
        placeAtBottom(getWindow());

        ViewGroup sharePanel = (ViewGroup) findViewById(R.id.bottom_menu_share_panel);
        // Example: with shareInfo set and three display platforms, three share entries are added.
        // With shareInfo null, no entries are built and both the share title and the share panel
        // are hidden.
        boolean showShare = shareInfo != null;
        if (showShare) {
            for (final SHARE_MEDIA platform : ShareInfo.displayPlatforms) {
                addEntry(sharePanel, getPlatformIcon(platform), getPlatformName(platform), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Nothing is shared to a platform whose app is not installed.
                        if (CheckInstallAppUtil.checkAppInstalled(platform, activity)) {
                            SocialShare.create(activity).share(shareInfo, platform);
                            // The menu closes only after a share was started; for a platform whose
                            // app is missing, it stays open.
                            dismiss();
                        }
                    }
                });
            }
        }
        findViewById(R.id.bottom_menu_share_title).setVisibility(showShare ? View.VISIBLE : View.GONE);
        sharePanel.setVisibility(showShare ? View.VISIBLE : View.GONE);

        ViewGroup itemPanel = (ViewGroup) findViewById(R.id.bottom_menu_item_panel);
        // An empty list is treated like null, and the whole item row is hidden.
        boolean showItems = items != null && !items.isEmpty();
        if (showItems) {
            for (final BOTTOM_MENU_ITEM item : items) {
                addEntry(itemPanel, getItemIcon(item), getItemName(item), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The menu is dismissed before the listener runs, so the listener is
                        // called with the menu already closing.
                        dismiss();
                        if (onSettingItemClickListener != null) {
                            onSettingItemClickListener.onItemClick(item);
                        }
                    }
                });
            }
        }
        itemPanel.setVisibility(showItems ? View.VISIBLE : View.GONE);
        // The divider separates the two rows and appears only when both of them are shown.
        findViewById(R.id.bottom_menu_divider).setVisibility(showShare && showItems ? View.VISIBLE : View.GONE);

        findViewById(R.id.bottom_menu_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Inflating with the panel as parent but without attaching gives the entry layout params
     * suited to the panel; addView then attaches it. Entries are appended in call order.
     */
    private void addEntry(ViewGroup panel, int iconRes, int nameRes, View.OnClickListener listener) {
        View entry = LayoutInflater.from(getContext()).inflate(R.layout.item_bottom_menu, panel, false);
        ((ImageView) entry.findViewById(R.id.bottom_menu_item_icon)).setImageResource(iconRes);
        ((TextView) entry.findViewById(R.id.bottom_menu_item_text)).setText(nameRes);
        entry.setOnClickListener(listener);
        panel.addView(entry);
    }

    /**
     * A platform without a case here gets the generic share icon. getPlatformName falls back the
     * same way to a generic label.
     */
    private static int getPlatformIcon(SHARE_MEDIA platform) {
        switch (platform) {
            case QQ:
                return R.drawable.share_qq;
            case QZONE:
                return R.drawable.share_qzon;
            case WEIXIN_CIRCLE:
                return R.drawable.share_circle;
            case WEIXIN:
                return R.drawable.share_wechart;
            case SINA:
                return R.drawable.share_sina;
            default:
                return R.drawable.share_other;
        }
    }

    private static int getPlatformName(SHARE_MEDIA platform) {
        switch (platform) {
            case QQ:
                return R.string.umeng_socialize_text_qq_key;
            case QZONE:
                return R.string.umeng_socialize_text_qq_zone_key;
            case WEIXIN_CIRCLE:
                return R.string.umeng_socialize_text_weixin_circle_key;
            case WEIXIN:
                return R.string.umeng_socialize_text_weixin_key;
            case SINA:
                return R.string.umeng_socialize_text_sina_key;
            default:
                return R.string.other;
        }
    }

    /**
     * REPORT has no case of its own and takes the default branch, here and in getItemName.
     */
    private static int getItemIcon(BOTTOM_MENU_ITEM item) {
        switch (item) {
            case COLLECTION:
                return R.drawable.unlove;
            case CANCEL_COLLECTION:
                return R.drawable.love;
            case DELETE:
                return R.drawable.ic_delete;
            default:
                return R.drawable.ic_error;
        }
    }

    private static int getItemName(BOTTOM_MENU_ITEM item) {
        switch (item) {
            case COLLECTION:
                return R.string.collect;
            case CANCEL_COLLECTION:
                return R.string.bottom_menu_cancel_collection;
            case DELETE:
                return R.string.delete;
            default:
                return R.string.report;
        }
    }
}
