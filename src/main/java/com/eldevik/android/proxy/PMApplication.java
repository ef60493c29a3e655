/*
 * Loads the default platform's plugin with the raw base context before the Application attaches
 * it.
 */
package com.eldevik.android.proxy;

import android.app.Application;
import android.content.Context;

public class PMApplication extends Application {


    @Override
    protected void attachBaseContext(Context base) {
        EldeVik.defaultPlatform().loadPlugin(base);
        super.attachBaseContext(base);
    }
}
