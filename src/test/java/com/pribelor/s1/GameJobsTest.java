package com.pribelor.s1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pribelor.s1.Task.SQTaskManager;
import com.wx.platform.WXCommPlatform;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.ArrayList;
import java.util.List;

/** The game's jobs, from AppActivity's start and the Lua side's static calls. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {

    @Before
    public void resetProcessState() {
        // Statics outlive a test in Robolectric's sandbox, as they would outlive an activity.
        AppActivity.isWakeLock = false;
        WXCommPlatform.getInstance().signIn(null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What reached the Lua bridge, in order. */
    static List<String> lua() {
        List<String> received = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG)) {
            received.add(item.msg);
        }
        return received;
    }

    @Test
    public void firstLaunchSetsUpOnPlatformInit() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).create();
        assertNull(ShadowPowerManager.getLatestWakeLock());
        idle();
        assertNotNull(ShadowPowerManager.getLatestWakeLock());
        SQTaskManager.runTaskMethod(12, "getChannelID", "", 3);
        idle();
        assertEquals("3 <- 4", lua().get(0));
    }
}
