/*
 * Signs the URL and fixes the nonce at construction, then sends through a fresh HttpEngine on a
 * pool thread. On the main thread, HTTP 200 with a non-empty body goes to onSuccess, either raw or
 * mapped by Gson into modelClass. Every other result goes to onFailed, and code -2 also shows a
 * toast.
 */
package com.ralrirex.mobile.http.task;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.http.client.HttpResponse;
import com.ralrirex.mobile.http.engine.HttpEngine;
import com.ralrirex.mobile.utils.DisplayUtils;
import com.ralrirex.mobile.utils.json.GsonUtil;

import java.net.HttpURLConnection;

public class HttpTask extends AsyncTask<Void, Void, HttpResponse> {
  /*URL地址*/
  private String signedUrl;
  private String data;
  /*回调接口*/
  private IHttpCallBack callback;
  /*请求方式*/
  private String method;
  private String nonce;
  private Class modelClass;

  public HttpTask(String url, String data, String method, IHttpCallBack callback, Class model) {
    // Signing in the constructor pairs the signed URL with the nonce that doInBackground later
    // uses for encryption.
    this.signedUrl = sign(url);
    this.data = data;
    this.callback = callback;
    this.method = method;
    this.modelClass = model;
  }

  private String sign(String url) {
    // Same scheme as HttpEngine.signRequest: the URL, then "3", then the nonce.
    nonce = DisplayUtils.generateTimestampId();
    String sign = "3";
    return url + sign + nonce;
  }

  @Override
  protected HttpResponse doInBackground(Void... params) {
    // A blocking send on the worker thread; the engine reports failures as codes rather than
    // exceptions.
    return new HttpEngine().send(signedUrl, data, method, nonce);
  }

  @Override
  protected void onPostExecute(HttpResponse result) {
    super.onPostExecute(result);
    if (result != null && callback != null) {
      // Only 200 counts as success. A purely numeric body, which the engine turns into code 0,
      // lands in the failure branch.
      if (result.getCode() == HttpURLConnection.HTTP_OK) {
        try {
          if (!TextUtils.isEmpty(result.getData())) {
            // With no model class the callback receives the raw decoded string.
            if (modelClass == null) {
              callback.onSuccess(result.getMessage(), result.getData());
            } else {
              callback.onSuccess(result.getMessage(), GsonUtil.getInstance().toModel(result.getData(), modelClass));
            }
          } else {
            callback.onFailed(result.getMessage(), result.getData());
          }
        } catch (Throwable t) {
          // Also catches exceptions thrown inside onSuccess itself, so a throwing callback gets
          // onFailed with the raw data afterwards.
          t.printStackTrace();
          callback.onFailed(result.getMessage(), result.getData());
        }
      } else {
        if (result.getCode() == -2) {
          // The toast shows the data text, which for -2 is the contact-service string set by
          // HttpEngine.
          Toast.makeText(TfzSDK.getInstance().getContext(), result.getData(), Toast.LENGTH_SHORT).show();
        }
        try {
          if (!TextUtils.isEmpty(result.getData())) {
            // Tries to map the error body into modelClass; if that throws, the raw string is
            // passed instead.
            callback.onFailed(result.getMessage(), GsonUtil.getInstance().toModel(result.getData(), modelClass));
          } else {
            callback.onFailed(result.getMessage(), result.getData());
          }
        } catch (Throwable t) {
          callback.onFailed(result.getMessage(), result.getData());
        }
      }
    }
  }


}
