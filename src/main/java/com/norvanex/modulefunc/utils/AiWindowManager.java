/*
 * Shows a bottom-anchored dialog holding a WebWindow that loads an AI page, passing the user id,
 * night mode, language and fast-mode flag in its URL, plus a map holding the language and the
 * current browser page's URL. refresh is the entry point: on first use it inflates the layout and
 * builds the dialog, then shows it and creates the WebWindow once. If the browser page is the same
 * as last time it only tells the AI page to switch night mode; otherwise it reloads the AI page.
 * setDocument stores a script that runs when a later load finishes, and the page can ask for a
 * reload through the "yujianobj" bridge.
 */
package com.norvanex.modulefunc.utils;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.modulefunc.R;
import com.norvanex.modulefunc.activitys.BaseApplication;

import app.util.DeviceInfo;
import app.util.DisplayUtil;

import java.util.HashMap;

import org.json.JSONObject;

import pa.ChromeListener;
import pa.ClientListener;
import app.browser.WebRequest;
import browser.AdManager;
import browser.BrowserActivity;
import t5.UserSession;
import u5.WebWindow;
import layers.LayerFactory;
import anim.AnimationFactory;
import app.urls.ApiUrls;

public class AiWindowManager {

    /**
     * buildParams and refresh cast this to BrowserActivity to read the current page URL; if the
     * cast or the lookup fails, the exception is swallowed.
     */
    private final Activity activity;
    private static AiWindowManager instance;

    /**
     * Created lazily by initWebWindow and reused across every showing of the dialog; destroy tears
     * it down.
     */
    private WebWindow webWindow;


    private View backgroundView;

    private View aiView;

    /**
     * Script run after every finished page load while it is non-empty; setDocument sets it and
     * refresh empties it when it loads a different page.
     */
    String pendingJs;

    private int layoutType = 1;

    private boolean shown = false;

    private per.goweii.anylayer.dialog.DialogLayer anyLayerDialog;

    public AiWindowManager(Activity context) {
        this.activity = context;
    }

    /**
     * Language is always present, while "from" is added only when the cast and the current-page
     * lookup succeed, so the map may hold a single entry.
     */
    private HashMap<String, String> buildParams() {
        HashMap<String, String> param = new HashMap<>();
        param.put("language", DeviceInfo.getLocaleTag());
        try {
            param.put("from", ((BrowserActivity) activity).getCurrentWeb().getUrl());
        } catch (Exception e) {
        }
        return param;
    }

    public static synchronized AiWindowManager getInstance(Activity context) {
        if (instance == null) {
            instance = new AiWindowManager(context);
        }
        return instance;
    }

    /**
     * Builds a new view tree on every call, fixes the web container at 600dp, and re-attaches an
     * existing WebWindow view only when it has no parent, since a view cannot sit in two parents.
     */
    private void inflateLayout() {
        aiView = LayoutInflater.from(activity).inflate(R.layout.aiwindow_layout, null);
        RelativeLayout llWeb = aiView.findViewById(R.id.ll_web);
        ViewGroup.LayoutParams layoutParams = llWeb.getLayoutParams();
        layoutParams.height = DisplayUtil.dp(600);
        llWeb.setLayoutParams(layoutParams);
        backgroundView = aiView.findViewById(R.id.ll_bg);
        if (webWindow != null && webWindow.getView().getParent() == null) {
            llWeb.addView(webWindow.getView(), 0);
        }
    }

    /**
     * Loading about:blank before destroy stops the current page; clearing instance makes the next
     * getInstance build a new manager.
     */
    public void destroy() {
        if (webWindow != null) {
            webWindow.loadUrl("about:blank");
            webWindow.destroy();
        }
        instance = null;
    }


    /**
     * With user id 42, night mode off, language tag en-US and fast mode on, the result is
     * getAiTxtUrl() + "42&night=false&language=en-US&from=chrome". The id is appended directly
     * after the base URL, and a missing user or empty id falls back to ConfigKeys.DEFAULT_USER_ID.
     */
    public String buildUrl() {
        String uid = "";
        try {
            uid = UserSession.getUser().getUserId();
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(uid)) uid = ConfigKeys.DEFAULT_USER_ID;
        String language = null;
        try {
            language = DeviceInfo.getLocaleTag();
        } catch (Exception e) {
        }
        String url = ApiUrls.getAiTxtUrl() + uid + "&night=" + BaseApplication.getAppContext().isNightMode();
        if (!TextUtils.isEmpty(language)) {
            url += "&language=" + language;
        }
        if (DeviceInfo.isFastMode()) {
            url += "&from=chrome";
        }
        return url;
    }

    /**
     * Only builds the layout and the dialog; refresh is what calls show on the dialog.
     */
    public void show() {
        inflateLayout();
        showAnyLayer();
        shown = true;
    }

