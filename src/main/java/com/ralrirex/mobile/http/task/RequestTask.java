/*
 * Hands the request itself to a caller-supplied HttpExecutor, passing the first execute argument
 * or "" as its input. On the main thread, HTTP 200 with a non-empty body is mapped by Gson into
 * modelClass for onSuccess, and anything else goes to onFailed. HttpClient starts these tasks with
 * no arguments, so the executor receives "" there. Unlike HttpTask, it has no raw-string path on
 * success and shows no toast.
 */
package com.ralrirex.mobile.http.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.http.client.HttpResponse;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.json.GsonUtil;

import java.net.HttpURLConnection;

public class RequestTask extends AsyncTask<String, Void, HttpResponse> {
  /**
   * Defaults to "" so the executor gets an empty string rather than null when no argument is
   * supplied.
   */
  private String requestData = "";
  private HttpExecutor executor;
  private IHttpCallBack callback;
  private Class modelClass;

  public RequestTask(HttpExecutor executor, IHttpCallBack callback, Class model, String method) {
    this.executor = executor;
    this.callback = callback;
    this.modelClass = model;
  }

  @Override
  protected HttpResponse doInBackground(String... params) {
    if (params != null && params.length > 0) {
      requestData = params[0];
    }
    // Runs on the pool thread; the executor's blocking call determines the result delivered to
    // onPostExecute.
    return executor.execute(requestData);
  }

  @Override
  protected void onPostExecute(HttpResponse result) {
    super.onPostExecute(result);
    if (result != null && callback != null) {
      // An empty body on 200 is reported through onFailed.
      if (result.getCode() == HttpURLConnection.HTTP_OK) {
        try {
          if (!TextUtils.isEmpty(result.getData())) {
            LogUtil.i("result:" + result.getData());
            // The result is always passed through Gson, even when modelClass is null.
            callback.onSuccess(result.getMessage(), GsonUtil.getInstance().toModel(result.getData(), modelClass));
          } else {
            callback.onFailed(result.getMessage(), result.getData());
          }
        } catch (Exception e) {
          e.printStackTrace();
          callback.onFailed(result.getMessage(), result.getData());
        }
      } else {
        try {
          if (!TextUtils.isEmpty(result.getData())) {
            LogUtil.i("result:" + result.getData());
            // Tries to map the error body into modelClass; if that throws, the raw string is
            // passed to onFailed instead.
            callback.onFailed(result.getMessage(), GsonUtil.getInstance().toModel(result.getData(), modelClass));
          } else {
            callback.onFailed(result.getMessage(), result.getData());
          }
        } catch (Exception e) {
          callback.onFailed(result.getMessage(), result.getData());
        }
      }
    }
  }
}
