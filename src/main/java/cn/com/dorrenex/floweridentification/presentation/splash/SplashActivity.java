/*
 * Runs the launch screen: it asks for consent to the user agreement and privacy policy, then,
 * after a one-second delay, routes to the guide, an ad, the main screen or phone login and
 * finishes itself. onResume either shows the consent panel or, once consent is stored, calls
 * jumpNext. The agree button stores consent, starts the app's services and also calls jumpNext.
 * jumpNext posts a single delayed navigation on a shared Handler, and onStop cancels it. A
 * permission dialog can request storage access or open app settings, and refusing the storage
 * request still continues to jumpNext.
 */
package cn.com.dorrenex.floweridentification.presentation.splash;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.aiplants.analyze.annotation.DebugTrace;
import cn.com.dorrenex.floweridentification.MainApplication;
import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.data.preference.center.DataCenter;
import cn.com.dorrenex.floweridentification.manager.ADManager;
import cn.com.dorrenex.floweridentification.presentation.BaseActivity;
import cn.com.dorrenex.floweridentification.presentation.MainActivity;
import cn.com.dorrenex.floweridentification.presentation.UserProtocolActivity;
import cn.com.dorrenex.floweridentification.presentation.ad.NativeAdActivity;
import cn.com.dorrenex.floweridentification.presentation.guide.GuideActivity;
import cn.com.dorrenex.floweridentification.presentation.login.MobileLoginActivity;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.LanguageUtil;
import cn.com.dorrenex.floweridentification.utils.PermissionsUtils;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;
import cn.com.dorrenex.floweridentification.utils.UmOnEvent;
import cn.com.dorrenex.floweridentification.widget.MyClickText;

import com.umeng.analytics.MobclickAgent;

import common.utils.LogUtil;

import java.util.ArrayList;

/**
 * 功能描述:闪屏和欢迎页面
 */
