/*
 * Static file helpers for Base64-encoding a bitmap, copying and deleting files, and parsing path
 * strings for names and extensions. listFiles is the shared walker: it recursively collects file
 * paths and skips directories whose path contains "/.". getOldestFile and getDirectorySize both
 * build on its deep, unfiltered result. The name helpers work on the raw string with lastIndexOf
 * and never touch the file system.
 */
package common.tool;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import common.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FileTools {
    private static final String	TAG				= FileTools.class.getName();

    /**
     * 将Bitmap转化为base64位
     * @param bitmap Bitmap
     * @return JPG格式的base64
     */
    public static String toBase64(final Bitmap bitmap) {
        // Recycled bitmaps cannot be compressed, so they give null, the same as a null bitmap.
        if(bitmap != null && (!bitmap.isRecycled())){
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The bitmap is encoded as JPEG at quality 80. Base64.DEFAULT wraps its output, so the
            // returned string contains line breaks.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            return (Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT));
        }
        return null;

    }

    /**
     * 复制单个文件
     */
    public static boolean copyFile(final String srcfile, final String aimfile) {
        // Returns false when the source is missing or on any exception. An existing target is
        // overwritten, because FileOutputStream truncates it.
        try {
            final File oldfile = new File(srcfile);
            if (oldfile.exists()) { // 文件存在时
                final InputStream inStream = new FileInputStream(srcfile); // 读入原文件
                final FileOutputStream fs = new FileOutputStream(aimfile);
                int bytesum = 0;
                int byteread = 0;
                final byte[] buf = new byte[1444];
                while ((byteread = inStream.read(buf)) != -1) {
                    bytesum += byteread;
                    System.out.println(bytesum);
                    fs.write(buf, 0, byteread);
                }
                inStream.close();
                fs.close();
                return true;
            }
            return false;
        } catch (final Exception e) {
            LogUtil.verbose(TAG, "copyFile is error " + e.toString());
            return false;
        }
    }
    
    /**
     * Deletes children depth-first, so each directory is already empty when its own delete runs at
     * the end. A path that does not exist reaches only that final delete, which does nothing.
     */
    public static void deleteRecursively(File file) {
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files == null) return;
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteRecursively(files[i]);
                } else {
                    files[i].delete();
                }
            }

        }
        file.delete();

    }
    
    /**
     * 删除一个文件，如果该文件存在，并且是一个文件夹，不删除。
     * 
     * @param f 删除的文件
     */
    public static boolean deleteFile(File f) {
        boolean flag = false;
        // Null, directories and missing paths all give false, and nothing is deleted.
        if (f != null && f.isFile() && f.exists()) {
            flag = f.delete();
        } else {
            flag = false;
        }
        return flag;
    }
    /**
     * Searches subdirectories with the same hidden-path skip as listFiles. Returns null when dir
     * is not a directory or holds no files.
     */
    public static String getOldestFile(String dir){
	String oldest=null;
	File file=new File(dir);
	if(file.isDirectory()){
	    List<String> fileList=listFiles(dir, null, true);
            if(fileList!=null&&fileList.size()>0){
        	long lastModifyDate=Long.MAX_VALUE;
        	for(String filepath:fileList){
        	    File item = new File(filepath);
        	    // The strict < keeps the first of equally old files in listing order. Starting
        	    // from Long.MAX_VALUE means the first file always wins the first comparison.
        	    if(item.lastModified()<lastModifyDate){
        		lastModifyDate=item.lastModified();
        		oldest=filepath;
        	    }
        	}
            }
	}
	return oldest;
    }
    /**
     * Sums the lengths of regular files from the same deep walk, so files inside skipped hidden
     * directories are not counted. A non-directory or an empty tree gives 0.
     */
    public static long getDirectorySize(String dir){
	long size=0;
	File file=new File(dir);
	if(file.isDirectory()){
	    List<String> fileList=listFiles(dir, null, true);
            if(fileList!=null&&fileList.size()>0){
        	for(String filepath:fileList){
        	    File item = new File(filepath);
        	    size+=item.length();
        	}
            }
	}
	return size;
    }
    /**
     * 获取文件的扩展名
     * @param fileName	文件的文件名或全路径
     * @return	文件的扩展名，如"xx.name.txt"、"name.txt"、".txt"输出"txt"，"txt"不输出，空文件名不输出
     */
    public static String getFileExtension(final String fileName) {
        String extension = null;
        if (fileName != null && fileName.length() > 0) {
            // 若没有扩展名，dot小于0；第一个字符是'.'，dot等于0
            int dot = fileName.lastIndexOf('.');
            // dot < length-1 rejects a trailing dot. "name." gives null, while ".txt" gives "txt".
            if (dot > -1 && dot < (fileName.length() - 1)) {
                extension = fileName.substring(dot + 1);
            }
        }
        return extension;
    }

    public static String getDotExtension(final String fileName){
        String extension = getFileExtension(fileName);
        // A null or empty extension is returned as it is, so "name" gives null rather than ".".
        if(!TextUtils.isEmpty(extension)){
            extension = "." + extension;
        }
        return extension;
    }

    public static String getJpgFileName(final String path) {
        String name = null;
        if (!TextUtils.isEmpty(path)) {
            // 获取文件名称
            name = path.substring(path.lastIndexOf('/') + 1);
            // Any occurrence of ".jpg" counts. So "a/b.png" becomes "b.png.jpg", while
            // "a/x.jpg.bak" stays unchanged.
            if (!name.contains(".jpg"))
                name += ".jpg";
        }
        return name;
    }

    /**
     * 获取文件的文件名，不带扩展名（扩展名也没有"."）
     * @param path	文件的路径
     * @return	"/xx/recording.wav"，"xx/name.txt"，"xx/.txt"输出"recording"，"name"，空白
     */
    public static String getFileNameWithoutExtension(final String path) {
        String name = null;
        if (!TextUtils.isEmpty(path)) {
            int start = path.lastIndexOf('/');
            int end=path.lastIndexOf('.');
            // For "/xx/recording.wav", start is 3 and end is 13, giving "recording". For
            // "xx/.txt", start is 2 and end is 3, giving "". When no dot follows the last slash,
            // end is below start or both are -1, and the whole last segment is kept.
            if(start<end) {
                name=path.substring(start+1, end);
            }else {
                name=path.substring(start+1);
            }
        }
        return name;
    }

    /**
     * 递归+返回文件列表
     * @param suffixName 后缀
     * @param deep 为false时找到第一个文件即返回
     */
    public static List<String> listFiles(String targetFile, String suffixName, boolean deep){
        // Never returns null: a target that is unreadable or not a directory gives an empty list.
        // Order follows File.listFiles, which guarantees none.
        List<String> mData = new ArrayList<String>();
        File fb=new File(targetFile);
        File[] files = fb.listFiles();   //返回fb的子文件以及文件夹
        if (files == null) {
        		return mData;
        }
        for(File f : files){
                if(f.isFile()){   //看是不是文件
                    if (TextUtils.isEmpty(suffixName)) {
                            mData.add(f.getPath());
                    } else {
                            // Compares the last suffixName.length() characters exactly. For
                            // example, ".jpg" matches "a/b.jpg" but not "a/b.JPG".
                            if (f.getPath().substring(f.getPath().length() - suffixName.length()).equals(suffixName)) {
                                    mData.add(f.getPath());
                            }
                    }
                    // With deep false, the walk stops at the first regular file in this listing,
                    // whether it matched or not. Subdirectories listed before that file are still
                    // searched the same way, and their results are kept.
                    if(!deep)
                        return mData;
                }
                else if(f.isDirectory()) {
                        // Skips hidden directories, that is, any path with a segment starting with
                        // a dot.
                        if(f.getPath().contains("/."))
                                continue;
                        List<String> temp=listFiles(f.getPath(), suffixName, deep);
                        if (temp != null) {
                                for (String path : temp) {
                                        mData.add(path);
                                }
                        }
                }
        }
        return mData;
    }
}
