/*
 * Correction report filled only through setters with the target's type and id, the recognized
 * name, its score and picture, and the user's corrected name. It has no getters, so no code reads
 * its values back through methods.
 */
package zenvavik.bean;

/**
 * 识别结果纠错：被纠错的对象、识别出的名称、分数和图片，以及用户给出的名称
 */
public class CorrectionsBean {
    private int targetType;
    private long targetId;
    private String name;
    private double score;
    private String picture;
    private String correctionName;

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setCorrectionName(String correctionName) {
        this.correctionName = correctionName;
    }
}
