/*
 * Runs the app in Robolectric and checks the agreement dialog, login, launch links, permissions,
 * exit and each JS bridge call. Scripts sent to JS are read back from the log, as
 * Cocos2dxJavascriptJavaBridge.evalString logs each one under its TAG, and the helpers idle the
 * main looper first because Cocos2dxHelper.runOnGLThread posts there. resetMain runs before each
 * test; launch builds MainActivity with an optional link, and start also taps Agree.
 */
package com.tellefen.platforms.jrmi;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tellefen.brainwash.R;
import com.tellefen.platforms.common.utils.AppSharedUtil;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * The test's Application, whose preferences and granted permissions the tests set and read.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void resetMain() {
        // Main's state is static and outlives each test's application.
        Main.mMainActivity = null;
        // A null handler is how the first test tells that init has not run.
        Main.handler = null;
        // Zeros are what getLaunchData reports for a launch with no link.
        Main.sType = 0;
        Main.sGameid = 0;
        // A fresh empty object, so a uid from an earlier test cannot show up.
        Main.miUserInfo = new JsonObject();
    }

    /**
     * setup runs create, start and resume, so any agreement dialog is already showing on return.
     */
    private ActivityController<MainActivity> launch(String link) {
        Intent intent = new Intent(app, MainActivity.class);
        if (link != null) intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(link));
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    private Activity start(String link) {
        ActivityController<MainActivity> controller = launch(link);
        // Needs the agreement dialog up, so use it only while agreement is not yet stored; with no
        // dialog, getLatestDialog gives null.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        return controller.get();
    }

    private void assertScripts(String... expected) {
        // Runs everything runOnGLThread posted, so each evalString is logged before the
        // comparison.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            // Double quotes become single so expected scripts need no escapes: {"uid":""} is
            // compared as {'uid':''}.
            scripts.add(item.msg.replace('"', '\''));
        }
        // Whole list in order, so a missing, extra or reordered script also fails.
        assertEquals(Arrays.asList(expected), scripts);
    }

    private ViewGroup content(Activity activity) {
        // Applies view changes posted to the main looper before the content frame is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The frame that addContentView, used by BaseAds, adds ad views to.
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void firstLaunchAsksForAgreementThenLogsIn() {
        // The manifest must name MiApplication as the application and MainActivity as the
        // launcher.
        assertTrue(app instanceof MiApplication);
        assertEquals(MainActivity.class.getName(), app.getPackageManager()
            .getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
        launch(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.agreement_content)).getText().toString().startsWith("用户协议"));

        // Cancel must leave the dialog up, show a toast, and not run init.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertEquals("同意后才能继续", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(Main.handler);

        dialog.findViewById(R.id.btn_agree).performClick();
        assertFalse(dialog.isShowing());
        assertNotNull(Main.handler);
        // miLogin as shown masks the hash with 0x7fffffff, dropping the sign, so the uid is all
        // digits: a hash of -1 becomes 2147483647.
        assertTrue(Main.miUserInfo.get("uid").getAsString().matches("\\d+"));
        // Agreement is kept in a preferences file and key both named userAgreementResult, which
        // the next test presets.
        assertTrue(app.getSharedPreferences("userAgreementResult", 0).getBoolean("userAgreementResult", false));
    }

    @Test
    public void laterLaunchSkipsAgreement() {
        // commit writes synchronously, so the flag is in place before launch reads it and
        // agreement counts as given.
        app.getSharedPreferences("userAgreementResult", 0).edit().putBoolean("userAgreementResult", true).commit();
        launch(null);
        // Robolectric forgets dialogs between tests, so null means this launch created none.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(Main.miUserInfo.get("uid").getAsString().matches("\\d+"));
        MainJSBridge.getLaunchData("{}");
        assertScripts("Lq.jrmiapp.getLaunchDataResult({'sType':0,'sGameid':0})");
    }

    @Test
    public void loginWithoutConsentLeavesUserInfoEmpty() {
        // Main.init is called directly, with no tap on Agree.
        Main.init(launch(null).get());
        MainJSBridge.getUserInfo();
        // Empty strings are the account miLogin answers with when it fails.
        assertScripts("Lq.jrmiapp.getUserInfoResult({'uid':'','nickname':'','session_id':''})");
    }

    @Test
    public void initClearsTemporaryDataAndRequestsDeniedPermissions() {
        AppSharedUtil.put(app, "old", "1");
        Activity activity = start(null);
        // Written before start, so its absence shows that init cleared the file.
        assertFalse(app.getSharedPreferences(AppSharedUtil.NAME, 0).contains("old"));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(permissions, request.requestedPermissions);
        // Both missing permissions are asked for together under request code 0.
        assertEquals(0, request.requestCode);
        // Grant results of 0 are PERMISSION_GRANTED; the log under tag test shows that
        // MainActivity passed the result on to Main.
        activity.onRequestPermissionsResult(0, permissions, new int[]{0, 0});
        assertEquals("===debuglog==permission=requestCode: 0", ShadowLog.getLogsForTag("test").get(0).msg);

        // @Before runs once per test, so Main is reset by hand for the second launch.
        resetMain();
        shadowOf(app).grantPermissions(permissions);
        // Agreement is still stored from start, so no dialog appears, and nothing is requested
        // once both permissions are granted.
        assertNull(shadowOf(launch(null).get()).getLastRequestedPermission());
    }

    @Test
    public void launchLinkReachesGetLaunchData() {
        start("tellefen://tellefen.com?gameid=7");
        MainJSBridge.getLaunchData("{}");
        resetMain();
        // The first start stored the agreement, so this launch needs no tap.
        launch("tellefen://tellefen.com?gameid=abc");
        MainJSBridge.getLaunchData("{}");
        // gameid=7 gives sType 1 and sGameid 7; gameid=abc still counts as a link, sType 1, but
        // sGameid falls to 0.
        assertScripts("Lq.jrmiapp.getLaunchDataResult({'sType':1,'sGameid':7})",
            "Lq.jrmiapp.getLaunchDataResult({'sType':1,'sGameid':0})");
    }

    @Test
    public void exitEndsTheProcessOnlyFor10001() {
        ActivityController<MainActivity> controller = launch(null);
        // With exit code 0 from miAppExit, Main.onDestroy must leave the process running.
        MiCommplatform.exitCode = 0;
        Main.onDestroy();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // Back to 10001; destroying the activity reaches Main.onDestroy through MainActivity and
        // must end the process.
        MiCommplatform.exitCode = MiCommplatform.EXIT_CODE;
        controller.destroy();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void getUuidAndGetAppInfo() {
        // Set before start, so getUuid reports this ANDROID_ID.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        start(null);
        MainJSBridge.getUuid("");
        MainJSBridge.getAppInfo("");
        assertScripts("Lq.jrmiapp.getUuid('a1b2c3')", "Lq.jrmiapp.getAppInfoResult({'versionName':'0.0.1','versionCode':1})");
    }

    @Test
    public void naviToAppFallsBackToUrlFail() {
        Activity activity = start(null);
        // From here on, an intent that no activity takes makes startActivity throw
        // ActivityNotFoundException.
        shadowOf(app).checkActivities(true);
        MainJSBridge.naviToApp("{'gameid':4,'url':'tellefen://tellefen.com','url_fail':'tellefen://tellefen.com/fail'}");
        // gameid is appended to url as a query parameter.
        assertEquals("tellefen://tellefen.com?gameid=4", shadowOf(activity).getNextStartedActivity().getDataString());
        MainJSBridge.naviToApp("{'gameid':4,'url':'none://app','url_fail':'tellefen://tellefen.com/fail'}");
        assertEquals("tellefen://tellefen.com/fail", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void setItemStoresTemporaryDataButNoEmptyKey() {
        start(null);
        MainJSBridge.setItem("{'key':'level','value':'3'}");
        MainJSBridge.setItem("{'key':'','value':'4'}");
        // One entry only: the empty key is dropped, and init had cleared the file.
        assertEquals("{level=3}", app.getSharedPreferences(AppSharedUtil.NAME, 0).getAll().toString());
    }

    @Test
    public void rewardAdReportsEachOutcome() {
        start(null);
        // Loads succeed only after MiMoNewSdk.init got a non-empty app id; MiMoAd.show then
        // reports shown, rewarded and closed in turn.
        MainJSBridge.showRewardAds("{}");
        assertScripts("Lq.jrmiapp.showRewardAdResult({'type':'shown','desc':'ad shown'})",
            "Lq.jrmiapp.showRewardAdResult({'type':'rewarded','desc':'reward granted'})",
            "Lq.jrmiapp.showRewardAdResult({'type':'closed','desc':'ad closed'})");
    }

    @Test
    public void screenAdReportsShownAndClosed() {
        start(null);
        MainJSBridge.showScreenAds("{}");
        // An interstitial reports no reward between shown and closed.
        assertScripts("Lq.jrmiapp.showScreenAdResult({'type':'shown','desc':'ad shown'})",
            "Lq.jrmiapp.showScreenAdResult({'type':'closed','desc':'ad closed'})");
    }

    @Test
    public void adLoadFailsWhenAdSdkDidNotStart() {
        // An empty app id makes MiMoNewSdk.init mark the SDK not started, so the next load fails
        // with -100 before the placement is checked.
        MiMoNewSdk.init(start(null), "", "", new MIMOAdSdkConfig.Builder().build(), new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed(int errorCode) {
            }
        });
        MainJSBridge.showScreenAds("{}");
        assertScripts("Lq.jrmiapp.showScreenAdResult({'type':'failed','desc':'load failed: -100 ad sdk not initialised'})");
    }

    @Test
    public void bannerShowsAtTopOrBottomAndHides() {
        Activity activity = start(null);
        MainJSBridge.showBanner("{'position':'top'}");
        // The banner is the frame's first child; MiMoAd's view shows the text AD.
        assertEquals("AD", ((TextView) content(activity).getChildAt(0)).getText().toString());
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) content(activity).getChildAt(0).getLayoutParams()).gravity);
        MainJSBridge.hiddenBanner("{}");
        assertEquals(0, content(activity).getChildCount());
        // With no position key, the next banner goes to the bottom.
        MainJSBridge.showBanner("{}");
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) content(activity).getChildAt(0).getLayoutParams()).gravity);
    }

    @Test
    public void nativeAdShowsAndHides() {
        Activity activity = start(null);
        MainJSBridge.showNativeAd("{}");
        assertEquals(1, content(activity).getChildCount());
        MainJSBridge.hideNativeAd("{}");
        assertEquals(0, content(activity).getChildCount());
        // shown is sent by NativeAds.onAdLoaded itself, and hidden carries "native ad hidden"
        // because a view was there.
        assertScripts("Lq.jrmiapp.showNativeAdResult({'type':'shown','desc':'ad shown'})",
            "Lq.jrmiapp.hideNativeAdResult({'type':'hidden','desc':'native ad hidden'})");
    }
}
