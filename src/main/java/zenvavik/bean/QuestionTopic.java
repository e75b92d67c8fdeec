/*
 * Holds one question topic: its name, thumbnail, text, type, question count and a focus flag, plus
 * a client-side showIntroduce flag. The getters and setters pass values through unchanged.
 */
package zenvavik.bean;

/**
 * No constructor is declared, so a new instance starts with id, type and questionCount at zero,
 * the strings null and both flags false.
 */
public class QuestionTopic {
    private long id;
    private String name;
    private String thumbnail;
    private String words;
    private int type;
    private long questionCount;
    private boolean focus;

    //本地处理
    private boolean showIntroduce; //是否显示介绍

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getQuestionCount() {
        return questionCount;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getType() {
        return type;
    }

    public String getWords() {
        return words;
    }

    public boolean isFocus() {
        return focus;
    }

    public boolean isShowIntroduce() {
        return showIntroduce;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuestionCount(long questionCount) {
        this.questionCount = questionCount;
    }

    public void setShowIntroduce(boolean showIntroduce) {
        this.showIntroduce = showIntroduce;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWords(String words) {
        this.words = words;
    }
}
