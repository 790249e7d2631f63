/*
 * Pre-initializes the Umeng SDK with an app key and channel before the base application's onCreate
 * runs.
 */
package cn.vellanex;

import com.umeng.commonsdk.UMConfigure;
import com.norvanex.geckomainbase.MainBaseApp;

public class MainApp extends MainBaseApp {


    @Override
    public void onCreate() {
        UMConfigure.preInit(this, "YOUR_UMENG_APPKEY", "自有");
        super.onCreate();
    }

}
