/*
 * Robolectric tests of AppActivity and the task and device bridges the Lua side calls. Each test
 * launches the activity, drives tasks through SQTaskManager or SQDeviceManager, runs the main
 * looper with idle(), and then checks what reached the Lua bridge and the platform log tags. The
 * answers to Lua are read back from the bridge's log tag. A callback appears there as "handler <-
 * payload" and a freed handler as "handler released". Process-wide statics, such as the wake-lock
 * flag and the signed-in user, are reset before each test.
 */
package com.pribelor.s1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.Surface;

import com.pribelor.s1.Task.SQTaskManager;
import com.wx.platform.WXCommPlatform;
import com.wx.platform.control.WXControlCenter;
import com.wx.platform.model.WXSetting;
import com.wx.platform.model.WXUser;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The game's jobs, from AppActivity's start and the Lua side's static calls. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {

    @Before
    public void resetProcessState() {
        // Statics outlive a test in Robolectric's sandbox, as they would outlive an activity.
        AppActivity.isWakeLock = false;
        // Signing in with null leaves no account signed in. sdkCallErrorPaths relies on this for
        // login's error answer after the login tests have signed a user in.
        WXCommPlatform.getInstance().signIn(null);
    }

    /**
     * Work that the activity and the tasks post to the main looper runs only here. An assert made
     * before idle() sees nothing of it; firstLaunch shows this with the wake lock.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What reached the Lua bridge, in order. */
    static List<String> lua() {
        List<String> received = new ArrayList<String>();
        // ShadowLog holds the test's log lines so far, so the list covers every answer since the
        // test began, not only the last call's.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG)) {
            received.add(item.msg);
        }
        return received;
    }

    static AppActivity launch() {
        // setup() runs create, start and resume. The idle then runs what create posted, such as
        // the setup that waits for platform init.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Platform log lines that start with the given word. */
    static List<String> platform(String word) {
        List<String> lines = new ArrayList<String>();
        // WXCommPlatform logs each forwarded call with its name first, for example
        // "onActivityResult 1 2" or "pay WXPayInfo{...}", so a prefix selects one kind of call.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WXCommPlatform")) {
            if (item.msg.startsWith(word)) {
                lines.add(item.msg);
            }
        }
        return lines;
    }

    /** Also getChannelID's job: the SDK task it reaches was created by the launch. */
    @Test
    public void firstLaunchSetsUpOnPlatformInit() {
        // Only create(), without start or resume. No wake lock exists right after create and one
        // exists after the looper idles, which shows that setup waits for platform init.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).create().get();
        assertNull(ShadowPowerManager.getLatestWakeLock());
        idle();
        assertNotNull(ShadowPowerManager.getLatestWakeLock());
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        // Task type 12 is the SDK task that the launch created. getChannelID answers handler 3
        // once and then frees it.
        SQTaskManager.runTaskMethod(12, "getChannelID", "", 3);
        idle();
        assertEquals(Arrays.asList("3 <- 4", "3 released"), lua());
    }

    @Test
    public void returningLaunchSetsUpAtOnce() throws Exception {
        // A userData.dat file in the files dir marks a returning launch. Setup then runs during
        // create itself, and the wake lock exists with no idle in between.
        new File(RuntimeEnvironment.getApplication().getFilesDir(), "userData.dat").createNewFile();
        Robolectric.buildActivity(AppActivity.class).create();
        assertNotNull(ShadowPowerManager.getLatestWakeLock());
        SQTaskManager.runTaskMethod(12, "getChannelID", "", 3);
        idle();
        assertEquals("3 <- 4", lua().get(0));
    }

    @Test
    public void platformInitFailureSkipsSetupAndForwards() {
        // Settings built from null count as not loaded, so platform init fails with the message
        // checked below.
        WXControlCenter.getInstance().setWxSetting(new WXSetting(null));
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        // A full lifecycle after the failed init. Calls are still forwarded to the platform, so
        // onResume is logged twice, once by setup() and once by the resume here.
        controller.pause().stop().restart().start().resume().pause().stop().destroy();
        assertEquals("init failure: SDK settings not loaded", ShadowLog.getLogsForTag("PLAY800").get(0).msg);
        // No wake lock and no permission request: the failed init skipped the whole setup.
        assertNull(ShadowPowerManager.getLatestWakeLock());
        assertNull(shadowOf(controller.get()).getLastRequestedPermission());
        assertEquals(2, platform("onResume").size());
    }

    @Test
    public void lifecycleHoldsWakeLockWhileResumedAndReachesTasksAndPlatform() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        AppActivity activity = controller.get();
        // Pausing and resuming again re-acquires the lock. It is held while resumed and released
        // by the pause below.
        controller.pause().resume();
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        // Task type 3 is the low-memory task, bound to handler 6, so the trim call below reaches
        // Lua.
        SQTaskManager.createTask(3, 6, null);
        // The activity logs the permission request code 5 under PLAYSDK as "5".
        activity.onRequestPermissionsResult(5, new String[0], new int[0]);
        // TRIM_MEMORY_COMPLETE (80) reaches Lua as "memory = 80".
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
        activity.onActivityResult(1, 2, null);
        activity.onConfigurationChanged(activity.getResources().getConfiguration());
        controller.pause();
        assertFalse(wakeLock.isHeld());
        controller.stop().restart().start().resume().pause().stop().destroy();
        idle();
        assertEquals("5", ShadowLog.getLogsForTag("PLAYSDK").get(0).msg);
        assertTrue(lua().contains("6 <- memory = 80"));
        // Each forwarded lifecycle or result call must be logged by the platform at least once.
        // The call name doubles as the assertion message.
        for (String call : new String[] {"onStart", "onResume", "onPause", "onStop", "onRestart", "onDestroy",
                "onActivityResult 1 2", "onRequestPermissionsResult 5", "onConfigurationChanged"}) {
            assertFalse(call, platform(call).isEmpty());
        }
    }

    static AlertDialog pressBack(AppActivity activity) {
        // Only the key-down event is sent. It opens the exit dialog, which must already be showing
        // when it is returned.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void backKeyExitDialogCancelDismissesAndConfirmEnds() {
        AppActivity activity = launch();
        AlertDialog dialog = pressBack(activity);
        // The negative button only dismisses the dialog. The activity keeps running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        dialog = pressBack(activity);
        SecurityManager previous = System.getSecurityManager();
        // Replaces the JVM's SecurityManager so that the confirm button's System.exit surfaces as
        // an exception and the test JVM survives.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // Carries the exit status in the message, so the catch can check that it was 0.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            // Reached only if confirming never called System.exit.
            fail("confirm did not end the process");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored even when the assert fails, so later tests keep the normal exit behaviour.
            System.setSecurityManager(previous);
        }
        // The activity was finished before the process exit was attempted.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void restoreAfterSaveRelaunchesOnce() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        // Clears the starts made during launch, so the next started activity can only come from
        // the restore.
        shadowOf(controller.get()).clearNextStartedActivities();
        Bundle state = new Bundle();
        // Restoring saved state makes the activity start itself again with
        // FLAG_ACTIVITY_CLEAR_TOP.
        controller.saveInstanceState(state).restoreInstanceState(state);
        Intent relaunch = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // A second restore of the same activity starts nothing, so the relaunch happens once.
        controller.restoreInstanceState(state);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void echoTask() {
        launch();
        // Task type 0 on handler 7 with data "foo,5". The answer holds name foo and the value 5
        // comes back as 105, and then the handler is released.
        SQTaskManager.createTask(0, 7, "foo,5");
        idle();
        assertEquals(Arrays.asList("7 <- name = \"foo\",value = 105", "7 released"), lua());
    }

    @Test
    public void netStateTaskReportsEachBroadcastWhileResumed() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        // Task type 1 is the network-state task, bound to handler 5.
        SQTaskManager.createTask(1, 5, null);
        idle();
        AppActivity activity = controller.get();
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        controller.pause();
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // Both answers report a connection, since Robolectric's default network is connected.
        assertEquals(Arrays.asList("5 <- state = true", "5 <- state = true"), lua());
    }

    @Test
    public void screenStateTaskReportsRotationChange() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer is added before launch, so it is present from the activity's start.
        shadowOf(sensors).addSensor(accelerometer);
        launch();
        // Task type 2 on handler 8 answers the current rotation at creation, "orientation = 0".
        SQTaskManager.createTask(2, 8, null);
        idle();
        // The rotation is only re-read when a sensor event arrives. Setting ROTATION_90 (1) and
        // then sending an event yields "orientation = 1".
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {0f, 9.8f, 0f}).build());
        idle();
        assertEquals(Arrays.asList("8 <- orientation = 0", "8 <- orientation = 1"), lua());
    }

    @Test
    public void lowMemoryTaskReportsCriticalLevels() {
        AppActivity activity = launch();
        SQTaskManager.createTask(3, 6, null);
        idle();
        // TRIM_MEMORY_RUNNING_LOW (10) reaches Lua as "memory = 0" and
        // TRIM_MEMORY_RUNNING_CRITICAL (15) as "memory = 15".
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        idle();
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        idle();
        assertEquals(Arrays.asList("6 <- memory = 0", "6 <- memory = 15"), lua());
    }

    @Test
    public void deviceDetailTaskSendsOneString() {
        launch();
        // Task type 11 on handler 4. Exactly two lines reach Lua, and the first holds the
        // key="value" pairs checked below.
        SQTaskManager.createTask(11, 4, null);
        idle();
        List<String> received = lua();
        assertEquals(2, received.size());
        assertTrue(received.get(0), received.get(0).contains("packageName=\"com.pribelor.s1\""));
        assertTrue(received.get(0), received.get(0).contains("operatingPlatformName=\"android\""));
    }

    @Test
    public void updatePhotoAsksTheMediaScanner() {
        launch();
        // runTaskMethod reaches only tasks that already exist, so the type-11 task is created
        // first. The path is handed to the media scanner.
        SQTaskManager.createTask(11, 4, null);
        SQTaskManager.runTaskMethod(11, "updatePhoto", "/sdcard/shot.png", 0);
        idle();
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains("/sdcard/shot.png"));
    }

    @Test
    public void initSdkAnswersSuccess() {
        launch();
        // initSDK answers handler 5 with result=1 and then releases it.
        SQTaskManager.runTaskMethod(12, "initSDK", "guid", 5);
        idle();
        assertEquals(Arrays.asList("5 <- result=1", "5 released"), lua());
    }

    /**
     * Login's answer for the user signed in below. uid, session, subChannelId and sdkMsg come from
     * WXUser's four constructor arguments, in that order.
     */
    static final String LOGIN_SUCCESS = "result=1,session=\"s-1\",uid=42,subChannelId=\"c-1\","
            + "sdkMsgKey = \"sid##@##data\",sdkType=4,sdkMsg=d-1";

    @Test
    public void loginAnswersTheSignedInUser() {
        launch();
        WXCommPlatform.getInstance().signIn(new WXUser("42", "s-1", "c-1", "d-1"));
        SQTaskManager.runTaskMethod(12, "login", "guid", 8);
        idle();
        assertEquals(Arrays.asList("8 <- " + LOGIN_SUCCESS, "8 released"), lua());
    }

    @Test
    public void changeAccountLogsOutThenLogsInToItsHandler() {
        launch();
        WXCommPlatform.getInstance().signIn(new WXUser("42", "s-1", "c-1", "d-1"));
        // changeAccount logs out, logs back in and answers its own handler 9 with the same line
        // that login gives.
        SQTaskManager.runTaskMethod(12, "changeAccount", "guid", 9);
        idle();
        assertEquals(Arrays.asList("9 <- " + LOGIN_SUCCESS, "9 released"), lua());
    }

    @Test
    public void sdkLogoutCallsStoredHandlerAndTimeOverFinishes() {
        AppActivity activity = launch();
        // Only stores handler 11: nothing is answered or released yet.
        SQTaskManager.runTaskMethod(12, "accountLogoutHandle", "", 11);
        idle();
        // The SDK's logout event calls the stored handler with an empty payload and keeps it, so
        // no release line follows.
        WXCommPlatform.getInstance().fireAccountLogout();
        idle();
        assertTrue(lua().contains("11 <- "));
        assertFalse(lua().contains("11 released"));
        assertFalse(activity.isFinishing());
        // The time-over event finishes the activity at once, without a looper idle.
        WXCommPlatform.getInstance().fireTimeOver();
        assertTrue(activity.isFinishing());
    }

    /**
     * Price 6 is in yuan. buyOrder sends 600, that is 6 × 100 fen, and turns the numeric roleLevel
     * and serverId into strings.
     */
    static final String ORDER = "{\"orderId\":\"o-1\",\"productId\":\"p-1\",\"productName\":\"gems\","
            + "\"productDesc\":\"60 gems\",\"roleID\":\"r-1\",\"roleName\":\"hero\",\"roleLevel\":3,"
            + "\"serverId\":2,\"serverName\":\"s2\",\"goodsCount\":1,\"extraInfo\":\"x\",\"ratio\":10,\"price\":6}";

    @Test
    public void buyOrderPaysInFen() {
        launch();
        SQTaskManager.runTaskMethod(12, "buyOrder", ORDER, 12);
        idle();
        assertEquals(Arrays.asList("pay WXPayInfo{orderId=o-1, productId=p-1, productName=gems, productDesc=60 gems, "
                + "price=600, ratio=10, goodsCount=1, roleId=r-1, roleName=hero, roleLevel=3, serverId=2, "
                + "serverName=s2, extraInfo=x}"), platform("pay"));
        // No payment is made, so the order check that follows logs the order as unpaid under
        // PLAYSDK.
        assertEquals("unpaid;@orderId:o-1", ShadowLog.getLogsForTag("PLAYSDK").get(0).msg);
    }

    @Test
    public void exitGameFromLuaFinishes() {
        AppActivity activity = launch();
        SQTaskManager.runTaskMethod(12, "exitGame", "", 0);
        idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * OnLineTime 99 is sent as 0, as the expected line shows. sdkUid and sdkName are absent from
     * the JSON and stay null.
     */
    static final String ROLE = "{\"TypeId\":1,\"RoleId\":\"r-1\",\"RoleName\":\"hero\",\"RoleLevel\":\"3\","
            + "\"ZoneId\":\"2\",\"ZoneName\":\"s2\",\"Vip\":\"1\",\"OnLineTime\":\"99\",\"PartyName\":\"p\","
            + "\"CreateRoleTime\":\"100\"}";

    @Test
    public void submitRoleDataSendsRoleWithOnlineTimeZero() {
        launch();
        SQTaskManager.runTaskMethod(12, "submitRoleData", ROLE, 0);
        idle();
        assertEquals(Arrays.asList("submitRoleData SubmitData{typeId=1, sdkUid=null, sdkName=null, roleId=r-1, "
                + "roleName=hero, roleLevel=3, zoneId=2, zoneName=s2, vip=1, partyName=p, createRoleTime=100, "
                + "onLineTime=0}"), platform("submitRoleData"));
    }

    @Test
    public void sdkCallErrorPaths() {
        launch();
        // A negative handler gets no answer at all: initSDK adds nothing to the Lua list checked
        // below.
        SQTaskManager.runTaskMethod(12, "initSDK", "guid", -1);
        idle();
        // No account is signed in, so login answers result=0 with its error and releases handler
        // 8.
        SQTaskManager.runTaskMethod(12, "login", "guid", 8);
        idle();
        // Without a "price" key the order never reaches pay, and without "OnLineTime" the role
        // data is never submitted.
        SQTaskManager.runTaskMethod(12, "buyOrder", ORDER.replace("\"price\":6", "\"cost\":6"), 12);
        SQTaskManager.runTaskMethod(12, "submitRoleData", ROLE.replace("OnLineTime", "Online"), 0);
        idle();
        assertEquals(Arrays.asList("8 <- result=0,onLoginError=\"no account signed in\"", "8 released"), lua());
        assertTrue(platform("pay").isEmpty());
        assertTrue(platform("submitRoleData").isEmpty());
    }

    @Test
    public void deviceCallsAnswerLua() {
        // The added external dir is the root of the obb path, in the form
        // <dir>/Android/obb/<package>.
        File sdcard = ShadowEnvironment.addExternalDir("sdcard");
        launch();
        SQDeviceManager.getPackageInfo(1);
        SQDeviceManager.getObbFilePath(2);
        SQDeviceManager.getScreenTation(3);
        SQDeviceManager.getNetIsConnect(4);
        SQDeviceManager.getRunningTaskList(5);
        // Every device call adds two lines with its answer first, so the answers sit at the even
        // positions 0, 2, 4, 6 and 8.
        List<String> received = lua();
        assertEquals("1 <- packageName = \"com.pribelor.s1\",versionName = \"1.0\",versionCode = 1", received.get(0));
        assertEquals("2 <- " + sdcard + "/Android/obb/com.pribelor.s1", received.get(2));
        assertEquals("3 <- orientation = 0", received.get(4));
        assertEquals("4 <- isConnect = true", received.get(6));
        assertEquals("5 <- {\"com.pribelor.s1\"}", received.get(8));
    }

    @Test
    public void unknownTaskTypeAndMethodDoNothing() {
        launch();
        // An unknown task type, an unknown method on the SDK task, and a method on type 5, which
        // was never created: none of them answers.
        SQTaskManager.createTask(99, 1, "x");
        SQTaskManager.runTaskMethod(12, "noSuchMethod", "x", 2);
        SQTaskManager.runTaskMethod(5, "getChannelID", "x", 3);
        idle();
        assertTrue(lua().isEmpty());
    }
}
