// Stand-in for the Unity engine's com.unity3d.player.UnityPlayer (unity-classes.jar, served by no
// registry): the player view with no engine behind it. It logs what it is told and tracks its
// paused/quit state.
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "Unity";

    private boolean paused = true;
    private boolean quit = false;

    public UnityPlayer(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Delivers a message to a method of a GameObject in the running scene; here it is logged.
     */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i(TAG, "UnitySendMessage " + gameObject + "." + methodName + "(" + message + ")");
    }

    /**
     * Only a flag changes here; Unity's pause also stops the engine.
     */
    public void pause() {
        paused = true;
    }

    public void resume() {
        if (!quit) {
            paused = false;
        }
    }

    public void quit() {
        quit = true;
        paused = true;
        removeAllViews();
    }

    /**
     * Only logged here, unlike Unity, which passes the low-memory notice on to the engine.
     */
    public void lowMemory() {
        Log.i(TAG, "lowMemory");
    }

    public void configurationChanged(Configuration newConfig) {
        Log.i(TAG, "configurationChanged " + newConfig.orientation);
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.i(TAG, "windowFocusChanged " + hasFocus);
    }

    /**
     * Input goes to the engine, which takes every event while the player runs.
     */
    public boolean injectEvent(KeyEvent event) {
        return !quit;
    }

    public boolean injectEvent(MotionEvent event) {
        return !quit;
    }
}
