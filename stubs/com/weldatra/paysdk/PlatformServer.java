// Stand-in for the platform server that AuthRequest and UserInfoRequest talk to: an HTTP server on
// 127.0.0.1. /auth refuses an 18-digit ID number whose check digit is wrong and keeps the last one
// verified; /userinfo answers the birthday that ID number carries and its age status (1 under 18,
// 2 adult).
package com.weldatra.paysdk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;

import org.json.JSONException;
import org.json.JSONObject;

import static cn.com.chinatelecom.account.api.LogServer.read;
import static cn.com.chinatelecom.account.api.LogServer.reply;

public class PlatformServer {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private final HttpServer server;
    private volatile String idCard;

    public PlatformServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    String path = exchange.getRequestURI().getPath();
                    reply(exchange, (path.equals("/auth") ? auth(read(exchange)) : userInfo()).toString());
                } catch (JSONException e) {
                    throw new IOException(e);
                }
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private JSONObject auth(String form) throws IOException, JSONException {
        String id = "";
        for (String pair : form.split("&")) {
            if (pair.startsWith("idcard=")) {
                id = URLDecoder.decode(pair.substring(7), "UTF-8");
            }
        }
        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * WEIGHTS[i];
            }
            if (Character.toUpperCase(id.charAt(17)) != "10X98765432".charAt(sum % 11)) {
                return new JSONObject().put("status", 0).put("msg", "身份证号码校验失败");
            }
        }
        idCard = id;
        return new JSONObject().put("status", 1);
    }

    private JSONObject userInfo() throws JSONException {
        String id = idCard;
        if (id == null) {
            return new JSONObject().put("status", 0).put("msg", "未实名认证");
        }
        String birthday = id.length() == 18 ? id.substring(6, 14) : "19" + id.substring(6, 12);
        int age = Period.between(LocalDate.parse(birthday, DateTimeFormatter.BASIC_ISO_DATE), LocalDate.now()).getYears();
        return new JSONObject().put("status", 1).put("age_status", age < 18 ? "1" : "2").put("birthday", birthday);
    }
}
