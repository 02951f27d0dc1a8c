/*
 * Forwards severe memory-trim signals to a script callback as "memory = <level>", posted on the GL
 * thread.
 */
package com.pribelor.s1.Task;

import android.content.ComponentCallbacks2;

import com.pribelor.s1.AppActivity;
import com.pribelor.s1.SQDeviceManager;

public class SQLowMemoryWarningTask extends SQTask
{
    private int warningLevel = 0;

    public SQLowMemoryWarningTask(AppActivity activity,int handler,String param)
    {
        super(activity);
        setLuaParam(handler, param);
    }

    public void runOnGL()
    {
        mActivity.runOnGLThread(new Runnable(){
            @Override
            public void run()
            {
                SQDeviceManager.callLuaFunctionWithString(
                       mLuaHandler,
                        "memory = "+String.valueOf(warningLevel),false);
            }
        });
    }

    @Override
    public void onTrimMemory(int level)
    {
        warningLevel = level;
        // Every level is stored, but only levels at or above running-critical (15) trigger a
        // report; for example 10 is stored silently, while 15 or 80 is sent.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL)
        {
            runOnGL();
        }
    }
}
