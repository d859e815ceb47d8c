/*
 * Shows at most one banner: showAds removes the previous one, records where the next goes, and
 * loads with no callback, so a banner's outcomes are only logged by report.
 */
package com.tellefen.platforms.jrmi.ads;

import android.os.Bundle;
import android.view.Gravity;

import com.tellefen.brainwash.R;
import com.xiaomi.ad.mediation.mimonew.MiMoAd;

//banner广告: at the top of the activity when position is "top", else at the bottom
public class BannerAds extends BaseAds {
    private int gravity;

    public void showAds(Bundle bundle) {
        hideAds();
        // A missing position gives BOTTOM, as "top".equals(null) is false.
        gravity = "top".equals(bundle.getString("position")) ? Gravity.TOP : Gravity.BOTTOM;
        load(R.string.BANNER_POS_ID, MiMoAd.BANNER, null);
    }

    public void hideAds() {
        removeView();
    }

    @Override
    public void onAdLoaded(MiMoAd ad) {
        addView(ad, gravity);
    }
}
