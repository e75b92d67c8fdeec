package cn.com.dorrenex.floweridentification.widget;

import android.app.Activity;

import cn.com.dorrenex.floweridentification.widget.dialog.BottomMenu;

import com.fenmenix.umsocialize.ShareInfo;

/**
 * Share sheet rising from the bottom: the share platforms of ShareInfo and a cancel button, with
 * no other menu items.
 */
public class SharePanel extends BottomMenu {

    public SharePanel(Activity activity) {
        super(activity, null);
    }

    @Override
    public SharePanel setShareInfo(ShareInfo shareInfo) {
        super.setShareInfo(shareInfo);
        return this;
    }

    public static void show(Activity activity, ShareInfo shareInfo) {
        new SharePanel(activity).setShareInfo(shareInfo).show();
    }
}
