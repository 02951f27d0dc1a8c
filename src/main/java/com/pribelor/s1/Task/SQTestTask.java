/*
 * A sample task that echoes its parameters back: runOnGL sends name = "<first>",value = <second
 * plus 100>, so param "abc,5" gives name = "abc",value = 105.
 */
package com.pribelor.s1.Task;

import com.pribelor.s1.AppActivity;
import com.pribelor.s1.SQDeviceManager;

public class SQTestTask extends SQTask
{
    public SQTestTask(AppActivity activity,int handler,String param)
    {
        super(activity);
        setLuaParam(handler, param);
    }

    public void runOnGL()
    {
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run()
            {
                SQDeviceManager.callLuaFunctionWithString(
                        mLuaHandler,
                        "name = \"" + mLuaParam[0] + "\",value = " +
                                String.valueOf(Integer.valueOf(mLuaParam[1]) + 100), true);

            }
        });
    }


}
