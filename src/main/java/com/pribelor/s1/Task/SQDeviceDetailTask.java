/*
 * Gathers device, app and network details into a map of quoted strings and passes the map's text
 * form once to a script callback on the GL thread; the constructor triggers this. The static
 * helpers pick the first non-loopback address without a colon, the MAC of the interface named
 * wlan0, and a word for the network type, and getDeviceDetailInfo calls them in turn. updatePhoto
 * separately asks the media scanner to index a saved file, sending a scan request plus a broadcast
 * on KitKat and later and a single broadcast before that.
 */
package com.pribelor.s1.Task;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.pribelor.s1.AppActivity;
import com.pribelor.s1.SQDeviceManager;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class SQDeviceDetailTask extends SQTask
{
    public SQDeviceDetailTask(AppActivity activity,int handler,String param)
    {
        super(activity);
        setLuaParam(handler,param);
        getDeviceDetailInfo();
    }

    /**
     * Walks every interface and its addresses in enumeration order, keeping the first address that
     * is not loopback and whose text has no colon, which skips IPv6 forms; returns null if none
     * matches or enumeration throws.
     */
    public static InetAddress getLocalInetAddress() {

        InetAddress ip = null;
        try {
            // 列举
            Enumeration<NetworkInterface> en_netInterface = NetworkInterface.getNetworkInterfaces();
            while (en_netInterface.hasMoreElements())
            {
                // 是否还有元素
                NetworkInterface ni = en_netInterface.nextElement();
                // 得到下一个元素
                Enumeration<InetAddress> en_ip = ni.getInetAddresses();
                // 得到一个ip地址的列举
                while (en_ip.hasMoreElements()) {
                    ip = en_ip.nextElement();
                    // ip is reset to null on each rejected address, so the check after the inner
                    // loop only sees an accepted one.
                    if (!ip.isLoopbackAddress() && ip.getHostAddress().indexOf(":") == -1)
                        break;
                    else
                        ip = null;
                }
                if (ip != null)
                {
                    break;
                }
            }

        } catch (SocketException e1) {
            e1.printStackTrace();
        }
        return ip;
    }

    /**
     * Falls back to the text "unknown" when no usable address is found, so callers always get a
     * non-null string.
     */
    public static String getIPAddress() {
        InetAddress address = getLocalInetAddress();
        if (address != null) {
            String ip = address.getHostAddress();
            if (ip != null) {
                return ip;
            }
        }

        return "unknown";
    }

    /**
     * Formats each interface's hardware address as colon-separated upper-case hex pairs and
     * returns the one for the interface named wlan0, or null if there is none; interfaces with no
     * hardware address are skipped.
     */
    public static String getMacAddress() throws SocketException
    {
        String  macAddress = null;
        StringBuilder buf = new StringBuilder();
        NetworkInterface networkInterface = null;
        Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
        Log.d("TEST_BUG", " interfaceName = " + interfaces);
        while (interfaces.hasMoreElements()){
            networkInterface = interfaces.nextElement();
            byte[] addr = networkInterface.getHardwareAddress();
            if(addr == null || addr.length == 0) {
                continue;
            }

            // Clears the text left from the previous interface.
            buf.setLength(0);
            for (byte b : addr) {
                // The formatter treats a negative byte as unsigned, so bytes 0x00, 0x1A, 0xF0 give
                // "00:1A:F0:", and the trailing colon is then removed to leave "00:1A:F0".
                buf.append(String.format("%02X:", b));
            }
            if (buf.length() > 0) {
                buf.deleteCharAt(buf.length() - 1);
            }
            String mac = buf.toString();
            Log.d("TEST_BUG", "interfaceName=" + networkInterface.getName() + ", mac=" + mac);
            // Only wlan0's value is kept; the loop keeps going afterwards, so a later interface
            // with the same name would replace it.
            if (networkInterface.getName().equals("wlan0")) {
                macAddress = mac;
                Log.d("TEST_BUG", " interfaceName =" + networkInterface.getName() + ", mac=" + mac);
                continue;
            }
        }
        return macAddress;
    }

    /**
     * Maps the device manager's type code to "mobile" or "wifi" using the ConnectivityManager
     * constants; any other code yields "unknown".
     */
    public static  String getStrNetWorkType()
    {
        String strNetworkType = "unknown";

        int type = SQDeviceManager.getNetWorkType();

        switch(type)
        {
            case ConnectivityManager.TYPE_MOBILE:
                strNetworkType = "mobile";
                break;
            case ConnectivityManager.TYPE_WIFI:
                strNetworkType = "wifi";
                break;
        }
        return strNetworkType;
    }

    /**
     * Fills the map, then posts the callback even after an exception, so entries added before the
     * failure are sent and later ones are missing. Every value is wrapped in double quotes except
     * channelCode, which is the bare 1.
     */
    public  void getDeviceDetailInfo()
    {
        final Map<String, String> map = new HashMap<String, String>();
        try
        {

            String android_id = Settings.System.getString(
                    mActivity.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
            map.put("AppVersion", "\""+String.valueOf(SQDeviceManager.getPackageInstance().versionCode)+"\"");
            map.put("packageName", "\""+SQDeviceManager.getPackageInstance().packageName+"\"");
            map.put("IP", "\""+getIPAddress()+"\"");
            // getMacAddress can return null, which string concatenation turns into the quoted text
            // null.
            map.put("MacAddress", "\""+getMacAddress()+"\"");
            map.put("channelCode", "1");
            map.put("equipmentId", "\""+Build.FINGERPRINT+"\"");
            map.put("equipmentName", "\""+Build.DEVICE+"\"");
            map.put("equipmentType", "\""+Build.MODEL+"\"");
            map.put("firmwareVersion", "\""+Build.VERSION.RELEASE+"\"");
            map.put("operatingPlatformId", "\""+Build.VERSION.CODENAME+"\"");
            map.put("operatingPlatformName", "\"android\"");
            map.put("networkType", "\""+getStrNetWorkType()+"\"");
            map.put("networkOperators", "\""+tm.getNetworkOperatorName()+"\"");
            map.put("Serial", "\""+Build.SERIAL+"\"");
            map.put("deviceId", "\""+android_id+"\"");


            Log.d("PLAYSDK", "packageName = " + SQDeviceManager.getPackageInstance().packageName);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // HashMap.toString gives text of the form {key=value, key=value} with no fixed key
                // order.
                SQDeviceManager.callLuaFunctionWithString(
                        mLuaHandler,
                        map.toString(),true);

            }
        });
    }

    public void updatePhoto(String photoPath,int orientation){
        File file=new File(photoPath);
        Intent intent;
        Log.i("tag", "updatePhoto");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 兼容android4.4图库
            MediaScannerConnection.scanFile(mActivity,
                    new String[] { photoPath }, null, null);

            // 通知图库更新
            mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.fromFile(file)));
            Log.i("tag", "updatePhoto MediaScannerConnection");
        } else {
            // Before KitKat a directory triggers a mounted broadcast for the whole external
            // storage root, aimed at the media provider's receiver, while a single file gets a
            // scan broadcast for just its own path.
            if (file.isDirectory()) {//file是文件夹
                Log.i("tag", "updatePhoto isDirectory");
                intent = new Intent(Intent.ACTION_MEDIA_MOUNTED);
                intent.setClassName(
                        "com.android.providers.media",
                        "com.android.providers.media.MediaScannerReceiver"
                );
                intent.setData(Uri.fromFile(Environment.getExternalStorageDirectory()));
            } else {//file是文件
                Log.i("tag", "updatePhoto !isDirectory");
                intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(file));
            }
            mActivity.sendBroadcast(intent);
        }
    }

}
