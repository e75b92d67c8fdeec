/*
 * Describes one region by its code, names, parent code and coordinates, and carries a client-side
 * selected flag. It is passed between Android components as a Parcelable: writeToParcel and the
 * Parcel constructor share one field sequence, starting with id. isProvince is static and
 * classifies a numeric code string without needing an instance.
 */
package zenvavik.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Region implements Parcelable{
    public static final String REGION_CODE = "cn.nongbangzhu.hua.regionCode";
    public static final String REGION_FULL_NAME = "cn.nongbangzhu.hua.addressFullName";

    private String code;
    private String name;
    private String fullName;
    private long id;
    private int parentCode;
    private float lat;
    private float lng;

    // Province codes are multiples of 10000
    public static boolean isProvince(String code) {
        try {
            // Example: "320000" parses to 320000 with remainder 0, so the result is true; "320100"
            // leaves 100, so it is false; "0" also gives true.
            int value = Integer.valueOf(code);
            return value % 10000 == 0;
        } catch (NumberFormatException e) {
            // A null, non-numeric or out-of-int-range string makes Integer.valueOf throw
            // NumberFormatException, so the method returns false instead of failing.
            return false;
        }
    }

    /**
     * Not parcelled, so a Region rebuilt from a Parcel is unselected.
     */
    private boolean selected;

    protected Region(Parcel in) {
        id = in.readLong();
        code = in.readString();
        name = in.readString();
        fullName = in.readString();
        parentCode = in.readInt();
        lat = in.readFloat();
        lng = in.readFloat();
    }

    public static final Creator<Region> CREATOR = new Creator<Region>() {
        @Override
        public Region createFromParcel(Parcel in) {
            return new Region(in);
        }

        @Override
        public Region[] newArray(int size) {
            return new Region[size];
        }
    };

    public String getCode() {
        return code;
    }

    public String getFullName() {
        return fullName;
    }

    public long getId() {
        return id;
    }

    public float getLat() {
        return lat;
    }

    public float getLng() {
        return lng;
    }

    public String getName() {
        return name;
    }

    public int getParentCode() {
        return parentCode;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(fullName);
        dest.writeInt(parentCode);
        dest.writeFloat(lat);
        dest.writeFloat(lng);
    }

    /**
     * Sets only code and fullName. name stays null, and id, parentCode and the coordinates stay 0.
     */
    public Region(String code, String fullName) {
        this.code = code;
        this.fullName = fullName;
    }
}
