/*
 * Hosts a video panel over the base main screen on devices where DeviceInfo.isSupported() is
 * false; on supported devices the panel is hidden and the base entrance logic runs. onCreate reads
 * the stored VIDEOPLAYER choice into videoMode. Unless web mode was chosen, it builds a ViewPager
 * of video, bookmark-sync and settle pages that a bottom list steers. initHomeEntrance asks
 * ApiClient.fetchShopDetail whether to offer a mode switch, then shows either the switch icon or
 * the first-run guide. Choosing web writes 1 to VIDEOPLAYER and hides the panel through
 * hideVideoPanel; activity and permission results are passed to videoFragment.
 */
package cn.vellanex;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.ui.settle.SettleFragment;
import app.ui.settle.VideoFragment;

import app.util.BrowserUtil;
import app.util.DeviceInfo;
import app.util.ToastUtil;

import bookmark.sync.BookmarkSyncFragment;

import com.ktllq.play.R;
import com.norvanex.geckomainbase.MainBaseActivity;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.modulefunc.utils.ApiClient;
import com.norvanex.modulefunc.utils.CacheCleaner;
import com.norvanex.modulefunc.views.MutiCtrolRecycleView;

import prefs.ConfigStore;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends MainBaseActivity {

    /**
     * Only assigned when the panel is built in onCreate; the bottom list's PosCallBack moves it to
     * the tapped position.
     */
    private ViewPager viewPager;
    /**
     * Created in initViewPager and left null on supported devices or in web mode, so most uses
     * check it; updateVideoItem does not, so it may only be called once the pager exists.
     */
    private VideoFragment videoFragment;
    /**
     * Its initialize() runs before it is added as page 1.
     */
    private BookmarkSyncFragment bookmarkSyncFragment;
    private int videoMode; // 视频模式：-1 未选择，0 播放器，1 网页

    /**
     * On non-supported devices, modes -1 and 0 let the server answer decide whether an entrance
     * appears, mode 1 only hides the panel, and any other value does nothing.
     */
    @Override
    public void initHomeEntrance() {
        if (!DeviceInfo.isSupported()) {
            // 未选择或播放器模式时才显示入口
            if (videoMode == -1 || videoMode == 0) {
                // The result is cast to String, so a non-String result throws ClassCastException
                // inside the callback; null or any text other than "yes" shows nothing.
                ApiClient.getInstance().fetchShopDetail(new ApiClient.ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        if (TextUtils.equals((String) result, "yes")) {
                            // Mode 0 already has a stored choice, so only the switch icon slides
                            // in; mode -1 gets the guide overlay instead.
                            if (videoMode == 0) {
                                // View changes are posted with runOnUiThread so they run on the UI
                                // thread whichever thread delivers the callback.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 切换模式的入口图标
                                        View view = findViewById(R.id.iv_goweb);
                                        view.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Same order as in showGuideOverlay: beforeWebMode,
                                                // then persist web mode, then hide the panel.
                                                beforeWebMode();
                                                ConfigStore.putInt("VIDEOPLAYER", 1);
                                                hideVideoPanel();
                                            }
                                        });
                                        view.setVisibility(View.VISIBLE);
                                        Animation animation = AnimationUtils.loadAnimation(context,
                                                R.anim.mpush_right_in);
                                        view.startAnimation(animation);
                                    }
                                });
                            }else {
                                showGuideOverlay();
                            }
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            } else if(videoMode  == 1){
                // Repeats the hiding already done in onCreate for mode 1.
                findViewById(R.id.activityRoot_video).setVisibility(View.GONE);
            }
        } else {
            super.initHomeEntrance();
        }
    }

    /**
     * Slides the panel out, pauses playback and offers a "Go" action through
     * CacheCleaner.showAction. Clicking it slides the same panel back in and calls backToPlayer;
     * the panel is final so the listener can capture it.
     */
    private void hideVideoPanel() {
        final View panel = findViewById(R.id.activityRoot_video);

        // 隐藏面板
        Animation animation = AnimationUtils.loadAnimation(context,
                R.anim.push_bottom_out);
        panel.startAnimation(animation);
        panel.setVisibility(View.GONE);
        if (videoFragment != null) {
            videoFragment.pausePlayer();
        }

        // Any exception from showAction is printed and swallowed, so the panel stays hidden
        // without this way back.
        try {
            // 显示回到播放器的提示
            CacheCleaner.getInstance().showAction(context,
                    "", "", "回到播放器列表", "Go", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Animation animation = AnimationUtils.loadAnimation(context,
                                    R.anim.push_bottom_in);
                            panel.startAnimation(animation);
                            panel.setVisibility(View.VISIBLE);
                            backToPlayer();
                        }
                    }, null, null);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        // A true return means the fragment consumed the result, so super never sees it.
        if (videoFragment != null && videoFragment.handleActivityResult(requestCode, resultCode, data)) {
            return; // 如果Fragment处理了结果，就不需要传递给父类
        }
        // 没有处理的结果才传递给父类
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Supported devices never build the pager, so videoFragment stays null there.
        if (DeviceInfo.isSupported()) {
            findViewById(R.id.activityRoot_video).setVisibility(View.GONE);
        } else {
            // -1 is returned when no choice has been stored yet.
            videoMode = ConfigStore.getInt("VIDEOPLAYER", -1);
            if (videoMode == 1) {
                findViewById(R.id.activityRoot_video).setVisibility(View.GONE);
            } else {

                viewPager = findViewById(R.id.view_pager);
                MutiCtrolRecycleView lv = findViewById(R.id.rv_video_bottom);
                // initLayout runs before the callback is attached; the reported position is used
                // directly as the pager index (0 video, 1 bookmark sync, 2 settle).
                lv.initLayout();
                lv.setPosCallBack(new MutiCtrolRecycleView.PosCallBack() {
                    @Override
                    public void onPosChanged(int pos) {
                        viewPager.setCurrentItem(pos);
                    }
                });
                // viewPager must be assigned above before initViewPager uses it.
                initViewPager();
                BaseApplication.getAppContext().setNightMode(0, false);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // super has already handled every request code; only 25468 gets extra handling here.
        if (requestCode == 25468) {
            boolean allPermissionsGranted = true;
            // An empty grantResults array leaves allPermissionsGranted true, so
            // requestPermissionAndLoad still runs.
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    allPermissionsGranted = false;
                    break;
                }
            }
            // 只有所有权限都被授予时才调用加载方法
            if (!allPermissionsGranted) {
                // 提示用户权限被拒绝
                ToastUtil.showToast(getString(com.norvanex.modulemain.R.string.no_permission));
                return;
            }
            if (videoFragment != null) {
                videoFragment.requestPermissionAndLoad();
            }
        }
    }

    /**
     * Builds the three pages in fixed order; an offscreen limit of 5 exceeds the page count, so
     * all three fragments stay alive while swiping.
     */
    private void initViewPager() {

        // 创建并填充Fragment列表
        List<Fragment> fragmentList = new ArrayList<>();
        // Assigning inside add keeps the field and page 0 as the same instance.
        fragmentList.add(videoFragment = new VideoFragment());

        viewPager.setOffscreenPageLimit(5);

        bookmarkSyncFragment = new BookmarkSyncFragment();
        bookmarkSyncFragment.initialize();
        fragmentList.add(bookmarkSyncFragment);
        fragmentList.add(new SettleFragment());

        // 设置适配器
        VideoPagerAdapter adapter = new VideoPagerAdapter(
                getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
    }



    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * A data URI that arrives while the video panel is visible is opened with BrowserUtil, using
     * its string for both arguments, and super is skipped. Intents without data, or arriving while
     * the panel is hidden, go to super.
     */
    @Override
    public void onNewIntent(Intent intent) {
        Uri data = intent.getData();
        if (data != null) {
            String u = data.toString();
            if (findViewById(R.id.activityRoot_video).getVisibility() == View.VISIBLE) {
                BrowserUtil.openUrl(context, u, u);
                return;
            }
        }
        super.onNewIntent(intent);
    }

    /**
     * Ignored when the pager was never built.
     */
    public void addVideoItem(VideoInfo videoInfo) {
        if (videoFragment != null) {
            videoFragment.playVideo(videoInfo);
        }
    }

    public void updateVideoItem(VideoAdapter videoAdapter, int newIndex) {
        videoFragment.setPlaylist(videoAdapter, newIndex);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    /**
     * Wires the switch icon's click without showing the icon, then slides in the guide. Either
     * guide button hides the guide and reveals the icon. The player button also requests
     * permission and stores 0; the web button repeats the icon's web switch and stores 1.
     */
    public void showGuideOverlay() {
        // 确保在UI线程中执行
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final View view = findViewById(R.id.iv_goweb);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        beforeWebMode();
                        ConfigStore.putInt("VIDEOPLAYER", 1);
                        hideVideoPanel();
                    }
                });
                // 查找引导布局
                View guideLayout = findViewById(R.id.ll_yindao);

                // 1. 设置并显示引导布局
                guideLayout.setVisibility(View.VISIBLE);

                // 2. 加载并启动显示动画
                Animation showAnimation = AnimationUtils.loadAnimation(context, R.anim.push_bottom_in);
                guideLayout.startAnimation(showAnimation);

                // 3. 为播放器按钮设置点击交互
                View yesBtn = findViewById(R.id.ll_video_0);
                yesBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (videoFragment != null) {
                            videoFragment.requestPermissionAndLoad();
                        }
                        ConfigStore.putInt("VIDEOPLAYER", 0);
                        Animation hideAnimation = AnimationUtils.loadAnimation(context, R.anim.push_bottom_out);
                        guideLayout.startAnimation(hideAnimation);
                        guideLayout.setVisibility(View.GONE);
                        // The icon appears only after a choice, so it is never shown while the
                        // guide is up.
                        view.setVisibility(View.VISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(context,
                                R.anim.mpush_right_in);
                        view.startAnimation(animation);
                    }
                });

                // 4. 为网页按钮设置点击交互
                View noBtn = findViewById(R.id.ll_web_0);
                noBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        beforeWebMode();
                        ConfigStore.putInt("VIDEOPLAYER", 1);
                        hideVideoPanel();

                        // 点击后也隐藏引导层
                        guideLayout.setVisibility(View.GONE);
                        view.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }



}
