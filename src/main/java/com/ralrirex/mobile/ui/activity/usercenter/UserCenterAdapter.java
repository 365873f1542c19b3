/*
 * Feeds a ViewPager from a PageProvider host: count and fragments come straight from it, so the
 * host's lists alone decide which pages exist.
 */
package com.ralrirex.mobile.ui.activity.usercenter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.ralrirex.mobile.ui.adapter.ForgetPasswordAdapter;

public class UserCenterAdapter extends FragmentStatePagerAdapter {

    private ForgetPasswordAdapter.PageProvider host;

    public UserCenterAdapter(FragmentManager fm, ForgetPasswordAdapter.PageProvider host) {
        super(fm);
        this.host = host;
    }


    @Override
    public int getItemPosition(Object object) {
        // Reporting POSITION_NONE marks every page as changed, so notifyDataSetChanged rebuilds
        // all of them.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public int getCount() {
        return host.getCount();
    }

    @Override
    public Fragment getItem(int position) {
        return host.getItem(position);
    }
}
