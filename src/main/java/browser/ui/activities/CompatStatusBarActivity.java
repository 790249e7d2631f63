/*
 * Hosts the browser screen in its own shell layout, keeps a custom status-bar strip and the bottom
 * toolbar coloured to suit the page shown, and runs update checks. onCreate inflates the shell,
 * left- or right-handed by a stored flag, and the setContentView override drops child layouts into
 * its content frame. refreshStatusBar filters a message against the current tab and colours the
 * bars in one of three ways: from fixed theme colours, from the StatusThemeTask chain on the home
 * screen, or from two pixels of a captured page bitmap. It then pads the toolbar above a short
 * navigation bar. The updatingStatusBar flag is shared by these paths and the task classes, and
 * asynchronous branches clear it only after their last step.
 */
package browser.ui.activities;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import browser.utils.ResideUtil;
import browser.view.BrowserViewUtil;
import browser.view.MViewPage;

import com.geek.thread.GeekThreadPools;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.norvanex.modulebase.beans.UpdateBean;
import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.modulebase.views.FloatingPanel;
import com.norvanex.modulebase.views.GestureLayout;
import com.norvanex.modulecolorful.MainCtrolView.BottomView.BottomViewEditable;
import com.norvanex.modulecolorful.MainCtrolView.TopView.TopViewCompact;
import com.norvanex.modulecolorful.MainCtrolView.TopView.TopViewSimple;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.modulefunc.utils.ConfigManager;
import com.norvanex.modulefunc.utils.MessageUtil;
import com.norvanex.modulefunc.utils.UpdateChecker;
import com.norvanex.modulefunc.utils.UpdateDialogHelper;
import com.norvanex.modulemain.BrowserApp;
import com.norvanex.modulemain.R;

import webpage.BrowserPage;

import ba.OverlayManager;

import app.util.BitmapUtils;
import flavor.DeviceFlavor;
import l9.LanguageUtil;
import l9.StatusBarUtil;
import app.util.ToastUtil;
import app.util.UrlUtil;

import lf.DisplayCutoutUtil;

import p9.ToolBarView;

import s9.ColorInterpolator;

import theme.AppThemeType;
import enums.BottomThemeType;

import prefs.AppConfig;
import prefs.FlagStore;
import prefs.PrefsUtil;

import webview.WebTab;

import browser.homeweb.HomeFragment;

import org.greenrobot.eventbus.EventBus;

import org.chromium.chrome.browser.ChromeTabbedActivity;

public class CompatStatusBarActivity extends ChromeTabbedActivity {

    /**
     * Set to this instance at the start of onCreate. The casts to Activity, AppCompatActivity and
     * HomeActivity further down all depend on that, so the casts to HomeActivity in the update
     * dialogs need the running instance to be one.
     */
    public Context hostContext;
    /**
     * -1 means not measured yet. updateStatusBarHeight reads it once from StatusBarUtil and reuses
     * it afterwards.
     */
    public int statusBarHeight = -1;
    public String okTag = "yjok";
    /**
     * Cleared by the first onResume and never set back to true in this class.
     */
    protected boolean firstResume = true;
    protected boolean pendingFlag;
    /**
     * Last colour handed to setStatusBarColor. The -2 sentinel means none has been applied yet, so
     * the first call paints directly instead of fading.
     */
    private int lastBarColor = -2;
    /**
     * Becomes true after the first pass through the navigation-bar step of refreshStatusBar. From
     * then on the page-view lift and adjustBottomMargin are skipped, while the toolbar padding is
     * still reapplied on every pass.
     */
    private boolean bottomPaddingApplied = false;
    /**
     * Written as 1 to 4 by StatusThemeTask from the home background brightness and read by
     * applyStatusTheme. 0, and any value without a case there, changes nothing.
     */
    public int statusTheme = 0;



    /**
     * Receives every layout passed to the setContentView override, so it has to be found before
     * that override is first used.
     */
    public FrameLayout contentFrame;
    public RelativeLayout backgroundLayout;
    /**
     * The strip painted by setStatusBarBackground, setStatusBarColor and ColorAnimation. Its
     * height is set in updateStatusBarHeight.
     */
    public View statusBarView;
    public RelativeLayout topLayout;
    public ToolBarView toolBar;
    public GestureLayout gestureLayout;
    public LinearLayout linearContainer;
    public TextView titleView, subtitleView, messageView;
    /**
     * Its visibility decides home-ness in compat mode and, when INVISIBLE, triggers a reload
     * check. The navigation-bar step lifts its bottom.
     */
    public MViewPage pageView;
    public BrowserPage currentPage;


    /**
     * onPause dismisses it when it is showing.
     */
    private FloatingPanel floatingPanel;

    /**
     * Created on the first fade and reused afterwards, with new endpoints set through setColors.
     */
    private ColorAnimation colorAnimation;

