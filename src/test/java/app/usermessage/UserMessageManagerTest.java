/*
 * Exercises UserMessageManager on Robolectric's application: init messages, the unique id lookup
 * and the network config result codes. Each test checks the four-digit event codes logged under
 * SdkClient and what UserMessageStore holds.
 */
package app.usermessage;

import app.sdk.client.core.ClientInfo;
import app.sdk.client.core.SdkManager;
import app.sdk.client.core.config.NetConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserMessageManagerTest {
    private final UserMessageManager manager = UserMessageManager.getInstance();

    @Before
    public void freshProcess() {
        // Each test starts initialized, with remote init allowed and no in-memory message, so a
        // first lookup cannot reuse a message from an earlier test.
        SdkManager.getInstance().init(RuntimeEnvironment.getApplication());
        SdkManager.getInstance().skipRemoteInit = false;
        manager.userMessage = null;
    }

    /**
     * Collects characters 6 to 9 of every "event " log line plus a space. For example, "event 3201
     * {...}" gives "3201 ". This assumes four-digit codes.
     */
    private static String events() {
        StringBuilder events = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SdkClient")) {
            if (item.msg.startsWith("event ")) {
                events.append(item.msg, 6, 10).append(' ');
            }
        }
        return events.toString();
    }

    @Test
    public void initMessageIsReportedAndSavedWhenAsked() {
        // With the last argument false the events are 3201 and 3408 and nothing reaches the store.
        // With it true, 3200 and 3408 follow and a record with appId app1 is saved.
        manager.updateInitMessage("app1", "key1", new ClientInfo(), "com.x", new NetConfig(), false);
        assertEquals("3201 3408 ", events());
        assertNull(UserMessageStore.getInstance().read());

        manager.updateInitMessage("app1", "key1", new ClientInfo(), "com.x", new NetConfig(), true);
        assertEquals("3201 3408 3200 3408 ", events());
        assertTrue(UserMessageStore.getInstance().read().toString().contains("\"appId\":\"app1\""));
    }

    @Test
    public void uniqueIdComesFromMemoryThenTheStore() {
        manager.updateOtherMessage("{\"uniqueId\":\"u1\"}");
        assertEquals("u1", manager.getUserUniqueId());
        // Dropping the in-memory message must still give u1, which can then only come back from
        // the store.
        manager.userMessage = null;
        assertEquals("u1", manager.getUserUniqueId());

        manager.userMessage = null;
        // Either skipRemoteInit or an uninitialized SdkManager must make the lookup give "" even
        // though u1 was saved. init has no setter, so reflection clears it.
        SdkManager.getInstance().skipRemoteInit = true;
        assertEquals("", manager.getUserUniqueId());
        SdkManager.getInstance().skipRemoteInit = false;
        ReflectionHelpers.setField(SdkManager.getInstance(), "init", false);
        assertEquals("", manager.getUserUniqueId());
    }

    @Test
    public void netWorkConfigCodes() throws Exception {
        // With no config at all the code is -11 and event 3501 is logged.
        assertEquals(-11, manager.getNetWorkConfig().getCode());
        assertEquals("3501 ", events());

        manager.updateNetWorkConfig("{\"gateway\":\"https://gw.example\"}");
        assertEquals(0, manager.getNetWorkConfig().getCode());
        manager.userMessage = null;
        // The https gateway still gives 0 after the in-memory message is dropped, so it was
        // restored from the store.
        assertEquals(0, manager.getNetWorkConfig().getCode());
        assertEquals("3501 3502 3501 ", events());

        manager.updateNetWorkConfig("{\"gateway\":\"ftp://gw.example\"}");
        assertEquals(-11, manager.getNetWorkConfig().getCode());

        manager.updateNetWorkConfig("{\"gateway\":\"https://gw.example\",\"expireTime\":"
                + (System.currentTimeMillis() + 100) + "}");
        // Sleeping 200 ms past an expireTime set 100 ms ahead must give -12, distinct from the -11
        // given for a non-http gateway.
        Thread.sleep(200);
        assertEquals(-12, manager.getNetWorkConfig().getCode());
    }
}
