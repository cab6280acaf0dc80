package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the Unity engine's UnityPlayer, the host that loads this library. Only the one
 * member the library calls is here: it logs each message instead of delivering it to a game object.
 * A Unity build brings its own UnityPlayer, so this never goes into the library's jar.
 */
public class UnityPlayer {
    public static final String TAG = "UnityPlayer";

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + "(" + message + ")");
    }
}
