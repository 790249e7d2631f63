/*
 * An unbound service. One minute after it is created, it posts a sticky FROZZEN home event through
 * EventBus. Destroying the service before then cancels the pending post.
 */
package com.norvanex.geckomainbase;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.norvanex.modulebase.events.HomeActivityEvent;

import org.greenrobot.eventbus.EventBus;

public class MyService extends Service {

    /**
     * The Handler is tied to the looper of the thread that creates the service, so the runnable
     * runs on that thread.
     */
    private Handler handler = new Handler();
    private Runnable frozenRunnable = new Runnable() {
        @Override
        public void run() {
            // 触发事件
            EventBus.getDefault().postSticky(new HomeActivityEvent(HomeActivityEvent.Type.FROZZEN));
        }
    };

    public MyService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 在服务启动时开始计时
        handler.postDelayed(frozenRunnable, 60000); // 1分钟后执行
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 在服务销毁时取消计时
        handler.removeCallbacks(frozenRunnable);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so binding yields no interface.
        return null;
    }


}
