/*
 * Stand-in for Unity's player activity: a plain Activity, as this build has no Unity engine.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerNativeActivity extends Activity {
}
