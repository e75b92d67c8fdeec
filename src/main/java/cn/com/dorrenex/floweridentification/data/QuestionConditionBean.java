package cn.com.dorrenex.floweridentification.data;

/**
 * One condition a question can carry: the code that its tags store and the name shown.
 */
public class QuestionConditionBean {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
