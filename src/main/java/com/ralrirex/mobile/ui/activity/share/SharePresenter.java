/*
 * Share screen presenter contract: copyAddress copies the stored download address.
 */
package com.ralrirex.mobile.ui.activity.share;

import com.ralrirex.mobile.ui.activity.BasePresenter;

public interface SharePresenter extends BasePresenter {

    void copyAddress();
}
