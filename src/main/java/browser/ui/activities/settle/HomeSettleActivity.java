/*
 * Builds the home-page settings screen. onCreate inflates a header that holds the home URL field
 * and a horizontal row of home-style icons. It picks the highlighted icon from the current home
 * URL and theme, and wires the URL editor and icon choices to ConfigManager, the BaseApplication
 * theme setters, the preference stores and EventBus events. refreshSettleList builds the rows on a
 * GeekThreadPools worker from the stored URL and the mobileHome and portalHome flags, then
 * installs them on the UI thread, attaches the header once and routes clicks by row id. A
 * java.util.Timer fires every 50 ms, and each tick scrolls the icon row one pixel through the
 * handler unless userTouching is set; onPause cancels the timer and onResume recreates it.
 */
package browser.ui.activities.settle;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import browser.ui.activities.settle.base.SimpleListActivity;
import browser.utils.BottomActionUtil;
import browser.utils.BottomKeyUtil;
import browser.utils.HtmlCssUtil;
import browser.view.SelectHorzView;

import com.geek.thread.GeekThreadPools;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnInputDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.InputDialog;
import com.norvanex.modulebase.adapters.SelectHorzAdapter;
import com.norvanex.modulebase.adapters.SettleAdapter;
import com.norvanex.modulebase.beans.IntStringBean;
import com.norvanex.modulebase.beans.SettleActivityBean;
import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.modulebase.events.HomeFragmentChange;
import com.norvanex.modulebase.events.UpdateGridFirstEvent;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.modulefunc.utils.ConfigManager;
import com.norvanex.modulemain.R;

import custom.HomeUrlStore;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import app.util.ArrayUtils;
import util.BottomKeyConstants;
import flavor.DeviceFlavor;
import app.util.UiHelper;
import util.HomeUrlEditor;
import app.util.ToastUtil;
import wallpaper.WallpaperManager;
import theme.AppThemeType;
import enums.BottomThemeType;
import theme.HomeThemeType;
import prefs.AppConfig;
import prefs.FlagStore;
import prefs.PrefsUtil;
import org.greenrobot.eventbus.EventBus;

/**
 * Settings screen for the home page. A header shows the current home URL above a horizontal row of
 * home-style icons, and the settings list below it depends on the kind of home page. mobileHome
 * and portalHome choose that list variant, and refreshSettleList rebuilds it.
 */
public class HomeSettleActivity extends SimpleListActivity {

    /**
     * Set when the home URL has the mobile-home prefix, checked in both onCreate and
     * refreshSettleList, or when icon value 5 is picked. It selects the custom-code row set in
     * refreshSettleList and suppresses the slide-up and search-style rows.
     */
    boolean mobileHome = false;
    /**
     * Set when the home URL has the portal prefix or when icon value 6 is picked.
     * refreshSettleList checks it only while mobileHome is false, and it removes the slide,
     * background and night-mask rows.
     */
    boolean portalHome = false;

    /**
     * Null after onPause so that onResume knows to build a new one, because a cancelled
     * java.util.Timer cannot be scheduled again.
     */
    private Timer timer;

    /**
     * Labels for the home animation choices, indexed directly by ConfigManager.getHomeAnim() in
     * both the list row and showAnimMenu. The stored value must stay within 0..5 or the lookup
     * throws ArrayIndexOutOfBoundsException.
     */
    int[] animNames = {R.string.anim_circle, R.string.anim_vertical, R.string.anim_right, R.string.anim_left, R.string.anim_alpha, R.string.close};

    private int stateCounter = 0;
    /**
     * True while a finger moves on the icon row and for one second after it lifts. ScrollTask and
     * ScrollRunnable both read it, so auto-scroll pauses while the user drags.
     */
    boolean userTouching = false;
    /**
     * Created when the activity is constructed, so it posts to the main looper. It carries the
     * scroll steps and the delayed touch reset, and onDestroy clears everything queued on it.
     */
    public Handler handler = new Handler();
    /**
     * Kept as a field so onResume can find the icon row again and refreshSettleList can add it to
     * the list as a header only once.
     */
    private View headerView;
    /**
     * Search style labels indexed by the stored SEARCHSTYLE int, which defaults to 1 in both
     * places that read it.
     */
    int[] searchStyleNames = {R.string.search_in_window, R.string.page_search};


