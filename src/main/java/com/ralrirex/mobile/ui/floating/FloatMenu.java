/*
 * Contract between FloatWindow and a menu: init supplies views and callback, then FloatWindow
 * queries views and toggles menus and popup icons.
 */
package com.ralrirex.mobile.ui.floating;

import android.app.Activity;
import android.view.View;

public interface FloatMenu {
    void init(Activity activity, View rootView, FloatWindow callback);
    View getLeftPopupIcon();
    View getRightPopupIcon();
    View getFloatIcon();
    View getFloatLayout();
    void showLeftMenu();
    void showRightMenu();
    void hideMenu();
    void updatePopupIcons(boolean isLeft, boolean tucked);
    void hidePopupIcons();
}
