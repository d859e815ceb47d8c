// Stand-in for the MiMo ad SDK's ads (an ad service, not rebuilt here). A load fails when
// MiMoNewSdk.init has not succeeded or the placement id is empty, else it loads at once. A banner
// or native ad is a placeholder view, one solid shape with the word AD; a reward or interstitial ad
// reports shown, then the reward (reward ads only), then closed.
package com.xiaomi.ad.mediation.mimonew;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class MiMoAd {
    public static final int BANNER = 0, NATIVE = 1, REWARD = 2, INTERSTITIAL = 3;
    public static final int ERROR_NOT_INITIALISED = -100, ERROR_NO_PLACEMENT = -200;

    public interface AdListener {
        void onAdLoaded(MiMoAd ad);

        void onAdFailed(int code, String message);

        default void onAdShown() {
        }

        default void onAdReward() {
        }

        default void onAdClosed() {
        }
    }

    private final Activity activity;
    private final String placementId;
    private final int type;

    public MiMoAd(Activity activity, String placementId, int type) {
        this.activity = activity;
        this.placementId = placementId;
        this.type = type;
    }

    public void load(AdListener listener) {
        if (!MiMoNewSdk.initialised) {
            listener.onAdFailed(ERROR_NOT_INITIALISED, "ad sdk not initialised");
        } else if (placementId == null || placementId.isEmpty()) {
            listener.onAdFailed(ERROR_NO_PLACEMENT, "empty placement id");
        } else {
            listener.onAdLoaded(this);
        }
    }

    // A banner's or native ad's view.
    public View getView() {
        TextView view = new TextView(activity);
        view.setText("AD");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(type == BANNER ? 0xFF2E7D32 : 0xFF6A1B9A);
        view.setMinHeight((int) (activity.getResources().getDisplayMetrics().density * (type == BANNER ? 50 : 250)));
        return view;
    }

    // A reward or interstitial ad, watched to the end and closed.
    public void show(AdListener listener) {
        listener.onAdShown();
        if (type == REWARD) {
            listener.onAdReward();
        }
        listener.onAdClosed();
    }
}
