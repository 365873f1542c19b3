/*
 * Gives the SDK's activities one place where permission answers are routed.
 */
package com.ralrirex.mobile.ui.activity;

import android.support.v4.app.FragmentActivity;

import com.ralrirex.mobile.utils.permission.PermissionRequester;

/**
 * Base of the SDK's own full-screen activities (login, pay, user center). A support
 * FragmentActivity, so the subclasses host support fragments through getSupportFragmentManager();
 * each subclass registers itself with TfzSDK.addActivity in its onCreate. Permission answers go
 * on to PermissionRequester, which the fragments ask through.
 */
public class BaseActvity extends FragmentActivity {
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // super runs first, so FragmentActivity still hands results of fragment-issued requests to
        // those fragments; PermissionRequester then sees every result as well.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionRequester.handleResult(this, requestCode, permissions, grantResults);
    }
}
