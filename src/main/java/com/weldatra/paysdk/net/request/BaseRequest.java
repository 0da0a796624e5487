/*
 * Base for form requests. post runs each call on a new thread, the subclass's answer turns the
 * JSON reply into a Message, and sendMessage delivers it on the handler's thread.
 */
package com.weldatra.paysdk.net.request;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 平台请求基类：在后台线程把表单发给平台服务器，结果交给 handler。
 * 服务器地址是设置项：系统属性 mch.server。
 */
abstract class BaseRequest {

    static final String SERVER_PROPERTY = "mch.server";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** 由服务器的 JSON 应答生成发给 handler 的消息 */
    abstract Message answer(Handler handler, JSONObject reply);

    void post(final Handler handler, final String path, final FormBody form, final int failWhat) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg;
                Request request = new Request.Builder()
                        .url(System.getProperty(SERVER_PROPERTY, "http://localhost:8090") + path)
                        .post(form).build();
                // The HTTP status is never checked, so any body that parses as JSON reaches
                // answer. A network error, an unparsable body or an exception thrown in answer
                // instead becomes failWhat with the exception text. try-with-resources closes the
                // response either way.
                try (Response response = CLIENT.newCall(request).execute()) {
                    msg = answer(handler, new JSONObject(response.body().string()));
                } catch (Exception e) {
                    msg = handler.obtainMessage(failWhat, e.toString());
                }
                handler.sendMessage(msg);
            }
        }).start();
    }
}
