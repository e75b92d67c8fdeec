// Stand-in for the AMap search SDK's Tip: one input suggestion (a POI's name and address).
package com.amap.api.services.help;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds only name and address; the SDK's Tip also offers getPoiID, getPoint, getDistrict and
 * getAdcode.
 */
public class Tip implements Parcelable {
    private final String name;
    private final String address;

    Tip(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
    }

    public static final Creator<Tip> CREATOR = new Creator<Tip>() {
        @Override
        public Tip createFromParcel(Parcel source) {
            return new Tip(source.readString(), source.readString());
        }

        @Override
        public Tip[] newArray(int size) {
            return new Tip[size];
        }
    };
}
