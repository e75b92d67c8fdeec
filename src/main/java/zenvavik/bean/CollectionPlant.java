/*
 * Carries a plant entry as plain get/set properties: several name fields, family and genus labels,
 * an info link, an image link, an alias and a creation time, with no logic beyond storing them.
 */
package zenvavik.bean;

public class CollectionPlant {

    /**
     * Primitive, so it reads 0 when no time was supplied.
     */
    private long creationTime;
    /**
     * Plain int id, unlike the Long ids in neighbouring classes, so it cannot be null and defaults
     * to 0.
     */
    private int id;
    private String familyCn;
    private String infoUrl;
    private String nameLt;
    private String genusCn;
    private String nameStd;
    private String imageUrl;
    private String alias;

    /**
     * Returns the alias exactly as stored, which may be null if it was never set.
     */
    public String getAlias() {
        return alias;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public String getFamilyCn() {
        return familyCn;
    }

    public String getGenusCn() {
        return genusCn;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getInfoUrl() {
        return infoUrl;
    }

    public String getNameLt() {
        return nameLt;
    }

    public String getNameStd() {
        return nameStd;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    public void setFamilyCn(String familyCn) {
        this.familyCn = familyCn;
    }

    public void setGenusCn(String genusCn) {
        this.genusCn = genusCn;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setInfoUrl(String infoUrl) {
        this.infoUrl = infoUrl;
    }

    public void setNameLt(String nameLt) {
        this.nameLt = nameLt;
    }

    public void setNameStd(String nameStd) {
        this.nameStd = nameStd;
    }
}
