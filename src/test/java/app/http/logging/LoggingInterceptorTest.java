/*
 * Checks that LoggingInterceptor writes a request line and a response line under the SdkClient
 * tag, while the caller can still read the whole body.
 */
package app.http.logging;

import cn.com.chinatelecom.account.api.LogServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoggingInterceptorTest {

    @Test
    public void logsTheCallAndLeavesTheBodyWhole() throws Exception {
        LogServer server = new LogServer();
        try {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new LoggingInterceptor()).build();
            try (Response response = client.newCall(new Request.Builder().url(server.url()).build()).execute()) {
                // Reading "ok" here, after the interceptor has run, shows that it did not consume
                // the body.
                assertEquals("ok", response.body().string());
            }
        } finally {
            server.stop();
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SdkClient");
        assertEquals("Sending request GET " + server.url(), logs.get(0).msg);
        // The expected response line holds the elapsed time in ms with one decimal, the status
        // code, a newline, and then the body text.
        assertTrue(logs.get(1).msg, logs.get(1).msg.matches("Received response for " + server.url()
                + " in \\d+\\.\\dms \\(http status code 200\\)\nok"));
    }
}
