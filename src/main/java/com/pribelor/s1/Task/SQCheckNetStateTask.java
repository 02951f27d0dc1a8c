/*
 * Reports network connectivity to a script callback: a broadcast receiver listening for
 * connectivity-change broadcasts calls runOnGL, which asks the device manager whether the network
 * is connected and posts "state = <result>" to the stored handler on the GL thread. The receiver
 * is registered with the activity from the constructor, dropped in onPause and registered again in
 * onResume, so no reports arrive while paused.
 */
package com.pribelor.s1.Task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.pribelor.s1.AppActivity;
import com.pribelor.s1.SQDeviceManager;

public class SQCheckNetStateTask extends SQTask
{
    /**
     * Null means not registered; the guards in registerListener and unregisterListener rely on
     * this so the receiver is neither registered twice nor unregistered when absent.
     */
    private BroadcastReceiver mStateListener = null;

    public SQCheckNetStateTask(AppActivity activity,int handler,String param)
    {
        super(activity);
        registerListener();
        setLuaParam(handler,param);
    }

    protected void registerListener()
    {
        if (mStateListener == null)
        {
            mStateListener = new BroadcastReceiver()
            {
                @Override
                public void onReceive(Context context, Intent intent)
                {
                    runOnGL();
                }
            };

            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            mActivity.registerReceiver(mStateListener, filter);
        }
    }

    protected void unregisterListener()
    {
        if (mStateListener != null)
        {
            mActivity.unregisterReceiver(mStateListener);
            mStateListener = null;
        }
    }

    public void runOnGL()
    {
        mActivity.runOnGLThread(new Runnable(){
            @Override
            public void run()
            {
                SQDeviceManager.callLuaFunctionWithString(
                        mLuaHandler,
                        "state = "+String.valueOf(SQDeviceManager.checkNetIsConnect()),false);

            }
        });
    }

    @Override
    public void onResume()
    {
        // Unregistering first forces a fresh registration even if the field was still set, because
        // registerListener does nothing while it is non-null.
        unregisterListener();
        registerListener();
        super.onResume();
    }

    @Override
    public void onPause()
    {
        unregisterListener();
        super.onPause();
    }
}
