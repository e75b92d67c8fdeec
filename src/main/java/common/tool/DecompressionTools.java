/*
 * Extracts a zip archive into a directory on a new thread started by unzipAsync, reporting start,
 * per-entry progress and completion through OnUnZipListener. The extraction method is static
 * synchronized, so concurrent calls run one at a time on the class lock. Before each entry is
 * extracted, isInsideDir resolves it against the target directory. Every callback fires on the
 * worker thread, not the caller's.
 */
package common.tool;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

public class DecompressionTools {

    public interface OnUnZipListener{
        void onFinish(String zipFile,String unzipDir);
        void onStart();
        /**
         * index is 1-based, and total counts all entries, including those that isInsideDir skips.
         */
        void onProgress(int index,int total);
    }

    /**
     * Returns at once, and no result or error reaches the caller except through listener. An empty
     * path, a missing archive or any failure produces no onFinish.
     */
    public static void unzipAsync(final String zipFile, final String targetDir, final String PassWord, final OnUnZipListener listener){
        new Thread(){
            public void run() {
                unzip(zipFile, targetDir,PassWord,listener);
            }
            ;
        }.start();
    }

    private synchronized static void unzip(String zipFile, String targetDir,String PassWord,OnUnZipListener listener) {
        if (TextUtils.isEmpty(zipFile) || TextUtils.isEmpty(targetDir)) return;
        File file=new File(zipFile);
        if(!file.exists())
            return;
        try {
            ZipFile zip=new ZipFile(zipFile);
            // Entry names are decoded as GBK, so non-ASCII names stored in that charset extract
            // under their proper names.
            zip.setFileNameCharset("GBK");
            if (!zip.isValidZipFile()) {
                throw new ZipException("文件不合法!");
            }
            File zipFileDir=new File(targetDir);
            if (!zipFileDir.exists()) {
                // mkdir creates only the last path level, and its result is not checked.
                zipFileDir.mkdir();
            }
            // Unencrypted archives ignore PassWord. For an encrypted archive, a null PassWord
            // leaves no password set.
            if (zip.isEncrypted() && PassWord != null) {
                zip.setPassword(PassWord.toCharArray());

            }
            if(listener!=null)
                listener.onStart();
            List<FileHeader> fileHeaderList = zip.getFileHeaders();
            int Total = fileHeaderList.size();
            for (int i = 0; i < zip.getFileHeaders().size(); i++) {
                FileHeader fileHeader = (FileHeader)zip.getFileHeaders().get(i);
                // An entry that resolves outside the target directory is not extracted, but it
                // still advances the progress count.
                if (isInsideDir(zipFileDir, fileHeader.getFileName())) {
                    zip.extractFile(fileHeader, targetDir);
                }
                if(listener!=null)
                    listener.onProgress(i+1,Total);
            }

        } catch (ZipException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // A ZipException or IOException returns above, so onFinish means that extraction
        // succeeded.
        if(listener!=null)
            listener.onFinish(zipFile,targetDir);
    }

    /**
     * Canonical paths resolve ".." and symbolic links, so an entry named "../x" under /data/out
     * becomes /data/x and fails both tests. Appending the separator stops /data/out2/a from
     * passing as inside /data/out.
     */
    private static boolean isInsideDir(File baseDir, String entryName) throws IOException {
        String base = baseDir.getCanonicalPath();
        String target = new File(baseDir, entryName).getCanonicalPath();
        return target.equals(base) || target.startsWith(base + File.separator);
    }
}
