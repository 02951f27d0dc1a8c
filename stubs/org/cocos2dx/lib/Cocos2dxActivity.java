// Stand-in for the Cocos2d-x engine's activity: no GL view and no Lua VM here. It keeps the
// members the game calls; runOnGLThread, with no GL thread, posts to the main looper.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class Cocos2dxActivity extends Activity {
    private boolean mEnableVirtualButton = true;
    private final Handler mGLHandler = new Handler(Looper.getMainLooper());

    public void setEnableVirtualButton(boolean enable) {
        mEnableVirtualButton = enable;
    }

    /** Hides the navigation buttons when they were disabled. */
    public void hideVirtualButton() {
        if (!mEnableVirtualButton) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /** The engine's deferred start; the stand-in has no engine to start, so it only logs. */
    public void init2() {
        Log.d("Cocos2dxActivity", "init2");
    }

    /**
     * Runs the task on the main thread, unlike Cocos2d-x, which queues it on the GL render thread.
     */
    public void runOnGLThread(Runnable runnable) {
        mGLHandler.post(runnable);
    }
}
