/*
 * Hosts the flower-recognition screen: it forces a Chinese locale, secures camera permission, then
 * creates (or reuses by tag) a DiscernFragmentV2 and a DiscernPresenter backed by the flowers
 * repository. Presenter creation waits until permissions are settled, so each presenter call is
 * guarded by a null check; a grant, a return from the app settings page, or an Android version
 * below Marshmallow leads to initFragmentAndPresenter. An image shared through the launch intent
 * is passed to the presenter once, tracked by the static intentHandled flag. Touch events fan out
 * to registered listeners, and the back key goes to the presenter.
 */
package cn.com.dorrenex.floweridentification.presentation.discernment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.data.source.FlowersRepository;
import cn.com.dorrenex.floweridentification.data.source.local.FlowersLocalDataSource;
import cn.com.dorrenex.floweridentification.data.source.remote.FlowersRemoteDataSource;
import cn.com.dorrenex.floweridentification.presentation.BaseActivity;
import cn.com.dorrenex.floweridentification.utils.ActivityUtils;
import cn.com.dorrenex.floweridentification.utils.LanguageUtil;
import cn.com.dorrenex.floweridentification.utils.LocaleChangeDetector;
import cn.com.dorrenex.floweridentification.utils.PermissionsUtils;

import common.utils.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DiscernActivity extends BaseActivity {

    /**
     * Receives each MotionEvent the activity dispatches, before the view hierarchy sees it.
     */
    public interface MyTouchListener {
        public void onTouchEvent(MotionEvent event);
    }

    /**
     * REQUEST_APP_SETTINGS and REQUEST_PERMISSIONS tell apart the settings round trip and the
     * runtime permission request in the result callbacks.
     */
    static final int REQUEST_APP_SETTINGS = 0;
    static final int REQUEST_PERMISSIONS = 1;
    static final int MODE_PHOTO = 2;
    static final int MODE_GALLERY = 3;

    private static final String LOG_TAG = "DiscernActivity";

    /**
     * Static, so it outlives a single instance; true means a shared image may still be handled.
     * handleSharedImage sets it false on the first hand-off and onDestroy sets it back to true.
     */
    static boolean intentHandled = true;
    /**
     * Stays null until initFragmentAndPresenter runs, so every caller checks it first.
     */
    private DiscernPresenter presenter;

    private DiscernFragmentV2 discernFragment;

    private ArrayList<MyTouchListener> touchListeners = new ArrayList<>();
    /**
     * Created once and reused, so repeated denials do not stack dialogs.
     */
    AlertDialog permissionDialog;

    /**
     * Reuses a fragment tagged "discern" if the FragmentManager restored one after recreation,
     * otherwise adds a new one; commitAllowingStateLoss lets the commit go through even from a
     * result callback after state was saved. The presenter is built new on each call with the
     * fragment as its view.
     */
    private void initFragmentAndPresenter() {
        FragmentManager mFragmentManager = getSupportFragmentManager();
        discernFragment = (DiscernFragmentV2) mFragmentManager.findFragmentByTag("discern");
        if (discernFragment == null) {
            discernFragment = DiscernFragmentV2.newInstance();
            mFragmentManager.beginTransaction().replace(R.id.ad_contentContainer, discernFragment, "discern").commitAllowingStateLoss();
        }
        FlowersRepository repository = FlowersRepository.getInstance(FlowersLocalDataSource.getInstance(), FlowersRemoteDataSource.getInstance());
        presenter = new DiscernPresenter(repository, discernFragment);
    }

    /**
     * Callable only on API 23 and above, where checkSelfPermission exists; onCreate guards its
     * call with an SDK check.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean hasPermission(String permission) {
        return checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, DiscernActivity.class));
    }

    /**
     * Sets or clears only the translucent-status bit, leaving other window flags as they were:
     * OR-ing adds the bit, AND-ing with its complement removes just that bit.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * If a dialog already exists it is only reshown when hidden, so a later permissionTip is
     * ignored and the first message stays. Otherwise it builds a dialog whose only exits are
     * quitting or opening this app's system settings page, whose return arrives in
     * onActivityResult as REQUEST_APP_SETTINGS.
     */
    private void showPermissionDialog(String permissionTip) {
        if (permissionDialog != null) {
            if (!permissionDialog.isShowing()) {
                permissionDialog.show();
                return;
            } else {
                return;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.help);
        // permissionTip is substituted into the format placeholder of the help text.
        builder.setMessage(String.format(getString(R.string.string_help_text), permissionTip));

        builder.setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setPositiveButton(R.string.permission_settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Open this app's details page in the system settings
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri packageURI = Uri.parse("package:" + getPackageName());
                intent.setData(packageURI);
                startActivityForResult(intent, REQUEST_APP_SETTINGS);
            }
        });
        // Back presses and outside taps cannot dismiss it, so the user must pick one of the two
        // buttons.
        builder.setCancelable(false);
        permissionDialog = builder.create();
        permissionDialog.show();
    }

    public void addTouchListener(MyTouchListener touchListener) {
        touchListeners.add(touchListener);
    }

    public void removeTouchListener(MyTouchListener touchListener) {
        touchListeners.remove(touchListener);
    }

    /**
     * Listeners see every event whatever the views do with it; they cannot consume it, since the
     * return value comes only from the superclass.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A listener must not add or remove listeners inside onTouchEvent, or the ArrayList
        // iterator throws ConcurrentModificationException.
        for (MyTouchListener listener : touchListeners) {
            listener.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        super.finish();
        // Applied right after super.finish, so it replaces the default exit animation with a
        // downward fade.
        overridePendingTransition(0, R.anim.activity_fade_out_to_down);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.debug(LOG_TAG, "onActivityResult: ");
        // On return from settings, permissions are requested again if camera or storage is still
        // missing; otherwise the presenter is created if it does not exist yet.
        if (requestCode == REQUEST_APP_SETTINGS) {
            if (PermissionsUtils.hasMissingPermission(this,
                    Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_PERMISSIONS);
            } else if (presenter == null) {
                initFragmentAndPresenter();
            }
        }
        // Every result, including the settings one, is then forwarded to the presenter once it
        // exists.
        if (presenter != null) {
            presenter.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the layout inflated below uses Chinese resources.
        LanguageUtil.setLocale(this, LanguageUtil.getChineseLocale());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discern);
        ButterKnife.bind(this);

        // Request the camera permission unless it is already granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionsToRequest = new ArrayList<>(4);

            if (!hasPermission(Manifest.permission.CAMERA)) {
                permissionsToRequest.add(Manifest.permission.CAMERA);
            }

            // A list holding only ACCESS_FINE_LOCATION counts as nothing missing; since only
            // CAMERA is added above, this requests exactly when CAMERA is not granted.
            if (!permissionsToRequest.isEmpty() && !(permissionsToRequest.size() == 1
                    && permissionsToRequest.get(0).equals(Manifest.permission.ACCESS_FINE_LOCATION))) {
                String[] requestArr = permissionsToRequest.toArray(new String[permissionsToRequest.size()]);
                ActivityCompat.requestPermissions(this, requestArr, REQUEST_PERMISSIONS);
            } else {
                // All required permission already granted
                // - can go ahead our create activity
                initFragmentAndPresenter();
            }
        } else {
            // Versions below android 6 already has permission
            initFragmentAndPresenter();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed so its window does not outlive the activity.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        super.onDestroy();
        // Reset so a later instance can handle a shared image again.
        intentHandled = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and passed to discardResult instead of finishing; before the presenter
        // exists, back behaves normally.
        if (keyCode == KeyEvent.KEYCODE_BACK && presenter != null) {
            presenter.discardResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent is not replaced here, so handleSharedImage still reads the original launch
        // intent.
        ActivityUtils.handleMessageUri(this, intent.getData());
        // On a locale-change intent the Chinese locale is applied again and the fragment refreshes
        // its ask-master view.
        if (LocaleChangeDetector.isLocaleChanged(intent)) {
            if (discernFragment != null) {
                LanguageUtil.setLocale(this, LanguageUtil.getChineseLocale());
                discernFragment.updateAskMasterView();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.debug(LOG_TAG, "onRequestPermissionsResult: ");
        // Starts true, so an empty grantResults, as from an interrupted request, counts as
        // granted.
        boolean permissionsAvailable = true;

        if (requestCode == REQUEST_PERMISSIONS) {
            String permissionList = "";
            // Walks the parallel arrays and appends a label per denied permission; for example, a
            // denied camera alone gives permissionList equal to the camera label and shows the
            // dialog.
            for (int i = 0; i < grantResults.length; i++) {
                if (Manifest.permission.CAMERA.equals(permissions[i]) && grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    permissionsAvailable = false;
                    permissionList += getString(R.string.permission_camera);
                }

                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i]) && grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    permissionsAvailable = false;
                    permissionList += getString(R.string.permission_readwrite);
                }
            }

            if (!permissionsAvailable) {
                showPermissionDialog(permissionList);
            } else {
                initFragmentAndPresenter();
                // Runs the pending fragment transaction now, so the fragment is attached before
                // handleSharedImage passes the image to the presenter.
                getSupportFragmentManager().executePendingTransactions();
                handleSharedImage();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.debug(LOG_TAG, "onStart: ");
        // Runs on every start; it returns early while no presenter exists, which is why the
        // permission-granted path calls it again.
        handleSharedImage();
    }

    private void handleSharedImage() {
        Intent intent = getIntent();
        // Acts only for intents whose MIME type contains "image/", while intentHandled is true and
        // the presenter exists.
        if (intent.getType() == null || !intent.getType().contains("image/") || !intentHandled
                || presenter == null) {
            return;
        }
        // Cleared before EXTRA_STREAM is read, so even an intent without a stream URI is consumed
        // and later onStart calls skip it.
        intentHandled = false;
        Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (imageUri != null) {
            presenter.handleImageUri(imageUri);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogUtil.debug(LOG_TAG, "onWindowFocusChanged: " + hasFocus);
        int sdkInt = Build.VERSION.SDK_INT;
        // Runs on every focus change, gained or lost, from KitKat up to before Marshmallow, where
        // there are no runtime permissions but app ops can still block access.
        if (sdkInt >= Build.VERSION_CODES.KITKAT && sdkInt < Build.VERSION_CODES.M) {
            AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);

            try {
                // Check the camera (26) and external storage write (60) app ops via the hidden checkOp method
                Method method = appOpsManager.getClass().getMethod("checkOp", int.class, int.class, String.class);
                Integer cameraMode = (Integer) (method.invoke(appOpsManager, 26, Process.myUid(), this.getPackageName()));
                Integer storageMode = (Integer) (method.invoke(appOpsManager, 60, Process.myUid(), this.getPackageName()));

                // The Integer results are unboxed for comparison; either op not allowed shows the
                // same combined camera-and-storage tip.
                if (cameraMode != AppOpsManager.MODE_ALLOWED || storageMode != AppOpsManager.MODE_ALLOWED) {
                    showPermissionDialog(getString(R.string.permission_camera_and_readwrite));
                }

            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
