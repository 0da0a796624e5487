/*
 * Base for the activity tests. Before each test it swaps System.out for an autoflushing UTF-8
 * buffer and launches DDWXEntryActivity through Robolectric's setup. After each test it restores
 * the original stream.
 */
package com.galnorix.xingguang.cyfb2;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Launches DDWXEntryActivity as Robolectric builds it and keeps what it sends to Unity (the player
 * stand-in prints each UnitySendMessage).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ActivityTestBase {
    private final ByteArrayOutputStream sent = new ByteArrayOutputStream();
    private PrintStream out;
    ActivityController<DDWXEntryActivity> controller;
    DDWXEntryActivity activity;

    @Before
    public void launch() throws Exception {
        out = System.out;
        // The stream is swapped before setup, so output printed while the activity launches is
        // captured too.
        System.setOut(new PrintStream(sent, true, "UTF-8"));
        controller = Robolectric.buildActivity(DDWXEntryActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void restoreOut() {
        System.setOut(out);
    }

    /** What reached Unity, one "UnitySendMessage CustomManager method message" line each. */
    String sent() throws Exception {
        return sent.toString("UTF-8");
    }

    /**
     * Joins every ShadowLog message for one tag, each followed by a newline, so tests can match
     * exact runs with contains or endsWith.
     */
    static String logs(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }
}
