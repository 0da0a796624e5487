/*
 * Tests DDWXEntryActivity's device-facing methods under Robolectric: clipboard, a local tunnel
 * port, emulator detection, saving an image to external storage, signal and battery reports, a
 * running-process check and JSON parsing. Each test uses the activity and controller from
 * ActivityTestBase and changes a shadowed system service. It then compares sent(), which holds
 * every Unity message of the test so far, with the expected text. idle() runs the main looper so
 * that callbacks posted by listeners are delivered before an assertion.
 */
package com.galnorix.xingguang.cyfb2;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DeviceJobsTest extends ActivityTestBase {

    @Test
    public void clipboardWriteAndRead() throws Exception {
        // Reading before anything is copied still answers: the first expected message has an empty
        // text and echoes the tag "a" back.
        activity.getCopyText("a");
        activity.copyText("hi");
        // copyText must leave "hi" as the first item of the system primary clip, not only report
        // success.
        assertEquals("hi", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText());
        activity.getCopyText("a");
        // No idle runs between the three calls, yet the messages are expected in call order: an
        // empty read, the copy's success, then a read of "hi".
        assertEquals("UnitySendMessage CustomManager GetCopyTextCallback {tag=\"a\"; text=\"\";}\n"
                + "UnitySendMessage CustomManager CopyTextCallback success\n"
                + "UnitySendMessage CustomManager GetCopyTextCallback {tag=\"a\"; text=\"hi\";}\n", sent());
    }

    @Test
    public void securityPortCarriesTrafficToTheTarget() throws Exception {
        // Echo target on loopback with a free port (port 0) and a backlog of 5. It serves one
        // connection and writes back the single byte it reads.
        final ServerSocket echo = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (Socket socket = echo.accept()) {
                    socket.getOutputStream().write(socket.getInputStream().read());
                } catch (Exception ignored) {
                }
            }
        }).start();
        // The card number is set before a port is asked for. In the Qsu stub, CreateSisle returns
        // -1 until Initialize has been given a key.
        activity.SetCardNumber("K1");
        // The answer is the local end of a tunnel to localhost at the echo server's port.
        int port = activity.GetQsuSecurityPort("localhost", echo.getLocalPort());
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port)) {
            // The timeout makes a broken tunnel fail the test after 5 seconds instead of blocking
            // forever on read.
            socket.setSoTimeout(5000);
            OutputStream out = socket.getOutputStream();
            out.write(42);
            InputStream in = socket.getInputStream();
            // Byte 42 travels local to remote through one pipe, the echo sends it back, and it
            // returns through the reverse pipe.
            assertEquals(42, in.read());
        }
        echo.close();
        // Port 1 need not be reachable: in the stub, the tunnel connects to its target only when a
        // local client arrives, so a positive local port still comes back.
        assertTrue(Integer.parseInt(activity.GetQsuSecurityBackPort("localhost", 1)) > 0);
    }

    @Test
    public void emulatorRules() {
        // Robolectric's default device has no light or proximity sensor, and that alone counts as
        // an emulator.
        assertTrue(activity.isEmulator());
        assertTrue(DDWXEntryActivity.notHasLightSensorManager(activity));
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        assertFalse(DDWXEntryActivity.notHasLightSensorManager(activity));
        // A light sensor changes notHasLightSensorManager, yet isEmulator stays true, so that one
        // sensor does not decide it.
        assertTrue(activity.isEmulator());
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
        // With both a light and a proximity sensor the device is no longer taken for an emulator.
        assertFalse(activity.isEmulator());
        ShadowBuild.setProduct("sdk_gphone_x86");
        // Product "sdk_gphone_x86" makes it an emulator again even with both sensors, so the
        // product check overrides the sensor checks.
        assertTrue(activity.isEmulator());
    }

    @Test
    public void savePngWritesAJpegToDcim() throws Exception {
        // Storage is still unmounted here and no lower-case dcim folder exists, so the path is
        // empty.
        assertEquals("", DDWXEntryActivity.getDCIM());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        // SavePng writes to a fixed file name under the upper-case DCIM folder of external
        // storage.
        activity.SavePng("1");
        byte[] jpeg = Files.readAllBytes(new File(root, "DCIM/账号密码.jpg").toPath());
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the saved bytes are JPEG, whatever the
        // method's name says.
        assertEquals(0xFF, jpeg[0] & 0xFF);
        assertEquals(0xD8, jpeg[1] & 0xFF);
        // mkdir returning true shows the upper-case DCIM folder is not the lower-case dcim folder
        // on this file system. getDCIM returns a path, with a trailing slash, only once the
        // lower-case one exists.
        assertTrue(new File(root, "dcim").mkdir());
        assertEquals(root.getPath() + "/dcim/", DDWXEntryActivity.getDCIM());
    }

    @Test
    public void signalAndBatteryReachUnityWhileResumed() throws Exception {
        // Sticky, so a battery receiver registered later still gets level 80. That number is the
        // "^80" at the end of each expected message.
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80));
        activity.StartSignOrBattery("");
        // ReflectionHelpers can call a constructor that is not public; the empty strength is
        // enough to trigger the listener.
        SignalStrength signal = ReflectionHelpers.callConstructor(SignalStrength.class);
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSignalStrength(signal);
        // Before any Wi-Fi network is set, this change is expected to be reported as Mobile with
        // the signal's own level.
        idle();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // RSSI -55 is expected as "Wifi^55", the strength without its sign.
        shadowOf(wifi).setRssi(-55);
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // Setting the network alone sends nothing; a second signal change is what produces the
        // Wifi report.
        shadowOf(telephony).setSignalStrength(signal);
        idle();
        String heard = "UnitySendMessage CustomManager ShowSigna Mobile^" + signal.getLevel() + "^80\n"
                + "UnitySendMessage CustomManager ShowSigna Wifi^55^80\n";
        assertEquals(heard, sent());

        controller.pause();
        shadowOf(telephony).setSignalStrength(signal);
        idle();
        // While paused, signal changes send nothing: the text stays exactly as before.
        assertEquals(heard, sent());
        controller.resume();
        shadowOf(telephony).setSignalStrength(signal);
        idle();
        // After resume, reports start again. Only the first two messages and the final Wifi report
        // are pinned, so any count of new lines passes.
        assertTrue(sent().startsWith(heard) && sent().endsWith("Wifi^55^80\n"));
    }

    @Test
    public void checkAppPackageAnswersOnlyForARunningProcess() throws Exception {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo();
        other.processName = "com.y";
        ActivityManager.RunningAppProcessInfo remote = new ActivityManager.RunningAppProcessInfo();
        remote.processName = "com.x:remote";
        shadowOf(manager).setProcesses(Collections.singletonList(other));
        activity.CheckAppPackage("com.x");
        // A package with no running process gets no message at all, not a negative answer.
        assertEquals("", sent());
        shadowOf(manager).setProcesses(Arrays.asList(other, remote));
        activity.CheckAppPackage("com.x");
        // A process named with the package plus a ":"-suffix is enough to answer 1.
        assertEquals("UnitySendMessage CustomManager CheckAppPackageBack 1\n", sent());
    }

    @Test
    public void returnSdkCommonAndDataAnalysis() throws Exception {
        activity.ReturnSDKCommon("m");
        assertEquals("UnitySendMessage CustomManager ReturnSDKCommon m\n", sent());
        assertEquals(1, activity.DataAnalysis("{\"a\":1}").getInt("a"));
        // Malformed JSON yields null rather than an exception.
        assertEquals(null, activity.DataAnalysis("{"));
    }

    /**
     * Runs every task queued on the main looper, so listener callbacks that the shadows post are
     * handled before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
