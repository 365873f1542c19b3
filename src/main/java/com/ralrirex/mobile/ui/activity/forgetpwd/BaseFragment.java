/*
 * Base for the three password-reset pages. A subclass supplies its layout id and its view setup.
 * The base inflates that layout into rootView, then calls initViews once the host activity exists.
 * The container gives each page the flow callback through setListener, so a page can switch the
 * pager or close the dialog.
 */
package com.ralrirex.mobile.ui.activity.forgetpwd;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    /**
     * Set in onCreateView. Subclasses look up their widgets in it inside initViews.
     */
    public View rootView;

    public ForgetFlowCallback listener;
    protected abstract void initViews();
    protected abstract int getLayoutId();

    protected void setListener(ForgetFlowCallback listener) {
        this.listener = listener;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Runs after onCreateView, so rootView is already inflated. An exception from a page's
            // setup is printed and not rethrown.
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(getLayoutId(), null);
        return rootView;
    }
}
