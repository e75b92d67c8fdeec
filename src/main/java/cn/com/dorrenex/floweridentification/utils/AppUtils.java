/*
 * Checks whether a package name is installed by listing every installed package and searching
 * their names.
 */
package cn.com.dorrenex.floweridentification.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class AppUtils {

    /**
     * 手机中是否已安装该app
     */
    public static boolean isAppInstalled(Context context, String app){
        final PackageManager packageManager = context.getPackageManager();
        // A null list leaves the name list empty, so the method returns false. The match is exact
        // and case-sensitive.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if(pinfo != null){
            for(int i = 0; i < pinfo.size(); i++){
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(app);
    }
}
