/*
 * Holds device and app values as strings. Each field starts as "", so a getter returns "" for
 * anything that was not set. The fields are package-private and there are no setters, so only
 * classes in this package, such as SODeviceUtils, assign them. Code outside the package reads them
 * through the getters.
 */
package com.valtavo.startobj.util.device;

/**
 * Device and app information sent with every request. Filled by
 * {@link SODeviceUtils#acquireDeviceInfo}; a value that cannot be read is "".
 */
public class SODeviceEntity {

    String manufacturer = "";
    String model = "";
    String serial = "";
    String macAddress = "";
    String imei1 = "";
    String imei2 = "";
    String meid1 = "";
    String meid2 = "";
    /**
     * Lower-cased type name of the active connection, e.g. "wifi", or "" when offline.
     */
    String network = "";
    String osVersionName = "";
    /**
     * API level as decimal text, e.g. "33", not the release name.
     */
    String osVersionCode = "";
    /**
     * Width and height in px joined by "x", e.g. "1080x2340", taken from the display metrics at
     * the time of reading.
     */
    String screen = "";
    String androidID = "";
    String phone = "";
    /**
     * getLongVersionCode as text on API 28 and later, otherwise the int versionCode; "" when the
     * package cannot be read.
     */
    String versionCode = "";
    String versionName = "";
    String packageName = "";
    String location = "";
    String kid = "";

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public String getSerial() {
        return serial;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getImei1() {
        return imei1;
    }

    public String getImei2() {
        return imei2;
    }

    public String getMeid1() {
        return meid1;
    }

    public String getMeid2() {
        return meid2;
    }

    public String getNetwork() {
        return network;
    }

    public String getOSVersionName() {
        return osVersionName;
    }

    public String getOSVersionCode() {
        return osVersionCode;
    }

    public String getScreen() {
        return screen;
    }

    public String getAndroidID() {
        return androidID;
    }

    public String getPhone() {
        return phone;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getLocation() {
        return location;
    }

    /** A stable device key: the MD5 of the Android ID and the hardware Build fields. */
    public String getKid() {
        return kid;
    }
}
