/*
 * Hosts the pay fragment and wires it to a PayPresenterImpl. Callers launch it with start, which
 * passes the pay parameters as the "params" extra. onCreate forwards them into the fragment, which
 * begins the payment once its view is built.
 */
package com.ralrirex.mobile.ui.activity.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;

import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.ui.activity.BaseActvity;
import com.ralrirex.mobile.utils.FragmentHelper;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ResUtil;

public class PayWebViewActivity extends BaseActvity {
    private PayPresenter presenter;

    public static void start(final Context context, TfzPayParams params) {
        Intent intent = new Intent(context, PayWebViewActivity.class);
        intent.putExtra("params", params);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        LogUtil.i("PayWebViewActivity finish");
    }

    /**
     * super.onBackPressed finishes the activity first; the presenter then only reports the cancel
     * to the SDK.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        presenter.onBackPressed();
        LogUtil.i("PayWebViewActivity onBackPressed");
    }

    /**
     * On recreation the fragment already in contentFrame is found and reused, but a new presenter
     * is built and bound to it every time. The presenter must be set before the fragment creates
     * its view, because that view calls presenter.pay.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(PayWebViewActivity.this, "tfz_activity_login"));
        int frame = ResUtil.getId(PayWebViewActivity.this, "contentFrame");
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        PayWebViewFragment fragment = (PayWebViewFragment) supportFragmentManager.findFragmentById(frame);
        if (fragment == null) {
            fragment = PayWebViewFragment.newInstance(getIntent().<TfzPayParams>getParcelableExtra("params"));
            FragmentHelper.addFragment(supportFragmentManager, fragment, frame);
        }
        presenter = new PayPresenterImpl(fragment);
        TfzSDK.getInstance().addActivity(this);
    }
}
