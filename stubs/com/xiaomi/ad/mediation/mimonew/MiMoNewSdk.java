// Stand-in for the MiMo ad SDK's start (an ad service, not rebuilt here): init succeeds for a
// non-empty app id, else fails with INIT_FAILED; MiMoAd loads only after a successful init.
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {
    public static final int INIT_FAILED = -1;
    static boolean initialised;

    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config,
                            IMediationConfigInitListener listener) {
        initialised = appId != null && !appId.isEmpty();
        if (initialised) {
            listener.onSuccess();
        } else {
            listener.onFailed(INIT_FAILED);
        }
    }

    // There is no debug log or staging server here.
    public static void setDebugLog(boolean debug) {
    }

    public static void setStaging(boolean staging) {
    }
}
