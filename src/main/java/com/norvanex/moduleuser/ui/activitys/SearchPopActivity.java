/*
 * Runs a pop-up search screen: a scaled bubble holding a text input, a history list, and a panel
 * that shows links found in the clipboard. Each edit starts a background history query whose
 * results come back through showHistory and refreshAdapter, which refill the one list shared with
 * the adapter; results for outdated text are dropped. Submitting with the go button or the Enter
 * key, or tapping a list item, posts a HomeActivityEvent on the default EventBus and closes the
 * screen through the shrink-and-fade exit animation; the go button and Enter key also save the
 * keyword unless incognito is on. onCreate must bind the views before it sets listeners and starts
 * the entry animation, because both use those fields.
 */
package com.norvanex.moduleuser.ui.activitys;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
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
import android.widget.TextView;

import com.geek.thread.GeekThreadPools;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.modulebase.events.HomeHistoryBean;
import com.norvanex.modulebase.views.MaxHeightScrollView;
import com.norvanex.modulebase.views.MultiSelectDialog;
import com.norvanex.modulebase.views.MutiLinkTextView;
import com.norvanex.modulebase.views.SlideCutListView2;
import com.norvanex.modulefunc.activitys.BaseActivity;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.modulefunc.utils.AppConfig;
import com.norvanex.modulefunc.utils.ConfigManager;
import com.norvanex.moduleuser.R;
import com.norvanex.moduleuser.adapter.Searchdapter;
import com.norvanex.moduleuser.ui.view.SearchTipDialog;
import com.norvanex.modulewebbase.utils.BrowserHelper;

import org.greenrobot.eventbus.EventBus;
import prefs.ConfigStore;
import prefs.FeatureSwitch;
import prefs.PrefsUtils;
import app.db.HistoryDao;
import app.bookmark.importer.HistoryManager;
import search.SearchHistoryDb;
import app.util.BrowserState;
import app.util.ClipboardUtils;
import app.util.DisplayUtil;
import app.util.ListViewUtils;
import app.util.UiHelper;
import app.util.UrlDetector;
import app.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements RemoveListener so that a swipe removal in the history list reaches onRemove on this
 * activity.
 */
public class SearchPopActivity extends BaseActivity implements SlideCutListView2.RemoveListener {

    /**
     * Set to this activity in onCreate; used for dialogs, string lookups and the UI-thread cast in
     * showHistory.
     */
    private Context context;
    private EditText urlInput;
    private Searchdapter historyAdapter;
    private SlideCutListView2 historyList;
    private ImageView clearClipboardButton;
    private ImageView deleteButton;
    private View linksContainer;
    private TextView goButton;
    private ImageView leftButton;
    private TextWatcher textWatcher;
    /**
     * The view that the entry and exit animations scale and fade; it must be assigned before
     * playEntryAnimation runs.
     */
    private View bubbleContainer;
    /**
     * The same list object is handed to the adapter, so refreshAdapter changes its contents in
     * place rather than replacing it, and item-click positions index straight into it.
     */
    private List<HomeHistoryBean> homeHistoryBeanList = new ArrayList<>();

