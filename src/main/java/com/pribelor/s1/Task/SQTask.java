/*
 * Base class for tasks: it holds the activity and a script callback handler with its comma-split
 * parameters, and provides empty lifecycle hooks and an empty runOnGL for subclasses to override
 * as needed.
 */
package com.pribelor.s1.Task;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.pribelor.s1.AppActivity;

public class SQTask
{
    protected AppActivity mActivity = null;
    protected int mLuaHandler = 0;
    protected String[] mLuaParam = null;

    public SQTask(AppActivity activity)
    {
        mActivity = activity;
    }

    public void setLuaParam(int handler,String param)
    {
        mLuaHandler = handler;
        // A null param stays null; otherwise it is split on commas and trailing empty pieces are
        // dropped, so "a,5" gives ["a","5"] and "a,," gives ["a"].
        mLuaParam = (param == null) ? null : param.split(",");
    }

    public void runOnGL()
    {

    }

    public void onCreate(Bundle savedInstanceState)
    {

    }

    public void onStart()
    {

    }

    public void onResume()
    {

    }

    public void onPause()
    {

    }

    public void onStop()
    {

    }

    public void exitGame()
    {

    }


    public void onDestroy()
    {

    }

    public void onRestart()
    {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

    }

    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults)
    {

    }

    public void onConfigurationChanged(Configuration newConfig)
    {

    }

    public void onTrimMemory(int level)
    {

    }
}
