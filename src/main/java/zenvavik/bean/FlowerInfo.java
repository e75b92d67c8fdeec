/*
 * Holds one flower identification record: local capture data such as local id, crop and source
 * paths, saved time and location, plus the result fields mapped by @SerializedName, such as names,
 * taxonomy, descriptions, score and protection, toxicity and invasiveness notes. copy moves a
 * record's data field by field into another instance. equals and hashCode decide identity by type:
 * local records (type 0) by local id, or by crop URL when neither side has one, and other types by
 * saved time. The long constructor fills a subset of the fields and mirrors title into name.
 */
package zenvavik.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 存储在数据库的花花信息集合
 *
 */
public class FlowerInfo implements Serializable {

    public String localId;
    public String cropUrl;
    public String title;
    public String location;
    public Long savedTime;
    public String srcPath;
    public String smallPicUrl;
    public String htmlV;
    /**
     * 花花id
     */
    public Long flowerId;
    /**
     * 0表示本地图片，1表示在线网络图片
     */
    private int type = 0;
    /**
     * 花码id
     */
    @SerializedName("index")
    private Integer index;
    /**
     * 属的latin值
     */
    @SerializedName("genus_latin")
    private String genusLatin;
    /**
     * 种的latin值
     */
    @SerializedName("latin")
    private String latin;
    /**
     * 花码标题
     */
    @SerializedName("name")
    private String name;
    /**
     * 簇的中文名称
     */
    @SerializedName("family")
    private String family;
    /**
     * 横向排版的描述信息
     */
    @SerializedName("html_desc_h")
    private String htmlDescH;
    /**
     * 横向的参考图信息集合
     */
    @SerializedName("sample_pic_urls")
    private List<PictureInfo> samplePicUrls;
    /**
     * 纵向排版的描述信息
     */
    @SerializedName("html_desc_v")
    private String htmlDescV;
    /**
     * 簇的latin值
     */
    @SerializedName("family_latin")
    private String familyLatin;
    /**
     * 参考
     */
    @SerializedName("reference_url")
    private String referenceUrl;
    /**
     * 别名，或者相似品种
     */
    @SerializedName("alias")
    private String alias;
    /**
     * 识别率
     */
    @SerializedName("score")
    private Double score;
    /**
     * 简短描述
     */
    @SerializedName("short_description")
    private String shortDescription;
    /**
     * 属的中文名称
     */
    @SerializedName("genus")
    private String genus;
    /**
     * 长描述
     */
    @SerializedName("description")
    private String description;
    /**
     * 拼音
     */
    @SerializedName("pinyin")
    private String pinyin;
    /**
     * 花码保护等级
     */
    @SerializedName("protectLevel")
    private String protectLevel;
    /**
     * 毒性信息
     */
    @SerializedName("toxicityInfo")
    private String toxicityInfo;
    /**
     * 入侵信息
     */
    @SerializedName("invasiveInfo")
    private String invasiveInfo;
    /**
     * 分享id
     */
    @SerializedName("uuid")
    private String uuid;

    /**
     * Gson can build instances through this no-argument constructor, so type starts at 0 and every
     * other field at null.
     */
    public FlowerInfo() {
    }

    /**
     * 不能改变该方法，变量名可以修改，但是修改变量值都要在此处修改一次
     *
     * @param o1 复制对象
     * @param o2 周遭对象
     */
    public static void copy(FlowerInfo o1, FlowerInfo o2) {

        // Copies from o1 into o2 and does nothing if either is null. Every field except uuid is
        // transferred, so o2 keeps its own share id; samplePicUrls is assigned by reference, so
        // both objects then share one list.
        if (o1 != null && o2 != null) {

            o2.localId = o1.localId;
            o2.cropUrl = o1.cropUrl;
            o2.title = o1.title;
            o2.location = o1.location;
            o2.savedTime = o1.savedTime;
            o2.srcPath = o1.srcPath;
            o2.smallPicUrl = o1.smallPicUrl;
            o2.htmlV = o1.htmlV;
            o2.flowerId = o1.flowerId;
            o2.type = o1.type;
            o2.index = o1.index;
            o2.genusLatin = o1.genusLatin;
            o2.latin = o1.latin;
            o2.name = o1.name;
            o2.family = o1.family;
            o2.htmlDescH = o1.htmlDescH;
            o2.samplePicUrls = o1.samplePicUrls;
            o2.htmlDescV = o1.htmlDescV;
            o2.familyLatin = o1.familyLatin;
            o2.referenceUrl = o1.referenceUrl;
            o2.alias = o1.alias;
            o2.score = o1.score;
            o2.shortDescription = o1.shortDescription;
            o2.genus = o1.genus;
            o2.description = o1.description;
            o2.pinyin = o1.pinyin;
            o2.protectLevel = o1.protectLevel;
            o2.toxicityInfo = o1.toxicityInfo;
            o2.invasiveInfo = o1.invasiveInfo;
        }
    }

