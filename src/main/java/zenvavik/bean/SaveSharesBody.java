/*
 * Carries a share event's share type, target type and target id, each set once through the
 * constructor, with no getters or setters. targetId is a boxed Long and may be null.
 */
package zenvavik.bean;

public class SaveSharesBody {
    private int shareType; //   1 微信好友 2 朋友圈
    private int targetType; // 1-资讯，2-顶帖，3-问答，4-交易，5-园子
    private Long targetId;

    public SaveSharesBody(int shareType, int targetType, Long targetId) {
        this.shareType = shareType;
        this.targetType = targetType;
        this.targetId = targetId;
    }

    @Override
    public String toString() {
        return "SaveSharesBody{" +
                "shareType=" + shareType +
                ", targetType=" + targetType +
                ", targetId=" + targetId +
                '}';
    }
}
