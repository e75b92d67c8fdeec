/*
 * Plain data holder for one group of question conditions, filled through its setters: a code, a
 * display name and the QuestionConditionBean items offered under that name.
 */
package cn.com.dorrenex.floweridentification.data;

import java.util.List;

/**
 * A titled group of conditions to choose from when asking a question.
 */
public class QuestionConditionSelectBean {
    private String code;
    private String name;
    /**
     * Null until setItems is called; the getter hands back the same list it was given.
     */
    private List<QuestionConditionBean> items;

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<QuestionConditionBean> getItems() {
        return items;
    }

    public void setItems(List<QuestionConditionBean> items) {
        this.items = items;
    }
}
