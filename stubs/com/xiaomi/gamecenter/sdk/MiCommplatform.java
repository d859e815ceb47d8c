// Stand-in for the Xiaomi game-center SDK's entry point (a sign-in service, not rebuilt here).
// Login answers code 0 with this device's account only after Init with an app id and onUserAgreed,
// else LOGIN_FAILED with an empty account; exit answers EXIT_CODE unless a test sets exitCode.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.ArrayList;
import java.util.UUID;

public class MiCommplatform {
    public static final int LOGIN_FAILED = -102;
    public static final int EXIT_CODE = 10001;
    public static int exitCode = EXIT_CODE;

    private static final MiCommplatform instance = new MiCommplatform();
    private String appId = "";
    private boolean agreed;

    public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
        instance.appId = appInfo.getAppId();
        instance.agreed = false;
        exitCode = EXIT_CODE;
        listener.finishInitProcess(new ArrayList<>(), 0);
    }

    public static MiCommplatform getInstance() {
        return instance;
    }

    public void onUserAgreed(Activity activity) {
        agreed = true;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        if (appId.isEmpty() || !agreed) {
            listener.finishLoginProcess(LOGIN_FAILED, new MiAccountInfo("", "", ""));
            return;
        }
        String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String uid = String.valueOf((appId + ":" + device).hashCode() & 0x7fffffff);
        listener.finishLoginProcess(0, new MiAccountInfo(uid, "player" + uid, UUID.randomUUID().toString()));
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(exitCode);
    }
}
