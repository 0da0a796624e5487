/*
 * Posts name and idcard as a form to /auth on a background thread. A reply status of 1 becomes
 * message 88, and any other status becomes message 89 carrying the reply's msg text.
 */
package com.weldatra.paysdk.net.request;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

import okhttp3.FormBody;

/**
 * 实名认证请求：成功发 88，失败发 89（obj 为错误信息）。
 */
public class AuthRequest extends BaseRequest {
    /**
     * Starting at "" means a post made without calling the setters still sends both fields, empty.
     */
    private String name = "";
    private String idCard = "";

    public void setName(String name) {
        this.name = name;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void post(Handler handler) {
        post(handler, "/auth", new FormBody.Builder().add("name", name).add("idcard", idCard).build(), 89);
    }

    @Override
    Message answer(Handler handler, JSONObject reply) {
        return reply.optInt("status") == 1 ? handler.obtainMessage(88)
                : handler.obtainMessage(89, reply.optString("msg"));
    }
}
