/*
 * Runs requests on AsyncTask's shared thread pool. execute and enqueue wrap a caller-supplied
 * HttpExecutor in a RequestTask, while post and get build an HttpTask that signs the URL and sends
 * it through HttpEngine. The constructor installs a process-wide CookieManager that HttpEngine
 * casts back and reads, so a client should exist before any request runs.
 */
package com.ralrirex.mobile.http.client;

import android.os.AsyncTask;

import com.ralrirex.mobile.http.HttpApi;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.http.task.HttpExecutor;
import com.ralrirex.mobile.http.task.HttpTask;
import com.ralrirex.mobile.http.task.RequestTask;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

public class HttpClient implements HttpApi {
  public HttpClient() {
    /*全局cookie初始化*/
    CookieManager cookieManager = new CookieManager();
    cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
    // Replacing the JVM-wide default means every HttpURLConnection in the process shares this one
    // cookie store.
    CookieHandler.setDefault(cookieManager);
  }

  @Override
  public void execute(HttpExecutor executor, IHttpCallBack callBack, Class model) {
    RequestTask task = new RequestTask(executor, callBack, model, "GET");
    // THREAD_POOL_EXECUTOR lets several tasks run in parallel instead of queuing on AsyncTask's
    // serial default executor.
    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  @Override
  public void enqueue(HttpExecutor executor, IHttpCallBack callBack, Class model) {
    RequestTask task = new RequestTask(executor, callBack, model, "POST");
    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  /*POST请求*/
  @Override
  public void post(final String url, String data, IHttpCallBack callBack, Class model) {
    HttpTask task = new HttpTask(url, data, "POST", callBack, model);
    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  /*POST请求*/
  @Override
  public void get(final String url, String data, IHttpCallBack callBack, Class model) {
    HttpTask task = new HttpTask(url, data, "POST", callBack, model);
    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }
}
