/*
 * User plugin whose construction initializes m350SDK with JuHeSDK's SDK params. Its login,
 * switchLogin, logout, submitExtraData and exit delegate to that singleton, the other hooks do
 * nothing, and showAccountCenter reports false.
 */
package com.norretia.sdk;

import android.app.Activity;
import android.util.Log;

import com.galrodex.juhe.sdk.JuHeSDK;
import com.galrodex.juhe.sdk.JuHeUserAdapter;
import com.galrodex.juhe.sdk.UserExtraData;
import com.galrodex.juhe.sdk.utils.Arrays;

public class m350User extends JuHeUserAdapter {
    /**
     * isSupportMethod looks the name up in this list of five, so a name like realNameRegister is
     * reported as unsupported even though the method exists.
     */
    private String[] supportedMethods = {"login","switchLogin","logout","submitExtraData","exit"};

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods,methodName);
    }

    public m350User(Activity context) {
        Log.e("JuHeSDK","DodUser init");
        m350SDK.getInstance().initSDK(JuHeSDK.getInstance().getSDKParams());

    }

    @Override
    public void login() {
        Log.e("JuHeSDK","DodUser 调用登录接口 login");
        m350SDK.getInstance().login();
    }

    @Override
    public void loginCustom(String customData) {

    }

    @Override
    public void logout() {
        m350SDK.getInstance().logout();
    }

    @Override
    public boolean showAccountCenter() {
        return false;
    }

    @Override
    public void submitExtraData(UserExtraData data) {
        m350SDK.getInstance().submitExtendData(data);
    }


    @Override
    public void switchLogin() {
        // Switching accounts reuses the plain login flow, including its network check.
        m350SDK.getInstance().login();
    }

    @Override
    public void exit() {
        m350SDK.getInstance().exit();
    }


    @Override
    public void realNameRegister() {

    }

    @Override
    public void queryAntiAddiction() {

    }
}
