/*
 * Posts a form-encoded UTF-8 payload over HttpURLConnection and returns the reply body as text,
 * turning every failure into an empty string.
 */
package cn.com.chinatelecom.account.a;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 日志上传的 HTTP 请求
 */
public class a {

    /** POST payload 到 url，返回应答；失败时返回 "" */
    static String a(String url, String payload) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Ten-second connect and read limits stop an unresponsive server from blocking the
            // calling thread indefinitely.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(payload.getBytes("UTF-8"));
            }
            // Any status other than 200 is reported like a failure, so a caller cannot tell an
            // error from a 200 reply with an empty body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buff = new byte[4096];
                for (int n; (n = in.read(buff)) != -1; ) {
                    reply.write(buff, 0, n);
                }
            }
            // Decoding only after all 4096-byte chunks are collected keeps multibyte UTF-8
            // characters that span two reads intact.
            return reply.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
