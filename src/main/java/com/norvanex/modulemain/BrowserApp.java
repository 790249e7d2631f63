/*
 * Sets up the application process: onCreate initialises MMKV, publishes the singleton and hands
 * the rest of start-up to a background pool thread. That thread, guarded by initialized,
 * configures the web cache interceptor and the video player, calls the onDelayedInit hook and
 * registers the app on EventBus. It then builds an OkHttp-backed OkDownload singleton, applies two
 * stored preference switches, replaces the StrictMode VM policy and sets the startup feature flag,
 * pausing 0.5, 2 and 4 seconds between stages. The download client pairs SystemTrustManager, which
 * passes every check to the platform's default trust manager, with SessionHostnameVerifier, which
 * consults allowedHosts. Once registered, the app shows each ShowToastMessageEvent on the main
 * thread.
 */
package com.norvanex.modulemain;

import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.view.Gravity;

import com.geek.thread.GeekThreadPools;
import com.geek.thread.ThreadPriority;
import com.geek.thread.ThreadType;
import com.liulishuo.okdownload.core.connection.DownloadOkHttp3Connection;
import com.liulishuo.okdownload.core.file.CustomProcessFileStrategy;
import com.tencent.mmkv.MMKV;
import com.norvanex.modulebase.events.ShowToastMessageEvent;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.modulefunc.cachewebviewlib.WebViewCacheInterceptor;
import com.norvanex.modulefunc.cachewebviewlib.WebViewCacheInterceptorInst;
import com.norvanex.modulefunc.utils.AppConfig;
import com.norvanex.modulefunc.utils.ApiClient;

import app.util.ToastUtil;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashSet;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import com.liulishuo.okdownload.OkDownload;

import okhttp3.OkHttpClient;

import org.chromium.chrome.browser.base.SplitChromeApplication;
import org.greenrobot.eventbus.ThreadMode;

import prefs.ConfigStore;
import prefs.FeatureSwitch;
import prefs.PrefsUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import layers.LayerFactory;

import app.db.PlayerHistoryDao;

import xyz.doikki.videoplayer.exo.ExoMediaPlayerFactory;
import xyz.doikki.videoplayer.player.ProgressManager;
import xyz.doikki.videoplayer.player.VideoViewConfig;
import xyz.doikki.videoplayer.player.VideoViewManager;

public class BrowserApp extends SplitChromeApplication {

    boolean initialized;
    private WeakHashMap<String, Boolean> hostCache = new WeakHashMap<>();
    private static BrowserApp instance;
    boolean debugMode = false;
    /**
     * Read by SessionHostnameVerifier for each new HTTPS connection of the download client; it is
     * public and mutable, so entries added later apply to the next connection.
     */
    public HashSet<String> allowedHosts = new HashSet<>();

