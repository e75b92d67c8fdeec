package zenvavik.bean.post;

import com.google.gson.annotations.SerializedName;

/**
 * 识别图片提交数据Body
 */
public class ImageBody {
    //1：位置拍摄，2：当前拍摄，3：图库
    public static final int SRC_CAMERA = 2;
    public static final int SRC_GALLERY = 3;
    @SerializedName("deviceid")
    private String mDeviceId;
    @SerializedName("userid")
    private String mUserId;
    @SerializedName("position")  //position xxxxx.xy|xx.dddddd.或者像是8 位数.均不带小数点或逗号
    private String mLocation;
    @SerializedName("ipPosition")
    private String ipPosition;
    @SerializedName("image")
    private String mBase64Image;//必传 base64位
    @SerializedName("imageOrigin")
    private int src; //可选 1：位置拍摄，2：当前拍摄，3：图库
    /**
     * 图片拍摄时间
     */
    @SerializedName("photoTime")
    private Long photoTime;

    /**
     * 经纬度坐标（纬度,经度），例如(18.239443,43.989934)
     */
    @SerializedName("photoLocation")
    private String photoLocation;

    /**
     * Constructor
     *
     * @param deviceid      设备ID
     * @param userid        用户ID
     * @param position      位置：xxxxx.xy|xx.dddddd.或者像是8 位数.均不带小数点或逗号
     * @param ipPosition    IP位置
     * @param base64Image   识别源图片base64编码字串
     * @param src           来源1：位置拍摄，2：当前拍摄，3：图库
     * @param poiId         poi id
     * @param photoTime     图片拍摄时间
     * @param photoLocation 图片拍摄位置
     */
    public ImageBody(String deviceid,
                     String userid,
                     String position,
                     String ipPosition,
                     String base64Image,
                     int src,
                     String poiId,
                     Long photoTime,
                     String photoLocation) {
        this.mDeviceId = deviceid;
        this.mUserId = userid;
        this.mLocation = position;
        this.ipPosition = ipPosition;
        this.mBase64Image = base64Image;
        this.src = src;

        this.poiId = poiId;
        this.photoTime = photoTime;
        this.photoLocation = photoLocation;
    }

    /**
     * The only getter; the other fields can only be set through the constructor.
     */
    public String getBase64Image() {
        return mBase64Image;
    }

    private String poiId;//poi id
}
