/*
 * Holds three booleans saying whether an account has a mobile, QQ or WeChat binding, read from and
 * written to JSON by Gson under the keys held in the public constants.
 */
package zenvavik.bean;

import com.google.gson.annotations.SerializedName;

public class UserBindStatus {
    public static final String MOBILE = "mobile";
    public static final String QQ = "qq";
    public static final String WECHAT = "wechat";
    @SerializedName(MOBILE)
    private boolean mobile;
    @SerializedName(QQ)
    private boolean qq;
    @SerializedName(WECHAT)
    private boolean wechat;

    public boolean isMobile() {
        return mobile;
    }

    public boolean isQq() {
        return qq;
    }

    public boolean isWechat() {
        return wechat;
    }

    public void setMobile(boolean mobile) {
        this.mobile = mobile;
    }

    public void setQq(boolean qq) {
        this.qq = qq;
    }

    public void setWechat(boolean wechat) {
        this.wechat = wechat;
    }

    @Override
    public String toString() {
        return "UserBindStatus{" +
                "mobile=" + mobile +
                ", qq=" + qq +
                ", wechat=" + wechat +
                '}';
    }
}
