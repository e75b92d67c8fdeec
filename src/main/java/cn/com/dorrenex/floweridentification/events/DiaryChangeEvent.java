/*
 * Carries the ID of a changed diary in a public mutable field.
 */
package cn.com.dorrenex.floweridentification.events;

public class DiaryChangeEvent {
    public long diaryId;   //哪条微记录

    public DiaryChangeEvent(long diaryId) {
        this.diaryId = diaryId;
    }
}
