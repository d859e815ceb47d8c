/*
 * Runs the app once as a manual start command: builds the manifest's launcher activity with an
 * optional link, taps Agree if the dialog shows, and replays JS bridge calls from the js property.
 * It then prints the scripts sent to JS, the views on screen, the activities started, the stored
 * temporary data, and whether destroying the activity ended the process. The link and js system
 * properties are the only input.
 */
package com.tellefen.platforms.jrmi;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tellefen.brainwash.R;
import com.tellefen.platforms.common.utils.AppSharedUtil;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.Random;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: runs the app in Robolectric as a phone would (see README).
 * mvn -q test -Dtest=Launch [-Dlink=tellefen://tellefen.com?gameid=5] [-Djs='getUuid|setItem:{"key":"a","value":"b"}']
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Empty, the default, launches as from the home screen.
        String link = System.getProperty("link", "");
        // The launcher is found through the manifest, not named here.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (!link.isEmpty()) {
            intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(link));
        }
        // A phone has an ANDROID_ID; Robolectric's device starts without one.
        Settings.Secure.putString(app.getContentResolver(),
            Settings.Secure.ANDROID_ID, Long.toHexString(new Random().nextLong()));
        // A phone has a browser for web links.
        ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        packageManager.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        web.addDataScheme("https");
        // Without this filter, checkActivities(true) would make opening an http or https link
        // throw ActivityNotFoundException.
        packageManager.addIntentFilterForActivity(browser, web);
        // Loaded by name, so the command follows whatever activity the manifest names.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start and resume, as opening the app does.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, intent).setup();
        Activity activity = controller.get();
        System.out.println("application: " + app.getClass().getName() + ", activity: " + launcher.getName());

        Dialog dialog = ShadowDialog.getLatestDialog();
        // Skipped when the launch showed no dialog.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("agreement:\n" + ((TextView) dialog.findViewById(R.id.agreement_content)).getText());
            dialog.findViewById(R.id.btn_agree).performClick();
            System.out.println("tapped: " + ((TextView) dialog.findViewById(R.id.btn_agree)).getText());
        }

        // From here on, as on a phone, a link opens only with an app that takes it.
        shadowOf(app).checkActivities(true);
        // Calls are split at |, then each at its first colon only: setItem:{"key":"a","value":"b"}
        // gives setItem and the whole JSON, with the colons inside it kept.
        for (String call : System.getProperty("js", "").split("\\|")) {
            // The default empty js splits to one empty string, which is skipped here, as are blank
            // entries.
            if (call.trim().isEmpty()) continue;
            String[] parts = call.trim().split(":", 2);
            // A call without JSON gets {}.
            String json = parts.length > 1 ? parts[1] : "{}";
            System.out.println("js: " + parts[0] + " " + json);
            try {
                // Tries the one-String form first; invoke gets null as its target because the
                // bridge methods are static.
                Method method = MainJSBridge.class.getMethod(parts[0], String.class);
                method.invoke(null, json);
            } catch (NoSuchMethodException e) {
                // Then tries the no-argument form, used for getUserInfo in AppTest, and the JSON
                // is dropped; if neither form exists, the exception ends the run.
                MainJSBridge.class.getMethod(parts[0]).invoke(null);
            }
            // Lets what the call posted to the main looper run before the next call, so output
            // keeps call order.
            shadowOf(Looper.getMainLooper()).idle();
        }

        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            System.out.println("evalString: " + item.msg);
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View view = content.getChildAt(i);
            // Each child is taken to be a TextView with FrameLayout params, as BaseAds adds them.
            int gravity = ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity;
            // Any gravity other than TOP or BOTTOM, such as the CENTER that NativeAds uses, prints
            // as centre.
            System.out.println("on screen: " + ((TextView) view).getText() + " at the "
                + (gravity == Gravity.TOP ? "top" : gravity == Gravity.BOTTOM ? "bottom" : "centre"));
        }
        LinkedList<String> started = new LinkedList<>();
        // getNextStartedActivity hands back the latest start first, so addFirst restores the order
        // of starting.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            started.addFirst("started: " + next.getAction() + " " + (next.getData() == null ? "" : next.getDataString()));
        }
        started.forEach(System.out::println);

        System.out.println("temporary data: " + app.getSharedPreferences(AppSharedUtil.NAME, 0).getAll());
        // Finishing the lifecycle lets MainActivity pass onDestroy on to Main, whose exit handling
        // the last line reports.
        controller.pause().stop().destroy();
        // With MiCommplatform's default exit code of 10001, AppTest expects the process to end
        // here.
        System.out.println("exit: " + (ShadowProcess.wasKilled(Process.myPid()) ? "process ended" : "still running"));
    }
}