public class SplashActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Created on the main thread, so posted navigation runs there; jumpNext and onStop both clear
	 * it, so at most one navigation is pending.
	 */
	Handler handler = new Handler();
	private ArrayList<String> permissionsToRequest;
	/**
	 * The request codes keep the permission callback and the settings-screen result apart.
	 */
	private static final int REQUEST_CODE_PERMISSIONS = 100;
	private static final int REQUEST_CODE_SETTINGS = 110;
	private RelativeLayout dialogLayout;
	private RelativeLayout phonePermissionLayout;
	private RelativeLayout storagePermissionLayout;


	@BindView(R.id.cb_login_protocol)
	CheckBox mCBProtocol; // 用户协议

	private boolean needStoragePermission = true;
	private boolean needPhonePermission = true;
	/**
	 * Loaded in onCreate from the stored denied flag; when true, the open-permission button sends
	 * the user to app settings instead of asking again.
	 */
	private boolean settingsRequired = false;


	private boolean jumped = false;


	/**
	 * 功能描述:判断权限，版本在6.0以上并且没有权限，就弹出对话框，如果6.0以下或者有权限，就直接页面跳转
	 */
	private void checkPermissions() {
		if (jumped) return;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			permissionsToRequest = new ArrayList<>();
			//检测读写权限
			if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				permissionsToRequest.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
				storagePermissionLayout.setVisibility(View.VISIBLE);
			} else {
				storagePermissionLayout.setVisibility(View.GONE);
				needStoragePermission = false;
			}


			// 电话权限
			phonePermissionLayout.setVisibility(View.GONE);
			needPhonePermission = false;
			DataCenter.getInstance().setPermissionDenied(!needStoragePermission);
			setDialogVisible(!permissionsToRequest.isEmpty());

			if (permissionsToRequest.isEmpty()) {
				//if no permission denied, jump next
				jumpNext();
			}

		} else {
			jumpNext();

		}
	}

	/**
	 * 功能描述:页面跳转
	 */
	private void jumpNext() {
		jumped = true;
		LogUtil.debug("msg", "jump!!!");
		Runnable runnable;
		// The stored version code is compared with the installed one. If the package lookup fails,
		// version keeps the stored value, so the run counts as unchanged.
		int lastVersion = DataCenter.getInstance().getVersonCode();
		int version = lastVersion;
		PackageManager manager = getPackageManager();
		// 获取版本信息
		try {
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			if (info != null) {
				version = info.versionCode;
				// Saving the installed code here makes the next launch compare against this
				// version.
				DataCenter.getInstance().setVersonCode(version);
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Example: a stored 5 and an installed 6 give versionChanged true, so the guide screen
		// opens.
		final boolean versionChanged = lastVersion != version;
		{
			runnable = new Runnable() {
				@Override public void run() {
					// The guide shows on a first start or after an update. Otherwise, with the
					// language switch enabled an ad may come first; without an ad, a logged-in
					// user goes to main and anyone else goes to login.
					if (!DataCenter.getInstance().isFirstStart() && !versionChanged) {
						if (LanguageUtil.isLanguageSwitchEnabled()) {
							if (ADManager.shouldShowAd()) {
								NativeAdActivity.start(SplashActivity.this);
							} else if (DataCenter.getInstance().isLogin()) {
								MainActivity.startMain(SplashActivity.this);
							} else {
								openLogin();
							}
						} else {
							if (DataCenter.getInstance().isLogin()) {
								MainActivity.startMain(SplashActivity.this);
							} else {
								openLogin();
							}
						}
					} else {
						GuideActivity.start(SplashActivity.this);
					}
					// The splash finishes after starting its target, so Back does not return to
					// it.
					finish();
				}
			};
		}
		// Dropping earlier posts means repeated calls leave a single pending navigation.
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(runnable, 1000);
	}

	private void openLogin() {

		Intent intent = new Intent(SplashActivity.this, MobileLoginActivity.class);
		// The loginType extra tells MobileLoginActivity to open in login mode.
		intent.putExtra("loginType", MobileLoginActivity.TYPE.LOGIN);
		startActivity(intent);
		MobclickAgent.onEvent(SplashActivity.this, UmOnEvent.SIDE_ITEM_LOGIN);
	}

	private void openAppSettings() {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// The package: URI selects this app's details page, and the result returns under
		// REQUEST_CODE_SETTINGS.
		intent.setData(Uri.parse("package:" + getPackageName())); // 根据包名打开对应的设置界面
		startActivityForResult(intent, REQUEST_CODE_SETTINGS);
	}

	private TextView privacyText;
	private TextView agreeButton;
	private RelativeLayout privacyLayout;
	private View bgView;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_SETTINGS) {
			if (PermissionsUtils
					.hasMissingPermission(SplashActivity.this, Manifest.permission.READ_PHONE_STATE,
							Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				jumpNext();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_open_permission:
				// settingsRequired is checked first. Otherwise, the stored list of missing
				// permissions is requested and the dialog is hidden while the system prompt shows;
				// with nothing left to request, the user is sent to settings.
				if (settingsRequired) {
					openAppSettings();
				} else if (needPhonePermission || needStoragePermission) {
					requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]));
					setDialogVisible(false);

				} else {
					openAppSettings();
				}

				break;
			case R.id.iv_close:
				// Closing the dialog skips the permission step and continues navigation.
				setDialogVisible(false);
				jumpNext();
				break;
			case R.id.tui_chu:
				showLeaveDialog();
				break;
		}
	}

	@DebugTrace
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The Chinese locale is applied before super.onCreate and setContentView, so the inflated
		// layout and strings use it.
		LanguageUtil.setLocale(this, LanguageUtil.getChineseLocale());
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			// From Android P, the window is allowed to draw into the display cutout along the
			// short edges.
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			getWindow().setAttributes(lp);
		}

		setContentView(R.layout.activity_splash);
		ButterKnife.bind(this);
		settingsRequired = DataCenter.getInstance().isPermissionDenied();

		dialogLayout = (RelativeLayout) findViewById(R.id.rl_dialog);
		phonePermissionLayout = (RelativeLayout) findViewById(R.id.rl_permission_phone);
		storagePermissionLayout = (RelativeLayout) findViewById(R.id.rl_permission_storage);
		findViewById(R.id.tv_open_permission).setOnClickListener(this);
		findViewById(R.id.iv_close).setOnClickListener(this);
		findViewById(R.id.tui_chu).setOnClickListener(this);

		privacyLayout = (RelativeLayout) findViewById(R.id.privacy_ly);
		bgView = findViewById(R.id.view_bg);

		agreeButton = (TextView) findViewById(R.id.tong_yi);
		privacyText = (TextView) findViewById(R.id.privacy_text);

		SpannableString string = new SpannableString("感谢您使用花伴侣。为保护您的个人信息安全，" +
				"花伴侣制订了《用户协议》和《隐私政策》，请务必仔细阅读以了解详细内容。如您同意，请点击“同意并继续”开始使用花伴侣。");
		// Offsets 27–33 and 34–40, end exclusive, cover 《用户协议》 and 《隐私政策》 in the message; editing
		// the text means moving them.
		string.setSpan(new MyClickText(this, 0), 27, 33, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		string.setSpan(new MyClickText(this, 1), 34, 40, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		privacyText.setMovementMethod(LinkMovementMethod.getInstance());      //开始响应点击事件
		// A transparent highlight keeps a tapped link from showing a coloured background.
		privacyText.setHighlightColor(getResources().getColor(android.R.color.transparent));
		privacyText.setText(string);

		agreeButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				// Consent needs the agreement checkbox ticked; otherwise a toast appears and
				// nothing is saved.
				if (!mCBProtocol.isChecked()) {
					ToastUtils.showShortToastById(R.string.activity_mobile_login_cb);
					return;
				}

				// Consent is saved before services start and navigation begins, so later launches
				// skip the panel through onResume.
				DataCenter.getInstance().setPermissionPrivacy(true);
				privacyLayout.setVisibility(View.GONE);
				bgView.setVisibility(View.GONE);
				MainApplication.getInstance().initServices();
				jumpNext();
			}
		});

	}


	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 拦截返回键
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		return super.onKeyDown(keyCode, event);
	}

	private void showLeaveDialog() {
		// The first click listener does nothing, the second finishes the activity, and the dismiss
		// listener is empty.
		DialogUtils.showConfirmDialogWithDismiss(SplashActivity.this, "", getResources().getString(R.string.leave),
				getResources().getString(R.string.dialog_ok), getResources().getString(R.string.dialog_cancel),
				R.color.button_color, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 暂不退出
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 立即退出。
						SplashActivity.this.finish();
					}
				}, new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
					}
				});
	}

	private void setDialogVisible(boolean visible) {
		dialogLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@RequiresApi(api = Build.VERSION_CODES.M)
	public boolean hasPermission(String permission) {
		// Uses the Activity permission check, which exists only from API 23, hence the annotation.
		return checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	public void requestPermissions(String permissions[]) {
		ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_PERMISSIONS);
	}


	@Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
													 @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_CODE_PERMISSIONS) {
			boolean isGrantedPrimaryPermission = true;
			String failedPermissionMsg = "";
			for (int i = 0; i < grantResults.length; i++) {
				// Only the storage permission affects the outcome; other entries in the results
				// are ignored.
				if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])) {

					if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
						isGrantedPrimaryPermission = false;
						// When the system will no longer show a rationale, the storage request is
						// marked as no longer needed.
						if (!ActivityCompat
								.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							this.needStoragePermission = false;
						}
						failedPermissionMsg += getString(R.string.permission_readwrite_desc);
					}
				}
			}
			LogUtil.debug("msg", "结果:isGrantedPrimaryPermission:" + isGrantedPrimaryPermission);
			// A refusal still lets the user in: the dialog is hidden and navigation proceeds. A
			// grant leads to no navigation here.
			if (!isGrantedPrimaryPermission) {
				setDialogVisible(false);
				jumpNext();
			}
		}

	}


	@Override protected void onResume() {
		super.onResume();
		// With consent already stored, the panel stays hidden and navigation starts each time the
		// screen resumes; otherwise the panel is shown and waits for the agree button.
		if (DataCenter.getInstance().isPermissionPrivacy()) {
			privacyLayout.setVisibility(View.GONE);
			DataCenter.getInstance().isFirstStart();
			jumpNext();
		} else {
			privacyLayout.setVisibility(View.VISIBLE);
		}
	}

	@DebugTrace
	@Override
	protected void onStop() {
		super.onStop();
		// Cancelling here stops a pending navigation from firing while the screen is not visible;
		// onResume posts it again on return.
		handler.removeCallbacksAndMessages(null);
	}

	@OnClick(R.id.login_protocol)
	void onUserProtocol() {
		// Bound by the generated view binding; the two link handlers differ only in the 0 or 1
		// passed to UserProtocolActivity.start.
		UserProtocolActivity.start(this, 0);
	}

	@OnClick(R.id.login_protocol_private)
	void onUserProtocolPrivate() {
		UserProtocolActivity.start(this, 1);
	}
}
