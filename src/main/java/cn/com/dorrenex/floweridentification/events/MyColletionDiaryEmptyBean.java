/*
 * Has the same fields and methods as MyColletionDiaryBean, so being a separate type is all that
 * sets it apart.
 */
package cn.com.dorrenex.floweridentification.events;

import zenvavik.bean.Diary;

/**
 *  diary收藏传递的bean
 */
public class MyColletionDiaryEmptyBean {
     private Diary diary;
     public MyColletionDiaryEmptyBean(Diary diary){
         this.diary=diary;
     }

    public Diary getDiary() {
        return diary;
    }

    public void setDiary(Diary diary) {
        this.diary = diary;
    }
}
