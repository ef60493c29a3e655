/*
 * Stand-in for Unity's player: with no engine here, a message for the game's scripts is logged
 * under the tag "Unity" as what the game would receive.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", "UnitySendMessage(" + gameObject + ", " + method + ", " + message + ")");
    }
}
