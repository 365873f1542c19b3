package com.ralrirex.mobile.http;

/**
 * Request result. path is the request's "uri"; body is the mapped model or the raw string.
 */
public interface IHttpCallBack {
    <T> void onSuccess(String path, T body);

    <T> void onFailed(String path, T body);
}
