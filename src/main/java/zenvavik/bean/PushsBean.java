/*
 * Push setting with a single flag; disabled set to true means pushes are off, and the default is
 * false.
 */
package zenvavik.bean;

/**
 * 推送设置：是否关闭推送
 */
public class PushsBean {
    private boolean disabled;

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }
}
