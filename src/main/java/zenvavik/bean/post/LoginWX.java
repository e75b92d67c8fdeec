/*
 * Only the two extra fields are set here; the fields inherited from LoginQQ are set through that
 * class.
 */
package zenvavik.bean.post;

/**
 * 微信登录、绑定：在QQ登录的 accessToken、openId、device 之外带上授权 code 和 unionId
 */
public class LoginWX extends LoginQQ {
    private String code;
    private String unionId;

    public void setCode (String code) {
        this.code=code;
    }

    public void setUnionId (String unionId) {
        this.unionId=unionId;
    }
}
