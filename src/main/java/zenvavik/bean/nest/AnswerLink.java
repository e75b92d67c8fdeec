/*
 * Plain mutable holder for four values: a start position, a target id, a target type and a text.
 * It has no parcel, serialization or validation logic, so the numeric fields stay 0 and the text
 * stays null until set.
 */
package zenvavik.bean.nest;

public class AnswerLink {
    private int startPosition;
    private long targetId;
    private int targetType;
    private String text;

    public int getStartPosition() {
        return this.startPosition;
    }

    public long getTargetId() {
        return this.targetId;
    }

    public int getTargetType() {
        return this.targetType;
    }

    public String getText() {
        return this.text;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public void setText(String text) {
        this.text = text;
    }
}
