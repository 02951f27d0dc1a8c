/*
 * Hosts the Cocos2d-x game screen and connects the WX platform SDK and the SQTaskManager task
 * layer to the Android activity lifecycle. On create it always starts WX initialisation. If
 * userData.dat is missing from the app's files directory, it waits for the WX success callback
 * before setting up the task layer, device helper, wake lock and permissions; otherwise it sets
 * them up at once. The sdkInit flag records that this setup has run. Lifecycle, result, permission
 * and configuration callbacks reach SQTaskManager only while sdkInit is true, and most of them
 * also go to WXCommPlatform in every case.
 */
package com.pribelor.s1;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.pribelor.s1.SDK.SQSDKTask;
import com.pribelor.s1.Task.SQTaskManager;
import com.wx.platform.WXCommPlatform;
import com.wx.platform.callback.WXInitListener;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
    /**
     * Public and static. It is set right after onResume acquires the wake lock and cleared when
     * onPause releases it, so onPause only releases a lock that is held.
     */
    public static boolean isWakeLock = false;
    /**
     * Fixed per instance: true on API 23 and above, where runtime permission requests exist. It
     * gates requestPermissions.
     */
    private boolean isHighSDKVersion = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    /**
     * Set by onSaveInstanceState and consumed once by onRestoreInstanceState.
     */
    private boolean saveInstanceFlag = false;
    private PowerManager mPowerManager =  null;
    private PowerManager.WakeLock mPowerWakeLock =  null;
    /**
     * Kept so the deferred setup in the WX init callback can still hand the saved state to
     * SQTaskManager.onCreate.
     */
    Bundle mSavedInstanceState = null;
    /**
     * Becomes true only once setup has run. Until then mPowerWakeLock is null, which is why
     * onResume and onPause check this before touching it.
     */
    private boolean sdkInit = false;
    /**
     * True when userData.dat does not exist yet. It decides whether setup waits for the WX init
     * callback.
     */
    private boolean isFirstOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setEnableVirtualButton(false);
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;

        // Runs before any SDK or task setup so the reflection tweak is in place first.
        closeAndroidPDialog();

        this.getApplicationInfo();

        String userPath = this.getFilesDir().getAbsolutePath() + File.separator + "userData.dat";

        System.out.println("AppActivity:Path = " + this.getFilesDir().getAbsolutePath());

        // For example, if the files directory holds no userData.dat, the File check is false and
        // isFirstOpen becomes true.
        isFirstOpen = !(new File(userPath).exists());
        System.out.println("AppActivity:isFirstOpen =" + isFirstOpen);

        // On a first open all setup lives in onInitSuccess. If init fails, sdkInit stays false and
        // SQTaskManager never receives lifecycle calls.
        WXCommPlatform.getInstance().onCreate(this, new WXInitListener() {
            @Override
            public void onInitSuccess() {

                Log.e("PLAY800", "初始化成功-------");

                // Both flags are set before the task layer is built, so SQTaskManager and the
                // lifecycle forwards see an initialised SDK.
                SQSDKTask.isSdkInit = true;
                sdkInit = true;
                if(isFirstOpen)
                {
                    // Same order as the returning-user branch below: init2, SQTaskManager.init,
                    // SQDeviceManager.init, the SDK task, then SQTaskManager.onCreate. Keep both
                    // copies in step.
                    init2();
                    SQTaskManager.init(AppActivity.this);
                    SQDeviceManager.init(AppActivity.this);
                    SQTaskManager.createTask(SQTaskManager.kTaskManager_TaskType_SDK,0,null);
                    SQTaskManager.onCreate(mSavedInstanceState);

                    mPowerManager = (PowerManager)AppActivity.this.getSystemService(Context.POWER_SERVICE);
                    // The lock is only created here. onResume acquires it; FULL_WAKE_LOCK with
                    // ACQUIRE_CAUSES_WAKEUP keeps the screen on and turns it on when acquired.
                    mPowerWakeLock = mPowerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, AppActivity.this.getPackageName());

                    requestPermissions();
                    hideVirtualButton();
                }
            }

            @Override
            public void onInitFailure(String error) {
                // Failure is only logged; nothing retries, so a first open stays without setup.
                Log.e("PLAY800", error);
            }
        });
        // Returning users get setup immediately, without waiting for WX init, using
        // savedInstanceState directly.
        if(!isFirstOpen)
        {
            sdkInit = true;
            SQSDKTask.isSdkInit = true;
            init2();
            SQTaskManager.init(AppActivity.this);
            SQDeviceManager.init(AppActivity.this);
            SQTaskManager.createTask(SQTaskManager.kTaskManager_TaskType_SDK,0,null);
            SQTaskManager.onCreate(savedInstanceState);

            mPowerManager = (PowerManager)AppActivity.this.getSystemService(Context.POWER_SERVICE);
            mPowerWakeLock = mPowerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, AppActivity.this.getPackageName());

            requestPermissions();
        }
        // Runs on both paths; on a first open the callback calls it again after setup.
        hideVirtualButton();
        if (!isTaskRoot())
        {

        }


    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        saveInstanceFlag = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Only acts when onSaveInstanceState ran on this same object; clearing the flag first
        // makes the relaunch happen once per save.
        if(saveInstanceFlag)
        {
            saveInstanceFlag = false;

            try
            {
                // Restarts the app's launch activity with FLAG_ACTIVITY_CLEAR_TOP. Any exception,
                // including a null launch intent, is printed and the restore still continues
                // below.
                Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onRestoreInstanceState(savedInstanceState);
        WXCommPlatform.getInstance().onRestoreInstanceState(this,savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        super.onWindowAttributesChanged(params);
    }

    @Override
    public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // The task layer gets memory callbacks only after setup; WXCommPlatform is not told here.
        if(sdkInit)
        {
            SQTaskManager.onTrimMemory(level);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // If onResume runs on a first open before WX init succeeds, no lock is taken until a later
        // onResume.
        if(sdkInit)
        {
            mPowerWakeLock.acquire();
            SQTaskManager.onResume();
            isWakeLock = true;
        }

        WXCommPlatform.getInstance().onResume(this);
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //按下键盘上返回按钮

        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK&&event.getAction() == KeyEvent.ACTION_DOWN){
            Log.e("lua", "KEYCODE_BACK-------");
            SQTaskManager.onExit();
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The confirm button finishes the activity and then ends the whole process with
     * System.exit(0); the cancel button only dismisses the dialog.
     */
    public void showGameExitTips(){
        //显示游戏退出提示框

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Looks up a drawable named ic_dialog_alert in this app's own package.
        builder.setIcon(getResIdByName("ic_dialog_alert", "drawable"));
        builder.setTitle("提示");
        builder.setMessage("是否退出游戏?");
        builder.setPositiveButton("确定",new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                System.exit(0);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();

    }

    /**
     * 根据名称动态获取资源ID
     * @param name 资源的名称
     * @param defType 资源的类型
     * @return  返回类型
     */
    private int getResIdByName(String name,String defType)
    {
        // getIdentifier returns 0 when no resource with that name and type exists.
        return getResources().getIdentifier(name, defType, getPackageName());
    }

    @Override
    public void onStart() {
        super.onStart();
        if(sdkInit)
        {
            SQTaskManager.onStart();
        }
        WXCommPlatform.getInstance().onStart(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if(sdkInit)
        {
            // The isWakeLock guard keeps release from running on an unheld lock, which would
            // throw.
            if(isWakeLock)
            {
                mPowerWakeLock.release();
                isWakeLock = false;
            }
            SQTaskManager.onPause();
        }
        WXCommPlatform.getInstance().onPause(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if(sdkInit)
        {
            SQTaskManager.onRestart();
        }
        WXCommPlatform.getInstance().onRestart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if(sdkInit)
        {
            SQTaskManager.onStop();
        }
        WXCommPlatform.getInstance().onStop(this);
    }

    @Override
    public void onDestroy() {
        // As in the other callbacks, super runs first, then SQTaskManager (only after setup), then
        // WXCommPlatform.
        super.onDestroy();

        if(sdkInit)
        {
            SQTaskManager.onDestroy();
        }

        WXCommPlatform.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        WXCommPlatform.getInstance().onNewIntent(this,intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(sdkInit)
        {
            SQTaskManager.onActivityResult(requestCode, resultCode, data);
        }

        WXCommPlatform.getInstance().onActivityResult(this,requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(sdkInit)
        {
            SQTaskManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        WXCommPlatform.getInstance().onRequestPermissionsResult(this,requestCode, permissions, grantResults);

        if(isHighSDKVersion)
        {
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        if(sdkInit)
        {
            SQTaskManager.onConfigurationChanged(newConfig);
        }
        WXCommPlatform.getInstance().onConfigurationChanged(this,newConfig);
    }

    public void requestPermissions()
    {
        if(isHighSDKVersion)
        {
            // Uses request code 0; answers arrive in onRequestPermissionsResult, which forwards
            // them to SQTaskManager and WXCommPlatform.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.INTERNET,Manifest.permission.CHANGE_NETWORK_STATE}, 0);
        }
    }


    /**
     * 尝试关闭安卓p版本的dialog限制--反射
     */
    private void closeAndroidPDialog() {
        // Each reflective step has its own try, so a failure in the first does not stop the
        // second.
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Fetches the current ActivityThread through its static method and sets its
            // mHiddenApiWarningShown field to true. If the class, method or field is absent, the
            // exception is printed and onCreate carries on.
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
