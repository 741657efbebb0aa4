/*
 * Holds four text values filled in through setters before they are sent. No field is converted or
 * checked, so each one keeps exactly what its setter was given.
 */
package com.zalvivik.krgames.sdk.beans;

/**
 * The user and version facts posted as JSON after a login; the getters name the JSON fields.
 */
public class VersionInfo {
    private String sdkUid;
    private String androidVersion;
    /**
     * This is text even though it holds a version code, so a caller with an int code must convert
     * it, for example 12 to "12".
     */
    private String sdkVersionCode;
    private String sdkVersionName;

    public String getSdkUid() {
        return sdkUid;
    }

    public void setSdkUid(String sdkUid) {
        this.sdkUid = sdkUid;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public String getSdkVersionCode() {
        return sdkVersionCode;
    }

    public void setSdkVersionCode(String sdkVersionCode) {
        this.sdkVersionCode = sdkVersionCode;
    }

    public String getSdkVersionName() {
        return sdkVersionName;
    }

    public void setSdkVersionName(String sdkVersionName) {
        this.sdkVersionName = sdkVersionName;
    }
}
