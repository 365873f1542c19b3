/*
 * RequestTask calls this on a worker thread to perform a request synchronously and return its
 * HttpResponse.
 */
package com.ralrirex.mobile.http.task;

import com.ralrirex.mobile.http.client.HttpResponse;

public interface HttpExecutor {
  HttpResponse execute(String params);
}
