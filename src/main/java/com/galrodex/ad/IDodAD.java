/*
 * Ad backends take an activity and config text in Init, then show videos by placement and follow
 * three lifecycle hooks.
 */
package com.galrodex.ad;

import android.app.Activity;

/**
 * Ad network contract used by DodADHelper.
 */
public interface IDodAD {

    void Init(Activity activity, String cfg);

    void ShowVideoAD(String placementID);

    void onResume();

    void onPause();

    void onDestroy();
}