    /**
     * Empty input, a URL, or the literal "yjhomepage" do not prefill the field; a delayed
     * clipboard check may fill it instead. Any other text goes into the field fully selected, so
     * the first keystroke replaces it. Exceptions are printed and ignored.
     */
    private void setInputText(String input) {
        try {
            if (TextUtils.isEmpty(input) || UrlUtil.isUrl(input) || TextUtils.equals("yjhomepage", input)) {
                checkClipboardDelayed();
            } else {
                urlInput.setText(input);
                urlInput.setFocusable(true);
                urlInput.setFocusableInTouchMode(true);
                urlInput.requestFocus();
                urlInput.selectAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both checkboxes start from SEARCHCLEAR_0 and SEARCHCLEAR_1, each defaulting to checked, so
     * the dialog shows the previous choice.
     */
    private void showClearHistoryDialog() {
        boolean orig0 = PrefsUtils.getBoolean("SEARCHCLEAR_0", true);
        boolean orig1 = PrefsUtils.getBoolean("SEARCHCLEAR_1", true);

        boolean[] checks = new boolean[]{orig0, orig1};

        MultiSelectDialog dialog = new MultiSelectDialog(
                context,
                new String[]{
                        context.getString(R.string.cl3),
                        context.getString(R.string.cl4)
                },
                checks
        );

        // Confirming moves the work to the pool thread because it clears stores. Both flags are
        // first set false, then set true for each selected index, so the stored flags match the
        // selection exactly. Indexes other than 0 and 1 are ignored. For example, a selection of
        // {1} leaves SEARCHCLEAR_0 false and SEARCHCLEAR_1 true, so only search keywords are
        // cleared.
        dialog.setOnSelectionConfirmedListener(selected -> {
            GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
                @Override
                public void run() {
                    PrefsUtils.putBoolean("SEARCHCLEAR_0", false);
                    PrefsUtils.putBoolean("SEARCHCLEAR_1", false);
                    for (int i : selected) {
                        if (i == 0) {
                            PrefsUtils.putBoolean("SEARCHCLEAR_0", true);
                        } else if (i == 1) {
                            PrefsUtils.putBoolean("SEARCHCLEAR_1", true);
                        }
                    }
                    try {
                        // Index 0 clears the HistoryDao store. Index 1 clears saved search
                        // keywords and refreshes HistoryManager so its cached results do not bring
                        // them back.
                        if (PrefsUtils.getBoolean("SEARCHCLEAR_0", true)) {
                            HistoryDao.clearAll();
                        }
                        if (PrefsUtils.getBoolean("SEARCHCLEAR_1", true)) {
                            SearchHistoryDb.clear();
                            HistoryManager.getInstance().refresh();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // An empty query goes through loadHotHistory, which redraws the list after the
                    // clear.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            searchHistory("");
                        }
                    });
                }
            });
        });
    }

