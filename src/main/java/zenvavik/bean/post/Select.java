package zenvavik.bean.post;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * select model(DO)
 */
public class Select {
    @SerializedName("id")
    @Expose
    private final Long id;

    @SerializedName("userSelect")
    @Expose
    private final String userSelect;  //xxxxx.xy|xx.dddddd.或者像是8 位数.均不带小数点或逗号

    /**
     * Constructor
     *
     * @param id         选择的动物或者植物ID
     * @param userSelect 位置
     */
    public Select(Long id, String userSelect) {
        this.id = id;
        this.userSelect = userSelect;
    }
}
