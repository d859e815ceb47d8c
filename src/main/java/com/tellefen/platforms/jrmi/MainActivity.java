/*
 * Starts the app only after the user agrees: onCreate hands this activity and a listener to
 * Main.alertUserAgreement, and the listener runs Main.init. Resume, destroy and permission results
 * go to Main's static methods whether or not init has run.
 */
package com.tellefen.platforms.jrmi;

import android.app.Activity;
import android.os.Bundle;

import com.tellefen.platforms.jrmi.interfaces.IOnUserAgreementLister;

/**
 * 启动界面: asks for the user agreement, then starts Main, and hands its lifecycle on to Main.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Main.alertUserAgreement(this, new IOnUserAgreementLister() {
            @Override
            public void onUserAgree() {
                // MainActivity.this, because inside the anonymous listener this would be the
                // listener itself.
                Main.init(MainActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Main.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Main.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Main.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
