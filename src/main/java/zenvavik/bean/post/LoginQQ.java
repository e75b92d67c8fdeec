/*
 * Holds the access token, openId and Device object for a QQ login request, with plain getters and
 * setters.
 */
package zenvavik.bean.post;

public class LoginQQ {
    private String accessToken;
    private Device device;
    private String openId;

    public String getAccessToken () {
        return accessToken;
    }

    public Device getDevice () {
        return device;
    }

    public String getOpenId () {
        return openId;
    }

    public void setAccessToken (String accessToken) {
        this.accessToken=accessToken;
    }

    public void setDevice (Device device) {
        this.device=device;
    }

    public void setOpenId (String openId) {
        this.openId=openId;
    }
}
