/*
 * Forwards game lifecycle, login, payment, registration, recharge and custom key/value events to
 * one ad or tracking listener that is created by reflection from a class name. initListener must
 * succeed before any notify call has an effect; until then every notify method does nothing. The
 * listener sits in one static field shared by all callers.
 */
package com.ralrirex.mobile.thirdSDK;

import com.ralrirex.mobile.utils.LogUtil;

public class AdProxy {
    /**
     * Stays null if reflection fails, so each notify method silently skips its call.
     */
    private static ADProxyListener listener = null;

    /**
     * 通过类名反射创建渠道的监听
     */
    public static final void initListener(String className) {
        // Only the first successful call takes effect, and later class names are ignored. The
        // named class needs an accessible no-argument constructor.
        if (listener == null) {
            try {
                // A class that does not implement ADProxyListener raises a ClassCastException,
                // which none of the catch blocks below handles, so it reaches the caller.
                listener = (ADProxyListener) Class.forName(className).newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化完成之后的回调
     */
    public static void notifyInitComplete() {
        if (listener != null) {
            listener.initComplete();
        }
    }

    public static final void notifyCreate() {
        LogUtil.i("impAD " + (listener == null));
        if (listener != null) {
            LogUtil.i("impAD " + (listener == null));
            listener.onCreate();
        }
    }

    public static final void notifyResume() {
        if (listener != null) {
            listener.onResume();
        }
    }

    public static final void notifyPause() {
        if (listener != null) {
            listener.onPause();
        }
    }

    public static final void notifyLogin(String userJson) {
        if (listener != null) {
            listener.onLogin(userJson);
        }
    }

    public static final void notifyPay(String orderId, float amount, boolean isOneCharge, boolean isFirstPay) {
        if (listener != null) {
            listener.onPay(orderId, amount, isOneCharge, isFirstPay);
        }
    }

    public static final void notifyRegister(String uid, String method, boolean isReg) {
        if (listener != null) {
            listener.onRegister(uid, method, isReg);
        }
    }

    public static void notifyCommon(String key, String value) {
        if (listener != null) {
            listener.common(key, value);
        }
    }

    public static final void notifyRechargeNum(String rechargeNum) {
        if (listener != null) {
            listener.setRechargeNum(rechargeNum);
        }
    }
}
