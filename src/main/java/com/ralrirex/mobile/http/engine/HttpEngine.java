/*
 * Performs one blocking HTTP exchange and turns every outcome into an HttpResponse instead of
 * throwing. sendRequest installs a TLS-restricted socket factory and encrypts the body with the
 * nonce. It attaches filtered cookies from the shared CookieManager, writes the body for POST, and
 * then decodes the reply. After the exchange it stores the returned Set-Cookie headers and maps
 * failures to codes and localized messages. timeoutCount carries failure state between calls on
 * the same instance.
 */
package com.ralrirex.mobile.http.engine;

import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.config.UrlConfig;
import com.ralrirex.mobile.http.client.HttpResponse;
import com.ralrirex.mobile.utils.AESUtil;
import com.ralrirex.mobile.utils.DisplayUtils;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ResUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpEngine {

  /**
   * Reset to 0 on HTTP 200 and incremented by every caught exception. It only accumulates across
   * calls made on the same engine instance.
   */
  private int timeoutCount;

  /*拼接Cookie，提交到服务器*/
  private String buildCookieHeader(String url) {
    // Assumes HttpClient installed a CookieManager as the default handler; any other handler type
    // fails this cast.
    CookieStore store = ((CookieManager) CookieHandler.getDefault()).getCookieStore();
    // Only the cookies that belong to the request's host.
    List<HttpCookie> cookies = store.get(URI.create(url));

    StringBuilder resultBuilder = new StringBuilder();
    for (HttpCookie cookie : cookies) {
      if (isCookieDomainAllowed(cookie)) {
        // Appends each cookie's toString form followed by ";".
        resultBuilder.append(cookie);
        resultBuilder.append(";");
      }
    }

    // Drops the trailing separator, so "a=1;b=2;" becomes "a=1;b=2"; with no matching cookies the
    // header value stays "".
    if (!TextUtils.isEmpty(resultBuilder.toString()) && resultBuilder.length() > 0) {
      resultBuilder = new StringBuilder(resultBuilder.substring(0, resultBuilder.length() - 1));
    }
    return resultBuilder.toString();
  }

  /**
   * Returns {url + "3" + nonce, nonce}, so the URL and the nonce later used for encryption always
   * come from the same call.
   */
  public static String[] signRequest(String url) {
    String nonce = DisplayUtils.generateTimestampId();
    String sign = "3";
    return new String[]{url + sign + nonce, nonce};
  }

  private String parseUri(String data) {
    try {
      JSONObject dataJson = new JSONObject(data);
      // optString yields "" when the key is absent, and non-JSON data also ends in ""; the result
      // labels the response and selects the timeout handling.
      return dataJson.optString("uri");
    } catch (JSONException ex) {
      ex.printStackTrace();
    }
    return "";
  }

  public static boolean isNumeric(String str){
    // Optional sign followed by zero or more digits, so "123", "-5", "-" and even "" all match,
    // while "1.5" does not.
    Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
    return pattern.matcher(str).matches();
  }

  private boolean isCookieDomainAllowed(HttpCookie cookie){
    try{
      // A null or empty domain is rejected. Otherwise the cookie passes if its domain and any one
      // of the three configured hosts contain each other as a substring, in either direction.
      if (TextUtils.isEmpty(cookie.getDomain())) {
        return false;
      }
      return cookie.getDomain().contains(UrlConfig.apiUrl) || UrlConfig.apiUrl.contains(cookie.getDomain()) || cookie.getDomain().contains(UrlConfig.primaryHost) || UrlConfig.primaryHost.contains(cookie.getDomain()) || cookie.getDomain().contains(UrlConfig.secondaryHost) || UrlConfig.secondaryHost.contains(cookie.getDomain());
    }catch(Throwable t){
      t.printStackTrace();
    }
    return false;
  }

  private static void enableTls(){
    try{
      SSLContext sslContext = SSLContext.getInstance("TLS");
      // Null arguments make the context use the platform's default key managers, trust managers
      // and random source.
      sslContext.init(null, null, null);
      // Sets the default for every HttpsURLConnection opened afterwards in the process, and it is
      // reinstalled on every request.
      HttpsURLConnection.setDefaultSSLSocketFactory(new TlsSocketFactory(sslContext.getSocketFactory()));
    }catch(Throwable t){
      t.printStackTrace();
    }
  }

  public HttpResponse send(String url, String data, String method, String nonce) {
    // Always passes false for isTls.
    return sendRequest(url, data, method, nonce, false);
  }

  public HttpResponse sendRequest(String url, String data, String method, String nonce, boolean isTls){
    int responseCode;
    HttpURLConnection conn = null;
    HttpResponse resultObj = new HttpResponse();
    // Encrypted before the try block; only POST ever writes this ciphertext.
    String encryptedData = AESUtil.encrypt(data, nonce);
    try {
      enableTls();
      if (method.equals("GET")) {
        // For GET the plain data goes into the query string, URL-encoded.
        url += "?data=" + URLEncoder.encode(data, "utf-8");
      }
      // Set before connecting, so even failed results carry the request's uri.
      resultObj.setMessage(parseUri(data));
      conn = (HttpURLConnection) new URL(url).openConnection();
      conn.setDoInput(true);
      // A request body can only be written when output is enabled, so it is turned on for POST
      // only.
      conn.setDoOutput(method.equals("POST"));
      conn.setRequestMethod(method);
      conn.setUseCaches(false);
      // Cookies are selected for the final URL, including any GET query string.
      String cookieValue = buildCookieHeader(url);
      conn.setRequestProperty("Cookie", cookieValue);
      // A 10-second read or connect timeout raises the SocketTimeoutException handled below.
      conn.setReadTimeout(10000);
      conn.setConnectTimeout(10000);
      conn.connect();
      if (method.equals("POST")) {
        OutputStream os = conn.getOutputStream();
        os.write(encryptedData.getBytes());
        os.flush();
        os.close();
      }

      responseCode = conn.getResponseCode();
      LogUtil.i("responseCode = " + responseCode + " requestUrl " + url + "  requestUri  =  " + parseUri(data));

      resultObj.setCode(responseCode);
      if (responseCode == HttpURLConnection.HTTP_OK) {
        timeoutCount = 0;
        InputStreamReader in = new InputStreamReader(conn.getInputStream());
        BufferedReader buffer = new BufferedReader(in);
        StringBuffer dataBuffer = new StringBuffer();
        String line;
        while ((line = buffer.readLine()) != null) {
          dataBuffer.append(line);
        }
        buffer.close();
        try {
          // Expects a two-element JSON array and decrypts element 0 with element 1. Any other
          // body, including a shorter array, is kept raw.
          JSONArray array = new JSONArray(dataBuffer.toString());
          resultObj.setData(AESUtil.decrypt(array.getString(0), array.getString(1)));
        } catch (JSONException ex) {
          // A numeric body sets code 0 so callers treat it as a failure. For example, a body of
          // "-1" yields code 0 with data "-1", and an empty body does the same with data "".
          if (isNumeric(dataBuffer.toString())) {
            resultObj.setCode(0);
          }
          resultObj.setData(dataBuffer.toString());
        }
      } else if (responseCode == HttpURLConnection.HTTP_FORBIDDEN) {
        // Error responses carry their text in an "Exception" header, which is URL-decoded; without
        // the header the data is "".
        String message = conn.getHeaderField("Exception");
        if (!TextUtils.isEmpty(message)) {
          resultObj.setData(URLDecoder.decode(message, "utf-8"));
        } else {
          resultObj.setData("");
        }
      } else {
        String message = conn.getHeaderField("Exception");
        if (!TextUtils.isEmpty(message)) {
          resultObj.setData(URLDecoder.decode(message, "utf-8"));
        } else {
          resultObj.setData("");
        }
      }

      conn.disconnect();
      // Only the Set-Cookie values from the response headers are copied into the shared store.
      storeCookies(url, conn.getHeaderFields());
    } catch (SocketTimeoutException ex) {
      ++timeoutCount;
      LogUtil.e("SocketTimeoutException " + parseUri(data));
      // For "/sdk/config" and "/login", the code is -1 and becomes -2 once the counter exceeds 3.
      // For example, a fourth consecutive failure raises the counter from 3 to 4 and gives -2.
      // Every other uri gets 408 with the network-error string.
      switch (parseUri(data)) {
        case "/sdk/config":
        case "/login":
          resultObj.setCode(-1);
          if (timeoutCount > 3) {
            resultObj.setCode(-2);
          }
          resultObj.setData(
              TfzSDK.getInstance().getApplication().getString(
                  ResUtil.getStringId(TfzSDK.getInstance().getApplication(), "tfz_str_contact_service")));
          break;
        default:
          resultObj.setCode(HttpURLConnection.HTTP_CLIENT_TIMEOUT);
          resultObj.setData(
              TfzSDK.getInstance().getApplication().getString(
                  ResUtil.getStringId(TfzSDK.getInstance().getApplication(), "tfz_str_network_error")));
          break;
      }
      ex.printStackTrace();
    } catch (java.net.UnknownHostException ex) {
      ++timeoutCount;
      // An unknown host always gives -1, or -2 after more than three failures, whatever the uri.
      resultObj.setCode(-1);
      if (timeoutCount > 3) {
        resultObj.setCode(-2);
      }
      resultObj.setData(
          TfzSDK.getInstance().getApplication().getString(
              ResUtil.getStringId(TfzSDK.getInstance().getApplication(), "tfz_str_contact_service")));
      ex.printStackTrace();
    } catch (Exception ex) {
      ++timeoutCount;
      // Any other failure gives -1 with the network-error string. The counter still rises here,
      // but this branch never sets -2.
      resultObj.setCode(-1);
      resultObj.setData(
          TfzSDK.getInstance().getApplication().getString(
              ResUtil.getStringId(TfzSDK.getInstance().getApplication(), "tfz_str_network_error")));
      ex.printStackTrace();
    } finally {
      if (conn != null) {
        conn.disconnect();
      }
    }
    return resultObj;
  }

  /**
   * Copies the Set-Cookie values into a fresh header map and passes it to CookieManager.put, which
   * applies the cookie policy set in HttpClient. A missing header becomes an empty list. Failures
   * such as a URISyntaxException are rethrown unchecked, and sendRequest's catch (Exception) then
   * turns them into code -1.
   */
  public void storeCookies(String urlString, Map<String, List<String>> cookiesHeader) {
    try {
      CookieManager cookieManager = (CookieManager) CookieHandler.getDefault();
      URI uri = new URI(urlString);
      Map<String, List<String>> headers = new HashMap<>();
      List<String> cookies = new ArrayList<>();
      if (cookiesHeader.get("Set-Cookie") != null) {
        cookies.addAll(cookiesHeader.get("Set-Cookie"));
      }
      headers.put("Set-Cookie", cookies);
      cookieManager.put(uri, headers);
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /*rethrows checked exceptions without declaring them*/
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
    // The cast is erased at runtime, so a checked throwable leaves without being declared; the
    // RuntimeException return type lets callers write "throw sneakyThrow(t)" so the compiler
    // accepts the branch.
    throw (T) throwable;
  }
}
