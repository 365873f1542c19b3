/*
 * Hosts a Unity player inside an Android activity and relays lifecycle, configuration, permission
 * and activity-result callbacks to PlatformInterface. onCreate registers the activity with
 * DodBaseContext and builds the player at once, but it sets the player as content and calls
 * PlatformInterface.init only when the privacy helper's agree callback runs; cancel does nothing.
 * Lifecycle methods call mUnityPlayer directly, so they rely on onCreate having built it. Input
 * goes to the player through injectEvent, except volume key presses, which the activity handles
 * itself. Destroying the activity ends the whole process.
 */
package com.galrodex.unityplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.galrodex.platform.PlatformInterface;
import com.galrodex.privacy.DodPrivacyCallback;
import com.galrodex.privacy.DodPrivacyHelper;
import com.galrodex.utilities.DodBaseContext;
import com.galrodex.utilities.IUnityPlayer;
import com.unity3d.player.MultiWindowSupport;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;

public class DodUnityPlayerActivity extends Activity implements IUnityPlayer {

    protected UnityPlayer mUnityPlayer;
    private Activity mActivity = null;

    /**
     * The message goes through Unity's static UnitySendMessage only after onCreate has created the
     * player; before that it is dropped without notice.
     */
    @Override public void UnitySendMessage(String objectName,String methodName,String message){
        if(mUnityPlayer!=null){
            UnityPlayer.UnitySendMessage(objectName,methodName,message);
        }
    }
    
    // Setup activity layout
    @Override protected void onCreate(final Bundle savedInstanceState)
    {
        // requestWindowFeature has to run before any content is set, which here happens later
        // inside the privacy callback.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Registers this activity so that DodBaseContext.GetGameActivity can return it; DodRequest
        // uses that to place its progress dialog.
        DodBaseContext.SetUnityPlayer(this);
        mActivity = GetGameActivity();
        // The player exists before consent is given, so the lifecycle methods below can call it
        // even while the privacy prompt is still open.
        mUnityPlayer = new UnityPlayer(mActivity);
        // Until agree runs, no content view is set and PlatformInterface is not initialised;
        // savedInstanceState is captured for that later call.
        DodPrivacyHelper.getInstance().Init(this, new DodPrivacyCallback() {
            @Override
            public void agree() {
                PlatformInterface.init(mActivity,"",savedInstanceState);
                DodUnityPlayerActivity.this.setContentView(mUnityPlayer);
                mUnityPlayer.requestFocus();
            }

            @Override
            public void cancel() {

            }
        });
    }

    @Override protected void onNewIntent(Intent intent) {
        // setIntent makes getIntent return this newest intent instead of the one that launched the
        // activity.
        setIntent(intent);
        PlatformInterface.onNewIntent(intent);
    }

    @Override protected void onDestroy()
    {
        PlatformInterface.onDestroy();
        super.onDestroy();
        // The player quits after super.onDestroy, and then the whole app process is killed, not
        // only this activity.
        mUnityPlayer.quit();
        Process.killProcess(Process.myPid());
    }

    // Pause Unity

    @Override protected void onPause()
    {
        super.onPause();
        // The multi-window state is saved before it is checked; in multi-window mode neither the
        // player nor PlatformInterface is paused.
        MultiWindowSupport.saveMultiWindowMode(this);
        if (MultiWindowSupport.isInMultiWindowMode(this))
        {
            return;
        }
        
        mUnityPlayer.pause();
        PlatformInterface.onPause();
    }

    @Override protected void onResume()
    {
        super.onResume();
        // In multi-window mode onPause did not pause the player, so resume is skipped unless
        // MultiWindowSupport reports the mode changed to true.
        if (MultiWindowSupport.isInMultiWindowMode(this) && !MultiWindowSupport.isMultiWindowModeChangedToTrue(this))
        {
            return;
        }
        
        mUnityPlayer.resume();
        PlatformInterface.onResume();
    }

    @Override protected void onStart()
    {
        super.onStart();
        try {
            // start is found by reflection; any failure, including a missing method, is swallowed
            // and PlatformInterface.onStart still runs.
            Method method = mUnityPlayer.getClass().getDeclaredMethod("start");
            if (method != null) {
                method.invoke(mUnityPlayer);
            }
        } catch (Exception e) {

        }
        PlatformInterface.onStart();
    }

    @Override protected void onStop()
    {
        super.onStop();
        try {
            // Same reflective pattern as onStart: a missing or failing stop is ignored and
            // PlatformInterface.onStop still runs.
            Method method = mUnityPlayer.getClass().getDeclaredMethod("stop");
            if (method != null) {
                method.invoke(mUnityPlayer);
            }
        } catch (Exception e) {

        }
        PlatformInterface.onStop();
    }
    
    @Override protected void onRestart()
    {
        super.onRestart();
        PlatformInterface.onRestart();
    }

    @Override public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only the running-critical trim level counts as low memory for the player; other levels
        // go only to the superclass.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
            mUnityPlayer.lowMemory();
        }
    }

    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // The player sees the new configuration before PlatformInterface does.
        mUnityPlayer.configurationChanged(newConfig);
        PlatformInterface.onConfigurationChanged(newConfig);
    }

    @Override protected void attachBaseContext(Context newBase)
    {
        super.attachBaseContext(newBase);
        // attachBaseContext runs before onCreate, so mUnityPlayer is still null at this point.
        PlatformInterface.attachBaseContext(newBase);
    }
    
    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // The immersive flags are reapplied every time the window regains focus.
        mUnityPlayer.windowFocusChanged(hasFocus);
        if (hasFocus)
        {
            HideNaviBar();
        }
    }
    
    private void HideNaviBar()
    {
        // The flags are set on the player view only from KitKat on, the API level that added
        // immersive sticky mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            this.mUnityPlayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
    
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PlatformInterface.onActivityResult(requestCode, resultCode, data);
    }

    @Override public void onBackPressed()
    {
        super.onBackPressed();
        PlatformInterface.onBackPressed();
    }

    // Forward ACTION_MULTIPLE key events straight to UnityPlayer
    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Only ACTION_MULTIPLE events skip normal dispatch; all other key events take the standard
        // path to onKeyDown and onKeyUp.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
        {
            return mUnityPlayer.injectEvent(event);
        }
        
        return super.dispatchKeyEvent(event);
    }
    
    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // handle the volume key events by ourselves
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
        {
            // Volume-up is consumed here and never reaches the player; the voice-call and music
            // streams each rise one step, and only the music change shows UI and plays a sound.
            AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
            audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE, 0);
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
        {
            // Mirrors volume-up: both streams drop one step, with UI and sound only for music.
            AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
            audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER, 0);
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            return true;
        }
        // The player's return value decides whether the key press counts as handled.
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // Every key release goes to the player, including volume keys whose presses were consumed
        // in onKeyDown.
        return mUnityPlayer.injectEvent(event);
    }
    
    @Override public boolean onTouchEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }
    
    @Override public boolean onGenericMotionEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }
    
    @Override public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // super is not called; permission results go only to PlatformInterface.
        PlatformInterface.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    @Override public Activity GetGameActivity(){
        // Returns this activity itself, which onCreate passes to the player and to
        // PlatformInterface.init.
        return DodUnityPlayerActivity.this;
    }
}
