/*
 * Tests RealNameDialog against a PlatformServer that each test starts on its own. The "mch.server"
 * property points at that server before a plain host activity is built. submit fills the name and
 * ID fields and clicks OK. The tests cover a verified adult (user-info callback, channel SDK log,
 * pay screen), a refusal, input checks that toast before any request, and the close button.
 * Answers come from another thread, so tests alternate short sleeps with main-looper idles until
 * the expected state appears.
 */
package com.weldatra.paysdk.dialog;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.galnorix.xingguang.cyfb2.R;
import com.weldatra.paysdk.PlatformServer;
import com.weldatra.paysdk.activity.MCHPayActivity;
import com.weldatra.paysdk.common.CallbackRegistry;
import com.weldatra.paysdk.utils.UserInfoCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RealNameDialogTest {
    private PlatformServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new PlatformServer();
        // Set before any dialog sends, so its requests reach this test's own server.
        System.setProperty("mch.server", server.url());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Each test's server stops with its test, so none outlives it.
        server.stop();
    }

    private RealNameDialog submit(RealNameDialog dialog, String name, String idCard) {
        // Shown first, because a dialog's views exist only once its content has been created on
        // show.
        dialog.show();
        ((EditText) dialog.findViewById(R.id.mch_edt_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.mch_edt_idcard)).setText(idCard);
        dialog.findViewById(R.id.mch_btn_ok).performClick();
        return dialog;
    }

    /** Runs the main looper until the toast shows, as the requests answer from another thread. */
    private static void awaitToast(String text) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds. The final assert then reports the last
        // toast seen if the expected one never came.
        for (int i = 0; i < 500 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void verifiedAdultIsReportedAndThePayScreenOpens() throws Exception {
        final AtomicBoolean userInfo = new AtomicBoolean();
        // A static field, so the callback stays set for any later test in the same process.
        CallbackRegistry.userInfoCallback = new UserInfoCallback() {
            @Override
            public void onSuccess() {
                userInfo.set(true);
            }
        };
        // Differs from the refusal test both in the boolean argument and in the ID's last digit;
        // the server's answer decides the outcome.
        RealNameDialog dialog = submit(new RealNameDialog(activity, 0, "msg", true, 0), "张三", "110105199001010029");
        awaitToast("实名认证成功");
        assertTrue(userInfo.get());
        // The dialog closes some time after the toast, so it is polled the same way, for up to
        // about five seconds.
        for (int i = 0; i < 500 && dialog.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(dialog.isShowing());
        // The result reaches the channel SDK's real-name callback, which the MCApi stub logs. The
        // birthday 1990-01-01 matches digits 7 to 14 of the ID, "19900101". Index 0 pins this as
        // the first MCApi log of the test.
        assertEquals("authenticationResult AgeStatus=2 UserBirthday=1990-01-01",
                ShadowLog.getLogsForTag("MCApi").get(0).msg);
        assertEquals(MCHPayActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusalIsToastedAndTheDialogStays() throws Exception {
        RealNameDialog dialog = submit(new RealNameDialog(activity, 0, "msg", false, 0), "张三", "110105199001010028");
        awaitToast("身份证号码校验失败");
        assertTrue(dialog.isShowing());
        // A refusal starts no activity, so nothing queued.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void invalidInputIsToastedBeforeAnyRequest() {
        // Each row is a name, an ID number and the expected toast. The ID rows cover month 13 in
        // "199013", 14 digits, and 15 characters with a letter, all giving the same toast.
        String[][] cases = {
                {"", "110105199001010029", "姓名不能为空"},
                {"张", "110105199001010029", "姓名长度需要在2-25个字符之间"},
                {"张·", "110105199001010029", "姓名格式错误"},
                {"Zhang", "110105199001010029", "姓名格式错误"},
                {"张三", "", "身份证号不能为空"},
                {"张三", "110105199013010029", "证件号码错误"},
                {"张三", "11010519900101", "证件号码错误"},
                {"张三", "1101059001010A1", "证件号码错误"},
        };
        // One dialog serves every row; each submit re-shows it and overwrites both fields.
        RealNameDialog dialog = new RealNameDialog(activity, 0, "msg", true, 0);
        for (String[] c : cases) {
            submit(dialog, c[0], c[1]);
            // The message names the failing row.
            assertEquals(c[0] + "/" + c[1], c[2], ShadowToast.getTextOfLatestToast());
        }
        assertTrue(dialog.isShowing());
        // Exactly one toast per row; no extra toast came from any server answer.
        assertEquals(cases.length, ShadowToast.shownToastCount());
    }

    @Test
    public void closeDismissesOrRunsTheGivenListener() {
        RealNameDialog dialog = new RealNameDialog(activity, 0, "msg", true, 0);
        dialog.show();
        // Without a listener, close dismisses the dialog.
        dialog.findViewById(R.id.mch_btn_close).performClick();
        assertFalse(dialog.isShowing());

        final AtomicBoolean clicked = new AtomicBoolean();
        // This overload takes a listener instead of the boolean. The listener replaces dismissing,
        // so the dialog stays shown after close.
        dialog = new RealNameDialog(activity, 0, "msg", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked.set(true);
            }
        });
        dialog.show();
        dialog.findViewById(R.id.mch_btn_close).performClick();
        assertTrue(clicked.get() && dialog.isShowing());
    }
}
