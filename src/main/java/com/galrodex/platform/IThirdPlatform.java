/*
 * PlatformInterface calls initWithInstance and then initThirdSdk once per init, and afterwards
 * forwards game requests and every activity lifecycle event here. An implementation sees no
 * lifecycle call before its init, because PlatformInterface drops those.
 */
package com.galrodex.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Channel platform contract that PlatformInterface drives for the game.
 */
public interface IThirdPlatform {

    String getChannelName();

    String getChannelId();

    String getUpdateUrl();

    void initWithInstance(Activity context, Bundle savedInstanceState);

    void initThirdSdk();

    /**
     * PlatformInterface.login returns this value to the game and substitutes 0 when no platform
     * exists.
     */
    int login();

    boolean quickLogin();

    int login2(String extInfo);

    boolean supportSwitchAccount();

    void GameToPlatformLogout();

    /**
     * price arrives as an int and realPrice as a float, both unchanged from the game's call.
     */
    void doSdkPay(String productId, String productName, String productDesc, int price, float realPrice, String extraParams);

    int exitGame();

    void AnalyzeAction(String strFunc, String data);

    void StartShock(String evt);

    void onBackPressed();

    void onStart();

    void onStop();

    void onDestroy();

    void onResume();

    void onPause();

    void onRestart();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void preventIndulge();

    void DealMessage(int messageId, String msg);

    /**
     * PlatformInterface.getPhoneIMEI returns this, or "" before init.
     */
    String getIMEI();

    void attachBaseContext(Context base);
}
