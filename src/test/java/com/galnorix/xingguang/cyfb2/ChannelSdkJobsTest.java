/*
 * Checks the channel SDK calls on DDWXEntryActivity: login, logout from the SDK side, recharge,
 * role upload, quit and the reflective SDKSendCommon. Results are read from what reached Unity and
 * from the MCApi, XingGuang_SDK and GameDog_SDK log tags.
 */
package com.galnorix.xingguang.cyfb2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.weldatra.open.MCApiFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class ChannelSdkJobsTest extends ActivityTestBase {
    /**
     * Matches exactly one login reply: uid robolectric, a 36-character session of hex digits and
     * dashes, and sdkType SDKLoginBack.
     */
    private static final String LOGIN_REPLY = "UnitySendMessage CustomManager ReturnSDKCommon "
            + "\\{\"uid\":\"robolectric\",\"session\":\"[0-9a-f-]{36}\",\"sdkType\":\"SDKLoginBack\"}\n";
    /**
     * Every order key except vipLv; tests append vipLv for a full order or leave it out to reach
     * the missing-key path.
     */
    private static final String ORDER = "\"oderid\":\"A1\",\"signCode\":\"s\",\"amount\":\"12.9\",\"userLv\":\"3\","
            + "\"partyName\":\"p\",\"roleName\":\"r\",\"roleId\":\"9\",\"serverId\":\"2\",\"serverName\":\"s2\","
            + "\"goodId\":\"g\",\"productName\":\"Gold\"";

    /**
     * Wraps JSON as the string value of a data key, escaping its quotes, so {"a":"1"} becomes
     * {"data":"{\"a\":\"1\"}"}.
     */
    private static String data(String json) {
        return "{\"data\":\"" + json.replace("\"", "\\\"") + "\"}";
    }

    @Test
    public void loginRepliesWithTheAccountAndToken() throws Exception {
        activity.SDKLogin("");
        assertTrue(sent().matches(LOGIN_REPLY));
    }

    @Test
    public void logoutFromTheSdkStopsTheBallAndLogsInAgain() throws Exception {
        activity.SDKLogin("");
        MCApiFactory.getMCApi().logoutFromMenu();
        // A logout started by the SDK must log logout, stopFloating and startlogin in that order,
        // and the login it triggers sends a second reply.
        assertTrue(logs("MCApi").contains("logout\nstopFloating\nstartlogin"));
        assertTrue(sent().matches("(" + LOGIN_REPLY + "){2}"));
    }

    @Test
    public void rechargeHandsPayTheOrderAndNeedsEveryKey() {
        activity.SDKLogin("");
        activity.SDKRecharge(data("{" + ORDER + ",\"vipLv\":\"1\"}"));
        // The expected OrderInfo pins how each order field is mapped, including the channel extra
        // parameter and the order id carried as extendInfo.
        assertTrue(logs("MCApi").contains("pay OrderInfo{productName=Gold, productDesc=Gold, amount=1200, "
                + "serverName=s2, gameServerId=2, roleName=r, roleId=9, roleLevel=3, "
                + "extra_param=channel=com.galnorix.xingguang.cyfb2, extendInfo=A1}"));
        assertTrue(logs("XingGuang_SDK").endsWith("-1\nsdk支付回调：支付失败\n"));

        MCApiFactory.getMCApi().setPaid(true);
        // try/finally puts paid back to false even when the recharge call throws.
        try {
            activity.SDKRecharge(data("{" + ORDER + ",\"vipLv\":\"1\"}"));
        } finally {
            MCApiFactory.getMCApi().setPaid(false);
        }
        assertTrue(logs("XingGuang_SDK").endsWith("0\nsdk支付回调：支付成功\n"));

        // Counting the pieces split on "pay " before and after shows the order without vipLv never
        // reaches pay, and an error is logged instead.
        int pays = logs("MCApi").split("pay ").length;
        activity.SDKRecharge(data("{" + ORDER + "}"));
        assertEquals(pays, logs("MCApi").split("pay ").length);
        assertTrue(logs("GameDog_SDK").contains(">>>> SDKSendRoleInfo dataJson error."));
    }

    @Test
    public void roleInfoIsUploadedWithCombatZeroAndMalformedInputIsLogged() {
        activity.SDKSendRoleInfo(data("{\"serverId\":\"2\",\"serverName\":\"s2\",\"roleId\":\"9\","
                + "\"roleName\":\"r\",\"userLv\":\"3\",\"vipLv\":\"1\"}"));
        assertTrue(logs("MCApi").contains("uploadRole RoleInfo{serverId=2, serverName=s2, roleName=r, roleId=9, "
                + "roleLevel=3, roleCombat=0}"));
        assertTrue(logs("XingGuang_SDK").contains("sdk上传角色回调：上传角色成功"));

        activity.SDKSendRoleInfo("{");
        // The malformed "{" must not add a second uploadRole; split yields one more piece than
        // there are occurrences.
        assertEquals(1, logs("MCApi").split("uploadRole ").length - 1);
        assertTrue(logs("GameDog_SDK").contains("SDKSendRoleInfo Fail:  java.lang.NullPointerException"));
    }

    @Test
    public void confirmedQuitStopsTheBallFinishesAndExits() {
        activity.SDKQuit("");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The security manager turns System.exit into a SecurityException carrying the status. Its
        // empty checkPermission allows every other check, including its own removal in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling the main looper runs the work the click posted, and reaching fail means exit
            // was never called.
            shadowOf(Looper.getMainLooper()).idle();
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(logs("MCApi").endsWith("exitDialog\nstopFloating\n"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sendCommonCallsTheNamedMethod() throws Exception {
        // SDKSendCommon calls the method named by funcName, so SDKLogin produces the same reply as
        // calling it directly.
        activity.SDKSendCommon("{\"funcName\":\"SDKLogin\"}");
        assertTrue(sent().matches(LOGIN_REPLY));

        // An unknown name must log NoSuchMethodException and send nothing to Unity.
        activity.SDKSendCommon("{\"funcName\":\"noSuchCall\"}");
        assertTrue(logs("GameDog_SDK").contains("SDKSendCommon Error>>>>  java.lang.NoSuchMethodException"));
        assertFalse(sent().contains("noSuchCall"));
    }
}
