/*
 * Hosts the gallery list fragment under a title bar with a share button on the right. onCreate
 * adds a GalleryListFragment only when the container holds none. A storage permission request
 * started through requestStoragePermission is reported back over EventBus as a PermissionEvent
 * carrying the gallery id that asked for it.
 */
package cn.com.dorrenex.floweridentification.presentation.artgallery;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.events.PermissionEvent;
import cn.com.dorrenex.floweridentification.presentation.TitledActivityV2;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.LanguageUtil;

import com.fenmenix.umsocialize.SaveShareUtil;
import com.fenmenix.umsocialize.ShareInfo;

import common.tool.PermissionsTools;

import de.greenrobot.event.EventBus;

public class GalleryListActivity extends TitledActivityV2 {

    private static final int PERMISSION_REQUEST_CODE = 35;

    /**
     * Kept between requestStoragePermission and the permission result; a newer request overwrites
     * it.
     */
    private long pendingGalleryId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallerylist);
        showRightImage(R.drawable.share_black,R.drawable.share_black);
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the fragment manager restores the fragment itself, so a new one is
        // added only when none is found, which avoids two lists.
        GalleryListFragment fragment = (GalleryListFragment) fm.findFragmentById(R.id.ad_contentContainer);
        if (fragment == null) {
            fragment = GalleryListFragment.newInstance();
            fm.beginTransaction().add(R.id.ad_contentContainer, fragment)
                    .commit();
        }
    }


    /**
     * The new-task flag lets a context that is not an activity start this screen; launch starts it
     * in the caller's task.
     */
    public static void startNewTask(Context context){
        Intent intent=new Intent(context,GalleryListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void launch(Context context){
        context.startActivity(new Intent(context, GalleryListActivity.class));
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onRightClick() {
        super.onRightClick();
        // Sets SaveShareUtil's static type and clears its user id before the share dialog opens.
        SaveShareUtil.saveType=10;
        SaveShareUtil.saveUserId=null;
        DialogUtils.share(this,new ShareInfo(R.drawable.ic_logo,getString(R.string.share_gallery),LanguageUtil.getLanguageParams()));
    }

    @Override
    public int getTitleResId() {
        return R.string.art_gallery;
    }

    /**
     * Saves galleryId so the permission result can post it once every requested permission is
     * granted.
     */
    public void requestStoragePermission(long galleryId, @NonNull String[] permissions) {
        pendingGalleryId = galleryId;
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // If any permission is denied, no event is posted.
            if (PermissionsTools.allGranted(grantResults)) {
                EventBus.getDefault().post(new PermissionEvent(pendingGalleryId));
            }
        }
    }


}
