/*
 * Runs the DodHttpConnection helpers as tasks posted to DodSdkEngine and turns their string result
 * into a JSONObject for a RequestCallback. Each request shows a progress dialog on the game
 * activity's UI thread before posting and hides it before calling the callback. The short
 * overloads use a timeout of 8 seconds. Failures reach onFail with a code string or an exception
 * message.
 */
package com.galrodex.utilities;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.galrodex.utils.DodLog;
import com.galrodex.utils.DodSdkEngine;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;

import org.json.JSONObject;

public class DodRequest {

    public  static void request(String url, List<Pair<String,String>> listParams, RequestCallback cb) {
        // 8 seconds applies to connecting only; connect keeps its own 3-second read timeout.
        request(url,listParams,8,cb);
        }

    public  static void com_request(String url,String postData,String contentType,RequestCallback cb) {
        // Here 8 seconds bounds both connecting and each read.
        com_request(url,postData,contentType,8,cb);
    }
    public  static void com_request(final  String url,final String postData,final  String contentType,final int timeoutSec, final RequestCallback cb) {
        showProgressDialog();
        DodSdkEngine.post(new Runnable() {
            @Override
            public void run() {
                DodLog.d(DodLog.TAG, "DodSdkEngine.post callback");
                String ret = DodHttpConnection.com_connect(url,postData,contentType, timeoutSec);
                // com_connect never throws and returns "" on failure, so empty is its only error
                // signal, reported as "-1"; its leading newline is whitespace the JSON parser
                // skips.
                if(TextUtils.isEmpty(ret)) {
                    hideProgressDialog();
                    cb.onFail("-1");
                }else{
                    hideProgressDialog();

                    //ret是json格式的字符串，需要转换为JSONObject
                    try {
                        cb.onSuccess(new JSONObject(ret));
                    } catch (Exception e) {
                        e.printStackTrace();
                        cb.onFail(e.getMessage());
                    }
                }

            }
        });
    }

    public  static void request(final String url, final List<Pair<String,String>> listParams, final int timeoutSec, final RequestCallback cb) {
        showProgressDialog();
        DodSdkEngine.post(new Runnable() {
            @Override
            public void run() {
                DodLog.d(DodLog.TAG,"DodSdkEngine.post callback");
                // Codes passed to onFail: "-1" empty body, "-2" malformed URL, "-3" I/O failure,
                // "-4" anything else, including the exception connect throws for a non-200 status.
                String ret = "";
                try {
                    ret = DodHttpConnection.connect(url, listParams,timeoutSec);
                    if(TextUtils.isEmpty(ret)) {
                        hideProgressDialog();
                        cb.onFail("-1");
                        return ;
                    }
                } catch (MalformedURLException e) {
                    hideProgressDialog();
                    e.printStackTrace();
                    cb.onFail("-2");
                    return ;
                } catch (IOException e) {
                    hideProgressDialog();
                    e.printStackTrace();
                    cb.onFail("-3");
                    return ;
                } catch (Exception e) {
                    hideProgressDialog();
                    e.printStackTrace();
                    cb.onFail("-4");
                    return ;
                }
                hideProgressDialog();
                //ret是json格式的字符串，需要转换为JSONObject
                try {
                    // onSuccess runs inside this try, so an exception it throws leads to onFail
                    // after onSuccess.
                    cb.onSuccess(new JSONObject(ret));
                } catch (Exception e) {
                    e.printStackTrace();
                    cb.onFail(e.getMessage());
                }
            }
        });
    }

    private static void showProgressDialog() {

        // Hiding first queues dismissal of any earlier dialog on the UI thread ahead of showing
        // the new one.
        hideProgressDialog();


        final Activity currAct = DodBaseContext.GetGameActivity();
        // Without a registered game activity no dialog is shown, but the request still goes ahead.
        if(currAct == null) {
            Log.e("Unity", "SDK showProgressDialog faield, no game activity found ");
            return ;
        }

        currAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressDialog = null;
                try{
                    mProgressDialog = new DodProgressDialog(currAct);
                    mProgressDialog.setCanceledOnTouchOutside (false);
                    mProgressDialog.show();
                } catch (Exception e) {
                    // If creating or showing fails, the field stays null and later hide calls do
                    // nothing.
                    e.printStackTrace();
                }
            }
        });
    }

    private static void hideProgressDialog() {
        Activity currAct = DodBaseContext.GetGameActivity();
        if(currAct == null) {
            return ;
        }

        currAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Only one dialog is tracked for all requests, so any hide call closes whichever dialog is
     * current; it is read and written only inside UI-thread runnables.
     */
    private static DodProgressDialog mProgressDialog = null;
}
