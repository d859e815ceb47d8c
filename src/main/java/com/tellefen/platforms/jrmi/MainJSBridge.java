/*
 * Exposes static entry points that script calls with a JSON string, and answers by evaluating a
 * Lq.jrmiapp callback in the script engine. Ad requests are posted to Main.handler so the ad
 * wrappers run on the UI thread; each ad result becomes a {type, desc} JSON object that is handed
 * to Cocos2dxHelper.runOnGLThread, so evalString runs on the GL thread. The other calls read state
 * Main set up earlier, such as launch data, device id, package info and the login result, or open
 * external apps. All of it relies on Main.init having set the Activity, the handler and the ad
 * objects.
 */
package com.tellefen.platforms.jrmi;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tellefen.platforms.common.ads.AdsCallback;
import com.tellefen.platforms.common.utils.AppSharedUtil;
import com.tellefen.platforms.jrmi.ads.BannerAds;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class MainJSBridge {
    private static String TAG = "jrmi_MainJSBridge";

    /*
     * 激励广告
     */
    public static void showRewardAds(String params) {
        Log.d(TAG,"===debuglog===showRewardAds: "+params);
        // Posting moves the ad call from the caller's thread onto the main thread; params is only
        // logged here.
        Main.handler.post(new Runnable() {
            @Override
            public void run() {

                // The reply is built wherever the callback fires and then handed to the GL thread,
                // where the script call runs.
                Main.rewardAds.showAds(new AdsCallback() {
                    @Override
                    public void showAdsResult(AdsCallbackObj adsCallbackObj) {
                        JsonObject result = new JsonObject();
                        result.addProperty("type",adsCallbackObj.getType());
                        result.addProperty("desc",adsCallbackObj.getDesc());

                        Log.d(TAG,"回调结果："+result.toString());
                        Cocos2dxHelper.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                // result.toString() produces JSON object text such as
                                // {"type":...,"desc":...}, which is valid script syntax, so it is
                                // pasted in directly as the call argument.
                                Cocos2dxJavascriptJavaBridge.evalString("Lq.jrmiapp.showRewardAdResult("+result.toString()+")");
                            }
                        });
                    }
                });
            }
        });
    }

    /*
     * 插屏广告
     */
    public static void showScreenAds(String params) {
        Log.d(TAG,"===debuglog===showScreenAds: "+params);
        Main.handler.post(new Runnable() {
            @Override
            public void run() {
                Main.interstitialAds.showAds(new AdsCallback() {
                    @Override
                    public void showAdsResult(AdsCallbackObj adsCallbackObj) {

                        JsonObject result = new JsonObject();
                        result.addProperty("type",adsCallbackObj.getType());
                        result.addProperty("desc",adsCallbackObj.getDesc());

                        Log.d(TAG,"回调结果："+result.toString());
                        Cocos2dxHelper.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                // Same reply shape as the reward path, but sent to
                                // showScreenAdResult.
                                Cocos2dxJavascriptJavaBridge.evalString("Lq.jrmiapp.showScreenAdResult("+result.toString()+")");
                            }
                        });
                    }
                });
            }
        });
    }

    /*
     * banner广告
     */
    public static void showBanner(String params) {
        Log.d(TAG,"===debuglog===showBanner: "+params);
        // params must be a JSON object string; input that is not an object throws here, before
        // anything is posted to the handler.
        JsonObject param = JsonParser.parseString(params).getAsJsonObject();

        String position = "";
        if (param.has("position")) {
            // A missing position key leaves position empty, and the empty value is still put in
            // the Bundle.
            position = param.get("position").getAsString();
        }

        // The Bundle is built on the calling thread and captured by the Runnable.
        Bundle bundle = new Bundle();
        bundle.putString("position", position);
        Main.handler.post(new Runnable() {
            @Override
            public void run() {

                // Recreated on demand so showBanner still works when no banner wrapper exists yet.
                if (Main.bannerAds == null) {
                    Main.bannerAds = new BannerAds();
                }

                Main.bannerAds.showAds(bundle);
            }
        });
    }

    public static void  hiddenBanner(String params) {
        Main.handler.post(new Runnable() {
            @Override
            public void run() {
                Main.bannerAds.hideAds();
            }
        });
    }

    /*
     * 原生广告
     */
    public static void showNativeAd(String params) {
        Log.d(TAG,"===debuglog===showNativeAd: "+params);
        Main.handler.post(new Runnable() {
            @Override
            public void run() {
                Main.nativeAds.showAds(new AdsCallback() {
                    @Override
                    public void showAdsResult(AdsCallbackObj adsCallbackObj) {
                        JsonObject result = new JsonObject();
                        result.addProperty("type",adsCallbackObj.getType());
                        result.addProperty("desc",adsCallbackObj.getDesc());

                        Log.d(TAG,"回调结果："+result.toString());
                        Cocos2dxHelper.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("Lq.jrmiapp.showNativeAdResult("+result.toString()+")");
                            }
                        });
                    }
                });
            }
        });
    }

    public static void hideNativeAd(String params) {
        Log.d(TAG,"===debuglog===hideNativeAd: "+params);
        Main.handler.post(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                // An empty Bundle is passed, and the result goes back through hideNativeAdResult
                // instead of a show callback.
                Main.nativeAds.hideAds(bundle, new AdsCallback() {
                    @Override
                    public void showAdsResult(AdsCallbackObj adsCallbackObj) {
                        JsonObject result = new JsonObject();
                        result.addProperty("type", adsCallbackObj.getType());
                        result.addProperty("desc", adsCallbackObj.getDesc());

                        Log.d(TAG, "回调结果：" + result.toString());
                        Cocos2dxHelper.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("Lq.jrmiapp.hideNativeAdResult(" + result.toString() + ")");
                            }
                        });
                    }
                });
            }
        });
    }

    /*
     * 获取第三方启动数据
     */
    public static void getLaunchData(String params) {
        // Runs on the calling thread, not the handler, and only reads the two launch fields; after
        // a matching link the reply looks like {"sType":1,"sGameid":12}.
        JsonObject result = new JsonObject();
        result.addProperty("sType",Main.sType);
        result.addProperty("sGameid",Main.sGameid);
        Log.d(TAG,"~~~debuglog~getLaunchData~~~~"+result.toString());

        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("Lq.jrmiapp.getLaunchDataResult("+result.toString()+")");
            }
        });
    }

    public static void getUuid(String params) {
        // Gets an empty string when the device id could not be read.
        String uuid = Main.getDeviceId();
        // Gson.toJson quotes and escapes the id, so a value such as abc reaches script as "abc"
        // and quotes or backslashes inside it cannot break the call.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // 以JS字符串字面量传入
                Cocos2dxJavascriptJavaBridge.evalString("Lq.jrmiapp.getUuid(" + new Gson().toJson(uuid) + ")");
            }
        });
    }

    public static void naviToApp(String params) {
        JsonObject param = JsonParser.parseString(params).getAsJsonObject();
        int gameId = 0;
        if (param.has("gameid")) {
            gameId = param.get("gameid").getAsInt();
        }
        String url = "";
        if (param.has("url")) {
            url = param.get("url").getAsString();
        }
        String urlFail = "";
        if (param.has("url_fail")) {
            urlFail = param.get("url_fail").getAsString();
        }

        if (url.equals("")) return;
        url  = url+"?gameid="+gameId;
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // startActivity throws when no app handles the URI, and that exception is what sends
            // control to the url_fail fallback.
            Main.mMainActivity.startActivity(intent);
        } catch (Exception e) {
            if (urlFail.equals("")) return;
            try {
                Uri uri = Uri.parse(urlFail);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                Main.mMainActivity.startActivity(intent);
            } catch (Exception e1) {

            }
        }
    }

    /**
     * check 应用安装状态
     * @param pkgName
     * @return
     */
    private static boolean checkPackInfo(String pkgName) {
        // getPackageInfo throws NameNotFoundException for an absent package, so a null packageInfo
        // means the package is not installed.
        PackageInfo packageInfo = null;
        try {
            packageInfo = Main.mMainActivity.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    public static void getAppInfo(String params) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = Main.mMainActivity.getPackageManager().getPackageInfo(Main.mMainActivity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the app's own package info cannot be read, no callback is sent to script.
        if(null == packageInfo) return;

        JsonObject result = new JsonObject();
        result.addProperty("versionName", packageInfo.versionName);
        result.addProperty("versionCode", packageInfo.versionCode);
        Log.d(TAG, "getAppInfo："+result.toString());
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("Lq.jrmiapp.getAppInfoResult(" + result.toString() + ")");
            }
        });
    }

    /**
     * Stores a string pair through AppSharedUtil; a missing or empty key stores nothing, a missing
     * value stores an empty string, and nothing is sent back to script. Main.init calls
     * AppSharedUtil.clear, so these values last only until the next init.
     */
    public static void setItem(String params) {
        JsonObject param = JsonParser.parseString(params).getAsJsonObject();
        String key = "";
        if (param.has("key")) {
            key = param.get("key").getAsString();
        }
        String value = "";
        if (param.has("value")) {
            value = param.get("value").getAsString();
        }

        if (key.equals("")) return;
        AppSharedUtil.put(Main.mMainActivity, key, value);
    }

    /**
     * Takes no params, unlike the other entry points, and sends miUserInfo as it stands, e.g.
     * {"uid":"","nickname":"","session_id":""} before a login has succeeded.
     */
    public static void getUserInfo() {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("Lq.jrmiapp.getUserInfoResult(" + Main.miUserInfo.toString() + ")");
            }
        });
    }
}
