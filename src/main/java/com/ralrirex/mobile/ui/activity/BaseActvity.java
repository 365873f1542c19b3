package com.ralrirex.mobile.ui.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the SDK's own full-screen activities (login, pay, user center). A support
 * FragmentActivity, so the subclasses host support fragments through getSupportFragmentManager();
 * each subclass registers itself with TfzSDK.addActivity in its onCreate.
 */
public class BaseActvity extends FragmentActivity {
}
