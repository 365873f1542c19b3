/*
 * Lets user center pages ask their host to show another fragment in place of the tab pages.
 */
package com.ralrirex.mobile.ui.activity.usercenter;

import android.support.v4.app.Fragment;

/**
 * Implemented by the user center activity: shows a sub page over the tabs. Back returns to the
 * tabs.
 */
public interface FragmentSwitcher {

    void switchFragment(Fragment fragment);
}
