/*
 * Holds an org name and logo with primitive id, userId, templateId and deleted values, and keeps
 * its details as CreatePlantResultChild entries.
 */
package zenvavik.bean;

import java.util.List;

public class CreatePlantResult {

    /**
     * Primitive ints default to 0, so a missing deleted, id, userId or templateId cannot be told
     * apart from an explicit 0.
     */
    private int deleted;
    private String orgName;
    private String orgLogo;
    private int id;
    private int userId;
    private int templateId;
    /**
     * May be null when no details were supplied. getDetails returns the stored list itself, so
     * changes made through it affect this object.
     */
    private List<CreatePlantResultChild> details;

    public int getDeleted() {
        return deleted;
    }

    public List<CreatePlantResultChild> getDetails() {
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

    public int getUserId() {
        return userId;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setDetails(List<CreatePlantResultChild> details) {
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

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
