/*
 * Adds nothing to BaseAds but the interstitial placement: the inherited onAdLoaded shows the ad as
 * soon as it loads, and every outcome goes to the caller's callback.
 */
package com.tellefen.platforms.jrmi.ads;

import com.tellefen.brainwash.R;
import com.tellefen.platforms.common.ads.AdsCallback;
import com.xiaomi.ad.mediation.mimonew.MiMoAd;

//插屏广告: shown, closed, or failed
public class InterstitialAds extends BaseAds {
    public void showAds(AdsCallback callback) {
        load(R.string.INTERSTITIAL_POS_ID, MiMoAd.INTERSTITIAL, callback);
    }
}
