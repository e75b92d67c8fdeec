package common.tool;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 应用信息工具类
 */
public class AppTools {
	private static final String KEY_CHANNEL = "UMENG_CHANNEL";

	/**
	 * The distribution channel named by the manifest's UMENG_CHANNEL meta-data. Gives an empty
	 * string when context is null or the manifest names none.
	 */
	public static String getChannel(final Context context) {
		if (context == null) {
			return "";
		}
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get(KEY_CHANNEL) != null) {
				return String.valueOf(info.metaData.get(KEY_CHANNEL));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}
}
