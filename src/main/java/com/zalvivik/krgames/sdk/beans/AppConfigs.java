/*
 * Holds seven string settings: a Google web client id, a forum id with its client id and secret,
 * two analytics app keys, and a leaderboard id. Each field has a matching getter and setter and
 * nothing more. No value is validated, trimmed or defaulted, so a getter returns null until its
 * setter has run, and it returns empty or malformed strings exactly as they were stored.
 */
package com.zalvivik.krgames.sdk.beans;

public class AppConfigs {
    private String defaultGoogleWebClientId;//谷歌web认证id
    private String naverCafeId;//naver论坛id
    private String naverCafeClientId;//naver认证id
    /**
     * The client secret is kept as an ordinary string field next to the public identifiers. Its
     * getter returns it unchanged.
     */
    private String naverCafeClientSecret;//naver认证秘钥
    private String adbriiNotiKey;//adbrii分析appKey
    private String appsFlyerDevKey;//appsFlyer分析的appKey
    private String leaderBoardId;//排行榜id

    /**
     * Nothing ties the fields together, so callers must check each value they need for null on its
     * own.
     */
    public String getDefaultGoogleWebClientId() {
        return defaultGoogleWebClientId;
    }

    public void setDefaultGoogleWebClientId(String defaultGoogleWebClientId) {
        this.defaultGoogleWebClientId = defaultGoogleWebClientId;
    }

    public String getNaverCafeId() {
        return naverCafeId;
    }

    public void setNaverCafeId(String naverCafeId) {
        this.naverCafeId = naverCafeId;
    }

    public String getNaverCafeClientId() {
        return naverCafeClientId;
    }

    public void setNaverCafeClientId(String naverCafeClientId) {
        this.naverCafeClientId = naverCafeClientId;
    }

    public String getNaverCafeClientSecret() {
        return naverCafeClientSecret;
    }

    public void setNaverCafeClientSecret(String naverCafeClientSecret) {
        this.naverCafeClientSecret = naverCafeClientSecret;
    }

    public String getAdbriiNotiKey() {
        return adbriiNotiKey;
    }

    public void setAdbriiNotiKey(String adbriiNotiKey) {
        this.adbriiNotiKey = adbriiNotiKey;
    }

    public String getAppsFlyerDevKey() {
        return appsFlyerDevKey;
    }

    public void setAppsFlyerDevKey(String appsFlyerDevKey) {
        this.appsFlyerDevKey = appsFlyerDevKey;
    }

    public String getLeaderBoardId() {
        return leaderBoardId;
    }

    public void setLeaderBoardId(String leaderBoardId) {
        this.leaderBoardId = leaderBoardId;
    }
}
