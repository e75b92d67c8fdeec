/*
 * Maps an IP location lookup reply: status, info text and code, province, city, area code and a
 * bounding rectangle. Every field is a String, numeric-looking ones too, and each is stored and
 * returned unchanged.
 */
package zenvavik.bean;

public class IPLocResponse {


    /**
     * status : 1
     * info : OK
     * infocode : 10000
     * province : 海南省
     * city : 三亚市
     * adcode : 460200
     * rectangle : 108.493226,18.178522;109.321737,18.600081
     */

    private String status;
    /**
     * Status is text, e.g. the sample's status is the string "1", not an int.
     */
    private String info;
    private String infocode;
    private String province;
    private String city;
    private String adcode;
    /**
     * Per the sample above, holds two 'longitude,latitude' corners joined by ';'; no parsing is
     * done here.
     */
    private String rectangle;

    public String getAdcode() {
        return adcode;
    }

    public String getCity() {
        return city;
    }

    public String getInfo() {
        return info;
    }

    public String getInfocode() {
        return infocode;
    }

    public String getProvince() {
        return province;
    }

    public String getRectangle() {
        return rectangle;
    }

    public String getStatus() {
        return status;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setInfocode(String infocode) {
        this.infocode = infocode;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRectangle(String rectangle) {
        this.rectangle = rectangle;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Prints all seven fields, each value quoted.
        return "IPLocResponse{" +
                "status='" + status + '\'' +
                ", info='" + info + '\'' +
                ", infocode='" + infocode + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", adcode='" + adcode + '\'' +
                ", rectangle='" + rectangle + '\'' +
                '}';
    }
}
