/*
 * Holds a user's avatar, gender code, nickname, region code and signature as mutable fields. The
 * constructor sets the gender to GENDER_UNKNOWN (0); the other fields start as null.
 */
package zenvavik.bean.post;

public class BaseUserInfo {
    /**
     * These constants are static but not final, so the constructor copies whatever value
     * GENDER_UNKNOWN holds at the moment an object is built.
     */
    public static int GENDER_FEMALE = 2;
    public static int GENDER_MALE = 1;
    public static int GENDER_UNKNOWN = 0;
    private String avatar;
    private int gender;
    private String nickname;
    private String regionCode;
    private String signature;

    public BaseUserInfo() {
        gender=GENDER_UNKNOWN;
    }

    public String getAvatar () {
        return avatar;
    }

    /**
     * Boxes the int field into an Integer, so it never returns null.
     */
    public Integer getGender () {
        return gender;
    }

    public String getNickname () {
        return nickname;
    }

    public String getRegionCode () {
        return regionCode;
    }

    public String getSignature () {
        return signature;
    }

    public void setAvatar (String avatar) {
        this.avatar=avatar;
    }

    /**
     * Unboxes into the int field, so passing null throws NullPointerException.
     */
    public void setGender (Integer gender) {
        this.gender=gender;
    }

    public void setNickname (String nickname) {
        this.nickname=nickname;
    }

    public void setRegionCode (String regionCode) {
        this.regionCode=regionCode;
    }

    public void setSignature (String signature) {
        this.signature=signature;
    }
}
