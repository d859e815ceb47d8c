/*
 * Adds only the reward placement to BaseAds; the inherited onAdLoaded shows the ad at once, and
 * rewarded reaches the callback through BaseAds.onAdReward.
 */
package com.tellefen.platforms.jrmi.ads;

import com.tellefen.brainwash.R;
import com.tellefen.platforms.common.ads.AdsCallback;
import com.xiaomi.ad.mediation.mimonew.MiMoAd;

//激励广告: shown, rewarded, closed, or failed
public class RewardAds extends BaseAds {
    public void showAds(AdsCallback callback) {
        load(R.string.REWARD_POS_ID, MiMoAd.REWARD, callback);
    }
}
