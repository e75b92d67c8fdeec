package cn.com.dorrenex.floweridentification.events;

import java.util.List;

import zenvavik.bean.PlantPhoto;

/**
 * 百科图片查看界面 加载更多事件: the photos of the page just loaded and the paging state after it.
 */
public class BaikeImageMoreEvent {
    public List<PlantPhoto> photos;
    public long maxId;
    public int currentPage;
    public int totalPages;

    public BaikeImageMoreEvent(List<PlantPhoto> photos, long maxId, int currentPage, int totalPages) {
        this.photos = photos;
        this.maxId = maxId;
        this.currentPage = currentPage;
        this.totalPages = totalPages;
    }
}
