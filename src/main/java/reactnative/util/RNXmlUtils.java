/*
 * Reads RNVersion values from version XML, taken either from a slot's complete file on disk or
 * from the copy in the APK assets. getCurrentVersion and readBundleVersion both try the active
 * slot first and fall back to the asset file, so a null result means neither source gave a
 * version.
 */
package reactnative.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import reactnative.RNVersion;

public class RNXmlUtils {
    /**
     * Walks the pull events and copies the text of any version_code and version_name start tags,
     * ignoring nesting and other tags; if a tag repeats, the last value wins. A document without
     * these tags still yields an RNVersion with null fields.
     */
    private static RNVersion parseVersion(final InputStream is) {
        if (is == null) return null;
        XmlPullParser xmlPullParser;
        RNVersion version = null;
        try {
            xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(is, "UTF-8");
            version = new RNVersion();
            while (xmlPullParser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (xmlPullParser.getEventType() == XmlPullParser.START_TAG) {
                    String nodeName = xmlPullParser.getName();
                    if (nodeName.equals("version_code")) {
                        // nextText leaves the parser on the end tag, so the next() call below
                        // moves past it.
                        String code = xmlPullParser.nextText();
                        version.setVersionCode(code);
                    } else if (nodeName.equals("version_name")) {
                        String name = xmlPullParser.nextText();
                        version.setVersionName(name);
                    }
                }
                xmlPullParser.next();
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
            // Any parse or read error discards the partly filled version and returns null.
            version = null;
        } catch (IOException e) {
            e.printStackTrace();
            version = null;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return version;
    }

    /**
     * 读取版本文件
     *
     * @param xmlPath 版本文件路径(字符串)
     * @return 版本版本(类)
     */
    public static RNVersion parseVersionFile(String xmlPath) {
        // An empty path or a missing file gives null without opening anything.
        if (TextUtils.isEmpty(xmlPath)) return null;
        File xmlFile = new File(xmlPath);
        if (!xmlFile.exists()) {
            return null;
        }
        try {
            return parseVersion(new FileInputStream(xmlFile));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取 Bundle 版本信息
     */
    public static RNVersion readBundleVersion(Context context) {
        if (context == null) return null;
        // 先从 fs 中读取
        String completeXmlPath = RNFileUtils.getCompleteXmlPath(RNFileUtils.getRunDir(context));
        RNVersion version = parseVersionFile(completeXmlPath);
        if (version == null) {//没有新版本下载和解压完成
            AssetManager assetManager = context.getAssets();
            try {
                version = parseVersion(assetManager.open(RNFileUtils.getVersionAssetPath()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return version;
    }

    /**
     * 获取游戏当前版本
     */
    public static RNVersion getCurrentVersion(Context context) {
        // readBundleVersion repeats this slot lookup first, so when no slot is complete the slot
        // check runs twice before the asset is read.
        String completeXmlPath = RNFileUtils.getCompleteXmlPath(RNFileUtils.getRunDir(context));
        RNVersion version = parseVersionFile(completeXmlPath);
        return version == null ? readBundleVersion(context) : version;
    }
}