    /**
     * Edits the custom home CSS stored under CUSTCOMHTMLCSS. With showLastStep set, it is the
     * second step of the chain that starts when the code-home icon is picked: HTML, then CSS, then
     * a tip whose OK opens the home editor.
     */
    private void showCssDialog(boolean showLastStep) {
        InputDialog inputDialog = InputDialog.build((AppCompatActivity) (context));
        inputDialog.setTitle(R.string.log_css);
        inputDialog.setMessage(R.string.exam_tip);
        inputDialog.setOtherButton(getString(R.string.example_data));
        inputDialog.setInputText(PrefsUtil.getString("CUSTCOMHTMLCSS", ""));

        // OK returns false so the dialog closes once the text is saved and applied.
        inputDialog.setOnOkButtonClickListener(new OnInputDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v, String inputText) {
                        PrefsUtil.putString("CUSTCOMHTMLCSS", inputText);
                        HtmlCssUtil.applyCss(null);
                        if (showLastStep) {
                            UiHelper.showOkDialog(HomeSettleActivity.this.context,
                                    -1,
                                    R.string.tip,
                                    R.string.last_step_1,
                                    new OnDialogButtonClickListener() {
                                        @Override
                                        public boolean onClick(BaseDialog baseDialog, View v) {
                                            // Posted sticky so that the editor opened on the next
                                            // line can still receive it after it subscribes.
                                            EventBus.getDefault().postSticky(new HomeActivityEvent(HomeActivityEvent.Type.EDITUIDIALOG));
                                            HomeUrlEditor.open(context, "");
                                            return false;
                                        }
                                    });
                        }
                        return false;
                    }
                })
                .setOnOtherButtonClickListener(new OnInputDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v, String inputText) {
                        // The other button returns true, so the dialog stays open with the example
                        // CSS filled in for the user to edit.
                        inputDialog.setInputText(HtmlCssUtil.example_CSS);
                        return true;
                    }
                })
                .setCancelButton(R.string.cancel)
                .setOkButton(R.string.use)
                .show();
    }

    /**
     * Edits the custom home HTML stored under CUSTCOMHTML. With showLastStep set, OK chains into
     * showCssDialog(true), which forms the HTML, CSS and final-tip sequence. When opened from the
     * list row it only saves and applies.
     */
    private void showHtmlDialog(boolean showLastStep) {
        InputDialog inputDialog = InputDialog.build((AppCompatActivity) (context));
        inputDialog.setTitle(R.string.log_html);
        inputDialog.setInputText(PrefsUtil.getString("CUSTCOMHTML", ""));
        inputDialog.setMessage(R.string.exam_tip);
        inputDialog.setOtherButton(getString(R.string.example_data));

        inputDialog.setOnOkButtonClickListener(new OnInputDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v, String inputText) {
                        PrefsUtil.putString("CUSTCOMHTML", inputText);
                        HtmlCssUtil.applyHtml(null, context);
                        if (showLastStep)
                            showCssDialog(showLastStep);
                        return false;
                    }
                }).setOnOtherButtonClickListener(new OnInputDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v, String inputText) {
                        // Returning true keeps the dialog open with the example HTML filled in
                        // instead of closing it.
                        inputDialog.setInputText(HtmlCssUtil.example_HTML);
                        return true;
                    }
                })
                .setCancelButton(R.string.cancel)
                .setOkButton(R.string.use)
                .show();
    }

    // A home page set by a browser extension cannot be changed here
    private boolean blockPluginHome() {
        String url = ConfigManager.getInstance().getHomeUrl();
        if (url.startsWith("moz-extension://")) {
            ToastUtil.show(getString(R.string.detect_plug_home_place));
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setTitle(R.string.ui_home);


        // Inflated with a null parent because refreshSettleList attaches it later through
        // listView.addHeaderView.
        headerView = getLayoutInflater().inflate(R.layout.view_settle_home, null);
        final TextView url = headerView.findViewById(R.id.tv_url);
        LinearLayout ll_url_root = headerView.findViewById(R.id.ll_url_root);
        String urlstr = ConfigManager.getInstance().getHomeUrl();
        // pos becomes the icon value to highlight: the stored home theme for the asset homepage, 5
        // for mobile home, 6 for portal, and -1 for any other web URL. The value -1 matches no
        // icon, so none is selected.
        int pos = BaseApplication.getAppContext().getHomeTheme();
        // Built-in homepages hide the URL text and its background box; only a plain web URL is
        // shown, inside the styled box set in the last branch.
        if (TextUtils.equals(urlstr, "file:///android_asset/pages/homepage.html")) {
            ll_url_root.setBackgroundResource(0);
            url.setText("");
        } else if (urlstr.startsWith("https://m/")) {
            ll_url_root.setBackgroundResource(0);
            url.setText("");
            mobileHome = true;
            pos = 5;
        } else if (urlstr.startsWith("https://m.portal.example")) {
            ll_url_root.setBackgroundResource(0);
            url.setText("");
            portalHome = true;
            pos = 6;
        } else {
            ll_url_root.setBackgroundResource(R.drawable.ignore_allblue_small_readow);
            url.setText(urlstr);
            pos = -1;
        }
        url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An extension-provided home page blocks editing before any dialog appears.
                if (HomeSettleActivity.this.blockPluginHome())
                    return;
                InputDialog inputDialog = InputDialog.build((AppCompatActivity) (context));
                inputDialog.setTitle(R.string.input_web_home)
                        .setMessage(null)
                        .setOnOkButtonClickListener(new OnInputDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v, String inputText) {
                                // A non-empty entry becomes the home URL and wipes every stored
                                // home background value, because those belong to the built-in
                                // homepage styles. An empty entry returns true, so the dialog
                                // stays open.
                                if (!TextUtils.isEmpty(inputText)) {
                                    // The special flavor also stores the entry through
                                    // HomeUrlStore with the HOMEPGE: prefix and asks the home
                                    // activity to load it at once.
                                    if (DeviceFlavor.isSpecialFlavor()) {
                                        HomeUrlStore.saveHomeUrl("HOMEPGE:" + inputText, context);
                                        EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.TOURL, inputText));
                                    }
                                    ConfigManager.getInstance().setHomeUrl(inputText, true);
                                    AppConfig.setHomeBackground("");
                                    PrefsUtil.putString("HOMEBGTOPV", "");
                                    PrefsUtil.putString("HOMEBGV", "");
                                    PrefsUtil.putInt("HOMEBGVCOLOR", -1);
                                    // The list is rebuilt so it shows the web-page row set for the
                                    // new URL.
                                    refreshSettleList();
                                    notifyChanged();
                                    return false;
                                } else {
                                    return true;
                                }
                            }
                        })
                        .setCancelButton(R.string.cancel)
                        .setOkButton(R.string.use)
                        .show();
            }
        });
        SelectHorzView rv_icons = headerView.findViewById(R.id.rv_icons);
        // Icon order on screen. The third argument is the style value compared with pos and passed
        // to the theme setters; it is not the list index. Example: a stored theme of 2 matches the
        // fifth entry, so selectpos becomes 4.
        final ArrayList<IntStringBean> arrayList = new ArrayList<>();
        arrayList.add(new IntStringBean(R.drawable.home_6, getString(R.string.orgin_style), 6));
        arrayList.add(new IntStringBean(R.drawable.home_5, getString(R.string.code_home), 5));
        arrayList.add(new IntStringBean(R.drawable.home_0, getString(R.string.uiset_11), 0));
        arrayList.add(new IntStringBean(R.drawable.home_1, getString(R.string.uiset_12), 1));
        arrayList.add(new IntStringBean(R.drawable.home_2, getString(R.string.uiset_13), 2));
        arrayList.add(new IntStringBean(R.drawable.home_3, getString(R.string.uiset_15), 3));
        arrayList.add(new IntStringBean(R.drawable.home_4, getString(R.string.uiset_14), 4));

        // Stays -1 when no entry's value equals pos, as for a plain web URL or an unlisted theme
        // value.
        int selectpos = -1;
        for (int i = 0; i < arrayList.size(); i++) {
            IntStringBean intStringBean = arrayList.get(i);
            if (intStringBean.getValue() == pos)
                selectpos = i;
        }
        rv_icons.setData(arrayList, selectpos, new SelectHorzAdapter.OnSettleItemSelected() {
            @Override
            public boolean onSelected(int position) {
                // Turns the tapped position into its style value. For example, position 1 gives 5
                // (code home) and position 0 gives 6 (portal).
                int newpos = arrayList.get(position).getValue();
                if (blockPluginHome())
                    return false;
                // Value 5 is code home. The theme changes and reload events run on a pool thread,
                // while the HTML/CSS tip is shown at once on the UI thread. OK on that tip starts
                // showHtmlDialog(true) and its HTML, CSS and final-step chain.
                if (newpos == 5) {
                    GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
                        @Override
                        public void run() {
                            mobileHome = true;
                            portalHome = false;
                            HtmlCssUtil.applyHtml(null, context);
                            HtmlCssUtil.applyCss(null);
                            BaseApplication.getAppContext().setHomeTheme(HomeThemeType.QUARK.getState(), true);
                            // A custom bottom theme is kept as it is; any other bottom theme is
                            // reset to OLD.
                            if (BaseApplication.getAppContext().getBottomTheme() != BottomThemeType.CUSTOM.getState()) {
                                BaseApplication.getAppContext().setBottomTheme(BottomThemeType.OLD.getState(), true);
                            }

                            EventBus.getDefault().post(new UpdateGridFirstEvent());
                            EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.RELOAOTTOM));

                            BaseApplication.getAppContext().setAppTheme(AppThemeType.FLAT.getState(), true);

                            EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.CHANGERESIDEMENU));
                            EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.RELOADHOME));
                            // refreshSettleList starts its own pool task, so calling it from this worker is
                            // fine.
                            refreshSettleList();

                        }
                    });

                    UiHelper.showOkDialog(HomeSettleActivity.this.context,
                            -1,
                            R.string.tip,
                            R.string.html_css_theme_tip,
                            new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    showHtmlDialog(true);
                                    return false;
                                }
                            });
                    return true;
                } else if (newpos == 6) {
                    portalHome = true;
                    mobileHome = false;
                    BaseApplication.getAppContext().setHomeTheme(HomeThemeType.QUARK.getState(), true);
                    if (BaseApplication.getAppContext().getBottomTheme() != BottomThemeType.CUSTOM.getState()) {
                        BaseApplication.getAppContext().setBottomTheme(BottomThemeType.OLD.getState(), true);
                    }
                    HomeUrlStore.saveHomeUrl("HOMEPGE:file:///android_asset/pages/homepage.html", context);
                    FlagStore.putBoolean("WEBHOMETOBOTTOM", true);
                    AppConfig.setHomeBackground("");
                    ConfigManager.getInstance().setHomeUrl("https://m.portal.example", true);

                    EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.RELOAOTTOM));

                    BaseApplication.getAppContext().setAppTheme(AppThemeType.FLAT.getState(), true);

                    EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.CHANGERESIDEMENU));
                    EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.RELOADHOME));
                    refreshSettleList();
                    return true;
                }

                // Any other value is one of the built-in asset homepage styles. Both flags are
                // cleared, the URL box background is removed, the wallpaper is cleared and the
                // home URL becomes the bundled asset page.
                mobileHome = false;
                portalHome = false;
                ll_url_root.setBackgroundResource(0);
                WallpaperManager.getInstance(context).clear();
                if (DeviceFlavor.isSpecialFlavor())
                    HomeUrlStore.saveHomeUrl("HOMEPGE:file:///android_asset/pages/homepage.html", context);
                ConfigManager.getInstance().setHomeUrl("file:///android_asset/pages/homepage.html", true);


                // With a custom bottom theme, the chosen value is also saved as BOTTOMVIEWSTYLE,
                // lowered to OLD when it is above QUARK, and becomeToBuom stops the bottom theme
                // from being replaced below. The cap comes after setHomeTheme, so it changes only
                // BOTTOMVIEWSTYLE and the NEWMIMICRY test that follows.
                int becomeToBuom = 0;// 1 when the custom bottom theme keeps its own style

                BaseApplication.getAppContext().setHomeTheme(newpos, true);
                BaseApplication.getAppContext().setHomeTheme(newpos, true);
                if (BaseApplication.getAppContext().getBottomTheme() == BottomThemeType.CUSTOM.getState()) {
                    if (newpos > HomeThemeType.QUARK.getState())
                        newpos = HomeThemeType.OLD.getState();
                    FlagStore.putInt("BOTTOMVIEWSTYLE", newpos);
                    becomeToBuom = 1;
                }


                // NEWMIMICRY gets its matching app theme and has every stored home background
                // value cleared; unless the bottom theme is custom, it also gets the NEWMIMICRY
                // bottom theme. Every other style uses FLAT with the OLD bottom theme.
                if (newpos == HomeThemeType.NEWMIMICRY.getState()) {
                    BaseApplication.getAppContext().setAppTheme(AppThemeType.NEWMIMICRY.getState(), true);
                    AppConfig.setHomeBackground("");
                    PrefsUtil.putString("HOMEBGTOPV", "");
                    PrefsUtil.putString("HOMEBGV", "");
                    PrefsUtil.putInt("HOMEBGVCOLOR", -1);
                    if (becomeToBuom == 0)
                        BaseApplication.getAppContext().setBottomTheme(BottomThemeType.NEWMIMICRY.getState(), true);
                } else {
                    BaseApplication.getAppContext().setAppTheme(AppThemeType.FLAT.getState(), true);
                    if (becomeToBuom == 0)
                        BaseApplication.getAppContext().setBottomTheme(BottomThemeType.OLD.getState(), true);
                }
                EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.RELOADHOME));
                refreshSettleList();
                notifyChanged();
                return true;
            }
        });


        // The first tick comes 500 ms after creation and the rest every 50 ms. At one pixel per
        // tick, the row drifts about 20 pixels per second.
        timer = new Timer();
        timer.scheduleAtFixedRate(new ScrollTask(this, rv_icons), 500, 50);
        // Returning false lets the row still handle its own scrolling and item taps.
        rv_icons.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Any move stops auto-scroll at once. Clearing the handler also drops scroll
                    // steps already queued and any pending reset from an earlier lift.
                    handler.removeCallbacksAndMessages(null);

                    userTouching = true;

                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // On up or cancel, earlier resets are removed first, so only the latest lift
                    // decides when the one-second delay ends and auto-scroll resumes.
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            userTouching = false;
                        }
                    }, 1000);
                }

                return false;
            }
        });
    }

    // Slowly scrolls the theme icon row while the user is not touching it
    static class ScrollTask extends TimerTask {
        /**
         * Package-visible so that ScrollRunnable can read the activity flag and scroll the view.
         */
        HomeSettleActivity activity;
        RecyclerView view;

        ScrollTask(HomeSettleActivity activity, RecyclerView view) {
            this.activity = activity;
            this.view = view;
        }

        /**
         * Runs on the Timer thread, so it does not touch the view itself; it posts a
         * ScrollRunnable to the main-thread handler. The touch flag is checked here and again in
         * the runnable, because the user may start touching between the post and the run.
         */
        @Override
        public void run() {
            try {
                if (view != null) {
                    if (!activity.userTouching) {
                        activity.handler.post(new ScrollRunnable(this));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending scroll steps and touch resets so none run after destruction. The timer
        // itself is already stopped in onPause.
        handler.removeCallbacksAndMessages(null);

        // Releases the BottomActionUtil obtained for the slide-event rows, whose callbacks refer
        // to this activity.
        BottomActionUtil.getInstance((Activity) context).destory();
    }

    @Override
    protected void onPause() {
        // The timer stops whenever the screen is hidden, so no ticks post to the handler in the
        // background.
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null only after onPause. The first onResume after onCreate therefore keeps the timer
        // created there instead of starting a second one.
        if (null == timer) {
            timer = new Timer();
            timer.scheduleAtFixedRate(new ScrollTask(this, headerView.findViewById(R.id.rv_icons)), 500, 50);
        }
    }

    @Override
    protected void refreshSettleList() {
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                final ArrayList<SettleActivityBean> items = new ArrayList<>();

                String urlstr = ConfigManager.getInstance().getHomeUrl();
                // mobileHome takes priority: the portal prefix is checked only when mobileHome is
                // still false.
                if (urlstr.startsWith("https://m/")) {
                    mobileHome = true;
                } else if (!mobileHome && urlstr.startsWith("https://m.portal.example")) {
                    portalHome = true;
                }
                // Mobile home gets a custom-code section with the HTML (368), CSS (369),
                // background editor (103) and demo page (401) rows, closed by a section header for
                // the rows that follow.
                if (mobileHome) {
                    items.add(new SettleActivityBean(-1, getString(R.string.custom_code), SettleAdapter.RowType.SBLIT, ""));
                    items.add(new SettleActivityBean(368, getString(R.string.log_html), SettleAdapter.RowType.BUTTOM, ""));
                    items.add(new SettleActivityBean(369, getString(R.string.log_css), SettleAdapter.RowType.BUTTOM, ""));
                    items.add(new SettleActivityBean(103, getString(R.string.setBgi), SettleAdapter.RowType.BUTTOM, ""));
                    items.add(new SettleActivityBean(401, getString(R.string.debug_pc), SettleAdapter.RowType.BUTTOM, ""));
                    items.add(new SettleActivityBean(-1, getString(R.string.other_settle), SettleAdapter.RowType.SBLIT, ""));
                } else if (!portalHome && !TextUtils.equals(urlstr, "file:///android_asset/pages/homepage.html") && !DeviceFlavor.isSpecialFlavor()) {
                    items.add(new SettleActivityBean(381, getString(R.string.full_web), SettleAdapter.RowType.SWITCH, FlagStore.getBoolean("WEBHOMETOBOTTOM", false) ? "0" : "1"));
                    SettleActivityBean settleActivityBean = new SettleActivityBean(409, getString(R.string.use_same), SettleAdapter.RowType.SWITCH, PrefsUtil.getBoolean("USERSMALLAPPOPENSAME", true) ? "0" : "1");
                    settleActivityBean.setTextRes(R.string.home_intro);
                    items.add(settleActivityBean);
                }

                // Only the bundled asset homepage gets the 127 switch, which is on by default.
                if (TextUtils.equals(urlstr, "file:///android_asset/pages/homepage.html")) {
                    items.add(new SettleActivityBean(127, getString(R.string.right_whit_fast), SettleAdapter.RowType.SWITCH, FlagStore.getBoolean("CEBIANSHUQIAN", true) ? "0" : "1"));
                }
                // Plain web pages get only the animation row. The asset homepage (which does not
                // start with http), mobile home and portal home all take the else branch.
                if ((!mobileHome && !portalHome) && urlstr.startsWith("http")) {
                    items.add(new SettleActivityBean(328, getString(R.string.animing), SettleAdapter.RowType.SELECT, context.getResources().getString(animNames[ConfigManager.getInstance().getHomeAnim()])));
                } else {
                    // The background and logo editor row is shown for the asset homepage styles
                    // only; mobile home already has its own 103 row above.
                    if (!mobileHome && !portalHome) {
                        SettleActivityBean settleActivityBean = new SettleActivityBean(103, getString(R.string.uiset_22), SettleAdapter.RowType.BUTTOM, "");
                        settleActivityBean.setTextRes(R.string.logo_bg_icon);
                        items.add(settleActivityBean);
                    }
                    // The slide-down row is shown for every case except the CHROME theme and
                    // portal home. The slide-up row is also left out for mobile home.
                    if (BaseApplication.getAppContext().getHomeTheme() != HomeThemeType.CHROME.getState() && !portalHome) {
                        items.add(new SettleActivityBean(316, getString(R.string.home_down_event), SettleAdapter.RowType.SELECT, BottomKeyUtil.getActionName(BottomKeyConstants.PAGE_HOME, BottomKeyConstants.SLIDE_DOWN, context)));

                        if (!mobileHome)
                            items.add(new SettleActivityBean(317, getString(R.string.home_up_event), SettleAdapter.RowType.SELECT, BottomKeyUtil.getActionName(BottomKeyConstants.PAGE_HOME, BottomKeyConstants.SLIDE_UP, context)));
                    }

                    items.add(new SettleActivityBean(328, getString(R.string.animing), SettleAdapter.RowType.SELECT, context.getResources().getString(animNames[ConfigManager.getInstance().getHomeAnim()])));
                    // The search style row is left out for the NEWMIMICRY theme unless this is the
                    // special flavor, and it is always left out for mobile home.
                    if (DeviceFlavor.isSpecialFlavor() || BaseApplication.getAppContext().getHomeTheme() != HomeThemeType.NEWMIMICRY.getState()) {

                        if (!mobileHome)
                            items.add(new SettleActivityBean(367, getString(R.string.search_style), SettleAdapter.RowType.SELECT, context.getString(searchStyleNames[PrefsUtil.getInt("SEARCHSTYLE", 1)])));

                    }
                    // The night-mask switch appears only when a home background is set and this is
                    // not portal home.
                    if (!TextUtils.isEmpty(AppConfig.getHomeBackground()) && !portalHome)
                        items.add(new SettleActivityBean(378, getString(R.string.night_mask_back), SettleAdapter.RowType.SWITCH, PrefsUtil.getBoolean("NIGHTBGMASKER", true) ? "0" : "1"));


                }
                // Views may only be changed on the main thread, so the built rows are handed over
                // here.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setItems(items);
                        showList();
                        // getParent is null only before the first add, so repeated refreshes never
                        // add the header twice.
                        if (headerView.getParent() == null) {
                            listView.addHeaderView(headerView);
                        }
                        // The click listener is replaced on every refresh; it closes over nothing
                        // from this build, only the adapter item.
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                SettleActivityBean settleActivityBean = null;
                                try {
                                    // A position that does not yield a SettleActivityBean is
                                    // ignored, whether the cast fails or the item is null.
                                    settleActivityBean = (SettleActivityBean) parent.getAdapter().getItem(position);
                                } catch (Exception e) {
                                    return;
                                }
                                if (settleActivityBean == null)
                                    return;
                                int code = settleActivityBean.getId();
                                switch (code) {
                                    // Cases that return skip the trailing refreshSettleList; cases that
                                    // break fall through to it.
                                    case 127:
                                        // Flips the side-bookmark flag, treating an unset value as
                                        // true, so the first tap turns it off.
                                        FlagStore.putBoolean("CEBIANSHUQIAN", !FlagStore.getBoolean("CEBIANSHUQIAN", true));
                                        notifyChanged();
                                        break;
                                    case 378:
                                        // Flips the night mask. The home fragment is told to
                                        // redraw its background only when night mode is on.
                                        PrefsUtil.putBoolean("NIGHTBGMASKER", !PrefsUtil.getBoolean("NIGHTBGMASKER", true));
                                        if (BaseApplication.getAppContext().isNightMode()) {
                                            EventBus.getDefault().postSticky(new HomeFragmentChange(HomeFragmentChange.Type.BGTRANS, null));
                                        }
                                        break;
                                    case 103:
                                        // Sticky for the same reason as in showCssDialog: the
                                        // editor opened next must receive it after it subscribes.
                                        EventBus.getDefault().postSticky(new HomeActivityEvent(HomeActivityEvent.Type.EDITUIDIALOG));
                                        HomeUrlEditor.open(context, "");
                                        return;
                                    case 328: {
                                        showAnimMenu();
                                        break;
                                    }
                                    case 381: {
                                        // Unset counts as false, so the first tap turns full-web
                                        // on, and the home page is reloaded to apply it.
                                        FlagStore.putBoolean("WEBHOMETOBOTTOM", !FlagStore.getBoolean("WEBHOMETOBOTTOM", false));
                                        EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.RELOADHOME));
                                        notifyChanged();
                                        break;
                                    }
                                    case 367:
                                        showSearchStyleMenu();
                                        break;
                                    case 368:
                                        showHtmlDialog(false);
                                        break;
                                    case 369:
                                        showCssDialog(false);
                                        break;
                                    case 316:
                                        // The callback refreshes the list once an action has been
                                        // picked. The case returns so the list does not rebuild
                                        // while the chooser is still open.
                                        BottomActionUtil bottomActionUtil = BottomActionUtil.getInstance((Activity) context);
                                        bottomActionUtil.setCallBack(new BottomActionUtil.CallBack() {
                                            @Override
                                            public void onChanged() {
                                                refreshSettleList();
                                            }
                                        });

                                        bottomActionUtil.show(BottomKeyConstants.PAGE_HOME, BottomKeyConstants.SLIDE_DOWN);

                                        return;
                                    case 317:
                                        BottomActionUtil bottomActionUtil2 = BottomActionUtil.getInstance((Activity) context);
                                        bottomActionUtil2.setCallBack(new BottomActionUtil.CallBack() {
                                            @Override
                                            public void onChanged() {
                                                refreshSettleList();
                                            }
                                        });

                                        bottomActionUtil2.show(BottomKeyConstants.PAGE_HOME, BottomKeyConstants.SLIDE_UP);

                                        return;

                                    case 401:
                                        UiHelper.openUrl(HomeSettleActivity.this.context, "https://www.browser.example/homedemo.html", HomeSettleActivity.this.getString(R.string.https_norvanex_com_homedemo_html));
                                        break;

                                    case 409:
                                        // Unset counts as true, matching the default used when the
                                        // switch row is built.
                                        PrefsUtil.putBoolean("USERSMALLAPPOPENSAME", !PrefsUtil.getBoolean("USERSMALLAPPOPENSAME", true));
                                        break;
                                }

                                // Also runs after a menu or dialog has merely opened; their own
                                // listeners refresh again after a choice is made.
                                refreshSettleList();
                            }
                        });
                    }
                });
            }
        });
    }

    protected void showAnimMenu() {
        // Marks the current index in the labels, then stores the tapped index as it is. Menu order
        // must therefore match animNames, where index 5 is the close choice.
        int index = ConfigManager.getInstance().getHomeAnim();
        String[] pids = ArrayUtils.markSelectedRes(animNames, index);

        BottomMenu bottomMenu = BottomMenu.show(((AppCompatActivity) (context)), pids, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                ConfigManager.getInstance().setHomeAnim(index);
                refreshSettleList();
            }
        });
        bottomMenu.setTitle(getString(R.string.animing));
    }

    protected void showSearchStyleMenu() {
        // Same default of 1 as refreshSettleList uses, so both show the same style when nothing is stored.
        int index = PrefsUtil.getInt("SEARCHSTYLE", 1);
        String[] sstyles = ArrayUtils.markSelectedRes(searchStyleNames, index);

        // The tapped index is stored directly as SEARCHSTYLE, so it lines up with searchStyleNames
        // when the row label is built.
        BottomMenu bottomMenu = BottomMenu.show(((AppCompatActivity) (context)), sstyles, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                PrefsUtil.putInt("SEARCHSTYLE", index);
                refreshSettleList();
            }
        });
        bottomMenu.setTitle(getString(R.string.search_style));
    }
}
