/*
 * Checks that launching DDWXEntryActivity adds the UnityPlayer view, requests three permissions
 * and calls MCApi in a fixed order. It also checks that later lifecycle calls are forwarded, and
 * that no request is made once RECORD_AUDIO is granted.
 */
package com.galnorix.xingguang.cyfb2;

import android.Manifest;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DDWXEntryActivityTest extends ActivityTestBase {

    @Test
    public void launchShowsThePlayerAndForwardsTheLifecycle() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
                        "android.permission.READ_PRECISE_PHONE_STATE"},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals("init true\nRangersAppLog\ninitLogoutCallback\nonResume\n", logs("MCApi"));

        // UnityPlayer is expected to see the resume from setup, then pause, resume and destroy,
        // but no stop. Focus-change lines are removed before comparing.
        controller.pause().resume().stop().destroy();
        assertEquals("resume\npause\nresume\ndestroy\n", logs("UnityPlayer").replaceAll("windowFocusChanged.*\n", ""));
        assertTrue(logs("MCApi").endsWith("onResume\nonPause\nonResume\nonStop\nonDestroy\n"));
    }

    @Test
    public void noPermissionRequestWhenRecordAudioIsGranted() {
        // Granting RECORD_AUDIO alone is enough to skip the request, even though the other two
        // permissions stay ungranted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        DDWXEntryActivity granted = Robolectric.buildActivity(DDWXEntryActivity.class).setup().get();
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }
}
