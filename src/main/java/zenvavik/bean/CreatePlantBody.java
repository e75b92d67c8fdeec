/*
 * Groups an org name and logo, an optional id and templateId, and a details list of
 * CreatePlantBodyChilde entries as plain properties.
 */
package zenvavik.bean;

import java.util.List;

public class CreatePlantBody {

    private String orgName;
    private String orgLogo;
    /**
     * Boxed, so id and templateId can stay null. The int getters unbox them and throw
     * NullPointerException until they are set.
     */
    private Integer id;
    private Integer templateId;
    private List<CreatePlantBodyChilde> details;

    public List<CreatePlantBodyChilde> getDetails() {
        return details;
    }

    public int getId() {
        return id;
    }

    public String getOrgLogo() {
        return orgLogo;
    }

    public String getOrgName() {
        return orgName;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setDetails(List<CreatePlantBodyChilde> details) {
        this.details = details;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrgLogo(String orgLogo) {
        this.orgLogo = orgLogo;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }
}
