/*
 * Carries only the reason text of a report. The TYPE_ constants are distinct codes from 1 to 7 for
 * the kinds of content that can be reported, but this class does not use them.
 */
package zenvavik.bean.post;

public class Report {
    public static final int TYPE_ANSWER = 2; //问答回答
    public static final int TYPE_COMMENT = 4; //文章评论
    public static final int TYPE_DIARY = 3; //种植日志
    public static final int TYPE_NEARBY_PICTURE = 6; //附近人种植圈图文
    public static final int TYPE_PLANT_PICTURE = 5; //园艺之家图文
    public static final int TYPE_QUESTION = 1; //问答问题
    public static final int TYPE_VIDEO = 7; //种植视频
    private String reason;

    public Report(String reason) {
        this.reason = reason;
    }
}
