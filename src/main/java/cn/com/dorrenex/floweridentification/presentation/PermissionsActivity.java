/*
 * Asks for the runtime permissions named in the launching intent and reports the outcome to the
 * caller as RESULT_OK, with a boolean "permission_granted" extra put on this activity's own
 * intent. The static launchers store the permission array under EXTRA_PERMISSIONS, and onCreate
 * rejects any launch without it. onResume checks the permissions: if none is denied it finishes as
 * granted, otherwise it asks the system for them. onRequestPermissionsResult either finishes as
 * granted or shows a dialog that offers to quit or to open the app's settings screen, and
 * onActivityResult reports the state found after the user returns from that screen. The
 * isPermissionChecked flag keeps onResume from asking again right after a denial.
 */
package cn.com.dorrenex.floweridentification.presentation;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import cn.com.dorrenex.floweridentification.R;

import common.tool.PermissionsTools;

@Deprecated
public class PermissionsActivity extends AppCompatActivity {

    private static final int REQUEST_CODE_PERMISSIONS = 0;
    private static final int REQUEST_CODE_SETTINGS = 1;
    private static final String EXTRA_PERMISSIONS = "extra_permission";
    private static final String PACKAGE_SCHEME = "package:";
    /**
     * True when the next onResume should check and request permissions. It is false only between a
     * denied request and the onResume that follows it, which then sets it back to true instead of
     * asking again.
     */
    private boolean isPermissionChecked;

    private String[] getRequestedPermissions() {
        return getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
    }

    private void requestPermissionsFor(String... permissions) {
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_PERMISSIONS);
    }

    /**
     * The dialog lists what is still needed and cannot be dismissed, so the user must either quit,
     * which reports false, or open the settings screen.
     */
    private void showPermissionDeniedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.reminder2);

        String[] requestPermission = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        String newName = "";
        for (int j = 0; j < requestPermission.length; j++) {
            // CAMERA is shown through a localized description with no newline added. Any other
            // permission is shown as the text after its last dot, so
            // "android.permission.RECORD_AUDIO" becomes "RECORD_AUDIO\n". A name with no dot gives
            // lastIndexOf -1 and is shown whole.
            if ((requestPermission[j]).equals(Manifest.permission.CAMERA)) {
                newName += getResources().getString(R.string.permission_camera_desc);
            } else {
                int splitIndex = requestPermission[j].lastIndexOf(".");
                newName += requestPermission[j].substring(splitIndex + 1) + "\n";
            }
        }
        builder.setMessage(newName);
        builder.setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getIntent().putExtra("cn.com.dorrenex.floweridentification.permission_granted", false);
                setResult(Activity.RESULT_OK, getIntent());
                finish();
            }
        });
        builder.setPositiveButton(R.string.permission_settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppSettings();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Each launcher puts the permission varargs under EXTRA_PERMISSIONS, which onCreate requires.
     * The caller gets the result in its onActivityResult under requestCode.
     */
    public static void startWithOptions(Activity source, int requestCode,
                                        Bundle options, String... permissions) {
        Intent intent = new Intent(source, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        ActivityCompat.startActivityForResult(source, intent, requestCode, options);
    }

    public static void startForResult(Activity source, int requestCode, String... permissions) {
        Intent intent = new Intent(source, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        ActivityCompat.startActivityForResult(source, intent, requestCode, null);
    }

    public static void start(Activity source, String... permissions) {
        // A negative request code means the caller gets no result back, so this launcher is
        // fire-and-forget.
        startWithOptions(source, -1, null, permissions);
    }


    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse(PACKAGE_SCHEME + getPackageName());
        intent.setData(uri);
        // Returning from this settings screen checks the permissions once and finishes the
        // activity with the outcome.
        startActivityForResult(intent, REQUEST_CODE_SETTINGS);
    }

    /**
     * The flag is written onto this activity's own intent, which is then returned as the result
     * data.
     */
    private void finishWithGranted() {
        getIntent().putExtra("cn.com.dorrenex.floweridentification.permission_granted", true);
        setResult(Activity.RESULT_OK, getIntent());
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SETTINGS:
                // Only the return from the settings screen is handled here. The permissions are
                // checked again, and the result is granted only if none of them is still denied.
                // Any other request code is ignored.
                getIntent().putExtra("cn.com.dorrenex.floweridentification.permission_granted",
                        !PermissionsTools.anyPermissionDenied(this, getRequestedPermissions()));
                setResult(Activity.RESULT_OK, getIntent());
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All later steps read the permission array from the intent, so a launch that does not go
        // through the static methods fails right away.
        if (getIntent() == null || !getIntent().hasExtra(EXTRA_PERMISSIONS)) {
            throw new RuntimeException("PermissionsActivity需要使用静态startActivityForResult方法启动!");
        }
        setContentView(R.layout.activity_permissions);
        // Makes the first onResume run the check.
        isPermissionChecked = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A denial of any permission, and also any other request code, leads to the dialog.
        // Clearing the flag here matters because onResume runs after this callback, once the
        // system permission dialog is gone.
        if (requestCode == REQUEST_CODE_PERMISSIONS && PermissionsTools.allGranted(grantResults)) {
            isPermissionChecked = true;
            finishWithGranted();
        } else {
            isPermissionChecked = false;
            showPermissionDeniedDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isPermissionChecked) {
            String[] permissions = getRequestedPermissions();
            // If everything is already granted, for example after the user grants in Settings, the
            // activity finishes without asking again.
            if (!PermissionsTools.anyPermissionDenied(this, permissions)) {
                finishWithGranted();
            } else {
                requestPermissionsFor(permissions);
            }
        } else {
            isPermissionChecked = true;
        }
    }
}
