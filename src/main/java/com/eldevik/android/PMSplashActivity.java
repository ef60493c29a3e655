/*
 * The SDK's splash screen: shows the image eldevik_splash for a moment, then calls onSplashStop so
 * the game goes on.
 */
package com.eldevik.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.eldevik.android.proxy.RR;

public abstract class PMSplashActivity extends Activity {

    private static final long SPLASH_MILLIS = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView splash = new ImageView(this);
        splash.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RR.getInstance(this);
        splash.setImageResource(RR.getDrawableId("eldevik_splash"));
        setContentView(splash);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onSplashStop();
            }
        }, SPLASH_MILLIS);
    }

    /** Called once the splash has been shown. */
    protected abstract void onSplashStop();
}
