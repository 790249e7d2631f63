/*
 * Shows a search dialog pinned to the top of the screen. The user types a query and sees up to ten
 * matching history entries, and the chosen text or URL is posted as a HomeActivityEvent on the
 * EventBus before the dialog hides. The first show() builds the views and the layer through
 * init(). Each show then fills the current-page row, pre-fills the query, applies night colours
 * and forces focus and the keyboard. Typing runs afterTextChanged, then loadSuggestions on a pool
 * thread, then showSuggestions back on the UI thread. The flags suppressTextChange, skipNextLoad
 * and keepFocus are shared by the text watcher, the dismiss listeners and one-second handler posts
 * so that programmatic text resets do not reload suggestions. After every dismissal a fresh layer
 * is built around the same content view for the next show().
 */
package com.norvanex.moduleuser.ui.view;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.BrowserState;
import app.util.DeviceInfo;
import app.util.ClipboardUtils;
import app.util.ListViewUtils;
import app.util.ToastUtil;
import app.util.UrlUtil;

import com.geek.thread.GeekThreadPools;
import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.modulebase.events.HomeHistoryBean;
import com.norvanex.modulebase.views.SlideCutListView2;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.modulewebbase.utils.BrowserHelper;
import com.norvanex.moduleuser.R;
import com.norvanex.moduleuser.adapter.Searchdapter;

import layers.LayerFactory;
import org.greenrobot.eventbus.EventBus;
import app.bookmark.importer.HistoryManager;
import search.SearchHistoryDb;
import browser.BrowserActivity;
import anim.AnimationFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements RemoveListener so that a swipe on a suggestion row reaches onRemove.
 */
public class SearchTipDialog implements SlideCutListView2.RemoveListener {
    private final Activity activity;
    /**
     * Null until the first show(); replaced by a new, unshown layer in onDismissed after each
     * dismissal.
     */
    private per.goweii.anylayer.dialog.DialogLayer dialog;
    private EditText searchInput;
    private ImageView clearButton;
    private TextView urlView;
    private View contentView;

    private SlideCutListView2 tipList;
    private Searchdapter adapter;
    private LinearLayout currentLayout;

    /**
     * One-shot flag: the next loadSuggestions call consumes it and returns without querying. It is
     * set in onDismissed and is also cleared by a handler post one second later.
     */
    boolean skipNextLoad = false;
    /**
     * While true, the focus listener installed in show() pulls focus back to the input;
     * onDismissing clears it so the closing dialog can release focus.
     */
    boolean keepFocus = true;

    /**
     * Looks the views up on every call and reads searchInput and tipList, so initViews must have
     * run first; show() only calls it after init().
     */
    private void setNightMode(boolean isNight){
        TextView tv_title = contentView.findViewById(R.id.tv_title);
        TextView tv_url = contentView.findViewById(R.id.tv_url);
        ImageView iv_search = contentView.findViewById(R.id.iv_search);
        LinearLayout ll_edit = contentView.findViewById(R.id.ll_edit);
        LinearLayout ll_current = contentView.findViewById(R.id.ll_current);
        
        if (isNight){
            tv_title.setTextColor(Color.WHITE);
            tv_url.setTextColor(Color.WHITE);

            searchInput.setHintTextColor(Color.WHITE);
            iv_search.setImageResource(R.drawable.bottom_search_white);
            ll_edit.setBackgroundResource(R.drawable.ignore_night);
            ll_current.setBackgroundResource(R.drawable.ignore_night);
            tipList.setBackgroundResource(R.drawable.ignore_night);
            searchInput.setTextColor(Color.WHITE);
        }else {
            tv_title.setTextColor(Color.BLACK);
            tv_url.setTextColor(Color.GRAY);

            searchInput.setHintTextColor(Color.GRAY);
            iv_search.setImageResource(R.drawable.bottom_search_black);
            ll_edit.setBackgroundResource(R.drawable.ignore);
            ll_current.setBackgroundResource(R.drawable.ignore);
            tipList.setBackgroundResource(R.drawable.ignore);
            searchInput.setTextColor(Color.BLACK);
        }
    }

    /**
     * A single shared dialog that lives until release() clears this field.
     */
    static SearchTipDialog instance;

    public SearchTipDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * The activity argument is used only when the instance is created; later calls return the
     * existing instance bound to the first activity.
     */
    public static synchronized SearchTipDialog getInstance(Activity activity) {
        if (instance == null) {
            instance = new SearchTipDialog(activity);
        }
        return instance;
    }

    /**
     * Only drops the static reference; it does not dismiss a dialog that is showing.
     */
    public static void release() {
        instance = null;
    }

