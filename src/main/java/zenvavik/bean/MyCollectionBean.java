package zenvavik.bean;

/**
 * 我的收藏条目：收藏记录的id和被收藏的实体
 * targetInfo is null when the collected content no longer exists.
 */
public class MyCollectionBean<T> {
    private long id;
    private T targetInfo;

    public long getId() {
        return id;
    }

    public T getTargetInfo() {
        return targetInfo;
    }
}
