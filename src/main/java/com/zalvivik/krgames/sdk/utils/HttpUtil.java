/*
 * Sends a blocking HTTP POST and returns the whole response body as one string. A body is written
 * only when data has non-blank text; the response is read line by line until end of stream and
 * joined. Errors reach the caller, and the streams are closed in finally on both success and
 * failure. Because the call blocks on the network, it has to run off the Android main thread.
 */
package com.zalvivik.krgames.sdk.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {

    public static final String TAG = "HttpRequestUtil";

    /**
     * 向指定 URL 发送POST方法的请求
     *
     * @param rurl
     *            发送请求的 URL
     * @param data
     *            请求参数
     * @return 所代表远程资源的响应结果
     */
    public static String post(String rurl, String data) throws Exception {
        OutputStreamWriter out = null;
        BufferedReader in = null;
        // Returned as empty only when the server's response body is empty; failures throw instead.
        String result = "";
        try {
            URL realUrl = new URL(rurl);
            // 打开和URL之间的连接
            HttpURLConnection conn = (HttpURLConnection) realUrl.openConnection();
            // 设置通用的请求属性
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestMethod("POST");
            // The declared content type is text/html whatever data actually contains.
            conn.setRequestProperty("Content-Type", "text/html;charset=UTF-8");
            conn.setRequestProperty("charset", "utf-8");
            conn.setUseCaches(false);
            // 发送POST请求必须设置如下两行
            conn.setDoOutput(true);
            conn.setDoInput(true);

            // Connect and read each wait up to 7 seconds; a timeout is thrown to the caller as a
            // SocketTimeoutException.
            conn.setReadTimeout(7000);
            conn.setConnectTimeout(7000);
            // 获取URLConnection对象对应的输出流
            if (data != null && !data.trim().equals("")) {
                out = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");
                // 发送请求参数
                out.write(data);
                // flush输出流的缓冲
                out.flush();
            }
            // 定义BufferedReader输入流来读取URL的响应
            in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            StringBuffer lineBuff = new StringBuffer();
            while ((line = in.readLine()) != null) {
                // readLine drops line terminators, so a body of "a\nb" comes back as "ab".
                lineBuff.append(line);
            }
            result=lineBuff.toString();
        } catch (Exception e) {
            // Rethrown unchanged; the catch exists only alongside the finally block that closes
            // the streams.
            throw e;
        }finally{
            // Close failures are swallowed so they cannot replace the result or the exception
            // already thrown.
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
            }
        }
        return result;
    }
}
