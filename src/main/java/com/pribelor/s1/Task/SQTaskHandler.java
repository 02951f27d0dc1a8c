/*
 * Runs task work on the thread of the looper it is given. Message 1000 calls the task's runOnGL,
 * and message 1001 calls a reflected method on a task with a string and an int.
 */
package com.pribelor.s1.Task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.reflect.Method;

class SQTaskHandler extends Handler
{
    public SQTaskHandler(Looper mainLooper)
    {
        super(mainLooper);
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch(msg.what)
        {
            case 1000:
                SQTask task = (SQTask)msg.obj;
                task.runOnGL();
                break;

            case 1001:
                try
                {
                    Object[] mt = (Object[])msg.obj;

                    Method method = (Method)mt[0];
                    SQTask task1 = (SQTask)mt[1];
                    String param = (String)mt[2];
                    // The boxed Integer is unboxed here; the array order must match what the
                    // sender builds: method, task, param, handler.
                    int handler = (int)mt[3];

                    System.out.println("初始化 = "+handler+"param"+param);
                    // Any error, including one thrown inside the invoked method, is printed and
                    // then dropped.
                    method.invoke(task1, param, handler);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
        }
    }
}