    /**
     * Does nothing once a WebWindow exists. The initializer loads the AI page, registers the
     * bridge and clients, and attaches the view if the layout is already inflated: in fast mode at
     * index 0 with default layout params, otherwise filling the container.
     */
    public void initWebWindow() {
        if (webWindow == null) {
            webWindow = new WebWindow(activity, null, new WebWindow.Initializer() {
                @Override
                public void init(WebWindow window) {
                    window.loadUrlWithHeaders(buildUrl(), buildParams());
                    window.addJavascriptInterface(new AiJsBridge(), "yujianobj");
                    window.setChromeClient(new ChromeListener() {
                        @Override
                        public void onProgressChanged(AdManager view, int newProgress) {
                            super.onProgressChanged(view, newProgress);
                            // In fast mode at night the mask covers the page until progress passes
                            // 80 and reappears at 80 or below, for example when a reload starts.
                            if (DeviceInfo.isFastMode() && maskLayout != null && BaseApplication.getAppContext().isNightMode()) {
                                if (newProgress > 80)
                                    maskLayout.setVisibility(View.GONE);
                                else {
                                    maskLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
                    window.setWebClient(new ClientListener() {
                        @Override
                        public boolean shouldOverrideUrl(AdManager view, WebRequest request, boolean isNewTab) {
                            return super.shouldOverrideUrl(view, request, isNewTab);
                        }


                        @Override
                        public void onPageFinished(AdManager view, String url) {
                            super.onPageFinished(view, url);
                            // Runs on every finished load, not just the next one, until refresh
                            // clears it on a change of browser page.
                            if (!TextUtils.isEmpty(pendingJs)) {
                                view.evaluateJavascript(pendingJs, new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {
                                    }
                                });
                            }
                        }
                    });
                    if (aiView != null) {
                        RelativeLayout llWeb = aiView.findViewById(R.id.ll_web);
                        backgroundView = aiView.findViewById(R.id.ll_bg);
                        if (backgroundView != null && window.getView().getParent() == null) {
                            if (DeviceInfo.isFastMode()) {
                                llWeb.addView(window.getView(), 0);
                            } else llWeb.addView(window.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        }
                    }
                }
            }, !DeviceInfo.isFastMode());
            // aiView must already be inflated here; refresh guarantees that by calling show first.
            if (DeviceInfo.isFastMode() && BaseApplication.getAppContext().isNightMode()) {
                    maskLayout = aiView.findViewById(R.id.ll_chrome_mask);
                    maskLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    LinearLayout maskLayout;
    boolean chromeMask = false;

    public boolean isShowing() {
        return anyLayerDialog != null && anyLayerDialog.isShown();
    }

    /**
     * Wraps the current aiView in a new dialog; a tap outside or the back key cancels it.
     */
    public void showAnyLayer() {
        anyLayerDialog = LayerFactory.createDialog(activity)
                .contentView(aiView)
                .cancelableOnTouchOutside(true)
                .backgroundColorInt(Color.parseColor("#370C0C0C"))
                .avoidStatusBar(true)
                .gravity(Gravity.BOTTOM)
                .cancelableOnClickKeyBack(true)
                .outsideInterceptTouchEvent(true)
                .contentAnimator(new per.goweii.anylayer.Layer.AnimatorCreator() {
                    @Override
                    public Animator createInAnimator(View target) {
                        return AnimationFactory.createInAnimator(target);
                    }

                    @Override
                    public Animator createOutAnimator(View target) {
                        return AnimationFactory.createOutAnimator(target);
                    }
                });


        // After each dismissal the view is detached and a new dialog is built around the same
        // aiView, so the next refresh can show it again without inflating.
        anyLayerDialog.addOnDismissListener(new per.goweii.anylayer.Layer.OnDismissListener() {
            @Override
            public void onDismissed(per.goweii.anylayer.Layer layer) {
                // 对话框关闭后移除视图并重新创建
                if (aiView.getParent() != null) {
                    ((ViewGroup) aiView.getParent()).removeView(aiView);
                }
                showAnyLayer();
            }

            @Override
            public void onDismissing(per.goweii.anylayer.Layer layer) {
            }
        });

    }

    /**
     * Nothing is stored until the WebWindow exists. The text is escaped through JSON, so "abc"
     * becomes javascript:window.addDoc({"key":"abc"}), which runs when a later load finishes.
     */
    public void setDocument(String doc) {
        if (webWindow != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("key", doc);
                pendingJs = "javascript:window.addDoc(" + jsonObject.toString() + ")";
            } catch (Exception e) {
            }
        }
    }


    private String lastUrl;

    /**
     * On the first call lastUrl is null, so any non-null page URL takes the reload branch; later
     * calls reload only when the browser has moved to another page.
     */
    public synchronized void refresh() {
        if (anyLayerDialog == null)
            show();
        // Non-null here, because show() built the dialog if it was missing.
        anyLayerDialog.show();
        aiView.setBackgroundColor(BaseApplication.getAppContext().isNightMode() ?
                activity.getColor(R.color.nightgray) : Color.parseColor("#f8f9fa"));
        initWebWindow();
        if (webWindow != null) {
            try {
                String currentUrl = ((BrowserActivity) activity).getCurrentWeb().getUrl();
                if (TextUtils.equals(lastUrl, currentUrl)) {
                    // The AI page stays loaded; only its night-mode flag is sent again.
                    webWindow.evaluateJavascript("javascript:changeToNight(" + BaseApplication.getAppContext().isNightMode() + ")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                } else {
                    lastUrl = currentUrl;
                    // 清除之前保存的脚本，避免下次页面加载时执行旧脚本
                    pendingJs = "";
                    webWindow.loadUrlWithHeaders(buildUrl(), buildParams());
                }
            } catch (Exception e) {
            }
        }
    }


    /**
     * Page JavaScript can reach these methods off the UI thread, so work on the WebWindow is
     * posted to the UI thread.
     */
    public class AiJsBridge {

        @JavascriptInterface
        public void reload() {
            // The event is posted sticky, so a subscriber that registers later still receives it.
            org.greenrobot.eventbus.EventBus.getDefault().postSticky(new HomeActivityEvent(HomeActivityEvent.Type.DIFINEDFUC, "57"));
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (webWindow != null) {
                        webWindow.refresh();
                    }
                }
            });
        }

    }

}
