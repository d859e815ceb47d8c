/*
 * BaseAds.report wraps a type and a desc in an AdsCallbackObj, whose final fields are set once in
 * the constructor, and hands it to showAdsResult.
 */
package com.tellefen.platforms.common.ads;

/**
 * 广告回调: each outcome of an ad, as a type and a desc that MainJSBridge hands on to JS.
 */
public interface AdsCallback {
    /**
     * report skips this call when the callback is null.
     */
    void showAdsResult(AdsCallbackObj adsCallbackObj);

    class AdsCallbackObj {
        private final String type;
        private final String desc;

        public AdsCallbackObj(String type, String desc) {
            this.type = type;
            this.desc = desc;
        }

        public String getType() {
            return type;
        }

        public String getDesc() {
            return desc;
        }
    }
}
