/*
 * Generic paging envelope with the current page, total pages, total items, a maxId and the page's
 * items as a List of T. The four counters carry Gson @Expose and @SerializedName, so Gson maps
 * them from exactly those JSON keys. Only image has a setter, so the other fields can be set only
 * by Gson's field reflection or from inside this class.
 */
package zenvavik.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Page<T> {

    @Expose
    @SerializedName("currentPage")
    private Integer currentPage;

    @Expose
    @SerializedName("totalPages")
    private Integer totalPages;

    @Expose
    @SerializedName("totalItems")
    private Integer totalItems;

    @Expose
    @SerializedName("maxId")
    private Integer maxId;

    private String uuid;
    private String is_plant;
    private Long id;
    private String image;
    /**
     * T is erased at runtime, so Gson must be given a full parameterized type such as a TypeToken
     * for Page of Plant, or the items arrive as generic maps.
     */
    private List<T> list;

    public Integer getCurrentPage() {
        return currentPage;
    }

    public Long getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getIs_plant() {
        return is_plant;
    }

    public List<T> getList() {
        return list;
    }

    public Integer getMaxId() {
        return maxId;
    }

    public Integer getTotalItems() {
        return totalItems;
    }

    public Integer getTotalPages() {
        return totalPages;
    }

    public String getUuid() {
        return uuid;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public String toString() {
        return "Page{" +
                "currentPage=" + currentPage +
                ", totalPages=" + totalPages +
                ", totalItems=" + totalItems +
                ", maxId=" + maxId +
                ", uuid='" + uuid + '\'' +
                ", is_plant='" + is_plant + '\'' +
                ", id=" + id +
                ", list=" + list +
                '}';
    }

}
