/*
 * Inflates the share layout and hands taps on the copy control to a SharePresenter, which writes
 * to the clipboard and calls showToast back. The presenter is attached only through newInstance,
 * since onCreateView does not create one.
 */
package com.ralrirex.mobile.ui.activity.share;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtils;

public class ShareFragment extends Fragment implements ShareView {
    private SharePresenter presenter;

    private void initViews(View view) {
        // A clickable root takes taps on blank areas so they do not reach views underneath.
        view.setClickable(true);
        //复制
        TextView copyTextView = view.findViewById(ResUtil.getId(getActivity(), "copy_address_tv"));
        copyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.copyAddress();
            }
        });
    }

    /**
     * The presenter's constructor calls setPresenter, so the returned fragment already holds it.
     */
    public static ShareFragment newInstance() {
        ShareFragment fragment = new ShareFragment();
        new SharePresenterImpl(fragment);
        return fragment;
    }
    @Override
    public void setPresenter(SharePresenter presenter) {
        this.presenter = presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(ResUtil.getLayoutId(getActivity(), "tfz_fragment_share"), null);
        initViews(view);
        return view;
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showToast(getActivity(), message);
    }
}
