/*
 * Wraps one collected Diary with a getter and a setter, so the held diary can be replaced after
 * construction.
 */
package cn.com.dorrenex.floweridentification.events;

import zenvavik.bean.Diary;

/**
 *  diary收藏传递的bean
 */
public class MyColletionDiaryBean {
     private Diary diary;
     public MyColletionDiaryBean(Diary diary){
         this.diary=diary;
     }

    public Diary getDiary() {
        return diary;
    }

    public void setDiary(Diary diary) {
        this.diary = diary;
    }
}
