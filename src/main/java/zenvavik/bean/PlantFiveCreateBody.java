/*
 * Request body with an organisation logo, an organisation name and a template id. templateId is a
 * primitive int, so leaving it unset reads as 0.
 */
package zenvavik.bean;

public class PlantFiveCreateBody {

    private String orgLogo;
    private String orgName;
    private int templateId;


    public String getOrgLogo() {
        return orgLogo;
    }

    public String getOrgName() {
        return orgName;
    }

    public int getTemplateId() {
        return templateId;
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
