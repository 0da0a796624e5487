/*
 * Drives log upload end to end against a LogServer whose URL is set as the ct.log.server property.
 * It checks which entries each level lets through, and that a failed upload is cached and sent
 * with the next one.
 */
package cn.com.chinatelecom.account.a;

import android.content.Context;

import cn.com.chinatelecom.account.api.Helper;
import cn.com.chinatelecom.account.api.LogServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private LogServer server;

    @Before
    public void startServer() throws Exception {
        server = new LogServer();
        System.setProperty("ct.log.server", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Builds entries n = from to to-1, each with its unnamed field set to n % 2. For example,
     * logs(0, 4) gives field values 0, 1, 0, 1.
     */
    private static List<String> logs(int from, int to) {
        List<String> logs = new ArrayList<>();
        for (int i = from; i < to; i++) {
            logs.add("{\"\":" + (i % 2) + ",\"n\":" + i + "}");
        }
        return logs;
    }

    private static String array(List<String> logs) {
        return "[" + String.join(",", logs) + "]";
    }

    /** Uploads and waits for the background task to end. */
    private void upload(List<String> logs) throws InterruptedException {
        b.a(context, logs);
        // Waiting on a latch task queued behind earlier work is enough because that executor runs
        // tasks one at a time in order. The 10-second limit turns a hang into a failure.
        final CountDownLatch done = new CountDownLatch(1);
        cn.com.chinatelecom.account.api.d.a.a(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    private static String decrypt(String encrypted) {
        return new String(Helper.dneulret(cn.com.chinatelecom.account.api.a.c.a(encrypted)));
    }

    /**
     * Each recorded body is URL-decoded, then Base64-decoded and passed to Helper.dneulret before
     * comparing.
     */
    private String received(int i) throws Exception {
        return decrypt(URLDecoder.decode(server.received.get(i), "UTF-8"));
    }

    @Test
    public void levelsDecideWhatIsPosted() throws Exception {
        // After OFF the integer setting under the empty key must read -2, and no upload may reach
        // the server.
        b.a(context, "OFF");
        assertEquals(-2, cn.com.chinatelecom.account.api.e.c.b(context, "", 0));
        upload(logs(0, 2));
        assertTrue(server.received.isEmpty());

        b.a(context, "ALL");
        assertEquals(0, cn.com.chinatelecom.account.api.e.c.b(context, "", 9));
        upload(logs(0, 2));
        assertEquals(array(logs(0, 2)), received(0));

        // At ERROR the setting reads -1, and of logs(0, 4) only n = 1 and n = 3 are posted, the
        // two whose unnamed field is 1.
        b.a(context, "ERROR");
        assertEquals(-1, cn.com.chinatelecom.account.api.e.c.b(context, "", 0));
        upload(logs(0, 4));
        assertEquals(array(Arrays.asList(logs(1, 2).get(0), logs(3, 4).get(0))), received(1));
    }

    @Test
    public void failedUploadIsCachedAndSentWithTheNextOne() throws Exception {
        b.a(context, "ALL");
        // With the server stopped, 12 entries are uploaded and only n = 2 to 11, the last ten,
        // must end up encrypted in the cache.
        server.stop();
        upload(logs(0, 12));
        assertEquals(array(logs(2, 12)), decrypt(cn.com.chinatelecom.account.api.e.c.a(context)));

        server = new LogServer();
        System.setProperty("ct.log.server", server.url());
        upload(logs(12, 13));
        // The next upload sends the cache plus the new entry but still only ten, so n = 3 to 12
        // arrive and the cache is emptied.
        assertEquals(array(logs(3, 13)), received(0));
        assertEquals("", cn.com.chinatelecom.account.api.e.c.a(context));
    }
}