    @Override
    public boolean equals(Object obj) {

        // Null and objects of other classes never match, since instanceof is false for both.
        if (obj instanceof FlowerInfo) {
            FlowerInfo info = (FlowerInfo) obj;

            // Records of different types are never equal, e.g. a local (0) and an online (1)
            // record with the same saved time.
            if (info.getType() != this.getType()) {
                return false;
            }

            // Type 0 compares local ids when both have one; when both lack one, crop URLs decide,
            // and two null crop URLs count as different. If only one side has a local id, control
            // falls through to the final false.
            if (info.getType() == 0) {
                if (info.getLocalId() != null && this.getLocalId() != null) {
                    return info.getLocalId().equals(this.getLocalId());
                }
                if (info.getLocalId() == null && this.getLocalId() == null) {

                    if (info.getCropUrl() != null && this.getCropUrl() != null &&
                            info.getCropUrl().equals(this.getCropUrl())) {

                        return true;
                    }
                    return false;
                }
            } else {
                // Any nonzero type compares saved time alone, and two null saved times count as
                // equal.
                return Objects.equals(info.getSavedTime(), this.getSavedTime());
            }
        }
        return false;
    }


    /**
     * Matches equals: type 0 hashes by local id, or by crop URL when there is no local id, and
     * other types hash by saved time.
     */
    @Override
    public int hashCode() {
        // Type 0 hashes the type with the local id, or with the crop URL only when the local id is
        // null; e.g. localId 'a' hashes as Objects.hash(0, 'a') whatever its crop URL, matching
        // equals, which ignores crop URLs once both local ids are present.
        if (this.getType() == 0) {
            return Objects.hash(this.getType(), this.getLocalId() != null ? this.getLocalId() : this.getCropUrl());
        }
        // For nonzero types equals compares nothing but saved time, so hashing type and saved time
        // keeps equal records together; a null saved time hashes as null.
        return Objects.hash(this.getType(), this.getSavedTime());
    }

    public String getAlias() {
        return alias;
    }

