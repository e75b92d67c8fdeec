package zenvavik.bean;

import java.io.Serializable;

/**
 * 广告商品
 * openType 0 opens the ad page in the web view; otherwise sourceType 1 is Taobao (type 1 an item url, else the shop
 * thirdShopId) and sourceType 2 is JD.
 */
public class AdGoods implements Serializable {
    private int openType;
    private int sourceType;
    private int type;
    private String sourceUrl;
    private String thirdShopId;

    public int getOpenType() {
        return openType;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getType() {
        return type;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getThirdShopId() {
        return thirdShopId;
    }
}
