/*
 * Holds a feedback request body with a numeric type, a description and contact details, all set
 * through the constructor. TYPE_HBL (1) is the one type constant the class defines.
 */
package zenvavik.bean.post;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 意见反馈Body
 */
public class FeedbackBody {
    public static final int TYPE_HBL = 1;
    @Expose
    @SerializedName("type")
    private Integer type;
    @Expose
    @SerializedName("description")
    private String description;
    private String contactInfo;

    /**
     * The int parameter is boxed into the Integer field, so a new object never has a null type;
     * only setType(null) can make it null.
     */
    public FeedbackBody(int type, String description, String contactInfo) {
        this.type = type;
        this.description = description;
        this.contactInfo = contactInfo;
    }

    public String getContactInfo() {
        return contactInfo;
    }

    public String getDescription() {
        return description;
    }

    public Integer getType() {
        return type;
    }

    public void setContactInfo(String contactInfo) {
        this.contactInfo = contactInfo;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