    /**
     * Inset listener, installed on contentFrame only on devices with a cutout. It records the top
     * system-bar inset in StatusBarUtil.topInset and the bottom one in
     * DisplayCutoutUtil.bottomInset. A bottom inset above 0 but under 30dp is absorbed as padding
     * inside the toolbar. Any other inset becomes the frame's bottom margin. Returning CONSUMED
     * keeps child views from applying the same insets again.
     */
    private WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets) {
        try {
            Insets inset = insets
                    .getInsets(WindowInsetsCompat.Type.systemBars());
            int h = inset.bottom;
            StatusBarUtil.topInset = inset.top;
            new StringBuilder().append(h).append("");
            // Example: if dp2px(30F) is 90 and the inset is 63, this branch runs. The toolbar gets
            // 63px of bottom padding and a height of dp2px(55F) + 63, which is 228 when dp2px(55F)
            // is 165.
            if (h < BrowserViewUtil.dp2px(30F) && h > 0) {
                // The navBarPadded guard pads the toolbar only once until refreshStatusBar resets
                // the flag. Repeated inset passes would otherwise have no effect beyond this first
                // one.
                if (!StatusBarUtil.navBarPadded) {
                    StatusBarUtil.navBarPadded = true;
                    try {
                        // A TopViewSimple toolbar is left unpadded, but the flag below is still
                        // set.
                        if (!(toolBar instanceof TopViewSimple)) {
                            View bottomBarView = toolBar.getView();
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomBarView
                                    .getLayoutParams();
                            bottomBarView.setPadding(0, 0, 0, h);
                            params.height = BrowserViewUtil.dp2px(55F) + h;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Set even when the toolbar was skipped or padding threw, so later inset passes do
                // not retry.
                StatusBarUtil.navBarPadded = true;
            } else {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) view
                        .getLayoutParams();
                // Reached for a zero inset, which resets the margin to 0, and for bars of 30dp or
                // more, which push the whole content frame up.
                marginParams.bottomMargin = inset.bottom;
                view.setLayoutParams(marginParams);
            }
            DisplayCutoutUtil.bottomInset = inset.bottom;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Consumed even when reading or applying the insets threw.
        return WindowInsetsCompat.CONSUMED;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // Only on API 35 and above: a positive stable bottom inset zeroes
            // StatusBarUtil.bottomOffset, and in every other case the value is left alone.
            if (android.os.Build.VERSION.SDK_INT >= 35) {
                ViewGroup view = (ViewGroup) getWindow().getDecorView();
                WindowInsets windowInsets = view.getRootWindowInsets();
                // getRootWindowInsets can return null when the view has no insets yet, and then
                // nothing changes.
                if (windowInsets != null) {
                    int h = windowInsets.getStableInsetBottom();
                    new StringBuilder().append(h).append("");
                    if (h > 0) {
                        StatusBarUtil.bottomOffset = 0;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        hostContext = this;


        // Runs before the FlagStore and AppConfig reads below.
        AppConfig.init(this);


        // Outside compat mode the parent activity is created before the shell layout. In compat
        // mode it is created after the layout and the inset listener are set up.
        if (!DeviceFlavor.isCompatMode())
            super.onCreate(savedInstanceState);
        // A stored night style of 0 selects R.color.nightgray as the night colour, and any other
        // value selects black.
        ConfigManager.getInstance().setNightColor(FlagStore
                .getInt(AppConfig.KEY_NIGHT_STYLE, 0) == 0 ? getResources().getColor(R.color.nightgray) : Color.BLACK);

        // Any nonzero hand mode selects the right-hand shell layout.
        boolean swapHands = FlagStore
                .getInt(AppConfig.KEY_HAND_MODE, 0) != 0;


        BaseApplication.getAppContext().setAppTheme(
                AppConfig.getAppTheme(), false);

        // Calls the parent method directly, because this class's own setContentView only adds into
        // contentFrame, which this layout provides.
        super.setContentView(!swapHands ? R.layout.activity_compat_status_bar_normal
                : R.layout.activity_compat_status_bar_right_normal);


        StatusBarUtil.init(this);
        contentFrame = findViewById(
                R.id.frame_layout_content_place);
        if (DisplayCutoutUtil.hasCutout(this)) {
            ViewCompat
                    .setOnApplyWindowInsetsListener(
                            contentFrame,
                            this::applyWindowInsets);
        }
        if (DeviceFlavor.isCompatMode()) {
            super.onCreate(savedInstanceState);
        }

        // Following the system language, which is the default, skips the override below.
        if (FlagStore.getBoolean(
                AppConfig.KEY_SYSTEM_LANGUAGE, true))
            return;
        try {

            // A 1-based index into LanguageUtil.LANGUAGES, where 0 means no choice. For example, 2
            // selects LANGUAGES[1]. An index past the array throws, and the exception is caught
            // here.
            int i = FlagStore.getInt("LANGUAGE", 0);
            if (i != 0)
                LanguageUtil.setLanguage(hostContext, LanguageUtil.LANGUAGES[i - 1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The running flag is cleared before the parent tears down.
        ConfigManager.getInstance().setRunning(
                false);

        super.onDestroy();
    }



    @Override
    public void onPause() {
        if (floatingPanel != null && floatingPanel.isShowing()) {
            floatingPanel.dismiss();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        // Only firstResume changes here. pendingFlag is left as it is.
        if (firstResume || pendingFlag) {
            firstResume = false;
        }


        super.onResume();
    }

    /**
     * Requesting light mode is passed on only on M and later, MIUI or Flyme. Turning it off is
     * always passed on.
     */
    protected void setLightStatusBar(boolean light) {
        if (light) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    || DeviceFlavor.isMiui()
                    || DeviceFlavor.isFlyme()
                    ) {
                StatusBarUtil.setLightMode(this, true);
            }
        } else {
            StatusBarUtil.setLightMode(this, false);
        }
    }

    /**
     * Where light mode cannot be requested, a white colour is swapped for light gray before
     * painting.
     */
    protected void applyStatusBarColor(boolean light, int color) {
        try {
            if (light) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        || DeviceFlavor.isMiui()
                        || DeviceFlavor.isFlyme()
                        ) {
                    StatusBarUtil.setLightMode(this, true);
                } else {
                    color = color == Color.WHITE ? Color.LTGRAY : color;
                }
            }
            setStatusBarBackground(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Paints at once, with no fade, and does not update lastBarColor. A later setStatusBarColor
     * call with the old lastBarColor value is therefore still ignored even if this painted
     * something else.
     */
    public void setStatusBarBackground(int color) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    || DeviceFlavor.isMiui()
                    ||
                    DeviceFlavor.isFlyme()
                    ) {
                statusBarView.setBackgroundColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only runs on M and later, MIUI or Flyme. For example, going from white to black clears any
     * running fade and then fades white to black over 300ms.
     */
    public void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                || DeviceFlavor.isMiui()
                || DeviceFlavor.isFlyme()) {
            int lastColor = lastBarColor;
            // A repeated colour is ignored, and a running fade to it goes on. Without this, every
            // refresh would restart a 300ms fade to the same colour.
            if (lastColor == color) {
                return;
            }
            // A new fade starts from the previous target colour, not from whatever colour an
            // interrupted fade had reached.
            statusBarView.clearAnimation();
            if (lastColor == -2) {
                statusBarView.setBackgroundColor(color);
            } else {
                if (colorAnimation == null) {
                    // The constructor takes the target colour first and the starting colour
                    // second.
                    colorAnimation = new ColorAnimation(color, lastBarColor);
                } else {
                    colorAnimation.setColors(color, lastColor);
                }
                colorAnimation.setDuration(300);
                statusBarView.startAnimation(colorAnimation);
            }
            lastBarColor = color;
        }
    }



    /**
     * ischeck true shows a dialog whenever the server has a newer version code. When false, a
     * version already recorded under "autoupdatev2" is skipped silently. Update details are only
     * acted on when onSuccess delivers a non-null UpdateBean.
     */
    public void checkForUpdate(int updateType, boolean ischeck,WebTab webTab) {
        // UpdateChecker reports through exactly one of these three callbacks. onError moves to the
        // UI thread before showing its toast.
        UpdateChecker.getInstance().check(updateType, new UpdateChecker.UpdateCallback() {
                    @Override
                    public void onError(String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil
                                        .showShort(
                                                hostContext,
                                                "get update msg fail");
                            }
                        });
                    }

                    @Override
                    public void onSuccess(Object object) {
                        UpdateBean updateBean = (UpdateBean) object;
                        if (updateBean != null) {
                            // Holds the version code that the user last put off with the later
                            // button of the non-Google dialog. It is empty if none.
                            String oldVersionCode = PrefsUtil
                                    .getString("autoupdatev2", "");
                            PackageManager manager = hostContext
                                    .getPackageManager();
                            try {
                                PackageInfo info = manager.getPackageInfo(
                                        getPackageName(), 0);
                                //如果当前版本比服务器版本低，即有更新
                                if (info.versionCode < updateBean.getVersionCode()) {
                                    // When the server offers the same version the user put off,
                                    // only a manual check (ischeck true) shows it again.
                                    if (!TextUtils.isEmpty(oldVersionCode)
                                            && TextUtils
                                            .equals(
                                                    oldVersionCode,
                                                    "" + updateBean.getVersionCode())) {
                                        if (ischeck) {
                                            showUpdateDialog(updateBean);
                                        } else {
                                            return;
                                        }

                                    } else {
                                        if (ischeck) {
                                            showUpdateDialog(updateBean);
                                        } else {
                                            // On the Google channel the dialog cannot be cancelled
                                            // and has one button. The button closes the side menu
                                            // through ResideUtil and posts a TOURL event with the
                                            // update URL.
                                            if (DeviceFlavor.isGoogleChannel(hostContext)) {
                                                AppCompatActivity appCompatActivity = (AppCompatActivity) hostContext;
                                                MessageDialog
                                                        .show(
                                                                appCompatActivity,
                                                                hostContext
                                                                        .getResources()
                                                                        .getString(
                                                                                R.string.tip),
                                                                updateBean.getContent(),
                                                                hostContext
                                                                        .getResources()
                                                                        .getString(
                                                                                R.string.updateno))
                                                        .setOnOkButtonClickListener(
                                                                new OnDialogButtonClickListener() {
                                                                    @Override
                                                                    public boolean onClick(
                                                                            BaseDialog baseDialog,
                                                                            View v) {
                                                                        ResideUtil.getInstance((HomeActivity) hostContext).dismiss();
                                                                        EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.TOURL, updateBean.getUrl()));
                                                                        return false;
                                                                    }
                                                                })
                                                        .setCancelable(false)
                                                        .setOkButton(
                                                                R.string.updateno)
                                                        .setButtonOrientation(
                                                                LinearLayout.VERTICAL);

                                            } else {
                                                // Other channels use UpdateDialogHelper. Its update
                                                // button behaves like the Google one. Its second
                                                // listener stores the offered version under
                                                // "autoupdatev2", so later silent checks skip it,
                                                // shows a toast with the version name, and closes
                                                // the dialog.
                                                UpdateDialogHelper
                                                        .getInstance()
                                                        .show(
                                                                hostContext,
                                                                "",
                                                                "",
                                                                updateBean.getContent(),
                                                                getString(
                                                                        R.string.update),
                                                                new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(
                                                                            View v) {
                                                                        ResideUtil.getInstance((HomeActivity) hostContext).dismiss();
                                                                        EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.TOURL, updateBean.getUrl()));

                                                                    }
                                                                },
                                                                null,
                                                                new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(
                                                                            View v) {
                                                                        PrefsUtil
                                                                                .putString(
                                                                                        "autoupdatev2",
                                                                                        ""
                                                                                                + updateBean
                                                                                                .getVersionCode()); // 记录下已经提示过的版本
                                                                        ToastUtil
                                                                                .showLong(
                                                                                        hostContext,
                                                                                        "V"
                                                                                                + updateBean
                                                                                                .getVersionName()
                                                                                                + getString(
                                                                                                R.string.no_update_msg));
                                                                        UpdateDialogHelper
                                                                                .getInstance()
                                                                                .dismiss();

                                                                    }
                                                                });
                                            }
                                        }
                                    }
                                } else {
                                    // When the server is not newer, only a manual check says so,
                                    // showing the installed version name.
                                    if (ischeck) {
                                        AppCompatActivity appCompatActivity = (AppCompatActivity) hostContext;
                                        MessageDialog
                                                .show(appCompatActivity,
                                                        hostContext
                                                                .getResources()
                                                                .getString(
                                                                        R.string.tip),
                                                        hostContext
                                                                .getResources()
                                                                .getString(
                                                                        R.string.HomeActivity_new_msg)
                                                                + "\nV："
                                                                + info.versionName);
                                    }
                                }
                            } catch (Exception e) {
                                // Failures such as PackageManager.NameNotFoundException or a
                                // failed cast are printed and otherwise dropped.
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onNoChange() {
                        MessageUtil
                                .log(this, "no version offered");
                    }
                }
        );
    }

    /**
     * A cancellable two-button dialog. OK posts a TOURL event with the update URL, and cancel does
     * nothing more. Unlike the "later" button of the helper dialog, it never records the version,
     * so later manual checks keep offering it.
     */
    private void showUpdateDialog(UpdateBean updateBean) {
        AppCompatActivity appCompatActivity = (AppCompatActivity) hostContext;
        MessageDialog
                .show(
                        appCompatActivity,
                        hostContext
                                .getResources()
                                .getString(
                                        R.string.tip),
                        updateBean.getContent(),
                        getString(
                                R.string.updateno),
                        getString(
                                R.string.cancel))
                .setOnOkButtonClickListener(
                        new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(
                                    BaseDialog baseDialog,
                                    View v) {
                                EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.TOURL, updateBean.getUrl()));
                                return false;
                            }
                        })
                .setOnCancelButtonClickListener(
                        new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(
                                    BaseDialog baseDialog,
                                    View v) {
                                return false;
                            }
                        })
                .setCancelable(true)
                .setButtonOrientation(
                        LinearLayout.VERTICAL);

    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent drops the root's XML layout attributes. addView then gives
        // the view FrameLayout's default params, which are MATCH_PARENT in both directions.
        View view = LayoutInflater.from(this).inflate(layoutResID, null);
        contentFrame.addView(view);
    }

    /**
     * Synchronized so that only one thread runs these checks and flag writes at a time. If a
     * refresh is already marked in progress, this call clears the mark and returns. A call made
     * while busy is dropped, but the one after it goes through.
     */
    public synchronized void refreshStatusBar(WebTab tab,ToolBarView bottomBarView,Message message){

            if (updatingStatusBar) {
                updatingStatusBar = false;
                return;
            }
            // A showing overlay, or a gesture layout for which isFresh2 returns true, also drops
            // the call and clears the mark.
            if (OverlayManager.getInstance((Activity)hostContext).isShowing()) {
                updatingStatusBar = false;
                return;
            }
            if(gestureLayout!=null && gestureLayout.isFresh2()){
                updatingStatusBar = false;
                return;
            }
            // A null message returns without touching the mark.
            if(message ==null){
                return;
            }
        // 只处理与当前页面对应的消息
            try {
            // When obj is set, it is taken as the URL the message refers to, and the refresh goes
            // on only for the matching tab. A null tab returns. In compat mode the bundled home
            // page asset matches only a tab UrlUtil treats as home. Otherwise the URLs must be
            // equal, unless obj starts with the home prefix checked below. A non-String obj throws
            // here, is caught, and the refresh carries on.
            if (message.obj != null) {
                String bGUrl = (String) message.obj;
                if (tab == null) {
                    return;
                }
                String url = tab.getUrl();
                if (DeviceFlavor.isCompatMode()
                        && TextUtils.equals(bGUrl, "file:///android_asset/pages/homepage.html")) {
                    if (!UrlUtil.isHomePage(url)) {
                        return;
                    }
                } else {
                    if (!TextUtils.equals(url, bGUrl)) {
                        if (!bGUrl.startsWith("https://m.homepage.example")) {
                            //和原网站链接不一样时
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
            // On a pool thread: if the page view is INVISIBLE, the current page is a HomeFragment
            // and obj is not a content URI, the page is asked to checkAndReload. Exceptions are
            // ignored here.
            GeekThreadPools
                    .executeWithGeekThreadPool(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                View lastView = pageView;
                                if (lastView != null) {
                                    if (lastView.getVisibility() == View.INVISIBLE) {
                                        if (currentPage != null && currentPage instanceof HomeFragment) {
                                            if (message.obj != null) {
                                                if (!((String) message.obj).startsWith("content://")) {
                                                    ((HomeFragment) currentPage).checkAndReload();
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
            // From here every branch must clear the mark. The asynchronous branches clear it only
            // inside their callbacks.
            updatingStatusBar = true;


            // On a pad the bars use fixed black when night mode is on or isOpenIncognitog returns
            // more than 0, and white otherwise. The call then returns, skipping the page sampling
            // and the navigation-bar step.
            if (BrowserApp.getInstance().isPad()) {

                if (BaseApplication.getAppContext().isNightMode() || BaseApplication.getAppContext().isOpenIncognitog() > 0) {
                    setStatusBarColor(Color.BLACK);
                    StatusBarUtil.setLightMode((Activity) hostContext, false);
                } else {
                    setStatusBarColor(Color.WHITE);
                    StatusBarUtil.setLightMode((Activity) hostContext, true);
                }
                // Only a TopViewCompact bar above a navigation bar shorter than 30dp gets a
                // transparent navigation bar.
                if (StatusBarUtil.hasNavigationBar((Activity) hostContext) && BrowserViewUtil.getNavigationBarHeight((Activity) hostContext) < BrowserViewUtil.dp2px(30F)) {
                    if (bottomBarView instanceof TopViewCompact) {
                        StatusBarUtil.setNavigationBarTransparent((Activity) hostContext, true);
                        ((Activity) hostContext).getWindow().setNavigationBarColor(Color.TRANSPARENT);
                        if (tab != null) {
                            if (!tab.checkIsHomePage()) {
                                tab.checkIsYJsearch();
                            }
                        }
                    }
                }

                try {
                    if (tab != null) {
                        // The captured bitmap's callback is empty, so nothing on this path uses
                        // the result.
                        tab.captureBitmapAsync(new WebTab.BitmapCallback() {
                            @Override
                            public void onBitmap(Bitmap bitmap) {
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updatingStatusBar = false;
                return;
            }

            // In compat mode the home screen also needs the page view to be visible. In both
            // modes, having no tab counts as home.
            final boolean ishome;
            if (DeviceFlavor.isCompatMode()) {
                ishome = pageView != null && pageView.getVisibility() == View.VISIBLE && (tab == null || tab.checkIsHomePage());
            } else {
                ishome = tab == null || tab.checkIsHomePage();
            }
            // Set only on the home path when the bottom area was not themed. Later it makes the
            // navigation bar transparent.
            boolean clearNavColor = false;
            if (ishome) {

                boolean setAreaDone = false;

                // Bottom themes that stand apart from the top bar, NEWMIMICRY or SMALL or an
                // editable separated bar, get the flat night or day colour straight away.
                if (BaseApplication.getAppContext().getBottomTheme() == BottomThemeType.NEWMIMICRY.getState()
                        || BaseApplication.getAppContext().getBottomTheme() == BottomThemeType.SMALL.getState() || (bottomBarView instanceof BottomViewEditable && ((BottomViewEditable) bottomBarView).isSeparate())) {
                    if (BaseApplication.getAppContext().isNightMode()) {
                        bottomBarView.iconChangetoLight();
                        bottomBarView.setmBackgroundColor(ConfigManager.getInstance().getNightColor());
                        setAreaDone = true;
                    } else {
                        bottomBarView.iconChangetoBlack();
                        bottomBarView.setmBackgroundColor(getResources().getColor(R.color.daygray));
                        setAreaDone = true;
                    }
                }

                boolean isMimic = false;

                // The mimicry app theme colours the status bar here. If the bottom area is also
                // done, nothing is left to do, so the mark is cleared and the navigation-bar step
                // is skipped.
                if (BaseApplication.getAppContext().getAppTheme() == AppThemeType.NEWMIMICRY.getState()) {
                    if (BaseApplication.getAppContext().isNightMode()) {
                        setStatusBarColor(ConfigManager.getInstance().getNightColor());
                        StatusBarUtil.setLightMode((Activity) hostContext, false);
                    } else {
                        setStatusBarColor(getResources().getColor(R.color.daygray));
                        StatusBarUtil.setLightMode((Activity) hostContext, true);
                    }
                    if (setAreaDone) {
                        updatingStatusBar = false;
                        return;
                    }
                    // Tells ThemeIconTask not to recolour the status bar again.
                    isMimic = true;
                }

                boolean hasNavBar = StatusBarUtil.hasNavigationBar((Activity) hostContext);
                int navHeight = BrowserViewUtil.getNavigationBarHeight((Activity) hostContext);
                // True for a navigation bar shorter than 30dp.
                boolean isNarrowHigh = hasNavBar && navHeight < BrowserViewUtil.dp2px(30F);

                if (!setAreaDone) {
                    // 设置底部背景色
                    if (hasNavBar && BaseApplication.getAppContext().isNightMode() && !isNarrowHigh) {
                        bottomBarView.setJustBackgroundColor(Color.TRANSPARENT);
                    } else {
                        bottomBarView.setmBackgroundColor(Color.TRANSPARENT);
                    }
                    clearNavColor = true;
                }

                // StatusThemeTask runs on a pool thread and clears the mark through its UI-thread
                // follow-ups. This method does not wait for it and goes straight on to the
                // navigation-bar step.
                GeekThreadPools
                        .executeWithGeekThreadPool(new StatusThemeTask(this, setAreaDone, bottomBarView, isNarrowHigh, isMimic));
        } else {
            // Pages for which checkIsYJsearch holds, and a compat-mode screen with no tab, get the
            // plain theme colours instead of sampled ones.
            if (tab == null || tab.checkIsYJsearch()) {
                {
                    if (BaseApplication.getAppContext().isNightMode()) {
                        setStatusBarColor(ConfigManager.getInstance().getNightColor());
                        StatusBarUtil.setLightMode((Activity) hostContext, false);
                        bottomBarView.iconChangetoLight();
                        bottomBarView.setmBackgroundColor(ConfigManager.getInstance().getNightColor());
                    } else {
                        setStatusBarColor(getResources().getColor(R.color.daygray));
                        StatusBarUtil.setLightMode((Activity) hostContext, true);
                        bottomBarView.iconChangetoBlack();
                        bottomBarView.setmBackgroundColor(getResources().getColor(R.color.daygray));
                    }
                }
                updatingStatusBar = false;
            } else {
                // Page sampling is on by default. When STATUSCOLOR is off, night mode uses plain
                // black and day mode uses the day gray.
                if (FlagStore
                        .getBoolean("STATUSCOLOR", true)) {
                    tab.captureBitmapAsync(new WebTab.BitmapCallback() {
                        @Override
                        public void onBitmap(Bitmap bitmap) {


                            try {
                                // A null bitmap clears the mark and leaves the colours unchanged.
                                if (bitmap == null) {
                                    updatingStatusBar = false;
                                    return;
                                }
                                // The top sample is taken at (3, 2). The bottom sample sits y rows
                                // above the bottom edge, where y is 5, plus the toolbar height on
                                // a visible compat-mode toolbar so the sample lands above it.
                                int firstpixel = bitmap.getPixel(3, 2);
                                int y = 5;
                                //下方要减去底栏高度
                                if (DeviceFlavor.isCompatMode()) {
                                    try {
                                        if (!BrowserApp.getInstance().isPad()) {
                                            if (bottomBarView != null && bottomBarView.getView().getVisibility() == View.VISIBLE) {
                                                // Example: a 2000-row bitmap with a 165px toolbar
                                                // gives y = 170, so the bottom sample is read from
                                                // row 1830. A bitmap shorter than y throws, which
                                                // the outer handler catches without clearing the
                                                // mark.
                                                y = y + bottomBarView.getHeight();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                int endpixel = bitmap.getPixel(3, bitmap.getHeight() - y);

                                GeekThreadPools
                                        .executeWithGeekThreadPool(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Checked on a pool thread. A blank capture clears
                                                // the mark and changes nothing.
                                                if (BitmapUtils.isBlank(bitmap)) {
                                                    updatingStatusBar = false;
                                                    return;
                                                }
                                                int r1 = Color.red(endpixel);
                                                int g1 = Color.green(endpixel);
                                                int b1 = Color.blue(endpixel);
                                                int a1 = Color.alpha(endpixel);
                                                int r = Color.red(firstpixel);
                                                int g = Color.green(firstpixel);
                                                int b = Color.blue(firstpixel);
                                                int a = Color.alpha(firstpixel);
                                                // Weighted brightness on a 0–255 scale. Pure white
                                                // scores 255 and pure black scores 0. Both
                                                // are compared against 192 below.
                                                double el = 0.299 * r1 + 0.587 * g1 + 0.114 * b1;
                                                double tl = 0.299 * r + 0.587 * g + 0.114 * b;
                                                int statusColor;
                                                // A fully transparent bottom sample replaces the
                                                // status colour with the night or day colour and
                                                // forces the top brightness to 0 or 255. Otherwise
                                                // the status colour is the top pixel's RGB, made
                                                // opaque by Color.rgb.
                                                if (a1 == 0) {
                                                    if (BaseApplication.getAppContext().isNightMode()) {
                                                        statusColor = ConfigManager.getInstance().getNightColor();
                                                        tl = 0;
                                                    } else {
                                                        statusColor = hostContext.getResources().getColor(R.color.daygray);
                                                        tl = 255;
                                                    }
                                                } else {
                                                    statusColor = Color.rgb(r, g, b);
                                                }

                                                int barColor;
                                                double endL;
                                                // In the same way, a fully transparent top sample
                                                // replaces the bar colour and the bottom brightness.
                                                // Otherwise both come from the bottom pixel.
                                                if (a == 0) {
                                                    if (BaseApplication.getAppContext().isNightMode()) {
                                                        barColor = ConfigManager.getInstance().getNightColor();
                                                        endL = 0;
                                                    } else {
                                                        barColor = hostContext.getResources().getColor(R.color.daygray);
                                                        endL = 255;
                                                    }
                                                } else {
                                                    barColor = Color.rgb(r1, g1, b1);
                                                    endL = el;
                                                }
                                                // Final copies, because the anonymous Runnable below
                                                // cannot capture locals that were reassigned.
                                                double finalEl = endL;
                                                double finalTl = tl;
                                                int finalStatusColor = statusColor;
                                                int finalBarColor = barColor;
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Example: a white top (brightness 255) over a dark
                                                        // bottom (30) falls through to the last branch. In
                                                        // day mode that paints the top colour, passes true
                                                        // to setLightMode and turns the toolbar icons light.
                                                        if (finalEl >= 192 && finalTl >= 192) {
                                                            //结尾部分白色,状态栏也白色
                                                            if (BaseApplication.getAppContext().isNightMode()) {
                                                                setStatusBarColor(ConfigManager.getInstance().getNightColor());
                                                                StatusBarUtil.setLightMode((Activity) hostContext, false);
                                                                bottomBarView.iconChangetoLight();
                                                                bottomBarView.setmBackgroundColor(ConfigManager.getInstance().getNightColor());
                                                            } else {
                                                                setStatusBarColor(finalStatusColor);
                                                                StatusBarUtil.setLightMode((Activity) hostContext, true);
                                                                bottomBarView.iconChangetoBlack();
                                                                bottomBarView.setmBackgroundColor(finalBarColor);
                                                            }
                                                        } else if (finalEl >= 192 && finalTl < 192) {
                                                            //结尾部分白色,状态栏黑色
                                                            setStatusBarColor(finalStatusColor);
                                                            StatusBarUtil.setLightMode((Activity) hostContext, false);
                                                            if (BaseApplication.getAppContext().isNightMode()) {
                                                                bottomBarView.iconChangetoLight();
                                                                bottomBarView.setmBackgroundColor(ConfigManager.getInstance().getNightColor());
                                                            } else {
                                                                bottomBarView.iconChangetoBlack();
                                                                bottomBarView.setmBackgroundColor(finalBarColor);
                                                            }

                                                        } else if (finalEl < 192 && finalTl < 192) {
                                                            //结尾部分黑色，状态栏也黑色
                                                            setStatusBarColor(finalStatusColor);
                                                            StatusBarUtil.setLightMode((Activity) hostContext, false);
                                                            bottomBarView.iconChangetoLight();
                                                            bottomBarView.setmBackgroundColor(finalBarColor);
                                                        } else {
                                                            //结尾部分黑色，状态栏白色
                                                            if (BaseApplication.getAppContext().isNightMode()) {
                                                                setStatusBarColor(ConfigManager.getInstance().getNightColor());
                                                                StatusBarUtil.setLightMode((Activity) hostContext, false);
                                                            } else {
                                                                setStatusBarColor(finalStatusColor);
                                                                StatusBarUtil.setLightMode((Activity) hostContext, true);
                                                            }
                                                            bottomBarView.iconChangetoLight();
                                                            bottomBarView.setmBackgroundColor(finalBarColor);
                                                        }
                                                        // Clears the mark only after the sampled colours
                                                        // have been applied.
                                                        updatingStatusBar = false;

                                                    }
                                                });
                                            }
                                        });

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });


                } else {
                    if (BaseApplication.getAppContext().isNightMode()) {
                        setStatusBarColor(Color.BLACK);
                        StatusBarUtil.setLightMode((Activity) hostContext, false);
                    } else {
                        setStatusBarColor(getResources().getColor(R.color.daygray));
                        StatusBarUtil.setLightMode((Activity) hostContext, true);
                    }
                    updatingStatusBar = false;
                    return;
                }
            }

        }

        if (BrowserApp.getInstance().isPad()) {
            return;
        }
        // Separated bottom themes skip all navigation-bar handling.
        if (BaseApplication.getAppContext().getBottomTheme() == BottomThemeType.NEWMIMICRY.getState()
                || BaseApplication.getAppContext().getBottomTheme() == BottomThemeType.SMALL.getState() || (bottomBarView instanceof BottomViewEditable && ((BottomViewEditable) bottomBarView).isSeparate())) {
            //底部此时独立于顶栏，不需要计算底部区域
            return;
        }
        // The padding applies only when a navigation bar exists with a height above 0 and under
        // 30dp. Both flags record the outcome.
        StatusBarUtil.navBarPadded = false;
        boolean hasNavBar = StatusBarUtil.hasNavigationBar((Activity) hostContext);
        int h = BrowserViewUtil.getNavigationBarHeight((Activity) hostContext);
        if (!hasNavBar || h >= BrowserViewUtil.dp2px(30F) || (h <= 0)) {
            StatusBarUtil.navBarPadded = false;
            navPadded = false;
            return;
        }
        StatusBarUtil.navBarPadded = true;
        navPadded = true;

        try {
            // This runs right away, even while the home-screen or sampled colouring is still
            // pending on another thread.
            StatusBarUtil.setNavigationBarTransparent((Activity) hostContext, true);
            if (clearNavColor) {
                ((Activity) hostContext).getWindow().setNavigationBarColor(Color.TRANSPARENT);
            }

            View bottomBarView2 = bottomBarView.getView();
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) bottomBarView2.getLayoutParams();
            // Example: with h = 63 and dp2px(55F) = 165, the toolbar gets 63px of bottom padding
            // and becomes 228px tall.
            bottomBarView2.setPadding(0, 0, 0, h);
            params1.height = BrowserViewUtil.dp2px(55F) + h;
            // Done only on the first pass. Without a home background, the page view loses its
            // bottom margin and gains h of padding at once.
            if (!bottomPaddingApplied) {
                if (TextUtils.isEmpty(AppConfig.getHomeBackground())) {
                    //给主界面底部增加往上高度
                    View view = pageView;
                    if (view != null) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                        params.bottomMargin = 0;
                        view.setLayoutParams(params);
                        view.setPadding(0, 0, 0, h);
                    }
                } else {
                    //以动画方式抬高主界面底部
                    backgroundLayout.setBackgroundColor(BaseApplication.getAppContext().isNightMode() ? Color.BLACK : hostContext.getResources().getColor(R.color.daygray));
                    ValueAnimator animator = ValueAnimator.ofInt(0, h);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            try {
                                View view = pageView;
                                if (view != null) {
                                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                                    params.bottomMargin = h - (int) valueAnimator.getAnimatedValue();
                                    view.setLayoutParams(params);
                                    view.setPadding(0, 0, 0, (int) valueAnimator.getAnimatedValue());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            backgroundLayout.setBackgroundColor(Color.TRANSPARENT);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                    animator.setDuration(300);
                    animator.start();
                }

                try {
                    // Runs only when the toolbar is visible, so a hidden bar does not reserve
                    // space.
                    if (bottomBarView2.getVisibility() == View.VISIBLE)
                        adjustBottomMargin(params1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (bottomBarView2.getVisibility() == View.VISIBLE) {
                // Passes the padded height, 228 in the example above, to the subclass hook.
                onBottomBarHeight(params1.height);
            }
            // Applied last, so the new height takes effect together with the padding.
            bottomBarView2.setLayoutParams(params1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set after the first pass even if the block above threw.
        bottomPaddingApplied = true;

    }

    /**
     * Non-static, so each frame can paint this activity's statusBarView. Every frame blends the
     * start and target colours by the interpolated time through ColorInterpolator.blend.
     */
    public class ColorAnimation extends Animation {
        int fromColor;
        int toColor;

        public ColorAnimation(int toColor, int fromColor) {
            this.toColor = toColor;
            this.fromColor = fromColor;
        }

        /**
         * Lets the fade be reused with new endpoints. The argument order matches the constructor:
         * target first, start second.
         */
        public void setColors(int toColor, int fromColor) {
            this.toColor = toColor;
            this.fromColor = fromColor;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            int currentColor = ColorInterpolator.blend(interpolatedTime, fromColor, toColor);
            statusBarView.setBackgroundColor(currentColor);
        }
    }
    /**
     * Sets topLayout's bottom margin to the padded toolbar height, for example 228px. Subclasses
     * can override it.
     */
    protected void adjustBottomMargin(RelativeLayout.LayoutParams params) {
        RelativeLayout.LayoutParams homeParams = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
        homeParams.bottomMargin = params.height;
        topLayout.setLayoutParams(homeParams);
    }
    /**
     * Empty hook. Subclasses receive the padded toolbar height each time the navigation-bar step
     * runs with a visible toolbar.
     */
    protected void onBottomBarHeight(int h) {
    }

    /**
     * When the status bar is hidden, the strip is removed and topLayout starts below the toolbar's
     * top height. Otherwise the strip is sized from the cached height. A top height of -1 means
     * the toolbar is not ready, so nothing is laid out.
     */
    public void updateStatusBarHeight() {
        if (ConfigManager.getInstance().isStatusBarHidden()) {
            statusBarView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams homeParams = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
            homeParams.topMargin = toolBar.getTopHeight();
            topLayout.setLayoutParams(homeParams);
        } else {
            if (statusBarHeight == -1) {
                statusBarHeight = StatusBarUtil.getStatusBarHeight(hostContext);
            }
            if (toolBar.getTopHeight() == -1) {
                return;
            }
            ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
            params.height = statusBarHeight;
            statusBarView.setLayoutParams(params);
            RelativeLayout.LayoutParams homeParams = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
            // A top height of 0 falls back to the status bar height. For example, a 72px status
            // bar with top height 0 gives a margin of 72, while a top height of 200 gives 200.
            int topHeight = toolBar.getTopHeight() == 0 ? statusBarHeight : toolBar.getTopHeight();
            homeParams.topMargin = topHeight;
            topLayout.setLayoutParams(homeParams);
        }
    }
    //标记状态栏刷新是否进行中
    boolean updatingStatusBar;
    /**
     * Set together with StatusBarUtil.navBarPadded at the end of the navigation-bar check in
     * refreshStatusBar.
     */
    boolean navPadded = false;
    /**
     * Passes a light-mode flag and an icon tint for statusTheme values 1 to 5, with 5 matching 3.
     * Any other value changes nothing. The in-progress mark is cleared in every case, which ends a
     * home-screen refresh.
     */
    public void applyStatusTheme(ToolBarView bottomBarView){
            switch (statusTheme) {
                case 1:
                    StatusBarUtil.setLightMode((Activity) hostContext, true);
                    bottomBarView.iconChangetoBlack();
                    break;
                case 2:
                    StatusBarUtil.setLightMode((Activity) hostContext, false);
                    bottomBarView.iconChangetoBlack();
                    break;
                case 3:
                    StatusBarUtil.setLightMode((Activity) hostContext, false);
                    bottomBarView.iconChangetoLight();
                    break;
                case 4:
                    StatusBarUtil.setLightMode((Activity) hostContext, true);
                    bottomBarView.iconChangetoLight();
                    break;
                case 5:
                    StatusBarUtil.setLightMode((Activity) hostContext, false);
                    bottomBarView.iconChangetoLight();
                    break;
            }
            updatingStatusBar = false;
    }

}