    /**
     * Inflates the layout without a parent, because showDialog hands contentView to the layer and
     * onDismissed may detach and reattach it.
     */
    private void initViews() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_search, null);
        searchInput = contentView.findViewById(R.id.et_search);
        clearButton = contentView.findViewById(R.id.iv_close);
        ImageView icon = contentView.findViewById(R.id.iv_icon);
        // The copy listener reads urlView, which is assigned just below; that is before any click
        // can reach it.
        contentView.findViewById(R.id.tv_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardUtils.copyToClipboardLabeled(activity, urlView.getText().toString());
                ToastUtil.show(activity, R.string.copyok);
            }
        });
        urlView = contentView.findViewById(R.id.tv_url);

        icon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ListViewUtils.hideKeyboard(searchInput);
                BrowserHelper.getInstance(activity).showPopup(activity, icon, null);
            }
        });

        // Loads the icon on a pool thread instead of on the UI thread that is building the dialog.
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                BrowserHelper.getInstance(activity).loadIcon(icon);
            }
        });
        ImageView searchIcon = contentView.findViewById(R.id.iv_search);
        // An empty query is ignored. A non-empty one is posted as TOURLDECTIP and the dialog
        // hides, without calling saveHistory as the outside-touch path does.
        searchIcon.setOnClickListener(v -> {
            String query = searchInput.getText().toString();
            if (!TextUtils.isEmpty(query)) {
                EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.TOURLDECTIP, query));
                hide();
            }
        });
        // The keyboard's Search (or Enter) key searches as the icon does.
        searchInput.setOnEditorActionListener((v, actionId, event) -> searchIcon.performClick());

        tipList = contentView.findViewById(R.id.rv_tip);
        tipList.setRemoveListener(this);
        currentLayout = contentView.findViewById(R.id.ll_current);
        // Clearing fires the text watcher, which hides this button, may show the current-page row
        // and loads suggestions for the empty query.
        clearButton.setOnClickListener(v -> searchInput.setText(""));

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // While suppressed, programmatic text changes neither toggle the views nor query
                // history. hide() and show() set this for one second.
                if (suppressTextChange) return;
                String query = s.toString();
                // Empty text hides the clear button and brings back the current-page row only if a
                // URL is shown. Any typed character, for example "a", shows the clear button and
                // hides the row.
                if (TextUtils.isEmpty(query)) {
                    clearButton.setVisibility(View.GONE);
                    if(!TextUtils.isEmpty(urlView.getText())){
                        currentLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    currentLayout.setVisibility(View.GONE);
                }

                loadSuggestions(query);
            }
        };

        searchInput.addTextChangedListener(textWatcher);
    }

    /**
     * Stores the trimmed keyword only when isOpenIncognitog() returns 0; any exception is printed
     * and the search still proceeds.
     */
    private void saveHistory(String query) {
        try {
            if (BaseApplication.getAppContext().isOpenIncognitog() == 0) {
                HistoryManager.getInstance().refresh();
                SearchHistoryDb.saveKeyword(query.trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries history on a pool thread and hands the result to showSuggestions on the UI thread.
     * Stale answers are dropped: a result is shown only if the input still equals the word it was
     * computed for.
     */
    private void loadSuggestions(String query) {

        if (skipNextLoad) {
            skipNextLoad = false;
            return;
        }

        // The callback may arrive on a background thread, so the adapter is touched only inside
        // runOnUiThread.
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                HistoryManager.getInstance().query(query, new HistoryManager.Callback() {
                    @Override
                    public void onResult(String word, ArrayList<HomeHistoryBean> historyBeans, int num) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    //仅限于编辑框还是这个才显示
                                    if (TextUtils.equals(searchInput.getText().toString(), word)) {
                                        // The list is reversed in place and capped at ten. For 15
                                        // results at indices 0 to 14, the shown list is original
                                        // indices 14 down to 5.
                                        Collections.reverse(historyBeans);
                                        if (historyBeans.size() > 10) {
                                            // Copies the subList so the adapter does not hold a
                                            // view backed by the callback's list.
                                            ArrayList<HomeHistoryBean> senddata = new ArrayList<>(historyBeans.subList(0, 10));
                                            showSuggestions(senddata);
                                            return;
                                        }
                                        showSuggestions(historyBeans);
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        });
                    }
                });
            }
        });

    }

    /**
     * The first call creates the adapter from a copy of the results and attaches the click
     * listeners, then returns. Later calls clear and refill the adapter's own list in place so the
     * same adapter and listeners are kept.
     */
    private void showSuggestions(ArrayList<HomeHistoryBean> searchResults) {
        if (adapter == null) {
            adapter = new Searchdapter(activity, new ArrayList<>(searchResults), new Searchdapter.OnFillListener() {
                @Override
                public void onFill(String d) {
                    // Puts the suggestion into the input with the cursor at the end. This fires
                    // the text watcher, which loads suggestions for that text.
                    if (TextUtils.isEmpty(d)) return;
                    searchInput.setText(d);
                    searchInput.setSelection(d.length());
                }
            });
            tipList.setAdapter(adapter);

            tipList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // Submits the entry's URL, or its title when the URL is empty. With both
                        // empty nothing is posted, but the keyboard and dialog still close.
                        HomeHistoryBean b = adapter.getData_list().get(position);
                        String senddata = b.getUrl();
                        if (TextUtils.isEmpty(b.getUrl())) {
                            senddata = b.getTitle();
                        }
                        if (senddata.length() > 0) {
                            EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.TOURLDECTIP, senddata));
                        }
                        ListViewUtils.hideKeyboard(searchInput);
                        hide();
                    } catch (Exception ignored) {

                    }
                }
            });
            return;
        }
        List<HomeHistoryBean> list = adapter.getData_list();
        list.clear();
        list.addAll(searchResults);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRemove(SlideCutListView2.RemoveDirection direction, final int position) {
        try {
            // The item is read by position when the swipe happens. That same object is then
            // removed from the adapter list on the UI thread, so a refill in between cannot
            // shift which entry is removed.
            final HomeHistoryBean thisObject = adapter.getItem(position);
            GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Both deletions run on the pool thread; a failure there is printed and
                        // the row stays in the list.
                        SearchHistoryDb.deleteKeyword(SearchHistoryDb.toKey(thisObject.name));
                        HistoryManager.getInstance().delete(thisObject);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.getData_list().remove(thisObject);
                                adapter.notifyDataSetChanged();
                            }
                        });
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
     * Shared by the text watcher, hide() and show(); each setter re-enables it through a
     * one-second handler post.
     */
    boolean suppressTextChange;

    /**
     * Suppression is switched on before setText("") so that clearing the input does not reload
     * suggestions. The list is emptied so the next show() does not start with stale rows.
     */
    public void hide() {
        // This does nothing unless the dialog has been created and its isShown() check passes.
        if (dialog != null && dialog.isShown()) {
            suppressTextChange = true;
            if (clearButton != null)
                clearButton.setVisibility(View.GONE);
            if (adapter != null) {
                adapter.getData_list().clear();
                adapter.notifyDataSetChanged();
            }
            BaseApplication.getAppContext().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    suppressTextChange = false;
                }
            }, 1000);
            searchInput.setText("");
            dialog.dismiss();
        }
    }

    /**
     * Views must exist before showDialog(), which hands contentView to the layer.
     */
    public void init() {
        initViews();
        showDialog();
    }

    /**
     * Builds the layer without showing it. It can be closed by an outside touch or the back key,
     * and onDismissed calls this method again so a fresh layer is always ready.
     */
    public void showDialog() {
        dialog = (per.goweii.anylayer.dialog.DialogLayer) LayerFactory.createDialog(activity)
                .gravity(Gravity.TOP)
                .contentView(contentView)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(true)
                .outsideInterceptTouchEvent(true)
                .contentAnimator(new per.goweii.anylayer.Layer.AnimatorCreator() {
                    @Override
                    public Animator createInAnimator(View target) {
                        return AnimationFactory.createInAnimator(target);
                    }

                    @Override
                    public Animator createOutAnimator(View target) {
                        // In fast mode the exit animation is shortened to 200 ms.
                        Animator animator =  AnimationFactory.createOutAnimator(target, 0.7f);
                        if(DeviceInfo.isFastMode()){
                            animator.setDuration(200);
                        }
                        return animator;
                    }
                })
                .backgroundColorInt(Color.parseColor("#370C0C0C"))
                .addOnDismissListener(new per.goweii.anylayer.Layer.OnDismissListener() {
                    @Override
                    public void onDismissed(per.goweii.anylayer.Layer layer) {
                    }

                    @Override
                    public void onDismissing(per.goweii.anylayer.Layer layer) {
                        keepFocus = false;
                    }
                });
        // With non-empty text, tapping outside saves the keyword, submits it and hides. With empty
        // text this listener does nothing.
        dialog.onOutsideTouch(new per.goweii.anylayer.Layer.OnOutsideTouchListener() {
                    @Override
                    public void outsideTouched() {
                        String query = searchInput.getText().toString();
                        if (!TextUtils.isEmpty(query)) {
                            // 执行搜索操作
                            saveHistory(query);
                            EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.TOURLDECTIP, query));
                            hide();
                        }
                    }
                });

        // Resets the input and keyboard, then rebuilds the layer. contentView must be detached
        // first, because an Android view can have only one parent and the same view is reused in
        // the new layer.
        dialog.addOnDismissListener(new per.goweii.anylayer.Layer.OnDismissListener() {
            @Override
            public void onDismissed(per.goweii.anylayer.Layer layer) {
                // Makes the watcher skip the history query that the setText("") below would start;
                // cleared one second later together with the swipe-back reset.
                skipNextLoad = true;
                BaseApplication.getAppContext().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Restores the swipe-back state that show() set to true while the dialog
                        // was open.
                        BrowserState.getInstance().setSwipeBack(false);
                        skipNextLoad = false;
                    }
                }, 1000);
                //消失了的时候清空
                searchInput.setText("");
                searchInput.clearFocus();
                ListViewUtils.hideKeyboard(searchInput);
                // 在显示对话框之前，检查 contentView 是否已经有父布局
                if (contentView.getParent() != null) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                showDialog();
            }

            @Override
            public void onDismissing(per.goweii.anylayer.Layer layer) {

            }
        });
    }


    /**
     * titlev and v fill the title and URL of the current-page row, and query is the text to
     * pre-fill. Callers may pass empty values.
     */
    public void show(String titlev, String v, String query) {

        // Swipe-back stays enabled until onDismissed resets it one second after the dialog closes.
        BrowserState.getInstance().setSwipeBack(true);

        try {
            if (activity instanceof BrowserActivity && ((BrowserActivity) activity).getActionMode() != null) {
                ((BrowserActivity) activity).getActionMode().finish();
            }
        } catch (Exception ignored) {

        }

        // Creates the views and the layer on the first call only; later calls reuse the layer
        // rebuilt after each dismissal.
        if (dialog == null) {
            init();
        }

        // Dims the background slightly only while the activity's mask view is visible; otherwise
        // there is no dim.
        if (activity instanceof BrowserActivity) {
            View maskView = ((BrowserActivity) activity).getMaskView();
            if (maskView != null && maskView.getVisibility() == View.VISIBLE) {
                dialog.backgroundDimAmount(0.03f);
            } else {
                dialog.backgroundDimAmount(0);
            }
        }

        dialog.show();
        // The row starts hidden and is shown again only for a non-home URL below.
        currentLayout.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(v)) {
            // For the home page values, the full history is loaded after 300 ms with an empty
            // query instead of showing the page row.
            if (TextUtils.equals("file:///android_asset/pages/homepage.html", v) ||
                    TextUtils.equals("yjhomepage", v) ||
                    UrlUtil.isHomePage(v)) {
                if (contentView != null) {
                    contentView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadSuggestions("");
                        }
                    }, 300);
                }
            } else {
                TextView tv_title = contentView.findViewById(R.id.tv_title);
                tv_title.setText(titlev);
                TextView tv_url = contentView.findViewById(R.id.tv_url);
                tv_url.setText(v);
                currentLayout.setVisibility(View.VISIBLE);
                // Keeps the pre-fill below from firing the watcher. For a page URL with query
                // "foo", setText("foo") neither hides the row nor loads suggestions, and the
                // selected text is replaced by the first keystroke.
                suppressTextChange = true;

                BaseApplication.getAppContext().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        suppressTextChange = false;
                    }
                }, 1000);
            }
        }
        // The query is pre-filled only off the home page, matching the branch above.
        if (!TextUtils.isEmpty(query)) {
            if (!TextUtils.equals("file:///android_asset/pages/homepage.html", v) &&
                    !TextUtils.equals("yjhomepage", v) &&
                    !UrlUtil.isHomePage(v)) {
                searchInput.setText(query);
                searchInput.selectAll();
            }
        }

        // Applied on every show so the colours follow the app's current night-mode setting.
        setNightMode(BaseApplication.getAppContext().isNightMode());

        searchInput.requestFocus();
        keepFocus = true;
        // Replaces any earlier listener. While keepFocus is true, losing focus immediately
        // requests it back.
        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (keepFocus) {
                        searchInput.requestFocus();
                    }
                }
            }
        });

        // The keyboard is requested after a 50 ms post instead of at once.
        searchInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                ListViewUtils.showKeyboard(searchInput);
            }
        }, 50);
    }

}
