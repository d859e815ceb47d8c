/*
 * Acts as the static hub of the platform layer: it keeps the first Activity it is given, a
 * main-thread Handler, the four ad wrappers, the launch data and the login result in static fields
 * that MainJSBridge reads. init runs a fixed sequence: store the Activity, clear temporary shared
 * data, create the Handler, parse the launch URI, check permissions, start the ad SDK and begin
 * login. Nearly every method here dereferences mMainActivity, so init or alertUserAgreement must
 * run first. The consent dialog records agreement in SharedPreferences so later launches skip it,
 * and onDestroy hands shutdown to the SDK exit flow.
 */
package com.tellefen.platforms.jrmi;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.tellefen.brainwash.R;
import com.tellefen.platforms.common.utils.AppSharedUtil;
import com.tellefen.platforms.common.utils.LogUtil;
import com.tellefen.platforms.jrmi.ads.BannerAds;
import com.tellefen.platforms.jrmi.ads.InterstitialAds;
import com.tellefen.platforms.jrmi.ads.NativeAds;
import com.tellefen.platforms.jrmi.ads.RewardAds;
import com.tellefen.platforms.jrmi.interfaces.IOnUserAgreementLister;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class Main {
    private static String TAG = "jrmi_Main";
    public static String pfName = "jrmi";

    /**
     * Set once by setMActivity; every method below that touches resources, assets, intents or the
     * SDK reads it, so it must be non-null before they run.
     */
    public static Activity mMainActivity;
    /**
     * Bound to the main Looper; MainJSBridge posts all ad work here so view changes happen on the
     * UI thread. It stays null until init runs.
     */
    public static Handler handler;
    /**
     * Rebuilt on each requestPermissions call; it holds the entries of permissionArr that are not
     * yet granted.
     */
    public static List<String> denyPermList = new ArrayList<>();
    /**
     * Read by initMiAd and by MiApplication to choose the test resource IDs and the SDK debug and
     * staging modes; with false the production IDs are used.
     */
    public static Boolean isDebug = false;
    public static String scene;
    public static String[] subPortal;


    /**
     * Created in initMiAd right after the ad SDK init call; the bridge methods use them later, and
     * only showBanner recreates its wrapper when it is null.
     */
    public static BannerAds bannerAds;
    public static RewardAds rewardAds;
    public static InterstitialAds interstitialAds;
    public static NativeAds nativeAds;

    //设置Activity
    private static void setMActivity(Activity activity) {
        // Only the first Activity is kept; later calls with a different Activity leave the stored
        // one unchanged.
        if(null == mMainActivity) {
            mMainActivity = activity;
        }
    }

    /**
     * 初始化
     * @param activity
     */
    public static void init(Activity activity) {
        setMActivity(activity);

        /**
         * 清除临时数据
         */
        AppSharedUtil.clear(mMainActivity);

        //初始化hanldler，所有UI操作在handled里执行。
        handler = new Handler(Looper.getMainLooper(),new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Returning false leaves messages to the Handler's default dispatch; the bridge
                // only uses post, and posted Runnables run before this callback is consulted.
                return false;
            }
        });

        //debug log
        Log.i(TAG, "====debuglog main init success====");

        //第一次运行获取第三方应用启动数据
        initLaunchData();

        // app权限检测
        Main.requestPermissions();

        //初始化广告SDK
        initMiAd();

        //登录
        miLogin();
    }

    //退出
    public static void onDestroy() {
        //退出界面
        miAppExit();
    }

    //权限检测处理
    private static String[] permissionArr = new String[]{
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Collects the missing permissions first and returns early when none are missing; otherwise it
     * asks for the whole permissionArr, not just the missing ones, under request code 0.
     */
    public static void requestPermissions () {
        // Cleared so the list reflects only this check and not earlier calls.
        denyPermList.clear();
        for (int i = 0; i < permissionArr.length; i++) {
            int status = ContextCompat.checkSelfPermission(mMainActivity,permissionArr[i]);
            if (status != PackageManager.PERMISSION_GRANTED) {
                denyPermList.add(permissionArr[i]);
            }
        }
        if(denyPermList.size() == 0) return;

        ActivityCompat.requestPermissions(mMainActivity, permissionArr, 0);

    }
    /**
     * Request code 0 matches the one passed by requestPermissions.
     */
    public static void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults) {
        Log.d("test" ,"===debuglog==permission=requestCode: "+requestCode);
        if( requestCode == 0) {
            if ( grantResults.length > 0) {
                int status = grantResults[0];
            }
        }
    }

    /**
     * 初始化小米广告
     */
    private static void initMiAd() {
        // Holds a resource ID, not the ID text; the string is resolved below, after isDebug may
        // have swapped in the test resource.
        int appId = R.string.AD_APP_ID;
        if (isDebug) {
            appId = R.string.TEST_AD_APP_ID;
        }
        String miAppId = mMainActivity.getResources().getString(appId);
        String miDisplayName = mMainActivity.getResources().getString(R.string.app_name);
        // The init result arrives through the listener, which only logs; the ad wrappers are
        // constructed right after this call without waiting for that result.
        MiMoNewSdk.init(mMainActivity, miAppId, miDisplayName,
            new MIMOAdSdkConfig.Builder()
                .setDebug(isDebug)
                .setStaging(isDebug)
                .build(),
            new IMediationConfigInitListener() {
                @Override
                public void onSuccess() {
                    LogUtil.d(TAG,"MIMOAdSdkConfig mediation config init success: ");
                }
                @Override
                public void onFailed(int errorCode) {
                    LogUtil.d(TAG,"MIMOAdSdkConfig onFailed: ");
                }
            });
        // Debug logging and staging follow isDebug, matching the builder config passed to init.
        MiMoNewSdk.setDebugLog(isDebug);
        MiMoNewSdk.setStaging(isDebug);

        bannerAds = new BannerAds();
        rewardAds = new RewardAds();
        interstitialAds = new InterstitialAds();
        nativeAds = new NativeAds();
    }


    /**
     * Filled by initLaunchData from the launch URI and returned to script by getLaunchData; both
     * stay 0 when the app was not opened through a matching link.
     */
    public static int sType = 0;//第一次启动的数据
    public static int sGameid = 0;//第一次启动的数据

    private static void initLaunchData() {
        // Reads the Intent of the stored Activity, so only the data that launched that Activity is
        // seen.
        Uri uri = mMainActivity.getIntent().getData();
        if (uri == null) {
            return;
        }

        String scheme = uri.getScheme();
        String host = uri.getHost();
        if ("tellefen".equals(scheme)) {
            sType = 1;
            if ("tellefen.com".equals(host)) {
                String gameidStr = uri.getQueryParameter("gameid");
                if (gameidStr != null && !gameidStr.equals("")) {
                    try {
                        sGameid = Integer.parseInt(gameidStr);
                    } catch (NumberFormatException e) {
                        // 忽略非数字的gameid
                    }
                }
            }
        }
    }
    /*
     * 获取设备id
     */
    public static String getDeviceId() {
        String id = "";
        try {
            // Any failure leaves id as the empty string, so callers get a string instead of an
            // exception.
            id = Settings.Secure.getString(mMainActivity.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable exp) {
        }
        return id;
    }
    public static void onResume() {

    }

    //检测用户协议
    public static void alertUserAgreement(Activity activity, IOnUserAgreementLister iOnUserAgreementLister) {
        // Stores the Activity here too, because this can run before init and the SDK calls below
        // use mMainActivity.
        setMActivity(activity);

        SharedPreferences userAgreementResult = activity.getSharedPreferences("userAgreementResult",Context.MODE_PRIVATE);
        // Defaults to false, so a fresh install or cleared app data shows the dialog.
        boolean isAgree = userAgreementResult.getBoolean("userAgreementResult",false);
        if (isAgree) {
            // A remembered agreement skips the dialog but still reports consent to the SDK and
            // calls the listener, just as pressing agree does.
            MiCommplatform.getInstance().onUserAgreed(mMainActivity);
            iOnUserAgreementLister.onUserAgree();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Not cancelable, so back presses and outside taps cannot close it; only the agree button
        // dismisses it.
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        // The dialog is shown first and its Window configured afterward, replacing the default
        // content with the custom layout.
        dialog.show();
        Window window = dialog.getWindow();
        // With no Window the consent layout cannot be shown, so the process is killed and the
        // listener is never called.
        if(window == null){
            android.os.Process.killProcess(android.os.Process.myPid());
            return;
        }
        window.setContentView(R.layout.sg_dialog_user_agreement);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;  //宽度填满
        // Assigning flags replaces any existing window flags with FLAG_DIM_BEHIND alone; dimAmount
        // 0.5 darkens the content behind by half.
        lp.flags=WindowManager.LayoutParams.FLAG_DIM_BEHIND;  //背景变暗
        lp.dimAmount = 0.5f;
        window.setAttributes(lp);

        TextView btnCancel = window.findViewById(R.id.btn_cancel);
        // Cancel only shows a toast; the dialog stays open and the listener is not called.
        btnCancel.setOnClickListener((view) -> {
            Toast.makeText(mMainActivity,"同意后才能继续",Toast.LENGTH_SHORT).show();
        });

        TextView btnOk = window.findViewById(R.id.btn_agree);
        btnOk.setOnClickListener((view) -> {
            // apply writes to disk in the background but updates the in-memory value at once, so a
            // later check in this process already sees true.
            SharedPreferences.Editor editor = userAgreementResult.edit();
            editor.putBoolean("userAgreementResult",true);
            editor.apply();

            dialog.dismiss();
            MiCommplatform.getInstance().onUserAgreed(mMainActivity);
            iOnUserAgreementLister.onUserAgree();
        });

        TextView agreementContent = window.findViewById(R.id.agreement_content);
        // The text comes from an asset file; if reading fails it is empty and the dialog is still
        // shown.
        agreementContent.setText(getUserAgreementContent());
    }

    /**
     * Reset to empty strings by miLogin and filled only on a successful login; getUserInfo sends
     * whatever it holds, so script can see empty values before login finishes.
     */
    public static JsonObject miUserInfo = new JsonObject();

    private static void miLogin () {

        miUserInfo.addProperty("uid","");
        miUserInfo.addProperty("nickname","");
        miUserInfo.addProperty("session_id","");

        MiCommplatform.getInstance().miLogin(mMainActivity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code,MiAccountInfo miAccountInfo) {
                LogUtil.d(TAG, "finishLoginProcess: "+miAccountInfo.toString());

                // Only code 0 counts as success; any other code keeps the empty values set before
                // the login call.
                if (code == 0) {// 登录成功
                    miUserInfo.addProperty("uid",miAccountInfo.getUid());
                    miUserInfo.addProperty("nickname",miAccountInfo.getNikename());
                    miUserInfo.addProperty("session_id",miAccountInfo.getSessionId());
                }
            }
        });
    }

    private static void miAppExit() {
        MiCommplatform.getInstance().miAppExit(mMainActivity, new OnExitListner() {
            @Override
            public void onExit(int code) {
                // Only code 10001 kills the process; other codes return without ending it.
                if (code == 10001) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
    }

    private static String getUserAgreementContent() {
        String result = "";
        try {
            // The path is relative to the app's assets folder; the stream is closed here, not by
            // getString.
            InputStream inStream = mMainActivity.getAssets().open("docs/user_agreement.txt");
            result = getString(inStream);
            inStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Decodes the stream as UTF-8 and rebuilds it line by line, so every line, the last one
     * included, ends with \n and \r\n endings become \n; for "a\r\nb" the result is "a\nb\n", and
     * an empty stream gives "".
     */
    public static String getString(InputStream inputStream) {
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream, "utf8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            // readLine strips the line terminator, which is why a newline is appended back after
            // each line.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An I/O error partway through returns the lines read up to that point.
        return sb.toString();
    }
}
