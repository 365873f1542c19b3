/*
 * Wraps specific API calls. Each method gets a fresh nonce and signed URL from signRequest, builds
 * the body through ApiRequest, and sends it as a POST with the inherited send. The call blocks
 * until the response arrives, so it has to run off the main thread.
 */
package com.ralrirex.mobile.http.engine;

import com.ralrirex.mobile.config.UrlConfig;
import com.ralrirex.mobile.http.ApiRequest;
import com.ralrirex.mobile.http.client.HttpResponse;

public class ApiClient extends HttpEngine{

  public HttpResponse postPasswordLogin(String username, String password) {
    String[] param = HttpEngine.signRequest(UrlConfig.apiUrl);
    // param[0] is the signed URL, and param[1] is the nonce that send hands to AESUtil.encrypt
    // together with the body.
    return send(param[0], ApiRequest.getInstance().buildPasswordLogin(username, password), "POST", param[1]);
  }

  public HttpResponse postSingle(String platformOrderNo) {
    String[] param = HttpEngine.signRequest(UrlConfig.apiUrl);
    return send(param[0], ApiRequest.getInstance().buildOrderQuery(platformOrderNo), "POST", param[1]);
  }

  public HttpResponse postErrorReport(String report, String username) {
    String[] param = HttpEngine.signRequest(UrlConfig.apiUrl);
    return send(param[0], ApiRequest.getInstance().buildErrorReport(report, username), "POST", param[1]);
  }

  public HttpResponse postRegister(String username, String password, String captcha) {
    String[] param = HttpEngine.signRequest(UrlConfig.apiUrl);
    // Empty strings fill the four positional arguments between password and captcha.
    return send(param[0], ApiRequest.getInstance().buildRegister(username, password, "", "", "", "", captcha), "POST", param[1]);
  }
}
