/*
 * Holds the fields of an SMS login request: mobile number, verification code, a random value, a
 * timestamp, a signature string and a Device object. The class computes nothing. In particular,
 * sign is stored exactly as the caller passes it, and nothing here derives it from rnd, timestamp
 * or the other fields.
 */
package zenvavik.bean.post;

public class LoginSms {
    private String code;
    private Device device;
    private String mobile;
    /**
     * A primitive long, so it reads 0 until setRnd is called.
     */
    private long rnd;
    private String sign;
    /**
     * A primitive long, so it reads 0 until setTimestamp is called.
     */
    private long timestamp;

    public String getCode () {
        return code;
    }

    public Device getDevice () {
        return device;
    }

    public String getMobile () {
        return mobile;
    }

    public long getRnd () {
        return rnd;
    }

    public String getSign () {
        return sign;
    }

    public long getTimestamp () {
        return timestamp;
    }

    public void setCode (String code) {
        this.code=code;
    }

    public void setDevice (Device device) {
        this.device=device;
    }

    public void setMobile (String mobile) {
        this.mobile=mobile;
    }

    public void setRnd (long rnd) {
        this.rnd=rnd;
    }

    public void setSign (String sign) {
        this.sign=sign;
    }

    public void setTimestamp (long timestamp) {
        this.timestamp=timestamp;
    }

    /**
     * Lists the fields in a different order from their declarations, and device is printed through
     * its own toString.
     */
    @Override
    public String toString () {
        return "LoginSms{" +
                       "mobile='" + mobile + '\'' +
                       ", code='" + code + '\'' +
                       ", rnd=" + rnd +
                       ", timestamp=" + timestamp +
                       ", sign='" + sign + '\'' +
                       ", device=" + device +
                       '}';
    }
}
