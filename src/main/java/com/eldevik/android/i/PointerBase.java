/*
 * Declares the contract a platform plugin implements. It covers identity queries, initialization
 * from a PMInitConfigure, and registering one PMNotifications listener for each event kind. It
 * also receives the host Activity's result, new-intent and lifecycle callbacks, and controls
 * exiting and showing or hiding the floating button. Any extra key-value data goes to the platform
 * through extendData.
 */
package com.eldevik.android.i;

import android.app.Activity;
import android.content.Intent;

import com.eldevik.android.proxy.PMInitConfigure;
import com.eldevik.android.proxy.PMNotifications;

import java.util.Map;

public interface PointerBase {

    String platform();

    String version();

    void init(PMInitConfigure configure);

    void setCurrentActivity(Activity activity);

    void setInitNotify(PMNotifications notifications);

    void setLoginNotify(PMNotifications notifications);

    void setLogoutNotify(PMNotifications notifications);

    void setExitNotify(PMNotifications notifications);

    void setPayNotify(PMNotifications notifications);

    void setSwitchAccountNotify(PMNotifications notifications);

    void activityResult(int requestCode, int resultCode, Intent data);

    void newIntent(Intent intent);

    void start();

    void resume();

    void pause();

    void stop();

    void restart();

    void destroy();

    void extendData(Map<String, String> data);

    void exit();

    void hideFloatButton();

    void showFloatButton();
}
