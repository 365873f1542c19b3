/*
 * Web cashier screen that implements PayView for the presenter. It builds a WebView with the JS
 * bridge attached and starts the payment as soon as its view is created. Every navigation request
 * is routed through the presenter, so wallet links leave the WebView while ordinary pages load in
 * place. The pay parameters travel in the fragment's arguments under "params".
 */
package com.ralrirex.mobile.ui.activity.pay;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtils;

public class PayWebViewFragment extends Fragment implements PayView {
    private PayPresenter presenter;
    private WebView webView;

    private void initWebView(View view) {
        // A clickable root consumes touches so they do not reach views underneath the fragment.
        view.setClickable(true);
        webView = view.findViewById(ResUtil.getId(getActivity(), "webview"));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // 支持JS打开新窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); // 支持内容重新布局
        settings.setDomStorageEnabled(true);// 开启 DOM storage API 功能
        // The bridge registers itself on the WebView in its constructor, so no reference to it is
        // kept here.
        new TfzJSInterface(getActivity(), webView);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.i("shouldOverrideUrlLoading = " + url);
                // A true from the presenter stops the WebView loading the URL; otherwise the
                // default client result, false, lets it load.
                return presenter.handleUrlJump(url) || super.shouldOverrideUrlLoading(view, url);
            }
        });
        // Runs last, after webView is assigned, because pay ends in postData, which posts into
        // that WebView. The presenter must already be set through setPresenter.
        presenter.pay((TfzPayParams) getArguments().getParcelable("params"));
    }

    public static PayWebViewFragment newInstance(TfzPayParams params) {
        Bundle args = new Bundle();
        args.putParcelable("params", params);
        PayWebViewFragment fragment = new PayWebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void finishPage() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void setPresenter(PayPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Returns the host activity, so it is null once the fragment is detached; the presenter's
     * toasts and preferences use this context.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void postData(String url, byte[] bytes) {
        webView.postUrl(url, bytes);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LayoutInflater activityInflater = LayoutInflater.from(getActivity());
        int layoutId = ResUtil.getLayoutId(getActivity(), "tfz_fragment_pay_webview");
        View view = activityInflater.inflate(layoutId, null);
        initWebView(view);
        return view;
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(getActivity(), msg);
    }
}
