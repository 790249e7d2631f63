/*
 * Receives a file URI by intent and tries to start installing it as an APK. On arrival and on each
 * new intent, handleIntent saves the URI and asks ArrayUtils.tryInstallApk on a pool thread. A
 * false result shows a toast, and a true one closes the screen three seconds later. The install
 * button retries on a pool thread: a URL ending in ".1" that contains "apk" goes back to
 * tryInstallApk. Any other URL has its content copied to a timestamped temp .apk file and is
 * handed to ApkInstaller. Every toast is sent back to the UI thread.
 */
package com.norvanex.moduleuser.ui.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.geek.thread.GeekThreadPools;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.modulefunc.activitys.base.BaseBackActivity;
import com.norvanex.moduleuser.R;

import app.util.ArrayUtils;
import util.ApkInstaller;
import app.util.FileNameUtils;
import app.util.FontFileUtil;
import app.util.ToastUtil;
import com.norvanex.modulefunc.cachewebviewlib.utils.FileUtil;

import prefs.PrefsUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ApkInstallActivity extends BaseBackActivity {


    /**
     * Both are written by handleIntent and read by the install button's background task.
     */
    private String apkUrl;
    private Uri apkUri;

    /**
     * A missing data URI throws at toString. The exception is caught and printed, and apkUrl keeps
     * its earlier value, which is null on first launch.
     */
    private void handleIntent(Intent intent) {
        try {
            apkUri = intent.getData();
            apkUrl = apkUri.toString();
            GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The false branch shows a toast. The true branch waits three seconds on
                        // the application handler before finishing, which keeps the screen open
                        // while installation starts.
                        if (!ArrayUtils.tryInstallApk(apkUrl, ApkInstallActivity.this, apkUri))
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(activityContext, "不是apk.1文件，无法唤起安装");
                                }
                            });
                        else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    BaseApplication.getAppContext().getHandler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    }, 3000);
                                }
                            });
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // activityContext is assigned before super.onCreate and is used later by both toast paths.
        activityContext = this;
        super.onCreate(savedInstanceState);
        // Preferences are initialised here before any later code in this activity runs.
        PrefsUtils.init(this);
        setContentView(R.layout.activity_apk);
        BaseApplication.getAppContext().getHandler();
        handleIntent(getIntent());
        findViewById(R.id.tv_install).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Covers launches where handleIntent could not read a URI.
                            if (apkUrl == null) {
                                showToastOnUi("未获取到安装文件");
                                return;
                            }
                            // Same naming check as the automatic path. Such URLs skip the copy
                            // below and go straight to tryInstallApk.
                            if (apkUrl.endsWith(".1") && apkUrl.contains("apk")) {
                                ArrayUtils.tryInstallApk(apkUrl, ApkInstallActivity.this, apkUri);
                                return;
                            }
                            InputStream in = getContentResolver().openInputStream(Uri.parse(apkUrl));
                            String tempFileName = "temp" + FileNameUtils.timeSuffix() + ".apk";
                            File apkInstallFile = new File(FontFileUtil.getDefaultPath() + "/" + tempFileName);
                            FileUtil.copy(in, new FileOutputStream(apkInstallFile));
                            apkInstallFile.getAbsolutePath();
                            ApkInstaller apkInstaller = new ApkInstaller(ApkInstallActivity.this);
                            apkInstaller.install(apkInstallFile.getAbsolutePath());
                        } catch (Exception e) {
                            // install failures are logged and reported to the user
                            e.printStackTrace();
                            showToastOnUi("安装失败");
                        }
                    }
                });
            }
        });

    }

    /**
     * Background tasks must not touch UI directly, so toasts from pool threads are posted to the
     * UI thread here.
     */
    private void showToastOnUi(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(activityContext, msg);
            }
        });
    }

    /**
     * Handles a new file URI delivered to an existing instance the same way as the first one,
     * replacing apkUrl and apkUri.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }
}
