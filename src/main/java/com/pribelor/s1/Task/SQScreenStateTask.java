/*
 * Reports display rotation changes to a script callback as "orientation = <rotation>". An
 * orientation sensor listener fires often, but each event only re-reads the display rotation and
 * posts an update when it differs from the stored mOrientation. The listener is disabled in
 * onPause and enabled again in onResume.
 */
package com.pribelor.s1.Task;

import android.hardware.SensorManager;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;

import com.pribelor.s1.AppActivity;
import com.pribelor.s1.SQDeviceManager;

public class SQScreenStateTask extends SQTask
{
    private int mOrientation = Surface.ROTATION_0;
    private OrientationEventListener orientationListener = null;
    private Display mDisplay = null;

    public SQScreenStateTask(AppActivity activity,int handler,String param)
    {
        super(activity);
        mDisplay = mActivity.getWindowManager().getDefaultDisplay();
        setLuaParam(handler, param);

        orientationListener = new OrientationEventListener(mActivity, SensorManager.SENSOR_DELAY_UI){
            @Override
            public void onOrientationChanged(int rotation)
            {
                // The sensor angle is discarded and the display's Surface rotation constant (0 to
                // 3) is compared instead, so tilts that don't rotate the screen send nothing.
                rotation = mDisplay.getRotation();
                if (mOrientation != rotation)
                {
                    mOrientation = rotation;
                    runOnGL();
                }
            }
        };

        orientationListener.enable();
        mOrientation = mDisplay.getRotation();


    }

    public void runOnGL()
    {
        mActivity.runOnGLThread(new Runnable(){
            @Override
            public void run()
            {
                // mOrientation is read when the runnable runs, not when it is posted, so a change
                // made in between is what gets sent.
                SQDeviceManager.callLuaFunctionWithString(
                    mLuaHandler,
                    "orientation = "+String.valueOf(mOrientation),false);
            }
        });
    }

    @Override
    public void onPause()
    {
        orientationListener.disable();
    }

    @Override
    public void onResume()
    {
        orientationListener.enable();
        super.onResume();
    }
}
