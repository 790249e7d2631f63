/*
 * Drives a slide-out drawer panel for the current browser tab, kept in a static instance until
 * destory resets it. showPanel picks one of three views from the tab's state: an intro view with a
 * voice-input button, a horizontal list of search engines, or a site panel. The site panel's rows
 * are built on a background pool and then attached on the UI thread, where a click handler maps
 * each row id to an action on the tab as it is at click time. The context must be an Activity that
 * also acts as tab-manager provider, browser activity and MainActivityApi, since the code casts it
 * to these types.
 */
package com.norvanex.modulefunc.safe;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.moduledatabase.sql.model.LauncherIconBean;
import com.example.moduledatabase.sql.model.LauncherIconTitleBean;
import com.geek.thread.GeekThreadPools;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.norvanex.modulebase.adapters.SettleAdapter;
import com.norvanex.modulebase.beans.SettleActivityBean;
import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.modulebase.views.MimicryLinnerLayout;
import com.norvanex.modulebase.views.WrapContentLinearLayoutManager;
import com.norvanex.modulecommon.DrawerBase;
import com.norvanex.modulecommon.DrawerDialog;
import com.norvanex.modulecommon.beans.ComentBean;
import com.norvanex.modulecommon.views.ShortcutView;
import com.norvanex.modulefunc.R;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.modulefunc.utils.CacheCleaner;
import com.norvanex.modulefunc.utils.FuncUtils;
import com.norvanex.modulewebbase.utils.BrowserHelper;
import com.norvanex.modulewebbase.utils.TabManagerProvider;

import custom.AppLinks;

import app.util.BrowserState;
import app.util.DeviceInfo;
import flavor.DeviceFlavor;
import app.util.UiHelper;
import app.util.UrlUtil;
import app.util.DisplayUtil;
import app.util.BrowserUtil;

import engine.EngineAdapter;
import images.ImageHelper;
import launcher.LauncherIconLoader;
import org.greenrobot.eventbus.EventBus;
import core.CoreType;
import browser.utils.YuYinUtil;
import mainui.MainActivityApi;
import siteinfo.SiteInfoDialog;

import java.net.URLEncoder;
import java.util.ArrayList;

import browser.BrowserActivity;
import browser.ProgressListener;
import browser.AdManager;

public class SafeUtil extends DrawerBase {


    /**
     * Comment entries shown by CommentAdapter; emptied whenever the drawer is dismissed.
     */
    ArrayList<ComentBean> comments = new ArrayList<>();

    private RecyclerView recyclerView;
    private LinearLayout engineLayout;
    private LinearLayout safeLayout;
    private LinearLayout introLayout;
    private ListView commentList;
    private EngineAdapter engineAdapter;

    public SafeUtil(Context context) {
        mContext = context;
    }

    public static SafeUtil instance;

    /**
     * Synchronized so two callers cannot each create a panel; once an instance exists, the context
     * passed in is ignored.
     */
    public static synchronized SafeUtil getInstance(Context context) {
        if (instance == null)
            instance = new SafeUtil(context);
        return instance;
    }


    public void showPanel(String index) {
        super.show();
        AdManager adManager1 = getCurrentTab();
        if (adManager1 != null) {
            try {
                if (adManager1.checkIsHomePage()) {
                    showIntroLayout();
                    return;
                } else if (!TextUtils.isEmpty(adManager1.getSearchTitle()) &&
                        !adManager1.getSearchTitle().startsWith("http") &&
                        !adManager1.getSearchTitle().startsWith("data:text/html")) {
                    showEngineLayout();
                    return;
                } else {
                    if (adManager1.getUrl().startsWith("http")) {
                        showSafeLayout();
                        return;
                    } else {
                        showIntroLayout();
                        return;
                    }
                }
            } catch (Exception e) {
            }
        } else {
            showIntroLayout();
            return;
        }
    }


    @Override
    public void destory() {
        // Clearing the static reference first means getInstance creates a fresh panel, with
        // freshly inflated views, next time.
        instance = null;
        super.destory();
    }

    @Override
    public void init() {
        // initViews assigns mMDrawercontentView and the layout fields that every show method below
        // reads.
        initViews();
        initDrawer();
        // Emptying the comments on dismiss means a reopened panel starts without the previous
        // page's comments.
        setDismissCallback(new DrawerDialog.OnDismissCallback() {
            @Override
            public void onDismiss() {
                try {
                    comments.clear();
                } catch (Exception e) {
                }
            }
        });
    }