    /**
     * Builds a TLS socket factory around a new SystemTrustManager and stores that manager in
     * trustManager as a side effect; on any failure it prints the error and returns null.
     */
    private SSLSocketFactory createTrustSocketFactory() {
        SSLSocketFactory mSSLSocketFactory = null;
        try {
            trustManager = new SystemTrustManager();
            SSLContext sSLContext = SSLContext.getInstance("TLS");
            sSLContext.init(null, new TrustManager[]{trustManager},
                    new SecureRandom());
            mSSLSocketFactory = sSLContext.getSocketFactory();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mSSLSocketFactory;
    }

    /**
     * Delegates certificate checks to the platform's default trust manager.
     */
    public class SystemTrustManager implements X509TrustManager {

        private final X509TrustManager systemTrustManager;

        public SystemTrustManager() throws GeneralSecurityException {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificate
            // store; the first manager it returns is cast and used as the X509 one.
            factory.init((KeyStore) null);
            systemTrustManager = (X509TrustManager) factory.getTrustManagers()[0];
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            systemTrustManager.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            systemTrustManager.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return systemTrustManager.getAcceptedIssuers();
        }

    }

    private SystemTrustManager trustManager;

    private class SessionHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // An empty allowedHosts gives every hostname the default verification. Once it holds
            // any entry, only hostnames in the set are verified; all others are rejected.
            if (allowedHosts.isEmpty() || allowedHosts.contains(hostname))
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            else
                return false;
        }
    }

    /**
     * Null until onCreate has run.
     */
    public static BrowserApp getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
    }

    public void initInBackground() {

        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                try {

                    // The flag is checked inside the task and set before any work, so a second
                    // call queues a task that returns at once, and a stage that throws is not
                    // retried.
                    if (initialized) {
                        return;
                    }
                    initialized = true;
                    Thread.sleep(500);
                    WebViewCacheInterceptorInst.getInstance()
                            .init(new WebViewCacheInterceptor.Builder(BaseApplication.getAppContext()));

                    VideoViewManager.setConfig(VideoViewConfig.newBuilder()//配置播放器
                            .setProgressManager(new ProgressManager() {//播放器进度管理器

                                /**
                                 * 获取播放进度
                                 */
                                @Override
                                public long getSavedProgress(String url) {
                                    // Start positions come from PlayerHistoryDao, keyed by the
                                    // media URL.
                                    return PlayerHistoryDao.getLastPosition(url);
                                }

                                /**
                                 * 不保存播放进度
                                 */
                                @Override
                                public void saveProgress(String url, long progress) {

                                }
                            })
                            .setPlayerFactory(ExoMediaPlayerFactory.create())
                            .build());

                    // Runs on the pool thread after the player config and before EventBus
                    // registration, so an override must not touch views directly.
                    onDelayedInit();
                    Thread.sleep(2000);
                    // instance is used here, so this must run after onCreate has assigned it. The
                    // check keeps a repeated call from registering instance twice.
                    if (!EventBus.getDefault().isRegistered(instance)) {
                        EventBus.getDefault().register(instance);
                    }
                    try {
                        // Java evaluates arguments left to right, so createTrustSocketFactory()
                        // assigns trustManager before the second argument reads it, and both refer
                        // to one manager. Any exception while building is printed, and start-up
                        // continues without the custom OkDownload instance.
                        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                                .sslSocketFactory(createTrustSocketFactory(), trustManager)
                                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                                .readTimeout(10000, TimeUnit.MILLISECONDS)
                                .hostnameVerifier(new SessionHostnameVerifier());

                        OkDownload.setSingletonInstance(new OkDownload.Builder(BrowserApp.this)
                                .processFileStrategy(new CustomProcessFileStrategy())
                                .connectionFactory(new DownloadOkHttp3Connection.Factory().setBuilder(builder))
                                .build());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    boolean allowkeyoubianjie = PrefsUtils.getBoolean("WEBMENU_URL",
                            false);
                    // Only a stored true is pushed into AppConfig; false leaves its current value
                    // alone.
                    if (allowkeyoubianjie) {
                        AppConfig.getInstance().setWebMenuUrlEnabled(allowkeyoubianjie);
                    }
                    boolean allowscaleptah = PrefsUtils.getBoolean("SCALEFITXTXT",
                            false);
                    if (allowscaleptah) {
                        // Runs only when the stored switch is true; neither callback acts on the
                        // outcome.
                        ApiClient.getInstance().fetchScaleFit(new ApiClient.ResultCallback() {
                            @Override
                            public void onFailure() {
                            }

                            @Override
                            public void onSuccess(Object object) {

                            }
                        });
                    }
                    Thread.sleep(4000);
                    if (Build.VERSION.SDK_INT >= 24) {
                        // An empty builder enables no checks, so on API 24 and above this replaces
                        // any earlier VM policy with one that detects nothing.
                        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                    }
                    // STARTUP_KEY defaults to true when nothing is stored.
                    AppConfig.getInstance().setFeatureEnabled(ConfigStore.getBoolean(FeatureSwitch.STARTUP_KEY, true), false);

                } catch (Exception e) {
                    // Any exception ends the remaining stages of this task; it is printed, and
                    // initialized stays true.
                    e.printStackTrace();
                }
            }
        }, ThreadType.NORMAL_THREAD, ThreadPriority.BACKGROUND);
    }

    public void onDelayedInit() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MMKV.initialize(this);
        instance = this;
        initInBackground();
    }


    /**
     * Subscribed only after the background task registers, at least 2.5 seconds into start-up;
     * non-sticky events posted before then are not delivered here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowToastMessageEvent(ShowToastMessageEvent event) {
        try {
            // The ALLTOASTUSESYS switch, false by default, chooses between a centred LayerFactory
            // message showing title and message on the primary colour and a plain system toast
            // carrying only the message.
            if (!PrefsUtils.getBoolean("ALLTOASTUSESYS",
                    false)) {
                LayerFactory.createBuilder().setTitle(event.getTitle())
                        .setMessage(event.getMessage())
                        .setTextColor(-1)
                        .setBackgroundColorRes(R.color.colorPrimary).setGravity(Gravity.CENTER).show();
            } else
                ToastUtil.show(this, event.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
