/*
 * Lets a step page drive its container: close it, switch to a page, or hand on the credentials.
 */
package com.ralrirex.mobile.ui.activity.forgetpwd;

public interface ForgetFlowCallback {

    void close();
    void showStep(int step);
    void passCredentials(String username, String phone);
}