    private void initViews() {
        mMDrawercontentView = LayoutInflater.from(mContext).inflate(R.layout.safe_layout, null);
        recyclerView = mMDrawercontentView.findViewById(R.id.rl_search);
        engineLayout = mMDrawercontentView.findViewById(R.id.ll_engine);
        safeLayout = mMDrawercontentView.findViewById(R.id.ll_safe);
        introLayout = mMDrawercontentView.findViewById(R.id.ll_intro);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(mContext);
        // Horizontal orientation makes the engine list a single scrolling row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        ArrayList arrayLis = BrowserHelper.getInstance(mContext).getEngines();
        // Copied so removing an entry below leaves the returned list untouched; the copy must hold
        // at least one engine, or the removal at index -1 throws.
        ArrayList searchEngines = new ArrayList<>(arrayLis);
        // the last engine entry is not shown
        searchEngines.remove(searchEngines.size() - 1);
        engineAdapter = new EngineAdapter(searchEngines, mContext);
        recyclerView.setAdapter(engineAdapter);

        commentAdapter = new CommentAdapter();
        View yuyin = mMDrawercontentView.findViewById(R.id.mll_yuyin);
        // Hidden when voice input is disabled; the handlers below still recheck, so then a click
        // only closes the drawer and a long press does nothing.
        if (DeviceInfo.isVoiceDisabled(mContext))
            yuyin.setVisibility(View.GONE);
        yuyin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (DeviceInfo.isVoiceDisabled(mContext))
                    return;
                // The cast requires mContext to be an Activity.
                YuYinUtil.getInstance(mContext).start((Activity) mContext);
            }
        });

        yuyin.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (DeviceInfo.isVoiceDisabled(mContext))
                    return true;
                dismiss();
                YuYinUtil.getInstance(mContext).start((Activity) mContext);
                // Returning true consumes the long press, so the plain click handler does not also
                // start voice input.
                return true;
            }
        });

    }

    public AdManager getCurrentTab() {
        // mContext must implement TabManagerProvider or this cast throws; a missing tab manager
        // yields null, which callers treat as no open page.
        ProgressListener progressListener = ((TabManagerProvider) mContext).getTabManager();
        if (progressListener != null) {
            return progressListener.getCurrentPage();
        } else
            return null;
    }


    private void showEngineLayout() {
        safeLayout.setVisibility(View.GONE);
        engineLayout.setVisibility(View.VISIBLE);
        introLayout.setVisibility(View.GONE);
    }

    private void showIntroLayout() {
        safeLayout.setVisibility(View.GONE);
        engineLayout.setVisibility(View.GONE);
        // In night mode or with incognito active, the three intro buttons take the current theme
        // color; otherwise their colors are left as they are.
        if (BaseApplication.getAppContext().isNightMode() ||
                BaseApplication.getAppContext().isOpenIncognitog() > 0) {
            ((MimicryLinnerLayout) mMDrawercontentView.findViewById(R.id.mll_yuyin)).setInnerColor(BrowserState.getInstance().getThemeColor());
            ((MimicryLinnerLayout) mMDrawercontentView.findViewById(R.id.mll_1)).setInnerColor(BrowserState.getInstance().getThemeColor());
            ((MimicryLinnerLayout) mMDrawercontentView.findViewById(R.id.mll_2)).setInnerColor(BrowserState.getInstance().getThemeColor());
        }
        introLayout.setVisibility(View.VISIBLE);
    }


    public void showSafeLayout() {
        safeLayout.setVisibility(View.VISIBLE);
        engineLayout.setVisibility(View.GONE);
        introLayout.setVisibility(View.GONE);
        // Empty defaults keep the title and address rows filled when no tab is open.
        String pageUrl = "", pageTitle = "";
        AdManager adManager = getCurrentTab();
        if (adManager != null) {
            pageUrl = adManager.getUrl();
            pageTitle = adManager.getTitle();
        }
        commentList = mMDrawercontentView.findViewById(R.id.lv_coment);
        // Copies are needed because pageUrl and pageTitle are reassigned, and the anonymous
        // Runnable can only capture effectively final locals.
        String finalPageUrl1 = pageUrl;
        String finalPageTitle1 = pageTitle;
        // The row list is built off the UI thread; the adapter and click handler are then set on
        // the UI thread, so views are only touched there.
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                // Each bean's first argument is the id the click switch below matches on; -1 marks
                // headings and separators, which fall to the default case. Title and address rows
                // show the values captured above, while the actions read the tab again when
                // clicked.
                ArrayList<SettleActivityBean> list = new ArrayList<>();
                list.add(new SettleActivityBean(-1, mContext.getString(R.string.reside_simple_0), SettleAdapter.RowType.MAINTITLE, ""));
                list.add(new SettleActivityBean(0, finalPageTitle1, SettleAdapter.RowType.SELECT, mContext.getString(R.string.copy_)));
                list.add(new SettleActivityBean(1, finalPageUrl1, SettleAdapter.RowType.SELECT, mContext.getString(R.string.copy_)));
                list.add(new SettleActivityBean(-1, mContext.getString(R.string.query), SettleAdapter.RowType.SBLIT, ""));
                list.add(new SettleActivityBean(5, mContext.getString(R.string.query_ip), SettleAdapter.RowType.BUTTOM, ""));
                list.add(new SettleActivityBean(4, mContext.getString(R.string.query_beian), SettleAdapter.RowType.BUTTOM, ""));
                list.add(new SettleActivityBean(3, "whois", SettleAdapter.RowType.BUTTOM, ""));
                list.add(new SettleActivityBean(2, mContext.getString(R.string.query_safe), SettleAdapter.RowType.BUTTOM, ""));
                list.add(new SettleActivityBean(17, mContext.getString(R.string.ssl_msg), SettleAdapter.RowType.BUTTOM, ""));
                list.add(new SettleActivityBean(-1, mContext.getString(R.string.action), SettleAdapter.RowType.SBLIT, ""));
                list.add(new SettleActivityBean(6, mContext.getString(R.string.clean_cookie_storage), SettleAdapter.RowType.BUTTOM, ""));
                list.add(new SettleActivityBean(8, mContext.getString(R.string.savepage), SettleAdapter.RowType.BUTTOM, ""));
                // The user-agent row (id 16) is only added where user agents are supported, so
                // later rows shift by one position when it is absent.
                if (DeviceInfo.isUserAgentSupported())
                    list.add(new SettleActivityBean(16, mContext.getString(R.string.setuseragent), SettleAdapter.RowType.BUTTOM, ""));
                list.add(new SettleActivityBean(13, mContext.getString(R.string.setpower), SettleAdapter.RowType.BUTTOM, ""));
                list.add(new SettleActivityBean(9, mContext.getString(R.string.tranlatepa), SettleAdapter.RowType.BUTTOM, ""));
                list.add(new SettleActivityBean(-1, mContext.getString(R.string.Shortcut), SettleAdapter.RowType.SBLIT, ""));
                list.add(new SettleActivityBean(12, mContext.getString(R.string.add_to_mine), SettleAdapter.RowType.BUTTOM, ""));
                list.add(new SettleActivityBean(10, mContext.getString(R.string.creatqrcod), SettleAdapter.RowType.BUTTOM, ""));
                list.add(new SettleActivityBean(11, mContext.getString(R.string.xinlangt_c), SettleAdapter.RowType.BUTTOM, ""));
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SettleAdapter settleAdapter = new SettleAdapter(list, mContext, new SettleAdapter.NightModeCheck() {
                            @Override
                            public boolean isNightMode() {
                                // Called by the adapter to choose colors; true in night mode or
                                // whenever the incognito value is nonzero.
                                return BaseApplication.getAppContext().isNightMode() || BaseApplication.getAppContext().isOpenIncognitog() != 0;
                            }
                        });
                        commentList.setAdapter(settleAdapter);
                        commentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // Fetched again at click time, so actions act on whichever tab is
                                // current then; with no tab the click is ignored.
                                AdManager adManager = getCurrentTab();
                                if (adManager == null)
                                    return;
                                // Matched on the clicked row's id rather than its position, which
                                // keeps the mapping right whether or not row 16 is present.
                                switch (list.get(i).getId()) {
                                    //复制标题
                                    case 0:
                                        UiHelper.copyText(mContext, adManager.getTitle(), mContext.getString(R.string.copysuccess));
                                        break;
                                    //复制网址
                                    case 1:
                                        UiHelper.copyText(mContext, adManager.getUrl(), mContext.getString(R.string.copysuccess));
                                        break;
                                    // Ids 2 to 5 each open an external lookup page for the current
                                    // page's host; see openToolUrl.
                                    case 2:
                                        openToolUrl("https://mtool.chinaz.com/Tool/WebScan?host=");
                                        break;
                                    case 3:
                                        openToolUrl("https://mwhois.chinaz.com/");
                                        break;
                                    case 4:
                                        openToolUrl("https://micp.chinaz.com/");
                                        break;
                                    case 5:
                                        openToolUrl("https://mip.chinaz.com/?query=");
                                        break;
                                    case 6:
                                        // Asks for confirmation first; on confirm the current web
                                        // page clears its stored data through clearDataFromHost,
                                        // and any exception there is ignored.
                                        UiHelper.showOkDialog(mContext, -1, R.string.tip,
                                                R.string.resure_clearn, new OnDialogButtonClickListener() {
                                                    @Override
                                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                                        getCurrentTab().getUrl();
                                                        try {
                                                            ((BrowserActivity) mContext).getCurrentWeb().clearDataFromHost("");
                                                        } catch (Exception e) {
                                                        }
                                                        return false;
                                                    }
                                                });
                                        break;
                                    case 8:
                                        // The drawer closes before saving. Gecko and Chrome cores
                                        // hand saving to the activity; any other core writes a web
                                        // archive itself.
                                        try {
                                            dismiss();
                                            AdManager adManager1 = ((BrowserActivity) mContext).getCurrentWeb();
                                            if (adManager1.getCoreTag() == CoreType.GECKOVIEW.getState()) {
                                                ((MainActivityApi) mContext).savePage();
                                            } else if (adManager1.getCoreTag() == CoreType.CHROMEVIEW.getState()) {
                                                ((MainActivityApi) mContext).savePage();
                                            } else {
                                                // Spaces are dropped and slashes or backslashes
                                                // become underscores so the title works as a file
                                                // name. Example: "My Site/Home" gives "MySite_Home",
                                                // saved as "MySite_Home.mht"; a null or all-space
                                                // title falls back to "page".
                                                String title = adManager1.getTitle() == null ? "" : adManager1.getTitle().replace(" ", "").replaceAll("[/\\\\]", "_");
                                                String url = adManager1.getUrl();
                                                String fileName = TextUtils.isEmpty(title) ? "page" : title;
                                                // Without storage permission nothing is saved, and
                                                // the save-directory cleanup below is skipped too.
                                                if (!FuncUtils.checkStoragePermission(mContext)) {
                                                    return;
                                                }
                                                FuncUtils.saveFile(url, fileName + ".mht", new FuncUtils.SaveCallback() {
                                                    @Override
                                                    public void onDirReady(String dir) {
                                                        // Runs once FuncUtils reports the target directory,
                                                        // so the full archive path is only known inside this
                                                        // callback.
                                                        adManager1.saveWebArchive(dir + "/" + fileName + ".mht");
                                                    }
                                                });
                                                // Runs right after saveFile returns, on the
                                                // directory the activity reports for saved pages.
                                                String path = ((BrowserActivity) mContext).getSaveDir();
                                                CacheCleaner.getInstance().clean(path, mContext);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        break;
                                    case 16:
                                        // Only contexts implementing MainActivityApi get the
                                        // dialog; the drawer closes either way.
                                        if (mContext instanceof MainActivityApi)
                                            ((MainActivityApi) mContext).showUserAgentDialog();
                                        dismiss();
                                        break;
                                    case 9:
                                        try {
                                            adManager = ((BrowserActivity) mContext).getCurrentWeb();
                                            // Posts a TOURLADDTAB event with the translation
                                            // address of the page; if the cast or lookup throws,
                                            // nothing is posted and the drawer stays open.
                                            EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.TOURLADDTAB, translateUrl(adManager.getUrl())));
                                            dismiss();
                                        } catch (Exception e) {
                                        }
                                        break;
                                    case 10:
                                        try {
                                            adManager = ((BrowserActivity) mContext).getCurrentWeb();
                                            // The page address is URL-encoded before being
                                            // appended as the text parameter of the QR-code
                                            // request.
                                            EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.TOURLADDTAB, "https://api.cl2wm.cn/api/qrcode/code?text=" + URLEncoder.encode(adManager.getUrl())));
                                            dismiss();
                                        } catch (Exception e) {
                                        }
                                        break;
                                    case 11:
                                        try {
                                            adManager = ((BrowserActivity) mContext).getCurrentWeb();
                                            // Shares the page address as text; on failure the
                                            // stack trace is printed and the drawer stays open.
                                            UiHelper.shareText((Activity) mContext, null, adManager.getUrl());
                                            dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;

                                    case 12:
                                        // Lite builds hand the shortcut to the activity; other
                                        // builds open a ShortcutView editor prefilled with the
                                        // address, title, icon address and a white title color.
                                        if (DeviceFlavor.isLiteMode()) {
                                            ((MainActivityApi) mContext).addToHome();
                                            dismiss();
                                        } else {
                                            try {
                                                LauncherIconBean launcherIconBean = new LauncherIconBean();
                                                launcherIconBean.setId(99999);
                                                launcherIconBean.setUrl(adManager.getUrl());
                                                LauncherIconTitleBean launcherIconTitleBean = new LauncherIconTitleBean();
                                                launcherIconTitleBean.setTitle(adManager.getTitle());
                                                launcherIconTitleBean.setMode(1);
                                                launcherIconTitleBean.setImg(UrlUtil.getIconUrl(adManager.getUrl()));
                                                launcherIconTitleBean.setColorbg(0);
                                                launcherIconTitleBean.setColortitle(mContext.getResources().getColor(R.color.white));
                                                launcherIconBean.setTitle(launcherIconTitleBean);
                                                DisplayUtil.hideSoftInput((Activity) mContext);
                                                shortcutView = new ShortcutView((Activity) mContext, launcherIconBean, null, new ShortcutView.ShortcutListener() {
                                                    @Override
                                                    public boolean onConfirm(LauncherIconBean item) {
                                                        // Confirming adds the edited icon through
                                                        // LauncherIconLoader; onClose clears the field so no
                                                        // closed editor stays referenced.
                                                        LauncherIconLoader.getInstance(mContext).addIcon(item);
                                                        return false;
                                                    }

                                                    @Override
                                                    public void onClose(LauncherIconBean item) {
                                                        shortcutView = null;
                                                    }
                                                });
                                                shortcutView.show();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // Runs in both branches, after the editor has been shown.
                                        dismiss();
                                        break;

                                    case 13:
                                        // Posts a DIFINEDFUC event with the code "45"; the drawer
                                        // stays open.
                                        EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.DIFINEDFUC, "45"));
                                        break;
                                    case 17:
                                        // In lite builds the site info dialog only opens when the
                                        // AppLinks value for CertificateChainHelper is the string
                                        // "false"; other builds always open it for the current web
                                        // page.
                                        if (DeviceFlavor.isLiteMode()) {
                                            if (TextUtils.equals(AppLinks.getValue("CertificateChainHelper", mContext), "false"))
                                                SiteInfoDialog.show(mContext, ((BrowserActivity) mContext).getCurrentWeb());
                                        } else
                                            SiteInfoDialog.show(mContext, ((BrowserActivity) mContext).getCurrentWeb());

                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                    }
                });
            }
        });
    }


    private CommentAdapter commentAdapter;

    /**
     * Shows each comment's name, message and avatar, reusing rows through a CommentHolder stored
     * as the view tag.
     */
    public class CommentAdapter extends BaseAdapter {
        private final LayoutInflater mInflater;
        /**
         * Holder of the row bound most recently; kept as a field, so it only refers to the current
         * row during a getView call.
         */
        private CommentHolder holder;

        public CommentAdapter() {
            this.mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return comments.size();
        }

        @Override
        public Object getItem(int position) {
            return comments;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                view = mInflater.inflate(R.layout.comment_item, null);
                holder = new CommentHolder();

                holder.nameView = view.findViewById(R.id.tv_name);
                holder.msgView = view.findViewById(R.id.tv_msg);
                holder.iconView = view.findViewById(R.id.iv_icon);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (CommentHolder) view.getTag();
            }
            holder.nameView.setText(comments.get(position).getName());
            holder.msgView.setText(comments.get(position).getMsg());
            ImageHelper.getInstance().loadImage(mContext, comments.get(position).getAvatar(), holder.iconView, 10);
            return view;
        }

    }

    static class CommentHolder { // view hodler
        TextView nameView;
        TextView msgView;// username and usermessage
        ImageView iconView;
    }

    private void openToolUrl(String url) {
        String pageUrl = getCurrentTab().getUrl();
        String host = "";
        try {
            host = UrlUtil.getHost(pageUrl);
            BrowserUtil.openUrl(mContext, url + host);
        } catch (Exception e) {
        }
    }

    /**
     * Open shortcut editor, or null when none is showing; set in the add-to-home action and
     * cleared in its onClose.
     */
    public ShortcutView shortcutView;

    /** The translation page of an address, as the translate row opens it. */
    public static String translateUrl(String url) {
        return "http://fanyi.baidu.com/transpage?query=" + URLEncoder.encode(url)
                + "&source=url&ie=utf8&from=auto&to=zh&render=1";
    }
}
