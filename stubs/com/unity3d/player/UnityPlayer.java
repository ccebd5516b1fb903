// Stand-in for the Unity engine's UnityPlayer: the game's view, and the way messages reach the game's scripts.
// UnitySendMessage logs what the game would receive (tag "Unity") so a run or a test can read it.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static final String TAG = "Unity";

    public UnityPlayer(Context context) {
        super(context);
    }

    public void start() {
        Log.i("UnityPlayer", "started");
    }

    /**
     * Only logs here; Unity calls that method on that game object.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + " " + message);
    }
}
