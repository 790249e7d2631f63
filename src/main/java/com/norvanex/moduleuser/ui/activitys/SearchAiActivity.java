/*
 * Runs a search-entry screen where the user types a query or address, picks a mode and a result
 * type, and then opens a search on a fixed host, taps a suggestion chip, or picks a history row.
 * Each edit triggers a TextWatcher that works on a pool thread and then returns to the UI thread
 * through runOnUiThread. That work updates the go and clear buttons, filters history through
 * HistoryManager, and rebuilds the horizontal suggestion chips. Shared state includes historyList
 * behind the history adapter, suggestions behind SuggestionAdapter, newsList of engines from
 * loadNewsCache, and modeValue/typeValue, which openSearchUrl reads. The destroyed flag makes
 * pending background work stop once onDestroy has run.
 */
package com.norvanex.moduleuser.ui.activitys;

import android.animation.Animator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.modulewebExposed.views.NewV2View;
import com.geek.thread.GeekThreadPools;
import com.google.gson.reflect.TypeToken;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnInputDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.InputDialog;
import com.norvanex.modulebase.beans.TwoStringBean;
import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.modulebase.events.HomeHistoryBean;
import com.norvanex.modulebase.views.MaxHeightScrollView;
import com.norvanex.modulebase.views.MultiSelectDialog;
import com.norvanex.modulebase.views.MutiLinkTextView;
import com.norvanex.modulebase.views.SlideCutListView2;
import com.norvanex.modulebase.views.WrapContentLinearLayoutManager;
import com.norvanex.modulebase.views.pullListView.ListPopup;
import com.norvanex.modulefunc.activitys.BaseActivity;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.modulefunc.beans.NewsV2Bean;
import com.norvanex.modulefunc.utils.ConfigManager;
import com.norvanex.modulefunc.utils.UpdateChecker;
import com.norvanex.moduleuser.R;
import com.norvanex.moduleuser.adapter.Searchdapter;
import com.norvanex.moduleuser.ui.view.SearchTipDialog;
import com.norvanex.modulewebbase.utils.BrowserHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import anim.AnimationFactory;
import app.db.HistoryDao;
import dialogs.EngineEditDialog;
import app.bookmark.importer.HistoryManager;
import prefs.PrefsUtil;
import search.SearchHistoryDb;
import app.util.ListViewUtils;
import app.util.ClipboardUtils;
import app.util.DisplayUtil;
import flavor.DeviceFlavor;
import app.util.UiHelper;
import util.HomeUrlEditor;
import app.util.BrowserState;
import app.util.UrlDetector;
import org.greenrobot.eventbus.EventBus;
import app.util.ToastUtil;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import app.util.UrlUtil;

/**
 * Implements RemoveListener so that swiping away a row in historyListView calls onRemove, which
 * deletes that entry from both history stores.
 */
public class SearchAiActivity extends BaseActivity implements SlideCutListView2.RemoveListener {
    /**
     * This is the single input field: every search path reads its text, and several handlers (the
     * fill callback, the paste and edit chips, fragment insertion) rewrite it.
     */
    private EditText urlEditText;
    private SlideCutListView2 historyListView;
    /**
     * Its label also serves as state. When it equals the cancel string, a tap closes the screen
     * instead of searching. afterTextChanged sets it back to the go string whenever the trimmed
     * input differs from lastQuery.
     */
    private TextView goButton;
    /**
     * clearInputButton has two roles chosen at click time: with text present it empties the field,
     * and with the field empty it opens the history-clearing dialog.
     */
    private ImageView leftButton, clearInputButton;
    /**
     * Set to this at the very start of onCreate, so the casts to Activity and AppCompatActivity
     * made elsewhere hold.
     */
    private Context context;
    /**
     * Handed to Searchdapter by reference. refreshHistoryAdapter clears and refills it in place
     * rather than replacing it, so the adapter always reads the same list object.
     */
    private List<HomeHistoryBean> historyList = new ArrayList<>();
    private Searchdapter searchAdapter;
    private RecyclerView bottomRecyclerView;
    private TextWatcher textWatcher;
    /**
     * Replaced as a whole on the UI thread by refreshSuggestions. It is null until the first
     * refresh completes, which is also when the adapter is first attached.
     */
    private ArrayList<SuggestionItem> suggestions;
    private SuggestionAdapter suggestionAdapter;
    private ImageView clearIcon;
    /**
     * Set first thing in onDestroy. Background jobs and callbacks check it on entry so they do
     * nothing once the screen is gone.
     */
    boolean destroyed = false;
    /**
     * The engine list shown as type-4 chips. loadNewsCache builds it by merging the local cache
     * with freshly fetched data, and it stays null until a fetch succeeds.
     */
    private ArrayList<NewsV2Bean> newsList;
    /**
     * Each entry pairs a request value (getName) with a display label (getValue). initModeOptions
     * fills both lists, and index 0 of each is the default.
     */
    ArrayList<TwoStringBean> modeList = new ArrayList<>();
    ArrayList<TwoStringBean> typeList = new ArrayList<>();
    /**
     * The fetched list as received, kept apart from the merged newsList and passed along with it
     * to the engine edit dialog.
     */
    private ArrayList<NewsV2Bean> newsListCopy;
    /**
     * Compared with the trimmed input in afterTextChanged to decide whether the go label must be
     * reset.
     */
    String lastQuery;

