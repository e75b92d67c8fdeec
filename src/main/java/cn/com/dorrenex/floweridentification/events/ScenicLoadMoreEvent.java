package cn.com.dorrenex.floweridentification.events;

import java.util.List;

import zenvavik.bean.ScenicPicture;

/**
 * 风景图片查看界面 加载更多事件: the pictures of the page just loaded and the paging state after
 * it, so the grid can append the same pictures.
 */
public class ScenicLoadMoreEvent {
    public List<ScenicPicture> pictures;
    public long maxId;
    public int currentPage;
    public Integer totalPages;

    public ScenicLoadMoreEvent(List<ScenicPicture> pictures, long maxId, int currentPage, Integer totalPages) {
        this.pictures = pictures;
        this.maxId = maxId;
        this.currentPage = currentPage;
        this.totalPages = totalPages;
    }
}
