/*
 * Contract the pay screen calls into: start the order post, report back-navigation, and decide
 * which page links to intercept.
 */
package com.ralrirex.mobile.ui.activity.pay;

import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.mobile.ui.activity.BasePresenter;

public interface PayPresenter extends BasePresenter {
    public void pay(TfzPayParams params);

    public void onBackPressed();

    public boolean handleUrlJump(String url);
}
