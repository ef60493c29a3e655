/*
 * Re-exposes the base splash activity in this package, unchanged.
 */
package com.eldevik.android.proxy;

public abstract class PMSplashActivity extends com.eldevik.android.PMSplashActivity {
}
