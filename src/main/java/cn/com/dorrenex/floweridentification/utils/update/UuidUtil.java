/*
 * Produces a device identifier: the Android ID when phone-state permission is missing, otherwise
 * the telephony device ID, and a per-installation random UUID when either comes back empty. The
 * installation UUID lives in a file in internal storage, mirrored to a backup file under
 * StorageUtil's directory. It is cached in a static field after the first call and restored from
 * whichever copy exists.
 */
package cn.com.dorrenex.floweridentification.utils.update;

import android.Manifest;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.com.dorrenex.floweridentification.utils.PermissionsUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * 生成UUID
 */
public class UuidUtil {
    private static final String INSTALLATION_FILE_NAME = "INSTALLATION";
    /**
     * Set once per process by getInstallationId and read under that method's class lock.
     */
    private static String cachedInstallationId;

    public static String getDeviceUuid(Context context) {
        boolean missingPhoneStatePermission = PermissionsUtils.hasMissingPermission(context,
                Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceUuid;

        if (missingPhoneStatePermission) {
            deviceUuid = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

        } else {
            try {
                // getDeviceId can still throw SecurityException here; the null then falls through
                // to the installation ID.
                deviceUuid = telephonyManager.getDeviceId();
            } catch (SecurityException e) {
                deviceUuid = null;
            }
        }

        // Covers a null or empty Android ID as well as a missing device ID.
        if (TextUtils.isEmpty(deviceUuid)) {
            deviceUuid = getInstallationId(context);
        }

        return deviceUuid;
    }

    /**
     * 获取当前应用的安装 UUID，首次生成后保存在内部文件和外部备份文件中
     */
    public static synchronized String getInstallationId(Context context) {
        if (cachedInstallationId == null) {
            File appConfigFile = new File(context.getFilesDir(),
                    INSTALLATION_FILE_NAME);
            File backupConfigFile = new File(StorageUtil.getDir(INSTALLATION_FILE_NAME),
                    INSTALLATION_FILE_NAME);

            try {
                // Cases: with no internal file, a backup is copied in, or replaced by a new UUID
                // in both files if it is empty; with neither file, a new UUID is written to both;
                // an existing internal file is used as is and copied to the backup only when the
                // backup is missing, while an empty one gets a new UUID in both files.
                if (!appConfigFile.exists()) {

                    if (backupConfigFile.exists()) {
                        cachedInstallationId = readFileText(backupConfigFile);

                        if (TextUtils.isEmpty(cachedInstallationId)) {
                            cachedInstallationId = UUID.randomUUID().toString();
                            writeFileText(appConfigFile, cachedInstallationId);
                            writeFileText(backupConfigFile, cachedInstallationId);
                        } else {
                            writeFileText(appConfigFile, cachedInstallationId);
                        }

                    } else {
                        cachedInstallationId = UUID.randomUUID().toString();
                        writeFileText(appConfigFile, cachedInstallationId);
                        writeFileText(backupConfigFile, cachedInstallationId);
                    }

                } else {
                    cachedInstallationId = readFileText(appConfigFile);

                    if (TextUtils.isEmpty(cachedInstallationId)) {
                        cachedInstallationId = UUID.randomUUID().toString();
                        writeFileText(appConfigFile, cachedInstallationId);
                        writeFileText(backupConfigFile, cachedInstallationId);
                    } else {
                        // 备份文件不存在则写入备份文件
                        if (!backupConfigFile.exists()) {
                            writeFileText(backupConfigFile, cachedInstallationId);
                        }
                    }
                }
            } catch (Exception e) {
                // Any read or write failure is rethrown unchecked to the caller.
                throw new RuntimeException(e);
            }
        }
        return cachedInstallationId;
    }

    /**
     * 读取文件内容
     */
    private static String readFileText(File from) throws IOException {
        RandomAccessFile f = new RandomAccessFile(from, "r");
        try {
            // Reads the whole file, with its length cast to int, and decodes it in the platform
            // default charset, the same one writeFileText encodes with.
            byte[] bytes = new byte[(int) f.length()];
            f.readFully(bytes);

            return new String(bytes);
        } finally {
            f.close();
        }
    }

    /**
     * 写内容到文件中
     */
    private static void writeFileText(File file, String text)
            throws IOException {
        // Replaces any existing content of the file.
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(text.getBytes());
        } finally {
            out.close();
        }
    }

}
