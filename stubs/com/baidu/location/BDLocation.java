// Stand-in for the Baidu location SDK's BDLocation (com.baidu.location, not served): the address of one location
// fix, as LocationClient fills it in from the device's location and Android's Geocoder.
package com.baidu.location;

public class BDLocation {
    String province;
    String city;
    String district;
    String street;
    String addrStr;

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
