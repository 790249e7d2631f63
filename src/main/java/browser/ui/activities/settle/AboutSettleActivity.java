/*
 * Shows the about screen as a list of rows: privacy policy, service terms, optional donate,
 * contact, version or feedback, an optional record number and optional open-source licenses.
 * refreshSettleList builds the rows on a pool thread, using DeviceInfo checks to decide which rows
 * appear. It then sets them and installs a click listener on the UI thread. The listener switches
 * on each row's id and opens a full-screen web dialog, an external page, the clipboard or
 * AppLinks. Most taps end by rebuilding the whole list.
 */
package browser.ui.activities.settle;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;

import browser.ui.activities.settle.base.SimpleListActivity;

import com.geek.thread.GeekThreadPools;
import com.kongzue.dialog.v3.FullScreenDialog;
import com.norvanex.modulebase.adapters.SettleAdapter;
import com.norvanex.modulebase.beans.SettleActivityBean;
import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.modulefunc.syswebview.SysWebView;
import com.norvanex.modulemain.R;

import custom.AppLinks;

import app.util.BrowserUtil;
import app.util.DeviceInfo;
import app.util.UiHelper;

import app.urls.ApiUrls;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class AboutSettleActivity extends SimpleListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // titleBar is used only after super.onCreate has run.
        titleBar.setTitle(R.string.about_us);
    }

    @Override
    protected void refreshSettleList() {
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                // Rows are built into a local list here. The existing list is cleared and reused
                // on the UI thread rather than replaced, since a click rebuilds it.
                final ArrayList<SettleActivityBean> rows = new ArrayList<>();

                // The row ids are the link between building the rows and handling clicks. The
                // header uses -1, which matches no case in the switch.
                rows.add(new SettleActivityBean(-1, getString(R.string.about_us), SettleAdapter.RowType.MAINTITLE, null));
                rows.add(new SettleActivityBean(22, context.getResources().getString(R.string.yinsi), SettleAdapter.RowType.BUTTOM, ""));
                rows.add(new SettleActivityBean(23, context.getResources().getString(R.string.service_xy), SettleAdapter.RowType.BUTTOM, ""));
                // The donate row is added only when isOverseas is false, the same test that also
                // gates the record-number row.
                if (!DeviceInfo.isOverseas(context))
                    rows.add(new SettleActivityBean(338, context.getResources().getString(R.string.donate), SettleAdapter.RowType.BUTTOM, ""));
                rows.add(new SettleActivityBean(114, getString(R.string.contact_us), SettleAdapter.RowType.BUTTOM, ""));
                // If the package lookup throws, the version stays empty and the row is still
                // added.
                String versionName = "";
                try {
                    versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Row 24 is always present and always shows the version as its value, and only its
                // label changes. The click handler repeats this same test, so the plain Version
                // row does nothing when tapped.
                if (!DeviceInfo.isOverseas(context) && !DeviceInfo.hidesFeedback(context)) {
                    rows.add(new SettleActivityBean(24, context.getResources().getString(R.string.comments), SettleAdapter.RowType.SELECT, versionName));
                } else {
                    rows.add(new SettleActivityBean(24, "Version", SettleAdapter.RowType.SELECT, versionName));
                }
                if (!DeviceInfo.isOverseas(context)) {
                    SettleActivityBean settleActivityBean = new SettleActivityBean(400, getString(R.string.beian_number), SettleAdapter.RowType.SELECT, "");
                    // The starting value is overwritten on every branch. usesIcp5a is checked
                    // before usesIcp3a, and the 4a string is the fallback. The click handler
                    // repeats this same choice for the text it copies.
                    int b = R.string.icp_2022027117_5a;
                    if (DeviceInfo.usesIcp5a(context)) {
                        b = R.string.icp_2022027117_5a;
                    } else if (DeviceInfo.usesIcp3a(context)) {
                        b = R.string.icp_2022027117_3a;
                    } else {
                        b = R.string.icp_2022027117_4a;
                    }
                    settleActivityBean.setTextRes(b);
                    rows.add(settleActivityBean);
                }
                // The open-source row appears for a custom build or when a license page is used.
                // Its click behaviour depends only on usesLicensePage.
                if (DeviceInfo.isCustomBuild() || DeviceInfo.usesLicensePage()) {
                    rows.add(new SettleActivityBean(471, getString(R.string.open_source), SettleAdapter.RowType.BUTTOM, ""));
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each rebuild replaces the items and installs a new item-click listener,
                        // which replaces the previous one.
                        setItems(rows);
                        showList();
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View viewb, int position, long id) {
                                // A tap on a position at or beyond the current item count is
                                // ignored.
                                if (items == null || !(items.size() > position)) return;
                                SettleActivityBean bean = (SettleActivityBean) items.get(position);
                                switch (bean.getId()) {
                                    case 24:
                                        if (!DeviceInfo.isOverseas(context) && !DeviceInfo.hidesFeedback(context)) {
                                            // The URL is read once per tap and captured by the web
                                            // client below, which uses it to tell the feedback
                                            // page apart from links leaving it.
                                            String url = AppLinks.getFeedbackUrl();
                                            FullScreenDialog.show((AppCompatActivity) context, R.layout.layout_full_webview, new FullScreenDialog.OnBindView() {
                                                @Override
                                                public void onBind(FullScreenDialog dialog, View view) {
                                                    SysWebView webView = view.findViewById(R.id.webView);
                                                    webView.setWebViewClient(new WebViewClient() {
                                                        @Override
                                                        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                                                            String currentUrlb = request.getUrl().toString();
                                                            // The feedback URL itself and any redirect load
                                                            // inside the dialog. Any other navigation is posted
                                                            // to the home screen as a TOURL event and the
                                                            // browser is started, and returning true stops the
                                                            // dialog's view from loading that URL itself.
                                                            if (TextUtils.equals(currentUrlb, url) || request.isRedirect()) {
                                                                return super.shouldOverrideUrlLoading(view, request);
                                                            }
                                                            // links leaving the feedback page open in the main browser
                                                            EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.TOURL, currentUrlb));
                                                            BrowserUtil.startBrowser(context, "");
                                                            return true;
                                                        }
                                                    });
                                                    webView.setDownloadListener(new DownloadListener() {
                                                        @Override
                                                        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                                                            // Downloads started inside the feedback page are not
                                                            // handled here; their URL is sent to the home screen
                                                            // in the same way as outgoing links.
                                                            EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.TOURL, url));
                                                            BrowserUtil.startBrowser(context, "");
                                                        }
                                                    });
                                                    webView.loadUrl(url);
                                                }
                                            }).setOkButton(R.string.close).setTitle(getString(R.string.comments));
                                        } else {
                                            // Without feedback, tapping the version row returns
                                            // before the list is rebuilt.
                                            return;
                                        }
                                        break;
                                    case 400:
                                        int res = R.string.icp_2022027117_5a;
                                        if (DeviceInfo.usesIcp5a(context)) {
                                            res = R.string.icp_2022027117_5a;
                                        } else if (DeviceInfo.usesIcp3a(context)) {
                                            res = R.string.icp_2022027117_3a;
                                        } else {
                                            res = R.string.icp_2022027117_4a;
                                        }
                                        // The chosen number text is copied with a confirmation
                                        // message, and then a fixed external page is opened.
                                        UiHelper.copyText(context, context.getResources().getString(res), context.getResources().getString(R.string.copyok));
                                        BrowserUtil.openUrl(context, "https://beian.miit.gov.cn/");
                                        break;
                                    case 22:
                                        FullScreenDialog.show((AppCompatActivity) context, R.layout.layout_full_webview, new FullScreenDialog.OnBindView() {
                                            @Override
                                            public void onBind(FullScreenDialog dialog, View view) {
                                                SysWebView webView = view.findViewById(R.id.webView);
                                                // The privacy and service rows differ only in the
                                                // URL taken from AppLinks and in the dialog title.
                                                webView.loadUrl(AppLinks.getPrivacyUrl());
                                            }
                                        }).setOkButton(R.string.close).setTitle(getString(R.string.yinsi));
                                        break;
                                    case 23:
                                        FullScreenDialog.show((AppCompatActivity) context, R.layout.layout_full_webview, new FullScreenDialog.OnBindView() {
                                            @Override
                                            public void onBind(FullScreenDialog dialog, View view) {
                                                SysWebView webView = view.findViewById(R.id.webView);
                                                webView.loadUrl(AppLinks.getServiceUrl());
                                            }
                                        }).setOkButton(R.string.close).setTitle(getString(R.string.service_xy));
                                        break;
                                    case 114:
                                        String dd = ApiUrls.getBaseUrl();
                                        // The path is appended directly to the base URL with no
                                        // separator added between them.
                                        BrowserUtil.openUrl(context, dd + "archives/90/");
                                        break;
                                    case 338:
                                        BrowserUtil.openDonate(context);
                                        break;
                                    case 471:
                                        // With a license page in use, the page is opened by name
                                        // through AppLinks. Otherwise a bundled asset HTML file is
                                        // shown in a full-screen web dialog.
                                        if (DeviceInfo.usesLicensePage()) {
                                            AppLinks.openPage("open_source_licenses", context);
                                        } else {
                                            FullScreenDialog.show((AppCompatActivity) context, R.layout.layout_full_webview, new FullScreenDialog.OnBindView() {
                                                @Override
                                                public void onBind(FullScreenDialog dialog, View view) {
                                                    SysWebView webView = view.findViewById(R.id.webView);
                                                    webView.loadUrl("file:///android_asset/open_source_licenses.html");
                                                }
                                            }).setOkButton(R.string.close).setTitle(getString(R.string.open_source));
                                        }
                                        break;
                                }
                                // Every tap that gets past the guard rebuilds the list on the pool
                                // thread, except the version row when feedback is hidden. A tap on
                                // the header row reaches this call too, because no case matches
                                // it.
                                refreshSettleList();
                            }
                        });
                    }
                });
            }
        });
    }
}
