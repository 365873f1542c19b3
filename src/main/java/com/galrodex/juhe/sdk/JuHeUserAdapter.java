/*
 * Subclasses override only what their channel handles. Callers that test isSupportMethod first see
 * false for every name, and showAccountCenter returns false.
 */
package com.galrodex.juhe.sdk;

/**
 * IUser with every method empty and nothing supported; channel user plugins extend it.
 */
public abstract class JuHeUserAdapter implements IUser {

    /**
     * JuHeUser.isSupport relies on this, so a subclass must override it to advertise any method.
     */
    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }

    @Override
    public void login() {
    }

    @Override
    public void loginCustom(String customData) {
    }

    @Override
    public void switchLogin() {
    }

    @Override
    public void logout() {
    }

    @Override
    public boolean showAccountCenter() {
        return false;
    }

    @Override
    public void submitExtraData(UserExtraData data) {
    }

    @Override
    public void exit() {
    }

    @Override
    public void realNameRegister() {
    }

    @Override
    public void queryAntiAddiction() {
    }
}
