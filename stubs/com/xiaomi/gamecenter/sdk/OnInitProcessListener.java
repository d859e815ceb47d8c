// Stand-in for the Xiaomi game-center SDK (a sign-in service, not rebuilt here).
package com.xiaomi.gamecenter.sdk;

import java.util.List;

public interface OnInitProcessListener {
    void finishInitProcess(List<String> mGrantedPermissionsList, int code);

    void onMiSplashEnd();
}
