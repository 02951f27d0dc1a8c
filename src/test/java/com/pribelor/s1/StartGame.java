/*
 * Runs as a JUnit test so that Robolectric can host AppActivity. The -Dlua property is the script,
 * and the bridge log is printed only after every call has run.
 */
package com.pribelor.s1;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pribelor.s1.Task.SQTaskManager;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * The game's start here: launches AppActivity as Android would (create, start, resume), then
 * plays the Lua side from -Dlua, each ';'-separated call, such as "createTask 0 7 foo,5", made by
 * reflection on the public static method of that name in SQTaskManager or SQDeviceManager, and
 * prints every string that reaches the Lua bridge.
 * Run: mvn -q test -Dtest=StartGame -Dlua="createTask 0 7 foo,5"
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    @Test
    public void start() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard"); // a phone's shared storage, where getObbDir() lies
        Robolectric.buildActivity(AppActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // With no -Dlua the script is empty. Blank pieces, such as the one after a trailing ';',
        // are skipped.
        for (String call : System.getProperty("lua", "").split(";")) {
            if (!call.trim().isEmpty()) {
                callLua(call.trim());
                // Idling after each call lets its answers arrive before the next call runs.
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG)) {
            System.out.println("Lua handler " + item.msg);
        }
    }

    /** Calls the public static method named by the first word with the other words, ints where it takes ints. */
    static void callLua(String call) throws Exception {
        // Splits on whitespace, so a string argument can't contain spaces. "createTask 0 7 foo,5"
        // becomes createTask(0, 7, "foo,5").
        String[] words = call.split("\\s+");
        for (Class<?> owner : new Class<?>[] {SQTaskManager.class, SQDeviceManager.class}) {
            for (Method method : owner.getMethods()) {
                // Overloads are told apart only by argument count. SQTaskManager is searched
                // before SQDeviceManager, and the first match in getMethods() order wins.
                if (Modifier.isStatic(method.getModifiers()) && method.getName().equals(words[0])
                        && method.getParameterCount() == words.length - 1) {
                    Object[] args = new Object[words.length - 1];
                    for (int i = 0; i < args.length; i++) {
                        boolean isInt = method.getParameterTypes()[i] == int.class;
                        // Every non-int parameter gets the raw word. A non-number given for an int
                        // throws NumberFormatException.
                        args[i] = isInt ? (Object) Integer.valueOf(words[i + 1]) : words[i + 1];
                    }
                    method.invoke(null, args);
                    return;
                }
            }
        }
        // Reached when no static method has that name with that many parameters.
        throw new IllegalArgumentException("no Lua-callable method for: " + call);
    }
}
