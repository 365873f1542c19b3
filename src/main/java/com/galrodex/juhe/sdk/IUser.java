/*
 * JuHeUser forwards login, logout, exit and role data to one implementation; isSupportMethod
 * answers JuHeUser.isSupport.
 */
package com.galrodex.juhe.sdk;

/**
 * User plugin contract.
 */
public interface IUser {

    boolean isSupportMethod(String methodName);

    void login();

    void loginCustom(String customData);

    void switchLogin();

    void logout();

    boolean showAccountCenter();

    void submitExtraData(UserExtraData data);

    void exit();

    void realNameRegister();

    void queryAntiAddiction();
}
