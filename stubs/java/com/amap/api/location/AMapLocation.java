// Stand-in for the AMap location SDK's AMapLocation: a platform Location plus the address parts looked up for it.
package com.amap.api.location;

import android.location.Location;

/**
 * A platform Location with address, province, city and district strings, each empty until its
 * setter is called.
 */
public class AMapLocation extends Location {
    private String address = "";
    private String province = "";
    private String city = "";
    private String district = "";

    public AMapLocation(Location location) {
        super(location);
    }

    public AMapLocation(String provider) {
        super(provider);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
