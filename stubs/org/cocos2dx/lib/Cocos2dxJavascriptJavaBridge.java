// Stand-in for the Cocos2d-x engine's JS bridge (the engine is not part of this project).
// There is no JS engine here: each script is logged under TAG, where the start command and the tests read it.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String value) {
        Log.i(TAG, value);
    }
}
