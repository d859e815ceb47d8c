/*
 * Initializes the Mi game platform when the process starts, before any Activity runs, choosing the
 * app ID and key resources from Main.isDebug and passing them to MiCommplatform.Init with a
 * listener whose two callbacks do nothing.
 */
package com.tellefen.platforms.jrmi;

import android.app.Application;

import com.tellefen.brainwash.R;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.List;

public class MiApplication extends Application {

    private static final String TAG = "jrmi_application";//记录Log时的标记

    /**
     * 在此加载小米需要的初始化工作
     */
    @Override
    public void onCreate() {
        super.onCreate();

        //初始化SDK
        int appId = R.string.APP_ID;
        // Both values start as resource IDs and are resolved to text only after the debug check,
        // so the test ID and test key always replace the production pair together.
        int appKey = R.string.APP_KEY;
        if (Main.isDebug) {
            appId = R.string.TEST_APP_ID;
            appKey = R.string.TEST_APP_KEY;
        }
        String miAppId = getResources().getString(appId);
        String miAppKey = getResources().getString(appKey);

        MiAppInfo miInitApp = new MiAppInfo();
        miInitApp.setAppId(miAppId);
        miInitApp.setAppKey(miAppKey);
        MiCommplatform.Init(this, miInitApp, new OnInitProcessListener() {
            @Override
            public void finishInitProcess(List<String> mGrantedPermissionsList, int code) {
            }
            @Override
            public void onMiSplashEnd() {
            }
        });
    }

    /**
     * 应用程序终止时调用
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
