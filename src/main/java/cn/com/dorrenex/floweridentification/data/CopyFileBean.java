package cn.com.dorrenex.floweridentification.data;

/**
 * A file to copy: where from and where to.
 */
public class CopyFileBean {
    private String srcPath;
    private String destPath;

    public CopyFileBean(String srcPath, String destPath) {
        this.srcPath = srcPath;
        this.destPath = destPath;
    }

    public String getSrcPath() {
        return srcPath;
    }

    public String getDestPath() {
        return destPath;
    }
}
