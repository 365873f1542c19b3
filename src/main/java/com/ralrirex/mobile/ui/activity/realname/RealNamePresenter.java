/*
 * Defines the actions the real-name screen hands to its presenter. Results go back to the screen
 * through RealNameView.
 */
package com.ralrirex.mobile.ui.activity.realname;

import com.ralrirex.mobile.ui.activity.BasePresenter;

/**
 * submit sends the name and ID number for verification; close leaves without verifying.
 */
public interface RealNamePresenter extends BasePresenter {

    void submit(String name, String idCard);

    void close();
}
