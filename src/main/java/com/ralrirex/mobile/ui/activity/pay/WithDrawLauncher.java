/*
 * Builds the withdraw page address from the base URL, the user name and the stored session id. It
 * then shows that page in a CommonFragmentDialog over the given activity.
 */
package com.ralrirex.mobile.ui.activity.pay;

import android.app.Activity;

import com.ralrirex.mobile.config.UrlConfig;
import com.ralrirex.mobile.ui.CommonFragmentDialog;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Opens the red bag withdraw page for a user in the SDK's web dialog (JS object "swl350").
 */
public class WithDrawLauncher {

    public static void start(Activity activity, String username) {
        String url;
        // A null username is sent as an empty value. A missing stored session id is sent as an
        // empty value too, because of the "" default.
        try {
            // Values are URL-encoded; the session id identifies the login to the page.
            url = UrlConfig.baseUrl + "user/red_bag/withdraw?username=" + URLEncoder.encode(username == null ? "" : username, "utf-8")
                    + "&session_id=" + URLEncoder.encode(SpHelperUtil.getInstance(activity).get("session_id", ""), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Nothing opens if UTF-8 encoding is unavailable.
            return;
        }
        // Only the part before "&session_id=" is logged, and that marker is always in the built
        // URL, so the session id never reaches the log.
        LogUtil.i("withdraw url = " + url.substring(0, url.indexOf("&session_id=")));
        CommonFragmentDialog dialog = CommonFragmentDialog.createWithUrl(url);
        // The dialog is shown through the platform fragment manager, with an empty tag.
        dialog.show(activity.getFragmentManager(), "");
    }
}
