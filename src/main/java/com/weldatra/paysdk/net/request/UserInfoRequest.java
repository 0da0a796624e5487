/*
 * Posts an empty form to /userinfo. Status 1 yields message 67 with an AuthResponse, and anything
 * else yields message 38 with the reply's msg.
 */
package com.weldatra.paysdk.net.request;

import android.os.Handler;
import android.os.Message;

import com.weldatra.paysdk.bean.AuthResponse;

import org.json.JSONObject;

import okhttp3.FormBody;

/**
 * 用户信息请求：成功发 67（obj 为 AuthResponse），失败发 38（obj 为错误信息）。
 */
public class UserInfoRequest extends BaseRequest {

    public void post(Handler handler) {
        post(handler, "/userinfo", new FormBody.Builder().build(), 38);
    }

    @Override
    Message answer(Handler handler, JSONObject reply) {
        if (reply.optInt("status") != 1) {
            return handler.obtainMessage(38, reply.optString("msg"));
        }
        // optString turns missing age_status or birthday into "", so the AuthResponse built here
        // never holds null.
        return handler.obtainMessage(67,
                new AuthResponse(reply.optString("age_status"), reply.optString("birthday")));
    }
}
