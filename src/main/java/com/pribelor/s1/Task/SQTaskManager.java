/*
 * A static registry that creates tasks by type code, keeps them, and relays activity lifecycle
 * events to them. init must run first, because it creates the map, the queue and the main-looper
 * handler that every other method uses. Each created task is queued for lifecycle calls, indexed
 * by type for later method calls, and sent to the handler so its runOnGL runs once on the main
 * thread after construction. runTaskMethod looks up a public method by name and hands the call to
 * the same handler.
 */
package com.pribelor.s1.Task;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;

import com.pribelor.s1.AppActivity;
import com.pribelor.s1.SDK.SQSDKTask;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SQTaskManager
{
    public static final int kTaskManager_TaskType_Test = 0;
    public static final int kTaskManager_TaskType_CheckNetState = 1;
    public static final int kTaskManager_TaskType_CheckScreenState = 2;
    public static final int kTaskManager_TaskType_LowMemoryWarning = 3;
    public static final int kTaskManager_TaskType_DetailInfo = 11;
    public static final int kTaskManager_TaskType_SDK = 12;

    private static AppActivity s_activity = null;

    /**
     * Holds only the latest task per type, while the queue keeps every task created. A repeated
     * type therefore gets lifecycle calls for all its instances, but method calls only for the
     * newest one.
     */
    private static Map<Integer, SQTask> s_taskMap = null;
    /**
     * Its iterators are weakly consistent, so a task added during a lifecycle pass does not cause
     * a ConcurrentModificationException.
     */
    private static Queue<SQTask> s_taskQueue = null;

    private static SQTaskHandler s_handler = null;

    public static void init(AppActivity activity)
    {
        s_activity = activity;
        s_taskMap = new HashMap<Integer, SQTask>();
        s_taskQueue = new ConcurrentLinkedQueue<SQTask>();
        s_handler = new SQTaskHandler(s_activity.getMainLooper());
    }

    /**
     * An unknown type code leaves task null, and nothing is stored or sent. The task's constructor
     * runs on the calling thread, while its first runOnGL comes later through the handler.
     */
    public static void createTask(int taskType, int luaHandler,String luaParam)
    {
        SQTask task = null;
        switch (taskType)
        {
            case kTaskManager_TaskType_Test:

                task = new SQTestTask(s_activity,luaHandler,luaParam);
                break;

            case kTaskManager_TaskType_CheckNetState:

                task = new SQCheckNetStateTask(s_activity,luaHandler,luaParam);
                break;

            case kTaskManager_TaskType_CheckScreenState:

                task = new SQScreenStateTask(s_activity,luaHandler,luaParam);
                break;

            case kTaskManager_TaskType_LowMemoryWarning:

                task = new SQLowMemoryWarningTask(s_activity,luaHandler,luaParam);
                break;

            case kTaskManager_TaskType_DetailInfo:

                task = new SQDeviceDetailTask(s_activity,luaHandler,luaParam);
                break;
            case kTaskManager_TaskType_SDK:

                task = new SQSDKTask(s_activity,luaHandler,luaParam);
                break;
        }
        if (task != null)
        {
            s_taskQueue.offer(task);
            s_taskMap.put(taskType, task);

            // obtainMessage takes a Message from the shared pool; what 1000 tells the handler to
            // call runOnGL.
            Message msg = s_handler.obtainMessage();
            msg.what = 1000;
            msg.obj = task;
            s_handler.sendMessage(msg);
        }
    }

    /**
     * The method must be public (getMethod also finds inherited ones) and take a String then an
     * int; otherwise the lookup throws, the error is printed and nothing is sent. A type with no
     * stored task is ignored without any message.
     */
    public static void runTaskMethod(int taskType,String methodName,String luaParam,int luaHandler)
    {
        try
        {
            SQTask task = s_taskMap.get(taskType);
            if (task != null)
            {
                Method m = task.getClass().getMethod(methodName, String.class,int.class);

                Message msg = s_handler.obtainMessage();
                msg.what = 1001;
                // luaHandler is autoboxed to Integer here, in the order the handler unpacks:
                // method, task, param, handler.
                msg.obj = new Object[] {m,task,luaParam,luaHandler};
                s_handler.sendMessage(msg);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Each lifecycle relay below calls the same hook on every queued task, in creation order.
     */
    public static void onCreate(Bundle savedInstanceState)
    {
        for (SQTask task : s_taskQueue)
        {
            task.onCreate(savedInstanceState);
        }
    }

    public static void onResume()
    {
        for (SQTask task : s_taskQueue)
        {
            task.onResume();
        }
    }

    public static void onStart()
    {
        for (SQTask task : s_taskQueue)
        {
            task.onStart();
        }
    }


    public static void onPause()
    {
        for (SQTask task : s_taskQueue)
        {
            task.onPause();
        }
    }

    public static void onRestart()
    {
        for (SQTask task : s_taskQueue)
        {
            task.onRestart();
        }
    }


    public static void onStop()
    {
        for (SQTask task : s_taskQueue)
        {
            task.onStop();
        }
    }



    public static void onDestroy()
    {
        for (SQTask task : s_taskQueue)
        {
            task.onDestroy();
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        for (SQTask task : s_taskQueue)
        {
            task.onActivityResult(requestCode,resultCode,data);
        }
    }


    public static void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults)
    {
        for (SQTask task : s_taskQueue)
        {
            task.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }

    public static void onConfigurationChanged(Configuration newConfig)
    {
        for (SQTask task : s_taskQueue)
        {
            task.onConfigurationChanged(newConfig);
        }
    }

    public static void onTrimMemory(int level)
    {
        for (SQTask task : s_taskQueue)
        {
            task.onTrimMemory(level);
        }
    }

    /**
     * Exit maps to each task's exitGame hook.
     */
    public static void onExit()
    {
        for (SQTask task : s_taskQueue)
        {
            task.exitGame();
        }
    }



}
