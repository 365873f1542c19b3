/*
 * Forwards ad calls from the game side to one IDodAD backend, held in a singleton that is created
 * on first use. Init creates the backend through InitChannel and then initializes it; until then
 * every forwarding method does nothing, because the backend is still null.
 */
package com.galrodex.ad;

import android.app.Activity;
import android.util.Log;

public class DodADHelper {
    private IDodAD mDodAd;

    public static interface IConstants {
        String GroMoreAdType = "GroMoreAdType";
        String DodTTAdType = "DodTTAdType";
    }

    private static DodADHelper _instance;
    public static DodADHelper getInstance() {
        if(_instance == null) {
            _instance = new DodADHelper();
        }

        return _instance;
    }

    public void Init(Activity activity, String cfg) {
        Log.d("Unity", "DodADHelper__Init");
        InitChannel();
        if (mDodAd != null){
            mDodAd.Init(activity, cfg);
        }
    }

    public void ShowVideoAD(String placementID) {
        if (mDodAd != null){
            mDodAd.ShowVideoAD(placementID);
        }
    }

    public void onResume() {
        if (mDodAd != null){
            mDodAd.onResume();
        }
    }

    public void onPause() {
        if (mDodAd != null){
            mDodAd.onPause();
        }
    }

    public void onDestroy() {
        if (mDodAd != null){
            mDodAd.onDestroy();
        }
    }

    public void InitChannel(){
        Log.d("Unity", "DodADHelper__InitChannel");
        // Each call makes a new TTAdImpl, so calling Init again drops the previous backend.
        mDodAd = new TTAdImpl();
    }

}
