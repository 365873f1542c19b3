/*
 * Hosts the login screen as a title-less window that fills the display, with a single
 * LoginFragment in the "contentFrame" container. onCreate creates a LoginPresenter2 around that
 * fragment and registers the activity with the SDK. Back presses are honoured only when the SDK's
 * TFZ_TYPE setting is empty or "0". Closing the activity plays no transition.
 */
package com.ralrirex.mobile.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.ui.activity.BaseActvity;
import com.ralrirex.mobile.utils.FragmentHelper;
import com.ralrirex.mobile.utils.ResUtil;

public class LoginActivity extends BaseActvity {

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        //去掉Activity关闭时的切换动画
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // Any TFZ_TYPE other than empty or "0" swallows the back press, so the user cannot leave
        // the screen this way.
        String type = TfzSDK.getInstance().developInfo.getString("TFZ_TYPE");
        if (TextUtils.isEmpty(type) || type.equals("0"))
            super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The window feature must be requested before super.onCreate and setContentView;
        // requesting it after the content is set throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);                       //去掉标题栏
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(this, "tfz_activity_login")); //调用登录的布局
        Window window = getWindow();
        View view = window.getDecorView();
        // Clearing the decor view's padding and setting both window dimensions to MATCH_PARENT
        // lets the layout fill the whole window.
        view.setPadding(0, 0, 0, 0);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // 初始化View
        int layoutFragmentId = ResUtil.getId(this, "contentFrame");
        // After a configuration change the fragment manager restores the old fragment, so it is
        // reused here rather than a second one being added.
        LoginFragment loginFragment = (LoginFragment) getSupportFragmentManager().findFragmentById(layoutFragmentId);
        if (loginFragment == null) {
            loginFragment = LoginFragment.newInstance();    //创建LoginFragment()
            FragmentHelper.addFragment(getSupportFragmentManager(), loginFragment, layoutFragmentId);
        }

        // The presenter is created on every onCreate, including one where the fragment was
        // restored.
        new LoginPresenter2(loginFragment); //将views对象传入到这个presenter中
        TfzSDK.getInstance().addActivity(this);
    }


}
