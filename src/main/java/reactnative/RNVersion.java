/*
 * Plain holder for a bundle version read from a version XML file; both fields stay strings, so
 * callers parse the code into a number whenever they compare versions.
 */
package reactnative;

public class RNVersion {
    private String versionName;
    private String versionCode;

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public String toString() {
        return "RNVersion{" +
                "code='" + versionCode + '\'' +
                ", name='" + versionName + '\'' +
                '}';
    }
}