    /**
     * Shows clipboard content under the input as a link-aware text view. Text with links is shown
     * as it is. Otherwise, text containing a fixed marker character has CJK characters and symbols
     * stripped, a fixed prefix prepended and bracketed spans removed, and it is shown only if
     * links then appear. Any other content just empties the area. Failures are caught and printed.
     */
    private void showLinksView(String content) {
        try {
            MaxHeightScrollView scrollView = findViewById(R.id.ll_MutiLinkRoot);
            if (UrlDetector.hasLinks(content)) {
                MutiLinkTextView mutiLinkTextView = new MutiLinkTextView(context);
                mutiLinkTextView.setTextWithLinks(content);
                // setBreakStrategy only exists from API 23, so older devices keep their default
                // line breaking.
                if (Build.VERSION.SDK_INT >= 23) {
                    mutiLinkTextView.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
                }
                int paddingh = DisplayUtil.dp2px(12f);
                mutiLinkTextView.setPadding(paddingh, paddingh, paddingh, paddingh);
                // Old content is removed first, so the scroll area only ever holds one text view.
                scrollView.removeAllViews();
                scrollView.addView(mutiLinkTextView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Reveals the clear icon, whose confirm dialog empties both the clipboard and this
                // area.
                clearIcon.setVisibility(View.VISIBLE);
            } else {
                if (content.contains("删")) {
                    // Order matters: removeChinese runs before the prefix is added, so the prefix
                    // survives, and removeBrackets runs last. For example, "[n] marker site.com"
                    // loses the marker and then "[n]", leaving the prefix plus " site.com".
                    String finalContent = removeBrackets("过滤中文：" + removeChinese(content));
                    if (UrlDetector.hasLinks(finalContent)) {
                        MutiLinkTextView mutiLinkTextView = new MutiLinkTextView(context);
                        mutiLinkTextView.setTextWithLinks(finalContent);
                        if (Build.VERSION.SDK_INT >= 23) {
                            mutiLinkTextView.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
                        }
                        int paddingh = DisplayUtil.dp2px(12f);
                        mutiLinkTextView.setPadding(paddingh, paddingh, paddingh, paddingh);
                        scrollView.removeAllViews();
                        scrollView.addView(mutiLinkTextView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }else {
                        // No link survives the filtering, so the area is emptied, but the clear
                        // icon is still shown below because the marker was present.
                        scrollView.removeAllViews();
                    }
                    clearIcon.setVisibility(View.VISIBLE);
                } else {
                    scrollView.removeAllViews();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides where a submitted query goes. A trimmed non-URL becomes a search URL on a fixed host
     * with an encoded query and optional type and mode parameters. Unless the flavor opens
     * directly, that URL is stored in the config map under its q value and a sticky event carries
     * an internal scheme address instead. Real URLs, and built search URLs under direct opening,
     * are posted as a plain TOURLDECTIP event.
     */
    private void openSearchUrl(String query) {
        String url = query;
        // Selections are read at call time, so a mode or type picked just before submitting takes
        // effect.
        String mode = modeValue;
        String type = typeValue;
        try {
            // 如果query不为空，则去除两端的空白字符
            if (!TextUtils.isEmpty(query)) {
                // A null or empty query skips the trim and is passed on unchanged; UrlUtil.isUrl
                // then picks the branch.
                url = query.trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!UrlUtil.isUrl(url)) {
            try {
                StringBuilder sb = new StringBuilder();

                // 构建参数字符串
                sb.append("s=")
                        .append(URLEncoder.encode("YOUR_REFERRER_ID", "UTF-8"))
                        .append("&referrer_s=")
                        .append(URLEncoder.encode("YOUR_REFERRER_ID", "UTF-8"))
                        .append("&q=")
                        .append(URLEncoder.encode(url, "UTF-8"));

                // 添加其他参数
                if (!"default".equals(type)) {
                    // Only non-default selections are sent. With type "scholar" and mode
                    // "default", the query "cats dogs" yields ...&q=cats+dogs&et=scholar with no
                    // mdl part, because URLEncoder turns the space into a plus.
                    sb.append("&et=")
                            .append(URLEncoder.encode(type, "UTF-8"));
                }

                // Mode follows the same rule: choosing "fast_thinking" appends &mdl=fast_thinking,
                // while "default" adds nothing.
                if (!"default".equals(mode)) {
                    sb.append("&mdl=")
                            .append(URLEncoder.encode(mode, "UTF-8"));
                }

                // 生成带有参数的URL
                url = "https://metaso.cn/?" + sb.toString();
            } catch (UnsupportedEncodingException e) {
                // 处理异常
                e.printStackTrace();
            }

            if (!DeviceFlavor.useDirectOpen()) {
                // The q value read back from the built URL becomes the map key. Whoever handles
                // the internal address can then look the full URL up by the same value.
                String des = UrlUtil.getQueryParameter(url, "q");
                ConfigManager.getInstance().getSearchUrlMap().put(des, url);
                // postSticky keeps the event available to subscribers that register later, which
                // matters because callers finish this activity right after. The return stops the
                // plain post below from also firing.
                EventBus.getDefault().postSticky(new HomeActivityEvent(HomeActivityEvent.Type.TOURL, "yjsearch://go?q=" + des));
                return;
            }
        }

        // Reached for inputs UrlUtil accepts as URLs, including engine URLs built by type-4 chips,
        // and for built search URLs when the flavor opens directly.
        EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.TOURLDECTIP, url));
    }


    /**
     * Rebuilds the chip row. The query is read on the calling thread, the list is built on a pool
     * thread, and the result is swapped in on the UI thread. Three action chips (types 0–2) always
     * come first. After them come either one chip per engine in newsList (type 4) when the input
     * looks like keywords, or seven fixed URL fragments (type 3).
     */
    private synchronized void refreshSuggestions() {
        // Captured before the thread hop, so the pool job works on one snapshot even if typing
        // continues meanwhile.
        String query = urlEditText.getText().toString();
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                // Skips all work if the screen closed before the job got a thread.
                if (destroyed) return;
                try {
                    final ArrayList<SuggestionItem> suggestions = new ArrayList<>();
                    suggestions.add(new SuggestionItem(context.getResources().getString(R.string.edit_s), null, 0));
                    suggestions.add(new SuggestionItem(context.getResources().getString(R.string.copy_), null, 1));
                    suggestions.add(new SuggestionItem(context.getResources().getString(R.string.parse), null, 2));
                    // 只有输入的是关键词而不是网址时才列出搜索引擎
                    boolean flag = false;
                    if (!TextUtils.isEmpty(query)) {
                        flag = (!UrlUtil.isUrl(query) || query.contains(" "));
                        if (query.startsWith("http") || query.startsWith("www.") || query.startsWith("m."))
                            flag = false;
                    }
                    // Fragments are also shown when engines have not loaded yet, because newsList
                    // stays null until loadNewsCache succeeds.
                    if (flag && newsList != null && newsList.size() > 0) {
                        for (NewsV2Bean newsV2Bean : newsList) {
                            suggestions.add(new SuggestionItem(newsV2Bean.getTitle(), newsV2Bean.getUrl(), 4));
                        }
                    } else {
                        suggestions.add(new SuggestionItem("www.", null, 3));
                        suggestions.add(new SuggestionItem(".com", null, 3));
                        suggestions.add(new SuggestionItem(".cn", null, 3));
                        suggestions.add(new SuggestionItem("https://", null, 3));
                        suggestions.add(new SuggestionItem("http://", null, 3));
                        suggestions.add(new SuggestionItem("://", null, 3));
                        suggestions.add(new SuggestionItem("m.", null, 3));
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The field is only assigned here on the UI thread, so the
                                // adapter, which reads it while binding, never sees a list still
                                // being filled.
                                SearchAiActivity.this.suggestions = suggestions;
                                // A new horizontal layout manager is set on every refresh. The
                                // adapter is created once and afterwards only notified.
                                LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(context);
                                layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                                bottomRecyclerView.setLayoutManager(layoutManager);
                                if (suggestionAdapter == null)
                                    bottomRecyclerView.setAdapter(suggestionAdapter = new SuggestionAdapter());
                                else suggestionAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fills modeList and typeList, then applies the "mode" and "type" intent extras when they
     * match a request value. It runs on a pool thread from onCreate, and only the view work is
     * posted to the UI thread. An extra with no match, or none at all, leaves modeValue/typeValue
     * at "default" and the label at index 0.
     */
    private void initModeOptions() {
        // Each label is a fixed symbol prefix plus a localized string. The first entry's request
        // value "default" means openSearchUrl sends no mdl parameter.
        modeList.add(new TwoStringBean("default", "\u26a1" + context.getResources().getString(R.string.speed_mode)));
        modeList.add(new TwoStringBean("fast_thinking", "\uD83E\uDDE0" + context.getResources().getString(R.string.think_mode)));
        typeList.add(new TwoStringBean("default", "\uD83C\uDF10" + context.getResources().getString(R.string.all_web)));
        typeList.add(new TwoStringBean("scholar", "\uD83C\uDF93" + context.getResources().getString(R.string.academic)));
        typeList.add(new TwoStringBean("podcast", "\uD83C\uDFA7" + context.getResources().getString(R.string.blog)));
        typeList.add(new TwoStringBean("image", "\uD83D\uDDBC\uFE0F" + context.getResources().getString(R.string.image_1)));
        typeList.add(new TwoStringBean("pdf", "\uD83D\uDCDA" + context.getResources().getString(R.string.document)));
        typeList.add(new TwoStringBean("webpage", "\uD83D\uDCC4" + context.getResources().getString(R.string.webpage)));
        typeList.add(new TwoStringBean("video", "\uD83C\uDFAC" + context.getResources().getString(R.string.video_1)));
        Intent intent = getIntent();
        String mode = intent.getStringExtra("mode");
        String defaultModeString = modeList.get(0).getValue();
        String defaultTypeString = typeList.get(0).getValue();
        if (!TextUtils.isEmpty(mode)) {
            for (TwoStringBean bean : modeList) {
                // Matching uses the request value. An extra of "fast_thinking" shows the second
                // label and sets modeValue to "fast_thinking".
                if (TextUtils.equals(bean.getName(), mode)) {
                    defaultModeString = bean.getValue();
                    modeValue = bean.getName();
                }
            }
        }
        String type = intent.getStringExtra("type");
        if (!TextUtils.isEmpty(type)) {
            for (TwoStringBean bean : typeList) {
                // For example, a type extra of "pdf" selects the document label and sets typeValue
                // to "pdf"; an unknown value changes nothing.
                if (TextUtils.equals(bean.getName(), type)) {
                    defaultTypeString = bean.getValue();
                    typeValue = bean.getName();
                }
            }
        }
        String finalDefaultModeString = defaultModeString;
        String finalDefaultTypeString = defaultTypeString;
        // Posted from a pool thread while onCreate is still running on the UI thread, so this
        // block runs after onCreate returns, by which time setContentView has created tv_mode and
        // tv_type.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView modeView = findViewById(R.id.tv_mode);
                modeView.setText(finalDefaultModeString);
                modeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The popup shows labels only. The clicked index maps back to the same
                        // index in modeList to recover the request value.
                        String[] items = new String[modeList.size()];
                        for (int i = 0; i < items.length; i++) {
                            items[i] = modeList.get(i).getValue();
                        }
                        new ListPopup(view, items
                                , new ListPopup.ItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                TwoStringBean twoStringBean = modeList.get(position);
                                // Only the field and label change here. The new value is read when
                                // openSearchUrl builds the next search.
                                modeValue = twoStringBean.getName();
                                modeView.setText(twoStringBean.getValue());
                            }
                        });

                    }
                });
                TextView typeView = findViewById(R.id.tv_type);
                typeView.setText(finalDefaultTypeString);
                typeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String[] items = new String[typeList.size()];
                        for (int i = 0; i < items.length; i++) {
                            items[i] = typeList.get(i).getValue();
                        }
                        new ListPopup(view, items
                                , new ListPopup.ItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                TwoStringBean twoStringBean = typeList.get(position);
                                typeValue = twoStringBean.getName();
                                typeView.setText(twoStringBean.getValue());
                            }
                        });

                    }
                });
            }
        });


    }

    /**
     * Fetches the engine list and merges it with the cache stored under SEARCHVIEWV2LOCALCACHEv6.
     * Cached entries with a matching id take the fetched title, icon and url, while the cache
     * keeps its own order and membership. With no cache, or a cache that parses to null or throws,
     * the fetched list itself is used. onNoChange does nothing, so newsList stays null in that
     * case.
     */
    private void loadNewsCache() {
        if (destroyed) return;
        UpdateChecker.getInstance().fetch(new UpdateChecker.UpdateCallback() {
            @Override
            public void onNoChange() {

            }

            @Override
            public void onSuccess(Object obj) {
                // The fetch callback can arrive after the screen has closed.
                if (destroyed) return;
                ArrayList<NewsV2Bean> arrayList = (ArrayList<NewsV2Bean>) obj;
                String v6SearchWeb = PrefsUtil.getString("SEARCHVIEWV2LOCALCACHEv6", "");
                if (!TextUtils.isEmpty(v6SearchWeb)) {
                    try {
                        arrayList = (ArrayList<NewsV2Bean>) BrowserState.getInstance().getGson().fromJson(v6SearchWeb, new TypeToken<ArrayList<NewsV2Bean>>() {
                        }.getType());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (arrayList == null)
                        arrayList = (ArrayList<NewsV2Bean>) obj;
                }

                // 用最新获取的数据更新本地缓存中相同id的条目
                for (NewsV2Bean bean : (ArrayList<NewsV2Bean>) obj) {
                    // The inner loop stops at the first cached entry with this id, so only that
                    // entry is updated. For example, fetched id 7 refreshes cached id 7, while
                    // fetched id 9 with no cached match is neither added nor changed in the cache.
                    int id = bean.getId();
                    for (NewsV2Bean bean1 : arrayList) {
                        if (bean1.getId() == id) {
                            bean1.setTitle(bean.getTitle());
                            bean1.setIcon(bean.getIcon());
                            bean1.setUrl(bean.getUrl());
                            bean.setChecked(true);
                            break;
                        }
                    }
                }

                // Clears checked on the merged list only. When a cache existed, the fetched list
                // is a separate object and keeps its matched marks for newsListCopy. Without a
                // cache both are the same list, so every mark is cleared.
                for (NewsV2Bean bean : arrayList) {
                    bean.setChecked(false);
                }
                // Writes the merged list back, so the next start merges against it.
                PrefsUtil.putString("SEARCHVIEWV2LOCALCACHEv6", BrowserState.getInstance().getGson().toJson(arrayList));
                newsList = arrayList;
                newsListCopy = (ArrayList<NewsV2Bean>) obj;
                // refreshSuggestions reads the EditText on its calling thread, so it is started
                // from the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshSuggestions();
                    }
                });

            }
        });
    }

    /**
     * Loads all history with a null filter on a pool thread. updateHistory posts back to the UI
     * thread itself.
     */
    private void loadHistory() {
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                HistoryManager.getInstance().query(null, new HistoryManager.Callback() {
                    @Override
                    public void onResult(String name, ArrayList<HomeHistoryBean> arrayList, int totol) {
                        // Unlike queryHistory, the result is applied without checking the current
                        // input; this path serves the empty-input case.
                        updateHistory(arrayList, false);
                    }
                });
            }
        });
    }

    /**
     * Removes CJK unified ideographs in U+4E00–U+9FA5 and any code point in the Unicode "other
     * symbol" category. For example, "a.com" followed by CJK text becomes "a.com". The pattern is
     * compiled again on every call.
     */
    public static String removeChinese(String input) {
        String regex = "[\\u4e00-\\u9fa5]|\\p{So}";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(input);
        return m.replaceAll("");
    }

    /**
     * The match is non-greedy, so each bracket pair is removed separately: "a[1]b[2]c" becomes
     * "abc", where a greedy match would also drop the b. An unclosed "[" is kept.
     */
    public static String removeBrackets(String input) {
        String regex = "\\[.*?\\]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(input);
        return m.replaceAll("");
    }

    /**
     * Called before openSearchUrl on each submit path, so the keyword is stored even though the
     * screen closes right after.
     */
    private void recordSearch(String query) {

        try {
            // History is written only when incognito reports 0. The store is reset so the next
            // search reads the new record. A null query throws here and the exception is caught.
            if (BaseApplication.getAppContext().isOpenIncognitog() == 0) {
                HistoryManager.getInstance().refresh();
                SearchHistoryDb.saveKeyword(query.trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Empty input shows the full history. Otherwise it filters on a pool thread and applies the
     * result only if the trimmed input still equals the name the callback returns. If that name
     * echoes the query, a late result for "ca" that arrives after typing "cat" is dropped.
     */
    private void queryHistory(String query) {
        if (TextUtils.isEmpty(query)) {
            loadHistory();
            return;
        }
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                HistoryManager.getInstance().query(query, new HistoryManager.Callback() {
                    @Override
                    public void onResult(final String name, final ArrayList<HomeHistoryBean> arrayList, final int totol) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (TextUtils.equals(urlEditText.getText().toString().trim(), name)) {
                                        updateHistory(arrayList, false);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });

                    }
                });
            }
        });
    }

    /**
     * The current selection's request value. "default" means openSearchUrl adds no et parameter.
     */
    String typeValue = "default";
    /**
     * Same rule for mode: "default" adds no mdl parameter.
     */
    String modeValue = "default";

    /**
     * Builds the screen. It wires every listener, starts loading history, engines and mode
     * options, and fades the root in after 200 ms.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before anything else, including the pool job started below, which reads context
        // to load strings.
        context = this;
        super.onCreate(savedInstanceState);
        // initModeOptions starts before setContentView, but its view work is posted and only runs
        // once onCreate returns.
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                initModeOptions();
            }
        });
        initStatusBar(true, BaseApplication.getAppContext().isNightMode() ? ConfigManager.getInstance().getNightColor() : context.getResources().getColor(R.color.white));
        setContentView(R.layout.activity_search_ai);
        // Initialised before the preference reads further down, such as COPYALERT and the
        // SEARCHCLEAR keys.
        PrefsUtil.init(this);

        urlEditText = findViewById(R.id.UrlText);
        goButton = findViewById(R.id.GoBtn);
        clearIcon = findViewById(R.id.iv_clear);
        // Confirming clears the clipboard by copying an empty string, then empties the link area
        // and hides the icon again.
        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiHelper.showOkDialog(context, -1, R.string.tip, R.string.clear_copy_board, new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        ClipboardUtils.copyToClipboard(context, "");
                        MaxHeightScrollView scrollView = findViewById(R.id.ll_MutiLinkRoot);
                        scrollView.removeAllViews();
                        clearIcon.setVisibility(View.GONE);
                        return false;
                    }
                });
            }
        });
        clearInputButton = findViewById(R.id.delectid);
        historyListView = findViewById(R.id.lv_like);
        // A down gesture reported by the list closes the screen.
        historyListView.setDownCb(new SlideCutListView2.OnDownCallback() {
            @Override
            public void onDown() {
                finish();
            }
        });
        final ConstraintLayout constraintLayout = findViewById(R.id.cl_bg);
        constraintLayout.setBackgroundColor(context.getResources().getColor(BaseApplication.getAppContext().isNightMode() ? R.color.nightgray : R.color.white));

        findViewById(R.id.tv_qrcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadHistory();
        historyListView.setRemoveListener(this);
        leftButton = findViewById(R.id.v_left);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup's item action only calls SearchTipDialog.release.
                BrowserHelper.getInstance(context).showPopup((Activity) context, leftButton, new OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        SearchTipDialog.release();
                    }
                });
            }
        });
        // The icon loads on a pool thread; onResume repeats this so it refreshes when the user
        // returns.
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                BrowserHelper.getInstance(context).loadIcon(leftButton);
            }
        });

        ImageView imageView = findViewById(R.id.tv_gosearch);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String query;
                    query = urlEditText.getText().toString();
                    // Only emptiness is checked, so whitespace-only input is recorded and sent.
                    // The screen closes in every case, even with empty input.
                    if (!TextUtils.isEmpty(query)) {
                        recordSearch(query);
                        openSearchUrl(query);
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(urlEditText.getWindowToken(), 0);
                    }
                    finishActivity();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        urlEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 66 is KeyEvent.KEYCODE_ENTER. Only the release of Enter (action value 1) is
                // handled; other keys and the press return false so the field processes them
                // normally.
                if (keyCode != 66 || event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                try {
                    String query;
                    query = urlEditText.getText().toString();
                    if (!TextUtils.isEmpty(query)) {
                        recordSearch(query);
                        openSearchUrl(query);
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(urlEditText.getWindowToken(), 0);
                    }
                    finishActivity();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Returning true marks the Enter release as handled.
                return true;
            }
        });

        // Only afterTextChanged does real work. It runs button updates and history filtering on a
        // pool thread, posts each view change back to the UI thread, and starts refreshSuggestions
        // directly.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                System.out.println("beforeTextChanged");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                System.out.println("onTextChanged");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The input is trimmed, so leading or trailing spaces change neither
                            // the label check nor the history filter.
                            String query = urlEditText.getText().toString().trim();

                            // 输入变化后按钮恢复为前往
                            if (!TextUtils.equals(lastQuery, query)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (goButton != null) {
                                            goButton.setText(context.getResources().getString(R.string.go));
                                        }
                                    }
                                });
                            }
                            // Three states: non-empty input shows the clear-input icon; empty
                            // input with the config option on shows the clear-history icon;
                            // otherwise the button is hidden. Its click handler picks the matching
                            // role from the same emptiness test.
                            if (query.length() > 0) {
                                // 显示删除输入按钮
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (clearInputButton != null) {
                                            clearInputButton.setVisibility(View.VISIBLE);
                                            clearInputButton.setImageResource(BaseApplication.getAppContext().isNightMode() ? R.mipmap.delectinput_white : R.mipmap.delectinput);
                                        }
                                    }
                                });
                            } else if (ConfigManager.getInstance().isShowClearButton()) {
                                // 输入为空时显示清空记录按钮
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (clearInputButton != null) {
                                            clearInputButton.setVisibility(View.VISIBLE);
                                            clearInputButton.setImageResource(BaseApplication.getAppContext().isNightMode() ? R.drawable.iv_clear_white : R.drawable.iv_clear);
                                        }
                                    }
                                });
                            } else {
                                // 隐藏清空输入按钮
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (clearInputButton != null) {
                                            clearInputButton.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }
                            // Posted to the UI thread because queryHistory's result check later
                            // compares against the live EditText text.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    queryHistory(query);
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Runs right away on the UI thread, independent of the pool job above.
                refreshSuggestions();

            }
        };

        urlEditText.addTextChangedListener(textWatcher);

        // Any touch on an empty history list hides the keyboard and closes the screen. Returning
        // false still lets the list handle the touch.
        historyListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (historyListView != null) {
                    if (historyListView.getAdapter() != null) {
                        if (historyListView.getAdapter().getCount() == 0) {
                            ListViewUtils.hideKeyboard(historyListView);
                            finishActivity();
                        }
                    }
                }
                return false;
            }
        });


        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A row opens its URL, or its title when the URL is empty. The row is not recorded
                // again, and the screen closes even when both are empty.
                HomeHistoryBean bean = historyList.get(i);
                String name = bean.getUrl();
                if (TextUtils.isEmpty(bean.getUrl()))
                    name = bean.getTitle();
                if (name.length() > 0) {
                    openSearchUrl(name);
                }
                ListViewUtils.hideKeyboard(historyListView);
                finishActivity();


            }
        });

        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label picks the action. "Cancel", set by the clear-input button, closes the
                // screen. Otherwise trimmed non-empty input is submitted; whitespace-only input
                // does nothing and keeps the screen open.
                if (TextUtils.equals(goButton.getText().toString(), getResources().getString(R.string.cancel))) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(urlEditText.getWindowToken(), 0);
                    finishActivity();
                } else {
                    String url = urlEditText.getText().toString();
                    if (!TextUtils.isEmpty(url.trim())) {
                        recordSearch(url);
                        openSearchUrl(url);
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(urlEditText.getWindowToken(), 0);
                        finishActivity();
                    }
                }
            }
        });


        clearInputButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = urlEditText.getText().toString();
                if (!TextUtils.isEmpty(s)) {
                    // Clearing the text also fires the watcher, which then shows the clear-history
                    // icon or hides the button and reloads full history.
                    urlEditText.setText("");
                    goButton.setText(context.getResources().getString(R.string.cancel));
                } else {
                    {
                        // Each option is preselected from its last saved choice, and both default
                        // to true.
                        boolean dafultSEARCHCLEAR0 = PrefsUtil.getBoolean("SEARCHCLEAR_0", true);
                        boolean dafultSEARCHCLEAR1 = PrefsUtil.getBoolean("SEARCHCLEAR_1", true);
                        boolean[] select_item = {dafultSEARCHCLEAR0, dafultSEARCHCLEAR1};
                        MultiSelectDialog dialog = new MultiSelectDialog(context, new String[]{context.getString(R.string.cl3), context.getString(R.string.cl4)}, select_item);
                        // 设置确认选中项回调接口
                        dialog.setOnSelectionConfirmedListener(new MultiSelectDialog.OnSelectionConfirmedListener() {
                            @Override
                            public void onConfirmed(final ArrayList<Integer> selectedItems) {
                                GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Both keys are first written false, then set true for
                                        // each selected index, so the stored flags match the
                                        // confirmed selection exactly. Selecting only index 1
                                        // leaves SEARCHCLEAR_0 false and SEARCHCLEAR_1 true;
                                        // confirming with nothing selected clears nothing.
                                        boolean isSetDefault = false;
                                        PrefsUtil.putBoolean("SEARCHCLEAR_0", isSetDefault);
                                        PrefsUtil.putBoolean("SEARCHCLEAR_1", isSetDefault);
                                        for (int i : selectedItems) {
                                            if (i == 0) {
                                                PrefsUtil.putBoolean("SEARCHCLEAR_0", !isSetDefault);
                                            } else if (i == 1) {
                                                PrefsUtil.putBoolean("SEARCHCLEAR_1", !isSetDefault);
                                            }
                                        }
                                        try {
                                            // Option 0 wipes HistoryDao. Option 1 wipes keyword
                                            // history and refreshes HistoryManager, so the reload
                                            // below sees the change.
                                            if (PrefsUtil.getBoolean("SEARCHCLEAR_0", true))
                                                HistoryDao.clearAll();
                                            if (PrefsUtil.getBoolean("SEARCHCLEAR_1", true)) {
                                                SearchHistoryDb.clear();
                                                HistoryManager.getInstance().refresh();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // An empty string routes to loadHistory, which
                                                // reloads the full, now cleared, list.
                                                queryHistory("");
                                            }
                                        });
                                    }
                                });
                            }
                        });


                    }
                }
            }
        });

        // Focus is taken at once so the keyboard target is the input; selectAll highlights any
        // text already present.
        urlEditText.setFocusable(true);
        urlEditText.setFocusableInTouchMode(true);
        urlEditText.requestFocus();
        urlEditText.selectAll();
        // Must be set before the first refreshSuggestions UI step uses it. Both the watcher and
        // loadNewsCache trigger such a refresh.
        bottomRecyclerView = findViewById(R.id.rv_bottom);
        loadNewsCache();

        try {

            // Night mode recolours the input and the mode and type labels and switches the clear
            // icon to its white variant.
            if (BaseApplication.getAppContext().isNightMode()) {
                urlEditText.setTextColor(Color.WHITE);
                urlEditText.setHintTextColor(0xFFBABABA);
                ImageView gosearch = findViewById(R.id.tv_qrcode);
                TextView modeView = findViewById(R.id.tv_mode);
                modeView.setTextColor(Color.WHITE);
                TextView typeView = findViewById(R.id.tv_type);
                typeView.setTextColor(Color.WHITE);
                clearInputButton = findViewById(R.id.delectid);
                clearInputButton.setImageResource(BaseApplication.getAppContext().isNightMode() ? R.drawable.iv_clear_white : R.drawable.iv_clear);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                // COPYALERT defaults to true. Either banner button stores false, so the banner is
                // not shown on later starts.
                boolean copyAlert = PrefsUtil.getBoolean("COPYALERT", true);
                if (copyAlert)
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                LinearLayout linearLayout = findViewById(R.id.ll_copy_alert);
                                if (copyAlert) {
                                    linearLayout.setVisibility(View.VISIBLE);
                                    findViewById(R.id.tv_settle).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Besides dismissing the banner, this button opens
                                            // HomeUrlEditor with the argument 8.
                                            HomeUrlEditor.open(context, 8);
                                            PrefsUtil.putBoolean("COPYALERT", false);
                                            linearLayout.setVisibility(View.GONE);
                                        }
                                    });
                                    findViewById(R.id.tv_know).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            PrefsUtil.putBoolean("COPYALERT", false);
                                            linearLayout.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
            }
        });


        // The root becomes visible 200 ms after create and fades in with a 300 ms animator.
        // Failures are printed, not rethrown.
        constraintLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    constraintLayout.setVisibility(View.VISIBLE);
                    Animator animator0 = AnimationFactory.createInAnimator(constraintLayout);
                    animator0.setDuration(300);
                    animator0.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 200);
    }

    /**
     * Every close path in this class goes through here.
     */
    public void finishActivity() {
        finish();
    }


    /**
     * Sets destroyed first so pending pool jobs and callbacks bail out. Swipe-back is switched off
     * one second later through the application's handler, which outlives this activity.
     */
    @Override
    protected void onDestroy() {
        destroyed=true;
        BaseApplication.getAppContext().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BrowserState.getInstance().setSwipeBack(false);
            }
        }, 1000);
        // Refreshes the history store so other screens reading it see this screen's additions and
        // removals.
        HistoryManager.getInstance().refresh();
        BrowserHelper.getInstance(context).release();
        super.onDestroy();
    }


    /**
     * Takes the item from the adapter on the UI thread. A pool thread then deletes it from the
     * keyword store, using its key form, and from HistoryManager, and republishes the list without
     * it.
     */
    @Override
    public void onRemove(SlideCutListView2.RemoveDirection direction, final int positon) {
        try {
            final HomeHistoryBean backHistoryItem = searchAdapter.getItem(positon);
            GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
                @Override
                public void run() {
                    try {
                        String name = SearchHistoryDb.toKey(backHistoryItem.name);
                        SearchHistoryDb.deleteKeyword(name);
                        HistoryManager.getInstance().delete(backHistoryItem);

                        // The removal is done on a copy, so historyList, which the adapter shares,
                        // only changes on the UI thread inside refreshHistoryAdapter.
                        final ArrayList<HomeHistoryBean> newHistoryList = new ArrayList<>(
                                historyList);
                        newHistoryList.remove(backHistoryItem);
                        updateHistory(newHistoryList, true);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the engine editor with both the merged and the fetched lists. On save, the list is
     * stored under the same cache key that loadNewsCache reads, and the chips are rebuilt.
     */
    public void showEditDialog() {
        EngineEditDialog dialog = new EngineEditDialog(context, newsList, newsListCopy, new NewV2View.OnActionListener() {
            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onLoaded() {

            }

            @Override
            public void onItemMoved(int adapterPosition) {

            }

            @Override
            public void onSaved(ArrayList<NewsV2Bean> newsList) {
                PrefsUtil.putString("SEARCHVIEWV2LOCALCACHEv6", BrowserState.getInstance().getGson().toJson(newsList));
                refreshSuggestions();
            }
        });
        dialog.build();
        dialog.show(true);

    }

    /**
     * Can be called from pool threads because the adapter work is always posted to the UI thread;
     * onlyUI is passed through unchanged.
     */
    public void updateHistory(ArrayList<HomeHistoryBean> urls, boolean onlyUI) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshHistoryAdapter(urls, onlyUI);
            }
        });
    }


    /**
     * Copies urls into historyList in place, and null or empty input just clears it. The adapter
     * is created once, with a fill callback that puts a row's name in the field and moves the
     * cursor to its end; through the watcher, that filters history again.
     */
    public synchronized void refreshHistoryAdapter(ArrayList<HomeHistoryBean> urls, boolean onlyUI) {

        if (urls != null && urls.size() > 0) {
            this.historyList.clear();
            this.historyList.addAll(urls);
            if (searchAdapter == null) {
                searchAdapter = new Searchdapter(this, historyList, new Searchdapter.OnFillListener() {

                    @Override
                    public void onFill(String name) {
                        if (!TextUtils.isEmpty(name)) {
                            urlEditText.setText(name);
                            urlEditText.setSelection(name.length());

                        }
                    }
                });
                historyListView.setAdapter(searchAdapter);
            } else {
                searchAdapter.notifyDataSetChanged();
            }

        } else {
            this.historyList.clear();
            if (searchAdapter == null) {
                searchAdapter = new Searchdapter(this, historyList, new Searchdapter.OnFillListener() {

                    @Override
                    public void onFill(String name) {
                        if (!TextUtils.isEmpty(name)) {
                            urlEditText.setText(name);
                            urlEditText.setSelection(name.length());

                        }
                    }
                });
                historyListView.setAdapter(searchAdapter);
            } else {
                searchAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Every back press goes through finishActivity before the default handling runs.
        finishActivity();
        super.onBackPressed();
    }

    /**
     * Renders each SuggestionItem as a bare padded TextView. Styling, long press and click
     * behaviour all depend on the item's type.
     */
    class SuggestionAdapter extends RecyclerView.Adapter<SuggestionAdapter.SuggestionViewHolder> {
        class SuggestionViewHolder extends RecyclerView.ViewHolder {
            TextView textView;

            public SuggestionViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView;
            }
        }

        @Override
        public SuggestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 创建新的列表项视图对象
            TextView textView = new TextView(context);
            // 8 dp padding on every side gives each chip its tap area, since the view carries no
            // layout of its own.
            int paddingh = DisplayUtil.dp2px(8f);
            textView.setPadding(paddingh, paddingh, paddingh, paddingh);
            // 返回列表项视图
            return new SuggestionViewHolder(textView);
        }

        @Override
        public void onBindViewHolder(SuggestionViewHolder holder, final int position) {
            try {
                // Types 0–2 are bold actions with no long press. Types 3 and 4 are plain, and
                // long-pressing them opens the engine editor.
                int t = suggestions.get(position).type;
                if (t == 0 || t == 1 || t == 2) {
                    holder.textView.setTypeface(Typeface.DEFAULT_BOLD);
                    // Cleared explicitly because holders are recycled and may still carry the
                    // listener from a type 3 or 4 item.
                    holder.textView.setOnLongClickListener(null);
                } else {
                    holder.textView.setTypeface(Typeface.DEFAULT);
                    holder.textView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            try {
                                ListViewUtils.hideKeyboard(urlEditText);
                                showEditDialog();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return true;
                        }
                    });
                }

                holder.textView.setText(suggestions.get(position).text);

                // The click looks up suggestions at the bound position when tapped, so it reads
                // the current list rather than the one present at bind time.
                holder.textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SuggestionItem suggestionItem = suggestions.get(position);
                        switch (suggestionItem.type) {
                            case 0:
                                // Type 0 edits the whole input in a dialog prefilled with the
                                // current text; confirming replaces the field's text, which fires
                                // the watcher.
                                InputDialog inputDailog = InputDialog.build((AppCompatActivity) context);
                                inputDailog.
                                        setTitle(R.string.edit_s).
                                        setMessage(getString(R.string.edit_this)).
                                        setInputText(urlEditText.getText().toString()).
                                        setOkButton(R.string.sure, new OnInputDialogButtonClickListener() {
                                            @Override
                                            public boolean onClick(BaseDialog baseDialog, View v, String inputText) {
                                                try {
                                                    urlEditText.setText(inputText);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                return false;
                                            }
                                        }).
                                        setCancelButton(R.string.cancel).
                                        setHintText(R.string.please_input).
                                        setCancelable(true).
                                        show();
                                break;
                            case 1:
                                // Type 1 copies the current input to the clipboard after showing
                                // the confirmation toast.
                                ToastUtil.show(getApplicationContext(), context.getResources().getString(R.string.copyok));
                                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clip = ClipData.newPlainText("label", urlEditText.getText());
                                clipboard.setPrimaryClip(clip);
                                break;
                            case 2:
                                // Type 2 puts the clipboard text into the field and shows its
                                // links in the area below.
                                String url = ClipboardUtils.readClipboard(context);
                                urlEditText.setText(url);
                                showLinksView(url);
                                break;
                            case 3:
                                int currentPosition = urlEditText.getSelectionStart();
                                String content = urlEditText.getText().toString();
                                int left = content.length() - currentPosition;
                                String input = ((TextView) v).getText().toString();
                                StringBuffer stringBuffer = new StringBuffer(urlEditText.getText().toString());
                                stringBuffer.insert(currentPosition, input);
                                urlEditText.setText(stringBuffer);
                                urlEditText.setSelection(currentPosition + input.length());
                                break;
                            case 4:
                                try {
                                    // An engine URL containing %s has the encoded query
                                    // substituted; any other URL gets it appended. For "a b", a
                                    // URL ending "?q=%s" becomes "?q=a+b", and one ending "?q="
                                    // also ends up with "a+b".
                                    String engineUrl = suggestionItem.url;
                                    String query = urlEditText.getText().toString();
                                    recordSearch(query);
                                    String strEncodeStr;
                                    if (engineUrl.contains("%s")) {
                                        strEncodeStr = String.format(engineUrl, URLEncoder.encode(query, "utf-8"));
                                    } else {
                                        strEncodeStr = engineUrl + URLEncoder.encode(query, "utf-8");
                                    }

                                    // The built URL and the raw query are saved together as the
                                    // last search before navigation.
                                    ConfigManager.getInstance().saveLastSearch(strEncodeStr, urlEditText.getText().toString());
                                    // If UrlUtil accepts the built URL, openSearchUrl posts it as
                                    // it is; otherwise it would be wrapped as a new search query.
                                    openSearchUrl(strEncodeStr);
                                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(urlEditText.getWindowToken(), 0);
                                    finishActivity();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            // Only called once the adapter is attached in refreshSuggestions, by which time
            // suggestions has been set.
            return suggestions.size();
        }
    }

    // type: 0 编辑，1 复制，2 粘贴并解析，3 插入片段，4 搜索引擎
    class SuggestionItem {
        String text;
        /**
         * Only type-4 engine items carry a URL here; every other type passes null.
         */
        String url;
        /**
         * Selects the item's styling in onBindViewHolder and its action in the click switch.
         */
        int type;

        public SuggestionItem(String text, String url, int type) {
            this.text = text;
            this.url = url;
            this.type = type;
        }
    }

    /**
     * Reloads the left icon and reapplies the background. In night mode this uses the configured
     * night colour, not the nightgray resource set in onCreate.
     */
    @Override
    protected void onResume() {

        if (leftButton != null) {
            GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
                @Override
                public void run() {
                    BrowserHelper.getInstance(context).loadIcon(leftButton);
                }
            });
        }
        try {
            final ConstraintLayout constraintLayout = findViewById(R.id.cl_bg);
            constraintLayout.setBackgroundColor(BaseApplication.getAppContext().isNightMode() ? ConfigManager.getInstance().getNightColor() : context.getResources().getColor(R.color.white));
        } catch (Exception ignored) {
        }
        super.onResume();
    }
}
