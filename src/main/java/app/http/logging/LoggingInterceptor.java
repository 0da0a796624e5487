/*
 * Logs each outgoing request before passing it down the OkHttp chain, then logs the response URL,
 * the elapsed time, the status code and the body text read from the response source, and returns
 * the response unchanged.
 */
package app.http.logging;

import app.sdk.client.core.utils.Logger;
import app.sdk.client.core.utils.StreamUtils;
import app.sdk.client.core.utils.StringUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 描述: 日志拦截器
 */
public class LoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        long t1 = System.nanoTime();
        Logger.log(StringUtils.format("Sending request %s %s", request.method(), request.url()));
        Response response = chain.proceed(request);
        long t2 = System.nanoTime();

        // The nanoTime difference is divided by 1e6 to give milliseconds, so 2,500,000 ns prints
        // as 2.5ms.
        Logger.log(StringUtils.format("Received response for %s in %.1fms (http status code %d)%n%s", response.request().url(),
                (t2 - t1) / 1e6d, response.code(), StreamUtils.readString(response.body().source())));

        return response;
    }

}
