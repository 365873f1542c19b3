/*
 * Shows a web page in a full-screen, transparent DialogFragment. A factory method stores the URL
 * and options in the arguments bundle. onCreateView inflates the layout, and initWebView reads
 * those arguments, builds an AgentWeb inside the title layout, attaches a JavaScript bridge chosen
 * by the is53kf flag and loads the URL. The Back key walks the page history before the dialog
 * handles it, and onStart stretches the window to fill the screen.
 */
package com.ralrirex.mobile.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ralrirex.mobile.ui.activity.pay.TfzJSInterface;
import com.ralrirex.mobile.ui.agentWebView.AgentWeb;
import com.ralrirex.mobile.ui.agentWebView.WebChromeClientListener;
import com.ralrirex.mobile.ui.js.JsBridge;
import com.ralrirex.mobile.ui.weight.AndroidBug5497Workaround;
import com.ralrirex.mobile.ui.weight.TfzBaseLayout;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ResUtil;

/**
 * 通用的WebView内嵌的Dialog，采用DialogFragment实现，传入参数是URL字符串
 */
public class CommonFragmentDialog extends DialogFragment {

    /**
     * Read from the arguments in initWebView; a missing URL becomes an empty string.
     */
    String url;
    private String name;
    private boolean is53kf;
    /**
     * Only the value 1 changes behaviour, giving the AgentWeb a transparent background. Neither
     * factory here sets it, so it stays 0 unless the arguments carry it.
     */
    private int type = 0;
    private AgentWeb agentWeb;
    private View rootView;
    private TfzBaseLayout titleLayout;


    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        // Needs non-null arguments, which both factory methods provide; an instance built with the
        // bare constructor would throw here.
        url = getArguments().getString("url", "");
        name = getArguments().getString("name", "");
        is53kf = getArguments().getBoolean("is53kf", false);
        type = getArguments().getInt("type", 0);

        final ImageView imageView = rootView.findViewById(ResUtil.getId(getActivity(), "loading_iv"));
        titleLayout = rootView.findViewById(ResUtil.getId(getActivity(), "title_ll"));
        rootView.findViewById(ResUtil.getId(getActivity(), "close_iv")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        AndroidBug5497Workaround.assistActivity(getActivity());

        AgentWeb.AgentBuilder agentBuilder = AgentWeb.with(this).setAgentWebParent(titleLayout);
        if (type == 1) {
            agentBuilder.setBackgroundColor(Color.TRANSPARENT);
        }
        try {
            // Page scripts get a JsBridge named "Android" when is53kf is set, otherwise a
            // TfzJSInterface named "swl350". If creating the bridge throws, the error is only
            // logged and the page loads with no bridge.
            if (is53kf) {
                agentBuilder.addJavascriptInterface(new JsBridge(this, getActivity()), "Android");
            } else {
                agentBuilder.addJavascriptInterface(new TfzJSInterface(getActivity()), "swl350");
            }
        } catch (Exception exception) {
            LogUtil.i("异常：" + exception.toString());
        }

        // name is never set by the factories, so the title is empty unless the arguments supply
        // it.
        titleLayout.setTitle(name);

        agentBuilder.setWebChromeClientListener(new WebChromeClientListener() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                if (!TextUtils.isEmpty(title) && !title.toLowerCase().contains("error")) {
                    title.equals(url);
                }

            }
        });

        // All builder options must be set before createAgentWeb; the transparent WebView
        // background is then applied to the created WebView.
        agentWeb = agentBuilder.createAgentWeb();
        agentWeb.loadUrl(url);
        agentWeb.getWebview().setBackgroundColor(Color.TRANSPARENT);
        // getDialog() is usable here because initWebView runs from onCreateView, after the
        // DialogFragment has created its dialog.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    WebView webView = agentWeb.getWebview();
                    // Returning true consumes Back to step back one page. With no history, false
                    // lets the dialog handle Back and close.
                    if (webView != null && webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    } else {
                        return false;
                    }

                } else {
                    return false;
                }
            }
        });
    }

    public static CommonFragmentDialog createWithUrl(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        CommonFragmentDialog fragment = new CommonFragmentDialog();
        fragment.setArguments(args);
        return fragment;
    }


    public static CommonFragmentDialog createWithUrlAndKf(String url, boolean is53kf) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putBoolean("is53kf", is53kf);
        CommonFragmentDialog fragment = new CommonFragmentDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-title feature must be requested before content is added to the window, so it
        // comes first.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Inflated with a null parent, so the XML root's layout parameters are not applied;
        // onStart sizes the window instead.
        rootView = LayoutInflater.from(getActivity()).inflate(ResUtil.getLayoutId(getActivity(), "tfz_activity_webview"), null);
        initWebView();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Runs on every start, so the full-screen, transparent window settings are
                // reapplied each time the dialog becomes visible.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }
}