    public String getCropUrl() {
        return cropUrl;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns an empty string instead of null; getGenus does the same, while the other getters
     * pass null through.
     */
    public String getFamily() {
        return family == null ? "" : this.family;
    }

    public String getFamilyLatin() {
        return familyLatin;
    }

    public Long getFlowerId() {
        return flowerId;
    }

    public String getGenus() {
        return genus == null ? "" : this.genus;
    }

    public String getGenusLatin() {
        return genusLatin;
    }

    public String getHtmlDescH() {
        return htmlDescH;
    }

    public String getHtmlDescV() {
        return htmlDescV;
    }

    public String getHtmlV() {
        return htmlV;
    }

    public Integer getIndex() {
        return index;
    }

    public String getInvasiveInfo() {
        return invasiveInfo;
    }

    public String getLatin() {
        return latin;
    }

    public String getLocalId() {
        return localId;
    }

    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getProtectLevel() {
        return protectLevel;
    }

    public String getReferenceUrl() {
        return referenceUrl;
    }

    public List<PictureInfo> getSamplePicUrls() {
        return samplePicUrls;
    }

    public Long getSavedTime() {
        return savedTime;
    }

    public Double getScore() {
        return score;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getSmallPicUrl() {
        return smallPicUrl;
    }

    public String getSrcPath() {
        return srcPath;
    }

    public String getTitle() {
        return title;
    }

    public String getToxicityInfo() {
        return toxicityInfo;
    }

    public int getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public void setCropUrl(String cropUrl) {
        this.cropUrl = cropUrl;
    }

    public void setFlowerId(Long flowerId) {
        this.flowerId = flowerId;
    }

    public void setHtmlV(String htmlV) {
        this.htmlV = htmlV;
    }

    public void setInvasiveInfo(String invasiveInfo) {
        this.invasiveInfo = invasiveInfo;
    }

    /**
     * localId feeds equals and hashCode for type 0, so changing it on an object already used as a
     * HashSet element or HashMap key breaks its lookup there.
     */
    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setProtectLevel(String protectLevel) {
        this.protectLevel = protectLevel;
    }

    public void setSavedTime(Long savedTime) {
        this.savedTime = savedTime;
    }

    public void setSmallPicUrl(String smallPicUrl) {
        this.smallPicUrl = smallPicUrl;
    }

    public void setSrcPath(String srcPath) {
        this.srcPath = srcPath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToxicityInfo(String toxicityInfo) {
        this.toxicityInfo = toxicityInfo;
    }

    /**
     * Changing type switches hashCode between the local-id and saved-time forms, with the same
     * effect on hash-based collections as changing localId.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        // Prints every field, uuid included, with family and genus as stored, so they may show
        // null here even though their getters return an empty string.
        return "FlowerInfo{" +
                "localId='" + localId + '\'' +
                ", cropUrl='" + cropUrl + '\'' +
                ", title='" + title + '\'' +
                ", location='" + location + '\'' +
                ", savedTime=" + savedTime +
                ", srcPath='" + srcPath + '\'' +
                ", smallPicUrl='" + smallPicUrl + '\'' +
                ", htmlV='" + htmlV + '\'' +
                ", flowerId=" + flowerId +
                ", type=" + type +
                ", index=" + index +
                ", genusLatin='" + genusLatin + '\'' +
                ", latin='" + latin + '\'' +
                ", name='" + name + '\'' +
                ", family='" + family + '\'' +
                ", htmlDescH='" + htmlDescH + '\'' +
                ", samplePicUrls=" + samplePicUrls +
                ", htmlDescV='" + htmlDescV + '\'' +
                ", familyLatin='" + familyLatin + '\'' +
                ", referenceUrl='" + referenceUrl + '\'' +
                ", alias='" + alias + '\'' +
                ", score=" + score +
                ", shortDescription='" + shortDescription + '\'' +
                ", genus='" + genus + '\'' +
                ", description='" + description + '\'' +
                ", pinyin='" + pinyin + '\'' +
                ", protectLevel='" + protectLevel + '\'' +
                ", toxicityInfo='" + toxicityInfo + '\'' +
                ", invasiveInfo='" + invasiveInfo + '\'' +
                ", uuid='" + uuid + '\'' +
                '}';
    }

    /**
     * Fills a subset of fields: name is copied from title, and savedTime and score are boxed from
     * primitives, so they are never null after this call. index, type, genusLatin, familyLatin,
     * samplePicUrls and both HTML descriptions keep their defaults, so type stays 0 and equality
     * rests on localId or cropUrl.
     */
    public FlowerInfo(String localId, String cropUrl, String title, String alias, String description,
                      String location, long savedTime, String referenceUrl, String srcPath, String smallPicUrl, double score,
                      String htmlV, Long flowerId, String latin, String family, String genus, String shortDescription,
                      String pinyin, String protectLevel, String toxicityInfo, String invasiveInfo, String uuid) {
        this.localId = localId;
        this.cropUrl = cropUrl;
        this.title = title;
        this.alias = alias;
        this.description = description;
        this.location = location;
        this.savedTime = savedTime;
        this.referenceUrl = referenceUrl;
        this.srcPath = srcPath;
        this.smallPicUrl = smallPicUrl;
        this.score = score;
        this.htmlV = htmlV;
        this.flowerId = flowerId;
        this.latin = latin;
        this.family = family;
        this.genus = genus;
        this.shortDescription = shortDescription;
        this.name = title;
        this.pinyin = pinyin;
        this.protectLevel = protectLevel;
        this.toxicityInfo = toxicityInfo;
        this.invasiveInfo = invasiveInfo;
        this.uuid = uuid;
    }
}
