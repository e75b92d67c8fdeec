/*
 * Write-only body for closing an account, filled through setters with a reason and a description.
 */
package zenvavik.bean.post;

/**
 * 注销账号：原因和说明
 */
public class UserCloseBodyBean {
    private String reason;
    private String description;

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
