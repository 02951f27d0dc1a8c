// Stand-in for the support library's ActivityCompat (served only as an AAR, which Maven puts on
// no class path): hands on to Activity.requestPermissions from API 23.
package android.support.v4.app;

import android.app.Activity;
import android.os.Build;

public class ActivityCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Below API 23 this stub does nothing, unlike the support library, which reports each
        // permission's current grant state to the activity's onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, requestCode);
        }
    }
}
