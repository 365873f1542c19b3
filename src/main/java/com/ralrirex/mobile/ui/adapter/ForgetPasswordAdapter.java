/*
 * Wraps a PageProvider for a ViewPager. The page count is fixed when the adapter is built. Each
 * page is created on first request and cached in an array.
 */
package com.ralrirex.mobile.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pager adapter for the password reset steps. Pages come from the PageProvider and are kept, one
 * per position, so getItem always hands back the same instance the pager shows.
 */
public class ForgetPasswordAdapter extends FragmentPagerAdapter {

    /**
     * Supplies the page count and the page for each position.
     */
    public interface PageProvider {

        Fragment getItem(int position);

        int getCount();
    }

    private PageProvider provider;
    private Fragment[] pages;

    public ForgetPasswordAdapter(FragmentManager fm, PageProvider provider) {
        super(fm);
        this.provider = provider;
        // The provider's count is read only once here, so later changes to it are not seen.
        // Positions must stay below this count.
        this.pages = new Fragment[provider.getCount()];
    }

    @Override
    public Fragment getItem(int position) {
        // The first request for a position asks the provider. Every later request returns the
        // cached page, so the provider is called at most once per position.
        if (pages[position] == null) {
            pages[position] = provider.getItem(position);
        }
        return pages[position];
    }

    @Override
    public int getCount() {
        return pages.length;
    }
}
