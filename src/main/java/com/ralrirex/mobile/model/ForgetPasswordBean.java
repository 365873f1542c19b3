/*
 * Reply model carrying the account's bound phone and an sms_status string, beside status and msg.
 */
package com.ralrirex.mobile.model;

public class ForgetPasswordBean extends BaseBean {

    private String phone;//绑定的手机号（脱敏）
    private String sms_status;

    public String getPhone() {
        return phone;
    }

    public String getSms_status() {
        return sms_status;
    }
}
