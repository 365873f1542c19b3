/*
 * JuHeSpecial asks isSupportMethod with the function name and calls callSpecailFunc only when it
 * returns true.
 */
package com.galrodex.juhe.sdk;

import android.app.Activity;

/**
 * Special-function plugin contract: named calls with string parameters.
 */
public interface ISpecialInterface {

    boolean isSupportMethod(String methodName);

    void callSpecailFunc(Activity context, String funName, SDKParams params);
}
