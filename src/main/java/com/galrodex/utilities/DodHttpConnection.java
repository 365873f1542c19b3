/*
 * Blocking HTTP helpers that return a response body as a string. connect builds a GET URL with
 * encoded query parameters through getHttpUrl, throws on any status other than 200, and joins the
 * response lines with no separator. com_connect posts a raw body with the given content type,
 * prefixes each response line with a newline, and returns an empty string instead of throwing on
 * failure.
 */
package com.galrodex.utilities;

import android.util.Pair;

import com.galrodex.utils.DodLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;

public class DodHttpConnection {


    public static String connect(String url, List<Pair<String,String>> listParams, int connTimeout) throws Exception
    {

        StringBuilder jsonResult = new StringBuilder();
        URL requrl = getHttpUrl(url,listParams);
        HttpURLConnection urlConnection = (HttpURLConnection) requrl.openConnection();
        // connTimeout is in seconds, so 8 gives 8000 ms to connect; the read timeout is fixed at
        // 3000 ms whatever is passed.
        urlConnection.setConnectTimeout(connTimeout * 1000);
        urlConnection.setReadTimeout(3000);

        // getResponseCode sends the request; a code such as 404 is logged with the path, the
        // connection is closed and an Exception is thrown.
        if(urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            String errmsg = "request url " + requrl.getPath() + " response code " + urlConnection.getResponseCode();
            DodLog.e(DodLog.TAG, errmsg);
            urlConnection.disconnect();
            throw new Exception(errmsg);
        }

        BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

        String line;
        while ((line = br.readLine()) != null) {
            // readLine strips line endings, so a body of three lines "{", "\"a\":1" and "}" comes
            // back as {"a":1}.
            jsonResult.append(line);
        }
        br.close();
        urlConnection.disconnect();

        DodLog.i(DodLog.TAG, "http connect ret " + jsonResult.toString());
        return  jsonResult.toString();
    }


    /**
     * 向指定URL发送POST方法的请求
     * 发送请求参数
     * @return 返回远程资源的响应结果
     */
    public static String com_connect(String url,String postData,String contentType,int connTimeout){
        PrintWriter out = null;
        BufferedReader in = null;
        // Starts empty, so a failure before any line is read makes the method return "".
        String result = "";
        try {
            URL realUrl = new URL(url);
            // 打开和URL之间的连接
            URLConnection conn = realUrl.openConnection();
            // 设置通用的请求属性
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("Content-Type", contentType);
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("user-agent",
                    "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
            // connTimeout is in seconds and bounds both connecting and each read.
            conn.setConnectTimeout(connTimeout * 1000);
            conn.setReadTimeout(connTimeout * 1000);
            // 发送POST请求必须设置如下两行
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // 获取URLConnection对象对应的输出流
            out = new PrintWriter(conn.getOutputStream());
            // 发送请求参数
            out.print(postData);
            // flush输出流的缓冲
            out.flush();
            // 定义BufferedReader输入流来读取URL的响应
            in = new BufferedReader(
                    new InputStreamReader(conn.getInputStream()));
            String line;
            while ((line = in.readLine()) != null) {
                // Each line gets a leading newline, so a body "ok" returns "\nok" and any
                // non-empty result starts with "\n".
                result += "\n" + line;
            }
        } catch (Exception e) {
            // Errors are only printed, not thrown; lines read before the failure are still
            // returned.
            System.out.println("发送POST请求出现异常！" + e);
            e.printStackTrace();
        }
        //使用finally块来关闭输出流、输入流
        finally{
            try{
                if(out!=null){
                    out.close();
                }
                if(in!=null){
                    in.close();
                }
            }
            catch(IOException ex){
                ex.printStackTrace();
            }
        }
        DodLog.i(DodLog.TAG, "http connect ret " + result);
        return result;
    }

    private static URL getHttpUrl(String url, List<Pair<String,String>> listParams) throws MalformedURLException, UnsupportedEncodingException {
        StringBuilder destUrl = new StringBuilder(url);
        // The do-while(false) lets break skip the query part, so an empty list leaves the URL
        // unchanged; listParams must not be null.
        do{
            if(listParams.size() <= 0)
                break;

            destUrl.append('?');

            for(Pair<String,String> pair:listParams){
                destUrl.append(String.format("%s=%s&",pair.first, URLEncoder.encode(pair.second, "UTF-8")));
            }

        }while (false);
        DodLog.i(DodLog.TAG, "request url " + destUrl.toString());
        return new URL(destUrl.toString());
    }

}
