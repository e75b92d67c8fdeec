/*
 * Holds the credentials from a login (access token, refresh token, account id and login type),
 * mapped to JSON by Gson through the key constants.
 */
package zenvavik.bean;

import com.google.gson.annotations.SerializedName;

public class UserIdentityInfo {

    /**
     * These are the values for loginType. The field's default of 0 equals LOGIN_TYPE_DEVICE, so an
     * object whose JSON lacks loginType reads as a device login.
     */
    public static final int LOGIN_TYPE_DEVICE = 0;
    public static final int LOGIN_TYPE_USER = 1;
    public static final String REFRESH_TOKEN = "refreshToken";
    public static final String ID = "id";
    public static final String TOKEN = "accessToken";
    public static final String LOGIN_TYPE = "loginType";
    @SerializedName(REFRESH_TOKEN)
    private String refreshToken;
    @SerializedName(TOKEN)
    private String token;
    /**
     * This is a primitive long, so a missing id leaves 0.
     */
    @SerializedName(ID)
    private long id;
    @SerializedName(LOGIN_TYPE)
    private int loginType;

    public long getId() {
        return id;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getToken() {
        return token;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Prints both tokens in full but leaves loginType out.
     */
    @Override
    public String toString() {
        return "UserIdentityInfo{" +
                "id=" + id +
                ", token='" + token + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                '}';
    }
}
