// Stand-in for Unity's UnityPlayer: Unity can't run here. It holds the Activity that the game sets
// and hands each message that the plug-in sends to the game on to android.util.Log under one tag.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static final String TAG = "UnitySendMessage";

    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + " " + message);
    }
}
