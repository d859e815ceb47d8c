/*
 * Keeps at most one native view: showAds removes any earlier one, and a loaded ad is added centred
 * instead of shown through MiMoAd, so onAdShown is called here by hand to report shown.
 */
package com.tellefen.platforms.jrmi.ads;

import android.os.Bundle;
import android.view.Gravity;

import com.tellefen.brainwash.R;
import com.tellefen.platforms.common.ads.AdsCallback;
import com.xiaomi.ad.mediation.mimonew.MiMoAd;

//原生广告: shown in the middle of the activity, or failed; hidden when removed
public class NativeAds extends BaseAds {
    public void showAds(AdsCallback callback) {
        removeView();
        load(R.string.NATIVE_POS_ID, MiMoAd.NATIVE, callback);
    }

    public void hideAds(Bundle bundle, AdsCallback callback) {
        // Reports hidden either way; only desc tells whether a view was removed.
        report(callback, "hidden", removeView() ? "native ad hidden" : "no native ad shown");
    }

    @Override
    public void onAdLoaded(MiMoAd ad) {
        addView(ad, Gravity.CENTER);
        onAdShown();
    }
}
