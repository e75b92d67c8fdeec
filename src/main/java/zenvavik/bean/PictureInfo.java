/*
 * Picture reference with small and big image URLs; SerializedName maps the fields to the JSON keys
 * pic_small and pic_big.
 */
package zenvavik.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 花码参考图：小图和大图地址
 */
public class PictureInfo implements Serializable {
    @SerializedName("pic_small")
    private String picSmall;
    @SerializedName("pic_big")
    private String picBig;

    public String getPicSmall() {
        return picSmall;
    }

    public String getPicBig() {
        return picBig;
    }
}
