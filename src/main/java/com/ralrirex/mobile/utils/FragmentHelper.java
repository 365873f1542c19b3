/*
 * Wraps support-library fragment transactions so that replacing, adding or removing a fragment
 * takes one call each, committed at once. A null manager or fragment makes any of the three
 * methods return without doing anything.
 */
package com.ralrirex.mobile.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentHelper {

    /**
     * Fragment 替换
     * @param fragment 目标 fragment
     * @param layoutViewId fragment dock
     */
    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment, int layoutViewId) {
        if(fragmentManager == null || fragment == null)
            return;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(layoutViewId, fragment);
        // Only replace goes on the back stack, so the back key can undo a replace but not an add
        // or a remove.
        fragmentTransaction.addToBackStack(null);
        // commit() runs the transaction asynchronously and throws IllegalStateException if called
        // after the activity has saved its state.
        fragmentTransaction.commit();
    }

    /**
     * Fragment 添加
     * @param fragment 目标 fragment
     * @param layoutViewId fragment dock
     */
    public static void addFragment(FragmentManager fragmentManager, Fragment fragment,int layoutViewId) {
        if(fragmentManager == null || fragment == null)
            return;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(layoutViewId, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Fragment 移除
     * @param fragment 目标 fragment
     */
    public static void removeFragment(FragmentManager fragmentManager, Fragment fragment) {
        if(fragmentManager == null || fragment == null)
            return;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.remove(fragment);
        fragmentTransaction.commit();
    }
}
