/*
 * Classifies current connectivity into a small integer code by scanning every network the
 * ConnectivityManager reports.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norvanex.modulefunc.activitys.BaseApplication;

public class NetworkTypeUtils {

   /**
    * Returns -1 when nothing is connected or no manager is available. A connected mobile, WiMAX or
    * Bluetooth network gives 1. The first connected Wi-Fi or Ethernet network returns 2 at once,
    * so Wi-Fi beats mobile whatever order the list has.
    */
   public static int getNetworkType(Context context) {
        int netType = -1;
        ConnectivityManager connectivityManager = (ConnectivityManager) BaseApplication.getAppContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return netType;
        }
        NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
        if (networkInfos == null || networkInfos.length <= 0) {
            return netType;
        }
        for (int i = 0; i < networkInfos.length; i++) {
            if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                switch (networkInfos[i].getType()) {
                    case ConnectivityManager.TYPE_MOBILE:
                    case ConnectivityManager.TYPE_WIMAX:
                    case ConnectivityManager.TYPE_BLUETOOTH:
                        netType = 1;
                        break;
                    case ConnectivityManager.TYPE_WIFI:
                    case ConnectivityManager.TYPE_ETHERNET:
                        netType = 2;
                        return netType;
                }
            }
        }
        return netType;
    }
}
