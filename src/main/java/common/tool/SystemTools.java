/*
 * Static helpers over Android system services: network state, screen size, the soft keyboard, APK
 * install intents, a foreground check and the clipboard. Most methods accept a null Context and
 * then return a default: -1, an empty string, an empty Rect or false. isWifiConnected builds on
 * getNetworkType and so sees only the active network. Install methods start an ACTION_VIEW
 * activity with the package-archive MIME type.
 */
package common.tool;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.robu.common.R;

import common.utils.LogUtil;

import java.io.File;
import java.util.List;

/**
 * 系统工具类
 */
public class SystemTools {
	private static final String TAG = SystemTools.class.getName();

	public static int getNetworkType(final Context context) {
		// -1 means there is no Context or no active network. Otherwise the value is a
		// ConnectivityManager TYPE_ constant, which isWifiConnected compares against TYPE_WIFI.
		int type = -1;
		if (context != null) {
			final ConnectivityManager connMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			final NetworkInfo info = connMgr.getActiveNetworkInfo();
			if (info != null) {
				type = info.getType();
			}
		}
		return type;
	}

	public static String getNetworkTypeName(final Context context) {
		// Empty when there is no Context or no active network. Otherwise it is the name that
		// NetworkInfo reports for the active network.
		String name = "";
		if (context != null) {
			final ConnectivityManager connMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			final NetworkInfo info = connMgr.getActiveNetworkInfo();
			if (info != null) {
				name = info.getTypeName();
			}
		}
		return name;
	}

	public static Rect getScreenRect(final Context context) {
		// A null context gives an empty Rect. Otherwise the Rect spans the display metrics' pixel
		// width and height from the origin.
		Rect rect = new Rect();
		if (context != null) {
			final DisplayMetrics displayMetrics = context.getResources()
					.getDisplayMetrics();
			rect = new Rect(0, 0, displayMetrics.widthPixels,
					displayMetrics.heightPixels);
		}
		return rect;
	}

	/**
	 * 隐藏键盘
	 */
	public static void hideKeyboard(final Activity activity) {
		// 查找当前焦点View
		final View v = activity.getCurrentFocus();
		// With no focused view there is no window token to pass, so nothing is hidden.
		if (v == null) {
			return;
		}

		// 隐藏键盘
		final InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	public static void installApk(final Uri uri, Context context) {
		if (uri != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			// NEW_TASK lets a non-Activity Context start the installer. No URI read grant is added
			// here, unlike in installApkFromPath.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public static void installApkFromPath(String path, Context context){
		if(TextUtils.isEmpty(path)){
			LogUtil.verbose(TAG,"安装的apk文件路径不能为空！");
		}else{
			File file = new File(path);
			if(file.exists()){
				// On Android 7 and later, the authority is the package name plus ".fileprovider".
				// It must match a provider declared in the manifest, or getUriForFile throws
				// IllegalArgumentException.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// From Android 7 a file URI may not leave the app; the manifest's FileProvider serves it.
				Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
						? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file)
						: Uri.parse("file://"+path);
				intent.setDataAndType(uri, "application/vnd.android.package-archive");
				// FLAG_GRANT_READ_URI_PERMISSION lets the installer read the content URI.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
				context.startActivity(intent);
			}else{
				LogUtil.verbose(TAG,"安装的apk文件不存在！");
			}
		}
	}

	/**
	 * 网络是否已经连接
	 */
	public static boolean isNetworkConnected(final Context context) {
		boolean connected = false;
		if (context != null) {
			final ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity == null) {
				return false;
			}
			final NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info == null) {
				return false;
			}
			for (final NetworkInfo element : info) {
				// True when any listed network is CONNECTED. The loop does not stop early, but the
				// result is the same.
				if (element.getState() == NetworkInfo.State.CONNECTED) {
					connected = true;
				}
			}
		}
		return connected;
	}

	/**
	 * 是否是在前台
	 */
	public static boolean isAppInForeground(final Context context) {
		if (context != null) {
			final ActivityManager activityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);

			final List<RunningAppProcessInfo> appProcesses = activityManager
					.getRunningAppProcesses();
			Log.d("GetTask", "activityManager.getRunningAppProcesses() = "
					+ appProcesses);

			if (appProcesses == null) {
				return false;
			}

			for (final RunningAppProcessInfo appProcess : appProcesses) {
				// Matches on the app's own process name, so a foreground process of the same app
				// with a different name does not count.
				if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
						&& appProcess.processName.equals(context
								.getApplicationInfo().processName)) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	/**
	 * 是否使用wifi连接
	 */
	public static boolean isWifiConnected(final Context context){
		// Only the active network counts, so a connected Wi-Fi that is not active gives false. A
		// null context also gives false through the -1 type.
		return getNetworkType(context) == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 将内容复制到剪贴板并有Toast提示
	 */
	public static void copyToClipboard(Context context, CharSequence textMessage) {
		if(context == null){
			return;
		}
		ClipboardManager clipboardManager = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clip label is empty, and the Toast confirms the copy using a string resource.
		clipboardManager.setPrimaryClip(ClipData.newPlainText("", textMessage));
		Toast.makeText(context, R.string.copy_to_clipboard, Toast.LENGTH_SHORT).show();
	}
}
