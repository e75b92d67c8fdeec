/*
 * Write-only body for an SMS code request; mobile, timestamp and sign are each set separately
 * through setters. toString prints all three fields, the sign included.
 */
package zenvavik.bean.post;

/**
 * 发送短信验证码
 */
public class SendSms {
    private String mobile;
    private long timestamp;
    private String sign;

    public void setMobile (String mobile) {
        this.mobile=mobile;
    }

    public void setTimestamp (long timestamp) {
        this.timestamp=timestamp;
    }

    public void setSign (String sign) {
        this.sign=sign;
    }

    @Override
    public String toString () {
        return "SendSms{" +
                       "mobile='" + mobile + '\'' +
                       ", timestamp=" + timestamp +
                       ", sign='" + sign + '\'' +
                       '}';
    }
}