    /**
     * Waits 300 ms on the application handler before reading the clipboard. When the "youhuiv7"
     * config int is missing (-1), it marks the youhui prompt as shown and then checks. Otherwise
     * it checks only while the youhui count is 0. Any exception is swallowed silently.
     */
    private void checkClipboardDelayed() {
        BaseApplication.getAppContext().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (ConfigStore.getInt("youhuiv7", -1) == -1) {
                        AppConfig.getInstance().setYouhuiShown(true);
                        checkClipboard();
                    } else {
                        if (AppConfig.getInstance().getYouhuiCount() == 0)
                            checkClipboard();
                    }
                } catch (Exception e) {
                }
            }
        }, 300);
    }

    /**
     * Three cases decide the link panel. Text with links gets a link view and the panel is shown.
     * Text containing the character "删" loses CJK characters, symbols and bracketed parts, gets a
     * label prefix, and shows the panel whether or not any link remains. Anything else only
     * empties the panel and leaves its visibility as it was.
     */
    private void showClipboardLinks(String clipText) {
        try {
            MaxHeightScrollView linkRoot = findViewById(R.id.ll_MutiLinkRoot);
            if (UrlDetector.hasLinks(clipText)) {
                MutiLinkTextView tv = new MutiLinkTextView(context);
                tv.setTextWithLinks(clipText);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    tv.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
                }
                // 12 dp of padding, converted to pixels for the current screen density.
                int pad = DisplayUtil.dp2px(12.0f);
                tv.setPadding(pad, pad, pad, pad);
                linkRoot.removeAllViews();
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the text fills the panel width
                // and wraps its height.
                linkRoot.addView(tv, new ViewGroup.LayoutParams(-1, -2));
                linksContainer.setVisibility(View.VISIBLE);
            } else if (clipText.contains("删")) {
                // The prefix is added after removeChinese, so its own characters survive.
                // removeBracketText then deletes every [...] span, so "[x]link" becomes "link".
                clipText = "过滤中文：" + removeChinese(clipText);
                clipText = removeBracketText(clipText);
                if (UrlDetector.hasLinks(clipText)) {
                    MutiLinkTextView tv = new MutiLinkTextView(context);
                    tv.setTextWithLinks(clipText);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        tv.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
                    }
                    int pad = DisplayUtil.dp2px(12.0f);
                    tv.setPadding(pad, pad, pad, pad);
                    linkRoot.removeAllViews();
                    linkRoot.addView(tv, new ViewGroup.LayoutParams(-1, -2));
                } else {
                    linkRoot.removeAllViews();
                }
                linksContainer.setVisibility(View.VISIBLE);
            } else {
                linkRoot.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The clipboard is read only when the clipboardSwitch flag is stored as false; when the flag
     * is absent, the default true returns at once.
     */
    private void checkClipboard() {
        if (ConfigStore.getBoolean(FeatureSwitch.clipboardSwitch, true))
            return;
        String clipText = ClipboardUtils.readClipboard(context);
        if (!TextUtils.isEmpty(clipText))
            showClipboardLinks(clipText);
        // The link panel above updates for any non-empty clip, but the input is prefilled only
        // when the clip differs from the last text remembered on the application object. For
        // example, copy "abc" and open: the field reads "abc". Open again without copying: the
        // field is "", though the links still show.
        if (!TextUtils.isEmpty(clipText) &&
                !TextUtils.equals(BaseApplication.getAppContext().getLastCopyText(), clipText)) {
            urlInput.setText(clipText);
            urlInput.setFocusable(true);
            urlInput.setFocusableInTouchMode(true);
            urlInput.requestFocus();
            urlInput.selectAll();
            BaseApplication.getAppContext().setLastCopyText(clipText);
        } else {
            urlInput.setText("");
        }
    }

    /**
     * The event carries the raw text, either a URL or a keyword; subscribers to HomeActivityEvent
     * on the default bus decide how to open it.
     */
    private void sendUrlEvent(String text) {
        EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.TOURLDECTIP, text));
    }

    /**
     * Shrinks the bubble to 30% and fades it out over 200 ms, then finishes.
     * overridePendingTransition(0, 0) suppresses the window's own closing animation, so only this
     * one is seen. Back press, a tap on the root container and closeSearch all end here.
     */
    private void exitWithAnimation() {
        bubbleContainer.animate()
                .scaleX(0.3f).scaleY(0.3f).alpha(0f)
                .setDuration(200)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator a) {}

                    @Override
                    public void onAnimationEnd(Animator a) {
                        finish();
                        overridePendingTransition(0, 0);
                    }

                    @Override
                    public void onAnimationCancel(Animator a) {}

                    @Override
                    public void onAnimationRepeat(Animator a) {}
                })
                .start();
    }

    private void noop() {}

    /**
     * Wires every control and relies on initViews having set the view fields first; otherwise each
     * setter call would throw a NullPointerException.
     */
    private void setListeners() {
        clearClipboardButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // After confirmation it overwrites the clipboard with empty text, empties the link
                // panel and hides this button.
                UiHelper.showOkDialog(context, -1, R.string.tip, R.string.clear_copy_board, new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog dialog, View v) {
                        ClipboardUtils.copyToClipboardLabeled(context, "");
                        ((MaxHeightScrollView) findViewById(R.id.ll_MutiLinkRoot)).removeAllViews();
                        clearClipboardButton.setVisibility(View.GONE);
                        return false;
                    }
                });
            }
        });

        // The button serves two roles: with an empty field it opens the clear-history dialog,
        // otherwise it only erases the text. The text watcher swaps its icon to match.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (TextUtils.isEmpty(urlInput.getText().toString())) {
                    showClearHistoryDialog();
                } else {
                    urlInput.setText("");
                }
            }
        });

        leftButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens a popup anchored on the left button; picking any item releases
                // SearchTipDialog.
                BrowserHelper.getInstance(context).showPopup((Activity) context, leftButton, new OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        SearchTipDialog.release();
                    }
                });
            }
        });

        goButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String input = urlInput.getText().toString();
                // The emptiness check uses trimmed text, so whitespace-only input neither submits
                // nor closes. The raw text is sent, while saveSearchHistory stores a trimmed copy.
                if (!TextUtils.isEmpty(input.trim())) {
                    saveSearchHistory(input);
                    sendUrlEvent(input);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(urlInput.getWindowToken(), 0);
                    closeSearch();
                }
            }
        });

        urlInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP handles each Enter press once rather than on both down
                // and up. Unlike the go button, the check here is untrimmed, and the popup closes
                // even when the field is empty. Returning true consumes the key, so the field gets
                // no newline.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    try {
                        String input = urlInput.getText().toString();
                        if (!TextUtils.isEmpty(input)) {
                            saveSearchHistory(input);
                            sendUrlEvent(input);
                            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(urlInput.getWindowToken(), 0);
                        }
                        closeSearch();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                return false;
            }
        });

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit schedules a pool task that reads the trimmed text, then returns to the
                // UI thread to set the delete button and query history. Fast typing therefore
                // queues several searches, and searchHistory drops the outdated ones.
                GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String query = urlInput.getText().toString().trim();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Non-empty text shows a close icon. Empty text shows a
                                    // clear-history icon only when ConfigManager allows it, and
                                    // otherwise hides the button. Night mode picks the white
                                    // variant of each icon.
                                    if (query.length() > 0) {
                                        deleteButton.setVisibility(View.VISIBLE);
                                        deleteButton.setImageResource(BaseApplication.getAppContext().isNightMode()
                                                ? R.drawable.top_close_white
                                                : R.drawable.top_close_gray);
                                    } else if (ConfigManager.getInstance().isShowClearButton()) {
                                        deleteButton.setVisibility(View.VISIBLE);
                                        deleteButton.setImageResource(BaseApplication.getAppContext().isNightMode()
                                                ? R.drawable.iv_clear_white
                                                : R.drawable.iv_clear);
                                    } else {
                                        deleteButton.setVisibility(View.GONE);
                                    }
                                    searchHistory(query);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        urlInput.addTextChangedListener(textWatcher);

        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes homeHistoryBeanList, which is the same list object the
                // adapter shows, so positions line up with the rows.
                HomeHistoryBean item = homeHistoryBeanList.get(position);
                // Uses getUrl() and falls back to getTitle() when getUrl() is empty. Nothing is
                // sent when the result is empty, but the popup still closes.
                String target = item.getUrl();
                if (TextUtils.isEmpty(item.getUrl())) {
                    target = item.getTitle();
                }
                if (target.length() > 0) {
                    sendUrlEvent(target);
                }
                ListViewUtils.hideKeyboard(historyList);
                closeSearch();
            }
        });

        // Any touch on an empty list closes the popup, since there is nothing to pick. Returning
        // false lets the list still handle the touch.
        historyList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (historyList != null && historyList.getAdapter() != null
                        && historyList.getAdapter().getCount() == 0) {
                    ListViewUtils.hideKeyboard(historyList);
                    closeSearch();
                }
                return false;
            }
        });

        // Swipe removals on the list are delivered to onRemove.
        historyList.setRemoveListener(this);
    }

    /**
     * Requests focus on the input immediately, but shows the keyboard through a post on the input
     * 200 ms later. SHOW_IMPLICIT marks that request as not forced by the user.
     */
    private void initViews() {
        urlInput = findViewById(R.id.UrlText);
        goButton = findViewById(R.id.GoBtn);
        clearClipboardButton = findViewById(R.id.iv_clear);
        linksContainer = findViewById(R.id.cl_MutiLinkRoot);
        deleteButton = findViewById(R.id.delectid);
        historyList = findViewById(R.id.lv_like);
        leftButton = findViewById(R.id.v_left);

        urlInput.setFocusable(true);
        urlInput.setFocusableInTouchMode(true);
        urlInput.requestFocus();
        urlInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) SearchPopActivity.this.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(urlInput, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 200);

        // Night mode swaps the input, link panel and list backgrounds to dark drawables and makes
        // the text and hint white (-1 is 0xFFFFFFFF).
        if (BaseApplication.getAppContext().isNightMode()) {
            findViewById(R.id.search_input_container).setBackgroundResource(R.drawable.search_input_bg_dark);
            findViewById(R.id.cl_MutiLinkRoot).setBackgroundResource(R.drawable.search_bubble_bg_dark);
            urlInput.setTextColor(-1);
            urlInput.setHintTextColor(-1);
            historyList.setBackgroundResource(R.drawable.search_bubble_bg_dark);
        }
    }

    /**
     * A null query asks HistoryManager for its default set for an empty box. Results go straight
     * to showHistory with no staleness check, unlike in searchHistory.
     */
    private void loadHotHistory() {
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                HistoryManager.getInstance().query(null, new HistoryManager.Callback() {
                    @Override
                    public void onResult(String query, ArrayList<HomeHistoryBean> results, int count) {
                        showHistory(results, false);
                    }
                });
            }
        });
    }

    /**
     * Deletes every character in the CJK range U+4E00 to U+9FA5 and every Unicode "other symbol"
     * (category So); for example, "a中b✓" becomes "ab". The pattern is compiled on every call.
     */
    public static String removeChinese(String input) {
        String regex = "[\\u4e00-\\u9fa5]|\\p{So}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        return matcher.replaceAll("");
    }

    /**
     * The lazy .*? stops at the first ']', so "a[x]b[y]c" becomes "abc" rather than "ac". Brackets
     * are not balanced, so "[a[b]c]" leaves "c]". Without DOTALL, a bracket pair that spans a
     * newline is kept.
     */
    public static String removeBracketText(String input) {
        String regex = "\\[.*?\\]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        return matcher.replaceAll("");
    }

    /**
     * Keywords are stored only when isOpenIncognitog() returns 0. HistoryManager is refreshed
     * before the save, and the keyword is trimmed, so "  cat " is stored as "cat".
     */
    private void saveSearchHistory(String input) {
        try {
            if (BaseApplication.getAppContext().isOpenIncognitog() == 0) {
                HistoryManager.getInstance().refresh();
                SearchHistoryDb.saveKeyword(input.trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The color argument is ignored; the bar always gets the same constant that onCreate passes to
     * initStatusBar.
     */
    @Override
    public void setBarColor(int color) {
        // semi-transparent black (0xA0000000)
        super.setBarColor(-1610612736);
    }

    /**
     * Sets the start state first so the bubble never draws at full size for a frame, then grows it
     * from 30% to full and fades it in over 300 ms, the reverse of exitWithAnimation.
     */
    private void playEntryAnimation() {
        bubbleContainer.setScaleX(0.3f);
        bubbleContainer.setScaleY(0.3f);
        bubbleContainer.setAlpha(0f);
        bubbleContainer.animate()
                .scaleX(1f).scaleY(1f).alpha(1f)
                .setDuration(300)
                .start();
    }

    /**
     * Empty text loads the default list. Otherwise results apply only if the trimmed input still
     * equals the query reported back by the callback, whose parameter shadows this method's
     * argument. For example, results for "ca" that arrive after the field reads "cat" are dropped,
     * and the "cat" results win.
     */
    private void searchHistory(String query) {
        if (TextUtils.isEmpty(query)) {
            loadHotHistory();
        } else {
            GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
                @Override
                public void run() {
                    HistoryManager.getInstance().query(query, new HistoryManager.Callback() {
                        @Override
                        public void onResult(String query, ArrayList<HomeHistoryBean> results, int count) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (TextUtils.equals(urlInput.getText().toString().trim(), query)) {
                                            showHistory(results, false);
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
    }

    /**
     * Plays the exit animation only; the activity finishes at the animation's end.
     */
    public void closeSearch() {
        exitWithAnimation();
    }

    @Override
    public void onBackPressed() {
        exitWithAnimation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchpopactivity);

        // Tapping the root container closes the popup with the same animation as Back.
        findViewById(R.id.root_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitWithAnimation();
            }
        });

        bubbleContainer = findViewById(R.id.bubble_container);

        initStatusBar(false, -1610612736);

        // Order matters: setListeners uses fields set by initViews, and playEntryAnimation uses
        // bubbleContainer, assigned just above.
        initViews();
        setListeners();
        noop();
        playEntryAnimation();

        PrefsUtils.init(this);

        try {
            // A missing "url" extra yields null, which setInputText treats as empty, so it falls
            // back to the clipboard check.
            String startUrl = getIntent().getStringExtra("url");
            setInputText(startUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    boolean destroyed = false;

    /**
     * The swipe-back reset is posted to the application handler, so it still runs one second after
     * this activity is gone. The history cache is refreshed and BrowserHelper is released before
     * super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        destroyed = true;
        BaseApplication.getAppContext().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BrowserState.getInstance().setSwipeBack(false);
            }
        }, 1000);
        HistoryManager.getInstance().refresh();
        BrowserHelper.getInstance(context).release();
        super.onDestroy();
    }

    /**
     * The item is fetched by position on the UI thread before the background task, so later list
     * changes cannot alter which entry is deleted. The pool task removes it from SearchHistoryDb,
     * keyed by toKey of its name, and from HistoryManager.
     */
    @Override
    public void onRemove(SlideCutListView2.RemoveDirection direction, int position) {
        try {
            final HomeHistoryBean item = historyAdapter.getItem(position);
            GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
                @Override
                public void run() {
                    try {
                        SearchHistoryDb.deleteKeyword(SearchHistoryDb.toKey(item.name));
                        HistoryManager.getInstance().delete(item);
                        // A copy is required because refreshAdapter clears homeHistoryBeanList
                        // before addAll(results); passing the field itself would empty it and show
                        // nothing. remove(item) drops the first equal entry.
                        ArrayList<HomeHistoryBean> updated = new ArrayList<>(homeHistoryBeanList);
                        updated.remove(item);
                        showHistory(updated, true);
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
     * Callers include pool threads, so the adapter update is posted to the UI thread through this
     * activity.
     */
    public void showHistory(ArrayList<HomeHistoryBean> results, boolean remove) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshAdapter(results, remove);
            }
        });
    }

    /**
     * Rebuilds the shared list in place: null or empty results clear it, and any other results
     * replace its contents. The adapter is created on the first call and only notified after that.
     * synchronized keeps overlapping calls from interleaving.
     */
    public synchronized void refreshAdapter(ArrayList<HomeHistoryBean> results, boolean remove) {
        if (results != null && results.size() > 0) {
            homeHistoryBeanList.clear();
            homeHistoryBeanList.addAll(results);
            if (historyAdapter == null) {
                // onFill writes a keyword into the input with the cursor at its end. That change
                // fires the text watcher, which starts a new history search for the keyword.
                historyAdapter = new Searchdapter(SearchPopActivity.this,
                        homeHistoryBeanList,
                        new Searchdapter.OnFillListener() {
                            @Override
                            public void onFill(String keyword) {
                                if (!TextUtils.isEmpty(keyword)) {
                                    urlInput.setText(keyword);
                                    urlInput.setSelection(keyword.length());
                                }
                            }
                        });
                historyList.setAdapter(historyAdapter);
            } else {
                historyAdapter.notifyDataSetChanged();
            }
        } else {
            homeHistoryBeanList.clear();
            if (historyAdapter == null) {
                historyAdapter = new Searchdapter(SearchPopActivity.this,
                        homeHistoryBeanList,
                        new Searchdapter.OnFillListener() {
                            @Override
                            public void onFill(String keyword) {
                                if (!TextUtils.isEmpty(keyword)) {
                                    urlInput.setText(keyword);
                                    urlInput.setSelection(keyword.length());
                                }
                            }
                        });
                historyList.setAdapter(historyAdapter);
            } else {
                historyAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Each resume loads the left button's icon on a pool thread, but only once the button has been
     * bound.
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
        super.onResume();
    }
}
