/*
 * Settings screen logic for the browser: clearing caches, history and cookies; choosing or editing
 * the user agent; the voice assistant switch; side-menu placement; startup tab restore; and a few
 * toggles. Each picker is a bottom menu or alert dialog whose click handler writes the choice to a
 * preference store and then posts an event through EventDispatcher for other screens to act on.
 * Most handlers finish by calling refreshSettings, which is an empty hook here. Every dialog casts
 * the context field to AppCompatActivity, so none of these methods may run before onCreate has set
 * it.
 */
package com.norvanex.moduleuser.ui.activitys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebIconDatabase;
import android.webkit.WebStorage;
import android.webkit.WebViewDatabase;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.geek.thread.GeekThreadPools;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.BottomDialog;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.modulebase.events.SettleChangeEvent;
import com.norvanex.modulebase.views.MimicryLinnerLayout;
import com.norvanex.modulefunc.activitys.BaseActivity;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.modulefunc.cachewebviewlib.WebViewCacheInterceptorInst;
import com.norvanex.modulefunc.utils.AppConfig;
import com.norvanex.modulefunc.views.FlowLayout;
import com.norvanex.moduleuser.R;
import com.norvanex.modulewebbase.utils.BrowserHelper;

import t5.UserSession;

import org.greenrobot.eventbus.EventBus;

import android.webkit.CookieManager;

import custom.AppLinks;

import app.db.HistoryDao;

import prefs.ConfigStore;
import prefs.FeatureSwitch;
import prefs.PrefsUtils;
import prefs.UserAgentStore;

import search.SearchHistoryDb;

import app.util.BrowserUtil;
import app.util.ArrayUtils;
import app.db.UserAgentManager;
import app.util.ToastUtil;

import java.io.File;

public class SettleActivity extends BaseActivity {
    /**
     * Set to this activity in onCreate and used by every dialog and handler, including background
     * work; it stays null until onCreate runs.
     */
    Context context;

    /**
     * Empty hook, called only after the user confirms a new side position in showSidePositionMenu.
     */
    protected void onResideSideChanged() {
    }

