/*
 * Each load stores its callback and passes this object to MiMoAd as the listener, so the ad's
 * events come back through the AdListener methods below and leave through report as a type and a
 * desc. adView remembers the one view this wrapper added, so removeView can take it off again;
 * BannerAds and NativeAds override onAdLoaded to add that view instead of showing the ad.
 */
package com.tellefen.platforms.jrmi.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tellefen.platforms.common.ads.AdsCallback;
import com.tellefen.platforms.common.utils.LogUtil;
import com.tellefen.platforms.jrmi.Main;
import com.xiaomi.ad.mediation.mimonew.MiMoAd;

/**
 * What the four ad wrappers share: loading a MiMo ad on Main.mMainActivity with a placement id
 * from strings, showing its view in the activity, and handing each outcome to the AdsCallback.
 * A loaded reward or interstitial ad is shown at once.
 */
abstract class BaseAds implements MiMoAd.AdListener {
    private static final String TAG = "jrmi_Ads";
    private AdsCallback callback;
    private View adView;

    void load(int posId, int type, AdsCallback callback) {
        // Overwritten by each load; because the listener is always this, events of an earlier ad
        // that is still running then reach the newest callback.
        this.callback = callback;
        // Needs Main.mMainActivity set first; the placement id comes from the string resource
        // posId.
        new MiMoAd(Main.mMainActivity, Main.mMainActivity.getString(posId), type).load(this);
    }

    /**
     * Static and given its callback, so NativeAds.hideAds can report to a callback that is not the
     * stored one.
     */
    static void report(AdsCallback callback, String type, String desc) {
        LogUtil.d(TAG, type + ": " + desc);
        if (callback != null) {
            callback.showAdsResult(new AdsCallback.AdsCallbackObj(type, desc));
        }
    }

    void addView(MiMoAd ad, int gravity) {
        // Full width, own height, placed by gravity inside the content frame that addContentView
        // uses.
        adView = ad.getView();
        Main.mMainActivity.addContentView(adView, new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
    }

    boolean removeView() {
        // False when nothing is shown, which NativeAds reports as "no native ad shown".
        if (adView == null) return false;
        ((ViewGroup) adView.getParent()).removeView(adView);
        // Cleared so a second call returns false instead of removing again.
        adView = null;
        return true;
    }

    @Override
    public void onAdLoaded(MiMoAd ad) {
        // Reward and interstitial ads are shown at once with this as listener, so their shown,
        // reward and closed events arrive below.
        ad.show(this);
    }

    @Override
    public void onAdFailed(int code, String message) {
        report(callback, "failed", "load failed: " + code + " " + message);
    }

    @Override
    public void onAdShown() {
        report(callback, "shown", "ad shown");
    }

    @Override
    public void onAdReward() {
        report(callback, "rewarded", "reward granted");
    }

    @Override
    public void onAdClosed() {
        report(callback, "closed", "ad closed");
    }
}
