/*
 * Lays out two slot directories, run/one and run/two, under the react_native storage root, and
 * decides which slot holds the active bundle. A slot counts only once it holds the complete
 * version XML, and the higher version code wins. The other slot is the staging area, where a new
 * zip is downloaded, unpacked and finally marked complete by renaming its version XML. The asset
 * path helpers point to the files under the bundle asset folder.
 */
package reactnative.util;

import android.content.Context;

import common.tool.FileTools;
import common.tool.StorageTools;

import java.io.File;
import java.util.List;

import reactnative.RNVersion;

public class RNFileUtils {
    /**
     * Bundle 目录
     */
    public static final String BUNDLE_DIR = "bundle";
    /**
     * Bundle 在 Asset 中的根目录
     */
    public static final String BUNDLE_ROOT = BUNDLE_DIR;
    /**
     * RN 文件储存根目录
     */
    private static final String BASE_DIR_NAME = "react_native";

    /**
     * RN Run 文件夹目录 1
     */
    private static final String RUN_ONE_DIR_NAME = BASE_DIR_NAME + "/run/one";

    /**
     * RN Run 文件夹目录 2
     */
    private static final String RUN_TWO_DIR_NAME = BASE_DIR_NAME + "/run/two";

    /**
     * Bundle 文件名
     */
    private static final String BUNDLE_FILE_NAME = "index.android.bundle";

    /**
     * Bundle version 文件名
     */
    private static final String VERSION_XML_NAME = "knowflower.xml";

    /**
     * Bundle version 完整文件名
     */
    private static final String COMPLETE_VERSION_XML_NAME = "knowflower_complete.xml";

    /**
     * Bundle 压缩包名
     */
    private static final String BUNDLE_ZIP_NAME = "bundle.zip";

    /**
     * bundle 目录
     */
    private static final String BUNDLE_DIR_NAME = "bundle";

    public static String getBundleAssetPath() {
        return BUNDLE_DIR_NAME + "/" + BUNDLE_FILE_NAME;
    }

    public static String getVersionAssetPath() {
        return BUNDLE_DIR_NAME + "/" + VERSION_XML_NAME;
    }

    /**
     * 清空未使用的游戏目录
     */
    public static void clearNoRunDir(Context context) {
        // Deletes whichever slot getNoRunDir picks, so run/two is wiped when neither slot is
        // complete.
        FileTools.deleteRecursively(getNoRunDir(context));
    }

    /**
     * 获取当前使用游戏 Bundle 文件路径
     */
    public static String getBundleFilePath(Context context) {
        File runDir = getRunDir(context);
        if(runDir != null) {
            // Exactly one match is required; no match or several matches give null.
            List<String> fileList = FileTools.listFiles(runDir.getPath(), BUNDLE_FILE_NAME, true);
            if (fileList != null && fileList.size() == 1) {
                return fileList.get(0);
            }
        }
        return null;
    }

    /**
     * 获取游戏 Bundle 压缩包路径
     */
    public static String getBundleZipPath(Context context) {
        // The zip is written into the staging slot, which is also where the unzip step extracts
        // it.
        return getNoRunDir(context).getPath() + File.separator + BUNDLE_ZIP_NAME;
    }

    /**
     * 获取一个未使用的游戏目录
     */
    public static File getNoRunDir(Context context) {
        File runDir = getRunDir(context);
        // With no complete slot, run/two is chosen, so a first update lands there; otherwise the
        // slot opposite the active one is returned.
        if (runDir == null) return getRunTwoDir(context);
        return runDir.equals(getRunOneDir(context)) ? getRunTwoDir(context) : getRunOneDir(context);
    }

    /**
     * 获取 RunOneDir
     */
    private static File getRunOneDir(Context context) {
        return StorageTools.getSubDirectory(context, RUN_ONE_DIR_NAME, true);
    }

    /**
     * 获取 RunTwoDir
     */
    private static File getRunTwoDir(Context context) {
        return StorageTools.getSubDirectory(context, RUN_TWO_DIR_NAME, true);
    }

    /**
     * 获取一个已标记为使用的版本
     */
    public static File getRunDir(Context context) {
        File file1 = getRunOneDir(context);
        File file2 = getRunTwoDir(context);
        String oneVersionPath = RNFileUtils.getCompleteXmlPath(file1);
        String twoVersionPath = RNFileUtils.getCompleteXmlPath(file2);
        RNVersion oneVersion = RNXmlUtils.parseVersionFile(oneVersionPath);
        RNVersion twoVersion = RNXmlUtils.parseVersionFile(twoVersionPath);
        // For example, run/one complete at code 5 and run/two complete at 7 gives run/two, and
        // equal codes pick run/one. A slot whose complete XML is missing or fails to parse is
        // ignored.
        if (oneVersion == null) {
            if (twoVersion == null) {
                return null;
            } else {
                return file2;
            }
        } else if (twoVersion == null) {
            return file1;
        } else {
            return Long.valueOf(oneVersion.getVersionCode()) >= Long.valueOf(twoVersion.getVersionCode()) ? file1 : file2;
        }
    }

    /**
     * 获取完整的版本信息 xml 文件路径
     */
    public static String getCompleteXmlPath(File runDir) {
        // Returns null for an absent slot, and also unless exactly one complete XML is found.
        if (runDir == null || !runDir.exists()) return null;
        List<String> xmlList = FileTools.listFiles(runDir.getPath(), COMPLETE_VERSION_XML_NAME, true);
        if (xmlList != null && xmlList.size() == 1) {
            return xmlList.get(0);
        } else {
            return null;
        }
    }

    /**
     * 将目前版本信息文件设置为完整
     */
    public static void markVersionComplete(File runDir) {
        // This rename is what makes getRunDir treat the slot as a candidate.
        if (null != runDir && runDir.exists()) {
            List<String> xmlList = FileTools.listFiles(runDir.getPath(), VERSION_XML_NAME, true);
            if (xmlList != null && xmlList.size() == 1) {
                String path = xmlList.get(0);
                // Only the trailing file name is replaced, so the complete file stays in the same
                // directory; for example, .../run/two/knowflower.xml becomes
                // .../run/two/knowflower_complete.xml.
                String newPath = path.substring(0, path.length() - VERSION_XML_NAME.length()) + COMPLETE_VERSION_XML_NAME;
                File oldFile = new File(path);
                File newFile = new File(newPath);
                oldFile.renameTo(newFile);
            }
        }
    }
}