    /**
     * Each item's position is the which value matched in the switch below, so reordering this
     * array changes what every item clears; the last item (index 6) clears everything.
     */
    protected void showClearCacheMenu() {
        final String[] option = {
                getResources().getString(R.string.HomeActivity_clear_video_cache),
                getResources().getString(R.string.HomeActivity_read_cache),
                getResources().getString(R.string.HomeActivity_cookies_cache),
                getResources().getString(R.string.HomeActivity_history_cache),
                getResources().getString(R.string.HomeActivity_search_cache),
                getResources().getString(R.string.clearread),
                getResources().getString(R.string.HomeActivity_all)};
        BottomMenu.show((AppCompatActivity) context, option, new OnMenuItemClickListener() {
            @Override
            public void onClick(String s, int which) {
                try {
                    // TipDialog.dismiss(800) is called right away, so the loading dialog closes on
                    // a timer and not when the clearing work ends.
                    WaitDialog.show((AppCompatActivity) context, "loading");
                    TipDialog.dismiss(800);
                    // The clearing runs off the UI thread because it deletes files and databases.
                    GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                switch (which) {
                                    case 6:
                                        // Index 6 combines case 1 (clearAllCache), case 3 and case
                                        // 4, then posts CLEARCACHE; it does not run case 0, 2 or 5
                                        // code directly.
                                        clearAllCache();
                                        //清除历史记录
                                        HistoryDao.clearAll();
                                        //清除历史搜索数据
                                        new SearchHistoryDb(context);
                                        // The new instance is discarded; only its constructor runs
                                        // before the static clear.
                                        SearchHistoryDb.clear();
                                        EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.CLEARCACHE, ""));
                                        break;
                                    case 0:
                                        //清除视频缓存
                                        ArrayUtils.clearAppData(context);
                                        break;
                                    case 1:
                                        clearAllCache();
                                        break;
                                    case 2:
                                        CookieManager.getInstance()
                                                .removeAllCookies(null);
                                        break;
                                    case 3:

                                        //清除历史记录
                                        HistoryDao.clearAll();
                                        break;
                                    case 4:
                                        //清除历史搜索数据
                                        new SearchHistoryDb(context);
                                        SearchHistoryDb.clear();
                                        break;
                                    case 5:
                                        // Deletes a folder under external storage, not the app's
                                        // private data directory.
                                        ArrayUtils.deleteRecursively(new File(Environment.getExternalStorageDirectory()
                                                + File.separator
                                                + "yjBrowser/yuyinshibie"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // Runs in finally, so the restart prompt appears even when a step
                                // threw; OK quits the whole app through BaseApplication.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        MessageDialog.show(((AppCompatActivity) context), R.string.tip, R.string.restart_yic)
                                                .setOnOkButtonClickListener((dialog, v) -> {
                                                    BaseApplication.getAppContext().quit();
                                                    return false;
                                                }).setOtherButton(R.string.cancel).setCancelButton(R.string.update_1);
                                    }
                                });

                            }
                        }

                    });
                } catch (Exception ignored) {

                }
            }
        });
    }

    /**
     * Menu labels and UA strings are parallel arrays: slot 0 is the app default UA, slots 1 and 2
     * are fixed strings, slots 3 to 5 are the custom values saved under ua1, ua2 and ua3.
     */
    protected void showUserAgentMenu() {
        final String[] optionMenu = {getResources().getString(R.string.HomeActivity_mobile_ua),
                getResources().getString(R.string.HomeActivity_pc_chrome_ua),
                getResources().getString(R.string.HomeActivity_mobile_iphone_cache),
                getResources().getString(R.string.HomeActivity_custom1_cache),
                getResources().getString(R.string.HomeActivity_custom2_cache),
                getResources().getString(R.string.HomeActivity_custom3_cache)};
        String[] optionMenuString = new String[optionMenu.length];
        String defaultstr = UserAgentManager.getMobileAgent();
        String customstr1 = ConfigStore.getString("ua1", "");
        String customstr2 = ConfigStore.getString("ua2", "");
        String customstr3 = ConfigStore.getString("ua3", "");
        optionMenuString[0] = defaultstr;
        optionMenuString[1] = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/110.0.4844.51 Safari/537.36";
        optionMenuString[2] = "Mozilla/5.0 (iPhone 84; CPU iPhone OS 10_3_3 like Mac OS X) AppleWebKit/603.3.8 (KHTML, like Gecko) Version/10.0 MQQBrowser/7.8.0 Mobile/14G60 Safari/8536.25 MttCustomUA/2 QBWebViewType/1 WKType/1";
        optionMenuString[3] = customstr1;
        optionMenuString[4] = customstr2;
        optionMenuString[5] = customstr3;
        String[] finalOptionMenuString = optionMenuString;
        try {
            // The saved index picks the UA shown in the title; for example, ua_s "5" shows
            // customstr3. If the stored value is not a number, the title keeps the default UA.
            defaultstr = optionMenuString[Integer.parseInt(ConfigStore.getString("ua_s", "0").trim())];
        } catch (NumberFormatException e2) {
            e2.printStackTrace();
        }

        // The handler reads from finalOptionMenuString, which was built when the menu opened, so a
        // custom UA edited later is not in it.
        BottomMenu.show((AppCompatActivity) context, optionMenu, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int which) {

                try {
                    // The choice is written through FeatureSwitch, then read back through
                    // PrefsUtils and used as the index.
                    FeatureSwitch.putString("ua_s", which + "");
                    String defaultstr2 = finalOptionMenuString[Integer.parseInt(PrefsUtils.getString("ua_s", "0").trim())];
                    // Built-in slots 0 to 2 apply at once. A custom slot maps to index which - 3
                    // (menu item 4 becomes slot 1, key ua2); an empty slot opens the editor, a
                    // filled one offers use or edit.
                    if (which < 3) {
                        EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.CHANGEUA, defaultstr2));
                    } else {
                        if (TextUtils.isEmpty(defaultstr2)) {
                            showUaInputDialog(which - 3);
                        } else {
                            showUaOptionMenu(which - 3);
                        }
                    }


                } catch (NumberFormatException ignored) {

                }

                // Runs even when parsing failed, and before any follow-up dialog closes.
                refreshSettings();

            }
        })
                .setTitle(getString(R.string.current) + defaultstr);
    }


    /**
     * which is the custom slot 0 to 2, used to index ids; a value outside that range throws.
     */
    protected void showUaOptionMenu(int which) {
        final String[] optionMenu = {getResources().getString(R.string.direct_use),
                getResources().getString(R.string.edit)};
        final String[] ids = new String[]{
                "ua1",
                "ua2",
                "ua3"
        };
        BottomMenu.show(((AppCompatActivity) context), optionMenu, new OnMenuItemClickListener() {
            @Override
            public void onClick(String s, int i) {
                switch (i) {
                    case 0:
                        // Reads the saved string fresh from ConfigStore and trims it, so this
                        // picks up edits made after the UA menu opened.
                        String defaultstr2 = ConfigStore.getString(ids[which], "").trim();
                        EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.CHANGEUA, defaultstr2));
                        break;
                    case 1:
                        showUaInputDialog(which);
                        break;

                }
                refreshSettings();
            }
        });
    }

    /**
     * The phrases are display-only examples, added as tags in the dialog; they do not change
     * settings.
     */
    protected void showVoiceDialog() {
        String[] data = {"搜索 雨见浏览器", "念出网页上的关键词",
                "前进", "后退", "向下滚动", "向上滚动", "回到主页",
                "收藏网页", "翻译", "朗读网页", "停止滚动", "关闭识别", "清空结果"};
        BottomDialog.show(((AppCompatActivity) context), R.layout.dialog_yuyin, new BottomDialog.OnBindView() {
            @Override
            public void onBind(BottomDialog dialog, View v) {
                FlowLayout flowLayout = v.findViewById(R.id.fl_yuyin);
                LayoutInflater inflater = LayoutInflater.from(context);
                for (String s : data) {
                    // Inflated with attachToRoot false so the FlowLayout's layout params apply,
                    // then added by hand.
                    TextView textview = (TextView) inflater.inflate(R.layout.item_text,
                            flowLayout, false);
                    textview.setText(s);
                    flowLayout.addView(textview);
                }
                ((MimicryLinnerLayout) v.findViewById(R.id.ml_b1)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ml_b1 sets YUYINZHUSHOUv3 to 1 with no membership check.
                        ConfigStore.putInt("YUYINZHUSHOUv3", 1);
                        dialog.doDismiss();
                        refreshSettings();
                    }
                });

                ((MimicryLinnerLayout) v.findViewById(R.id.ml_b3)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // membership expired (8023 is exempt)
                        if (AppConfig.getInstance().getExpireTime() < System.currentTimeMillis() / 1000
                                && AppConfig.getInstance().getExpireTime() != 8023) {
                            // Without a logged-in user, the home screen is asked to start login
                            // and this settings screen closes; otherwise the membership page
                            // opens. Either way the setting is left unchanged.
                            if (UserSession.getUser() == null) {
                                EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.LOGIN));
                                finish();
                            } else {
                                BrowserUtil.openVipPage(context);
                            }
                        } else {
                            // Only this branch writes 0, so a lapsed membership can never set this
                            // value.
                            ConfigStore.putInt("YUYINZHUSHOUv3", 0);
                        }

                        dialog.doDismiss();
                        refreshSettings();
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any dialog method, since all of them cast and use context.
        context = this;
    }

    /**
     * Empty hook with no caller in this class.
     */
    protected void onSettingsRefresh() {
    }

    /**
     * Posts CLEARCACHE2 first so listeners are notified before the files are deleted, then wipes
     * the WebView-related folders under the app's data directory.
     */
    private void clearAllCache() {
        EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.CLEARCACHE2, ""));
        try {
            String[] fileStrings = new String[4];
            String packageName = context.getPackageName();
            // Paths are built from the data directory and package name, giving
            // /data/data/<package>/cache and the other three folders.
            fileStrings[0] = Environment.getDataDirectory().getAbsolutePath() + "/data/" + packageName + "/cache";
            fileStrings[1] = Environment.getDataDirectory().getAbsolutePath() + "/data/" + packageName + "/app_appcache";
            fileStrings[2] = Environment.getDataDirectory().getAbsolutePath() + "/data/" + packageName + "/app_webview";
            fileStrings[3] = Environment.getDataDirectory().getAbsolutePath() + "/data/" + packageName + "/app_h5container";
            for (String fileString : fileStrings) {
                File dir = new File(fileString);
                ArrayUtils.deleteRecursively(dir);
            }
            // File.delete only removes an empty directory, so this succeeds only when the folder
            // has already been emptied.
            context.getCacheDir().delete();
            File h5container = new File(AppConfig.getInstance().getCachePath(context));
            ArrayUtils.deleteRecursively(h5container);
            // Nested try so a failure clearing web storage does not skip the password, form, icon,
            // geolocation and cookie clears below; a failure anywhere else in the outer try stops
            // all remaining steps.
            try {
                AppLinks.clearTbsData();
                WebStorage.getInstance()
                        .deleteAllData();
            } catch (Exception e) {
                e.printStackTrace();
            }

            WebViewDatabase.getInstance(context)
                    .clearUsernamePassword();
            WebViewDatabase.getInstance(context)
                    .clearHttpAuthUsernamePassword();
            WebViewDatabase.getInstance(context)
                    .clearFormData();
            WebIconDatabase.getInstance()
                    .removeAllIcons();
            GeolocationPermissions.getInstance()
                    .clearAll();
            WebViewCacheInterceptorInst.getInstance().clearCache();
            CookieManager.getInstance()
                    .removeAllCookies(null);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    protected void checkStoragePermission() {
        // refreshSettings runs from the permission callback so the screen reflects the new
        // permission state.
        BrowserHelper.getInstance(this).requestPermission(this, null, new BrowserHelper.Callback() {
            @Override
            public void onResult() {
                refreshSettings();

            }
        });
    }

    /**
     * which is the custom slot 0 to 2, mapped to keys ua1 to ua3.
     */
    protected void showUaInputDialog(int which) {
        final String[] ids = new String[]{
                "ua1",
                "ua2",
                "ua3"
        };
        final EditText editText = new EditText(context);
        // A saved value is prefilled and fully selected, so typing replaces it; an empty slot
        // opens blank.
        if (!TextUtils.isEmpty(PrefsUtils.getString(ids[which], ""))) {
            editText.setText(PrefsUtils.getString(ids[which], ""));
            editText.selectAll();
        }
        AlertDialog.Builder inputDialog = new AlertDialog.Builder(context);
        inputDialog.setTitle(getResources().getString(R.string.HomeActivity_inputua))
                .setIcon(R.mipmap.icon_app)
                .setView(editText)
                .setPositiveButton(getResources().getString(R.string.sure),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int button) {
                                dialog.dismiss();
                                // Saves the text as entered (empty included) and applies it at
                                // once with CHANGEUA; no trimming here, unlike the use-directly
                                // path.
                                FeatureSwitch.putString(ids[which], editText.getText()
                                        .toString());
                                EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.CHANGEUA, editText.getText()
                                        .toString()));


                            }
                        }).setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Below API 23 the toast only warns; the toggle still flips. The new state is saved through
     * AppConfig, then a SettleChangeEvent of type 1 is posted.
     */
    protected void toggleFeature() {
        if (Build.VERSION.SDK_INT < 23) {
            ToastUtil.show(context, getResources().getString(R.string.android_low));
        }
        AppConfig.getInstance()
                .setFeatureEnabled(!AppConfig.getInstance()
                        .isFeatureEnabled(), true);
        SettleChangeEvent settleChangeEvent = new SettleChangeEvent();
        settleChangeEvent.setType(1);
        EventBus.getDefault()
                .post(settleChangeEvent);

    }

    /**
     * Empty hook called after most saved changes in this class, so an override can redraw the
     * settings list.
     */
    protected void refreshSettings() {
    }

    /**
     * Each item's index i maps to preference key "cl" + i; cl0 is checked by default and the rest
     * are not.
     */
    protected void showClearOptionsDialog() {
        final String[] items = new String[]{
                getString(R.string.cl0),
                getString(R.string.cl1),
                getString(R.string.cl2),
                getString(R.string.cl3),
                getString(R.string.cl4)
        };

        // init is called before the getBoolean reads below.
        UserAgentStore.init(context);
        final boolean[] selectedItems = {
                UserAgentStore.getBoolean("cl0", true),
                UserAgentStore.getBoolean("cl1", false),
                UserAgentStore.getBoolean("cl2", false),
                UserAgentStore.getBoolean("cl3", false),
                UserAgentStore.getBoolean("cl4", false)
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.cl6);
        builder.setMultiChoiceItems(items, selectedItems, new DialogInterface
                .OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i, boolean b) {

                // Each tick is saved immediately, so the Sure and Cancel buttons only close the
                // dialog and Cancel does not undo changes.
                UserAgentStore.putBoolean("cl" + i, b);

            }
        });
        builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * The currently saved side (default 0, left) is marked in the labels by markSelected.
     */
    protected void showSidePositionMenu() {
        final String[] optionMenu = {getString(R.string.reside_left),
                getString(R.string.reside_right)};
        String[] optionMenu2 = ArrayUtils.markSelected(optionMenu, ConfigStore.getInt(FeatureSwitch.KEY_RESIDE_SIDE, 0));
        BottomMenu.show(((AppCompatActivity) context), optionMenu2, new OnMenuItemClickListener() {
            @Override
            public void onClick(String s, int i) {
                // Nothing is saved until the user confirms the prompt; declining leaves the old
                // side.
                MessageDialog.show(((AppCompatActivity) context), R.string.tip, R.string
                        .you_reload_o)
                        .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                ConfigStore.putInt(FeatureSwitch.KEY_RESIDE_SIDE, i);
                                onResideSideChanged();
                                return false;
                            }
                        }).setCancelButton(R.string.cancel);

            }
        }).setTitle(getString(R.string.select_pos));
    }

    protected void showResideModeMenu() {
        final String[] optionMenu = {getString(R.string.menu_04),
                getString(R.string.menu_05)};
        BottomMenu.show(((AppCompatActivity) context), optionMenu, new OnMenuItemClickListener() {
            @Override
            public void onClick(String s, int i) {
                // Item 0 stores true and item 1 stores false, then CHANGERESIDEMENU tells the home
                // screen to rebuild its menu.
                ConfigStore.putBoolean("RESIDEMODE", i == 0 ? true : false);
                refreshSettings();
                EventBus.getDefault()
                        .post(new HomeActivityEvent(HomeActivityEvent.Type.CHANGERESIDEMENU));
            }
        })
                .setTitle(getString(R.string.menu_06));
    }

    /**
     * setCancelable(false) keeps the dialog from being dismissed by tapping outside it; OK quits
     * the app.
     */
    protected void showRestartDialog() {
        MessageDialog.show(((AppCompatActivity) context), context.getResources().getString(R.string.tip), context.getResources().getString(R.string.change_success))
                .setOnOkButtonClickListener(
                        new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                BaseApplication.getAppContext().quit();
                                return false;
                            }
                        })
                .setCancelable(false);
    }

    protected void showStartupMenu() {
        final String[] optionMenu = {getString(R.string.qidong_0),
                getString(R.string.qidong_1), getString(R.string.qidong_2), getString(R
                .string.Automatically_recover_to_background)};
        // The index from getRestoreMode is marked in the labels; a selection stores its position,
        // 0 to 3, under autostorev2.
        String[] optionMenu2 = ArrayUtils.markSelected(optionMenu, FeatureSwitch.getRestoreMode());
        BottomMenu.show(((AppCompatActivity) context), optionMenu2, new OnMenuItemClickListener() {
            @Override
            public void onClick(String s, int i) {
                ConfigStore.putInt("autostorev2", i);
                refreshSettings();

            }
        })
                .setTitle(context.getResources().getString(R.string.restore_tab_at_startup));
    }



}
