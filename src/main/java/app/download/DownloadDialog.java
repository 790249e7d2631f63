/*
 * Shows one bottom dialog that confirms a file download: it fills in the URL, suggested name, size
 * and save folder, and on confirm hands the choice to either a BrowserActivity.ResultListener or a
 * DownloadCallback. getInstance keeps one static dialog per Context, and showDownloadInfo must be
 * called on it to fill and show the views. When the file is small and previewable,
 * updatePreviewVisibility either offers a preview button or loads a preview at once. startLoading
 * then sets previewMode and starts the real download, updateProgress shows its progress, and
 * prepareOnlinePreview turns the fetched file into a viewer URL off the UI thread. The dismiss
 * listener set in init releases the preview, stops the local file server, removes temporary files
 * and, for an unconfirmed preview, deletes the download record.
 */
package app.download;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.example.moduledatabase.sql.model.DownloadV2Bean;
import com.geek.thread.GeekThreadPools;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.norvanex.modulebase.views.CustomNewUiHeader;
import com.norvanex.modulebase.views.DownloaderSelectView.DownloaderSelectView;
import com.norvanex.modulebase.views.pullListView.ListPopup;
import com.norvanex.modulecommon.BaseLayerDialog;
import com.norvanex.modulecommon.R;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.modulefunc.utils.ApiClient;
import com.norvanex.modulefunc.utils.CacheCleaner;
import com.norvanex.modulefunc.utils.FuncUtils;

import app.util.ArrayUtils;
import app.util.BrowserState;
import app.util.BrowserUtil;
import app.util.DataHelper;
import app.util.DeviceInfo;
import app.util.FontFileUtil;
import app.util.HttpUtils;
import app.util.ListViewUtils;
import app.util.MimeUtils;
import app.util.ToastUtil;
import app.util.UiHelper;
import app.util.UrlUtil;
import app.db.DownloadDb;

import prefs.CacheKeys;
import prefs.PrefsUtils;

import browser.BrowserActivity;
import app.browser.WebRequest;

import app.webview.PageClient;
import app.webview.PreviewWebView;
import app.webview.ProgressListener;

import app.preview.PreviewHelper;
import app.preview.PreviewLayer;

import app.compat.DrawableUtil;

import power.AppPermissionManager;

import per.goweii.anylayer.Layer;

import com.norvanex.modulecomom.elonen.HttpServer;
import com.norvanex.modulecomom.elonen.LocalFileServer;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Relies on the inherited fields mContext, mMDrawercontentView and mBuild; the views read in
 * showDownloadInfo and the setters must already be inflated by initViews.
 */
public class DownloadDialog extends BaseLayerDialog {
    /**
     * Download address from showDownloadInfo; the code handles http, blob: and data: forms and a
     * null or empty value.
     */
    private String url;
    /**
     * Suggested name; on confirm it is compared with the edited name to decide whether a
     * URL-to-name pair is stored.
     */
    private String fileName;
    /**
     * Target folder, replaced by choosePath and setSavePath.
     */
    private String savePath;
    /**
     * Size in bytes; 0 is shown as unknown and disables preview.
     */
    private long fileSize;
    /**
     * When set, the URL field shows this title instead of the URL, and resolveUrl maps it back.
     */
    String pageTitle;
    boolean initialized;
    /**
     * Created lazily by showPreview and released on dismiss; prepareOnlinePreview loads into it.
     */
    PreviewLayer previewView;
    /**
     * Set when the user confirms in preview mode without a listener, so the dismiss handler keeps
     * the download record.
     */
    boolean taskStarted = false;
    /**
     * Set by startLoading once a preview download has been started; it changes what confirm and
     * dismiss do.
     */
    boolean previewMode = false;
    /**
     * Key passed in through updateProgress; on dismiss with a listener in preview mode, true is
     * stored under it.
     */
    String previewKey;
    /**
     * Path given to prepareOnlinePreview; its temporary file is cleared on dismiss.
     */
    private String pendingUrl;
    /**
     * At most one local file server; it is stopped before being replaced and again on dismiss.
     */
    private HttpServer previewServer;
    public static DownloadDialog instance;
    private TextView pathView;
    private EditText nameEdit;

    /**
     * Destroys and forgets the shared dialog; if destory throws, the exception is printed and the
     * field keeps its old value.
     */
    public static void releaseInstance() {
        try {
            if (instance != null) {
                instance.destory();
            }
            instance = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Title-based name used by the use-web-title menu item and as the label for enqueueDownload; a
     * value starting with "http" counts as no title.
     */
    private String baseName;
    private DownloadCallback callback;
    /**
     * Assigned in showDownloadInfo and read by the copy-URL menu item.
     */
    private EditText urlEdit;

    public DownloadDialog(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Reuses the instance only for the same Context object; a different Context destroys the old
     * dialog first. Each call also re-registers the dialog with a BrowserActivity caller.
     */
    public static synchronized DownloadDialog getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadDialog(context);
        } else if (instance.getContext() != context) {
            instance.destory();
            instance = new DownloadDialog(context);
        }
        if (context instanceof BrowserActivity) {
            ((BrowserActivity) context).attachDownloadDialog(instance);
        }
        return instance;
    }

    /**
     * When set, confirm goes through listener.confirm(true) instead of callback; it is nulled
     * after confirming so the dismiss handler does not also send confirm(false).
     */
    private BrowserActivity.ResultListener listener;

    /**
     * Package-visible value that wins over everything in resolveUrl; reset to null on dismiss.
     */
    String overrideText;

    private String resolveUrl(CharSequence editText) {
        if (!TextUtils.isEmpty(overrideText)) {
            return overrideText;
        }
        // The try keeps a null url from throwing here; execution then falls through to the field
        // text.
        try {
            if (url.startsWith("data:")) return url;
        } catch (Exception e) {

        }
        if (editText != null) {
            String text = editText.toString();
            // The field was filled with the title rather than an address, so the real url is used.
            if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(pageTitle) && TextUtils.equals(pageTitle, text)) {
                return url;
            }
            return text;
        }
        return url;
    }

    /**
     * The first call builds the PreviewLayer, whose onCreate starts loading and attaches its view;
     * later calls only call startLoading with the given url on the existing layer.
     */
    final void showPreview(String url) {
        if (previewView == null) {
            previewView = new PreviewLayer(mContext, null, new PreviewLayer.Creator() {
                @Override
                public Object createPreview(Object context, String url) {
                    return PreviewHelper.bind(this, context, url);
                }

                @Override
                public void onCreate(PreviewLayer layer) {
                    // onCreate passes the dialog's url field, not the url parameter of
                    // showPreview.
                    startLoading(DownloadDialog.this.url, layer);
                    layer.setProgressListener(new ProgressListener() {
                        @Override
                        public void onProgressChanged(PreviewWebView view, int newProgress) {
                            super.onProgressChanged(view, newProgress);
                        }
                    });
                    layer.setPageClient(new PageClient() {
                        @Override
                        public void onPageFinished(PreviewWebView view, String url) {
                            // The injected script runs every 500 ms for as long as the page stays
                            // loaded, since the interval is never cleared; the viewport tag is
                            // only set when the page has at least one image, and the failure text
                            // replaces .container only for an image whose src is exactly
                            // images/sorry.jpg.
                            super.onPageFinished(view, url);
                            // 修正视口，预览失败时提示下载后查看
                            view.evaluateJavascript("javascript:" +
                                            "setInterval(()=>{" +
                                            "const images = document.querySelectorAll(\"img\");" +
                                            "for (let img of images) {" +
                                            "let meta = document.querySelector('meta[name=\"viewport\"]');" +
                                            "if (!meta) {" +
                                            "meta = document.createElement('meta');" +
                                            "meta.name = \"viewport\";" +
                                            "document.head.appendChild(meta);" +
                                            "}" +
                                            "meta.setAttribute(\"content\", \"width=device-width, initial-scale=1.0\");" +
                                            "if (img.getAttribute(\"src\") === \"images/sorry.jpg\") {" +
                                            "document.body.style.width = 'unset';" +
                                            "document.body.style.backgroundColor = 'black';" +
                                            "document.body.style.color = 'white';" +
                                            "document.body.style.textAlign = 'center';" +
                                            "document.querySelector('.container').style.width = 'unset';" +
                                            "const container = document.querySelector(\".container\");" +
                                            "if (container) {" +
                                            "container.innerHTML = `<p>在线预览失败，请下载后查看</p><small>(Preview failed.Please download to view.)</small>`;" +
                                            "}" +
                                            "break;" +
                                            "}" +
                                            "}" +
                                            "}" +
                                            "" +
                                            ",500)"
                                    , null
                            );
                        }

                        @Override
                        public boolean shouldOverrideUrlLoading(PreviewWebView view, WebRequest request, boolean newSession) {
                            return super.shouldOverrideUrlLoading(view, request, newSession);
                        }

                    });
                    // Without an inflated content view the layer is created but never shown; index
                    // 0 puts it beneath the other children of ll_web.
                    if (mMDrawercontentView != null) {
                        ViewGroup llWeb = mMDrawercontentView.findViewById(R.id.ll_web);

                        // 仅当预览视图尚未添加时添加
                        View v = layer.getView();
                        if (v.getParent() == null) {
                            if (DeviceInfo.isFastMode()) {
                                llWeb.addView(v, 0);
                            } else {
                                llWeb.addView(v, 0, new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT));
                            }
                        }
                    }
                }
            }, DeviceInfo.isFastMode() ? false : true);

        } else {
            startLoading(url, previewView);
        }
    }

    /**
     * Inflates the dialog layout and wires every button; nameEdit and pathView are kept in fields
     * because later methods write to them.
     */
    private void initViews() {
        mMDrawercontentView = LayoutInflater.from(mContext).inflate(R.layout.download_dialog_normal, null);

        View mllUrl = mMDrawercontentView.findViewById(R.id.mll_url);


        DownloaderSelectView aiClick = mMDrawercontentView.findViewById(R.id.downloaderSelectView);
        // Hands the raw url with a wildcard type to the chosen package; if that package has no
        // matching activity a toast is shown.
        aiClick.setOnDownloaderClickListener(new DownloaderSelectView.OnDownloaderClickListener() {
            @Override
            public void onDownloaderClick(String packageName, String name) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), "*/*");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(packageName); // 指定调用的App包名
                try {
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showRes(R.string.fail_open_app);
                }
            }
        });

        // Selecting the whole name lets the first keystroke replace it.
        mMDrawercontentView.findViewById(R.id.iv_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText editText = mMDrawercontentView.findViewById(R.id.down_name);
                editText.selectAll();
                editText.requestFocus();
                ListViewUtils.showKeyboard(editText);
            }
        });
        CustomNewUiHeader sh_top = mMDrawercontentView.findViewById(R.id.sh_top);
        sh_top.setTitle(R.string.HomeActivity_download_file);
        sh_top.setupDefaults();
        sh_top.setMoreListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order of this array fixes the switch positions: 0 copy URL, 1
                // enqueueDownload, 2 use page title, 3 settings.
                ListPopup listPopup = new ListPopup(v, new String[]{mContext.getString(R.string.copy_url), mContext.getString(R.string.block_download), mContext.getString(R.string.file_use_webtitle), mContext.getString(R.string.settle)}, new ListPopup.ItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        switch (position) {
                            case 0:
                                mllUrl.setVisibility(View.VISIBLE);
                                // Also reveals the URL row, then copies the resolved address
                                // rather than the raw field text.
                                UiHelper.copyText(mContext, resolveUrl(urlEdit.getText()), mContext.getString(R.string.copysuccess));
                                break;
                            case 1:
                                try {
                                    // Without storage permission nothing happens and the dialog
                                    // stays open.
                                    if (!ArrayUtils.hasStoragePermission(mContext)) {
                                        return;
                                    }
                                    String warmUrl;
                                    if (url.startsWith("blob:")) {
                                        warmUrl = url.replace("blob:", "");
                                        warmUrl = UrlUtil.normalizeUrl(warmUrl);
                                    } else {
                                        warmUrl = UrlUtil.normalizeUrl(url);
                                    }
                                    AppPermissionManager.enqueueDownload(warmUrl, baseName + ":下载", "DOWNLOAD", 1);
                                    dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 2:
                                // Keeps the current extension and swaps the stem for the title,
                                // e.g. name "x.tar.pdf" with baseName "Docs" gives "Docs.pdf".
                                if (TextUtils.isEmpty(baseName) || baseName.startsWith("http")) {
                                    ToastUtil.show(mContext, mContext.getString(R.string.get_webtitle_fail));
                                } else {
                                    String ext = "";
                                    ext = nameEdit.getText().toString();
                                    if (ext.contains(".")) {
                                        ext = ext.substring(ext.lastIndexOf("."));
                                    }
                                    nameEdit.setText(baseName + ext);
                                }
                                break;
                            case 3:
                                BrowserUtil.openSettingsPage(mContext);
                                break;
                        }
                    }
                });
            }
        });

        mMDrawercontentView.findViewById(R.id.iv_mysettle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowserUtil.openSettingsPage(mContext);
            }
        });


        // Does nothing until a preview exists, and opens only a URL that UrlUtil accepts.
        mMDrawercontentView.findViewById(R.id.iv_full).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (previewView == null) return;
                String currentUrl = previewView.getCurrentUrl();
                if (UrlUtil.isValidUrl(currentUrl)) {
                    BrowserUtil.openFullPage(mContext, currentUrl);
                }
            }
        });
        nameEdit = mMDrawercontentView.findViewById(R.id.down_name);
        EditText text = mMDrawercontentView.findViewById(R.id.down_url);
        // On focus gained or lost with non-empty text, the name is regenerated from the URL field,
        // replacing any manual edit.
        text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!TextUtils.isEmpty(text.getText().toString())) {
                    String name = FontFileUtil.getFileName(text.getText().toString(), "", "");
                    nameEdit.setText(name);
                }

            }
        });
        pathView = mMDrawercontentView.findViewById(R.id.tv_path);
        // Shows savePath as it was when initViews ran; showDownloadInfo sets the field but does
        // not refresh this text.
        String s = FontFileUtil.displayPath(savePath);
        pathView.setText(s);

        // Confirm takes one of three paths: listener set, preview without listener, or a plain
        // download via startDownload.
        mMDrawercontentView.findViewById(R.id.ml_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cache cleaner is switched off before any path runs; the show listener
                // switched it on.
                CacheCleaner.getInstance().setActive(false);
                if (listener != null) {
                    // The pair is keyed by the URL field text, which may be the page title rather
                    // than the address.
                    if (!TextUtils.equals(fileName, nameEdit.getText().toString())) {
                        BrowserState.getInstance().putPair(text.getText().toString(), nameEdit.getText().toString());
                    }

                    // In preview mode startLoading already sent confirm(true), so it is not sent
                    // again; a still-set home URL is just cleared, otherwise the cache is cleaned.
                    if (previewMode) {
                        String cur = BrowserState.getInstance().getHomeUrl();
                        if (!TextUtils.isEmpty(cur)) {
                            BrowserState.getInstance().setHomeUrl("");
                        } else {
                            CacheCleaner.getInstance().cleanCache("", mContext);
                            CacheCleaner.getInstance().scheduleCleanup(mContext, "100");
                        }
                    } else {
                        listener.confirm(true);
                    }
                    listener = null;
                    dismiss();
                    return;
                }
                //顶部试图预览
                if (previewMode) {
                    // Marks the preview download as kept so the dismiss handler does not delete
                    // its record.
                    taskStarted = true;
                    String cur = BrowserState.getInstance().getHomeUrl();
                    if (!TextUtils.isEmpty(cur)) {
                        BrowserState.getInstance().setHomeUrl("");
                    } else {
                        CacheCleaner.getInstance().cleanCache("", mContext);
                        CacheCleaner.getInstance().scheduleCleanup(mContext, "100");
                    }
                    dismiss();
                    return;
                }
                startDownload();
            }
        });

        mMDrawercontentView.findViewById(R.id.ml_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mMDrawercontentView.findViewById(R.id.mml_path).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePath();
            }
        });
    }

    /**
     * Preview needs a size over 5 bytes and under 52,428,800 (50 MiB) and a previewable name;
     * preference 2 turns it off. Mode 0 shows a preview button, mode 1 loads at once. Example: a
     * 10 MB pdf in mode 1 hides the button and calls showPreview; size 0 always hides ll_web.
     */
    private void updatePreviewVisibility(String url, String fileName, long fileSize) {
        boolean isValid = fileSize > 5 && fileSize < 50 * 1024 * 1024;
        boolean showPreview = isValid && MimeUtils.isPreviewable(fileName);
        int previewMode = PrefsUtils.getInt(CacheKeys.previewModeKey, 0);
        if (previewMode == 2) showPreview = false;
        ViewGroup llWeb = mMDrawercontentView.findViewById(R.id.ll_web);
        if (showPreview) {
            llWeb.setVisibility(View.VISIBLE);
            View tv_preview = mMDrawercontentView.findViewById(R.id.tv_preview);
            View iv_mysettle = mMDrawercontentView.findViewById(R.id.iv_mysettle);
            View iv_full = mMDrawercontentView.findViewById(R.id.iv_full);
            if (previewMode == 0) {
                tv_preview.setVisibility(View.VISIBLE);
                iv_mysettle.setVisibility(View.GONE);
                iv_full.setVisibility(View.GONE);
                tv_preview.setOnClickListener(new PreviewClickListener(this, tv_preview, iv_mysettle, iv_full, url));
            } else if (previewMode == 1) {
                tv_preview.setVisibility(View.GONE);
                iv_mysettle.setVisibility(View.VISIBLE);
                iv_full.setVisibility(View.VISIBLE);
                showPreview(url);
            }
        } else {
            llWeb.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the loading text, records url as the home URL that the confirm handler later checks,
     * sets previewMode, and starts the real download through listener.confirm(true) or callback
     * with the current name. Any exception, such as a null callback, is only printed.
     */
    private void startLoading(String url, PreviewLayer layer) {
        try {
            TextView tv_preview_progress = mMDrawercontentView.findViewById(R.id.tv_preview_progress);
            tv_preview_progress.setVisibility(View.VISIBLE);
            tv_preview_progress.setText(R.string.loding);
            BrowserState.getInstance().setHomeUrl(url);
            if (listener != null) {
                previewMode = true;
                listener.confirm(true);
            } else {
                previewMode = true;
                callback.onDownload(this.url, savePath, nameEdit.getText().toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers two folders with the saved choice marked. In fast mode the choice is stored at once;
     * otherwise option 1 only starts a folder-access request with code 848461 and leaves savePath
     * unchanged here.
     */
    private void choosePath() {
        int pathChoice = PrefsUtils.getInt(PrefsUtils.pathChoiceKey, 0);
        String[] options = {
                mContext.getString(R.string.download_tip1),
                DeviceInfo.isFastMode() ? "sdcard/downloads" : mContext.getString(R.string.select_inner_doc)
        };
        options = ArrayUtils.markSelected(options, pathChoice);

        BottomMenu menu = BottomMenu.show((AppCompatActivity) mContext, options, new OnMenuItemClickListener() {
            @Override
            public void onClick(String filePath, int which) {
                if (DeviceInfo.isFastMode()) {
                    PrefsUtils.putInt(PrefsUtils.pathChoiceKey, which);
                    if (which == 1) {
                        if (!FontFileUtil.checkPath(mContext)) {
                            // Reopens the menu when the sdcard path fails the check, so the user
                            // must pick again.
                            choosePath();
                            return;
                        } else {
                            savePath = FuncUtils.getSdcardPath();
                            pathView.setText(FontFileUtil.displayPath(savePath));
                        }
                    } else {
                        savePath = FontFileUtil.getDefaultPath();
                        pathView.setText(FontFileUtil.displayPath(savePath));
                    }
                } else {
                    if (which == 1) {
                        FontFileUtil.requestFolderAccess(848461, mContext);
                    } else {
                        // Choosing the default folder also resets the stored path, the stored
                        // choice and the desktop flag.
                        PrefsUtils.putString(PrefsUtils.savedPathKey, FontFileUtil.getDefaultPath());
                        PrefsUtils.putInt(PrefsUtils.pathChoiceKey, 0);
                        BrowserState.getInstance().setUseDesktop(false);
                        savePath = FontFileUtil.getDefaultPath();
                        pathView.setText(FontFileUtil.displayPath(savePath));
                    }
                }
            }
        });
        menu.setTitle(mContext.getString(R.string.selectpath));
    }

    /**
     * Permission requests here do not wait for an answer; the download continues right after them.
     */
    private void startDownload() {
        EditText mUrlEdit = mMDrawercontentView.findViewById(R.id.down_url);
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= 28) {
            // On API 28 and above FOREGROUND_SERVICE is requested if not granted.
            if (DrawableUtil.checkPermission(mContext, "android.permission.FOREGROUND_SERVICE") != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) mContext, new String[]{"android.permission.FOREGROUND_SERVICE"}, 1111);
            }
        }
        if (DeviceInfo.isInternalBuild(mContext) && currentapiVersion >= Build.VERSION_CODES.TIRAMISU) {
            DataHelper dataHelper = new DataHelper(mContext);
            String[] permissions = {Manifest.permission.POST_NOTIFICATIONS};
            // The prompt appears only while the notification permission is missing and the user
            // has not declined before; Cancel stores PLUGNOTOFY false so it is not shown again.
            if (dataHelper.isPermissionMissing(permissions) && PrefsUtils.getBoolean("PLUGNOTOFY", true)) {
                MessageDialog.show((AppCompatActivity) mContext, mContext.getString(R.string.tip), mContext.getString(R.string.allow_notify_download)).setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        ((Activity) mContext).requestPermissions(permissions, 504);
                        return false;
                    }
                }).setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        PrefsUtils.putBoolean("PLUGNOTOFY", false);
                        return false;
                    }
                }).setCancelButton(R.string.cancel);
            }
        }

        // Without network the method returns and the dialog stays open.
        if (!FuncUtils.checkNetwork(mContext)) {
            return;
        }

        // Both the name and the resolved address must be non-empty; otherwise a toast shows and
        // nothing is sent.
        if (!TextUtils.isEmpty(nameEdit.getText().toString())
                && !TextUtils.isEmpty(resolveUrl(mUrlEdit.getText()))) {
            callback.onDownload(resolveUrl(mUrlEdit.getText()), savePath, nameEdit.getText().toString());
            dismiss();
        } else {
            ToastUtil.showToast(mContext.getString(R.string.cannotnull));
        }
    }


    /**
     * Builds a viewer URL on a background pool thread, then on the UI thread shows an error text
     * or loads it into previewView, which showPreview must have created already.
     */
    public void prepareOnlinePreview(final String url) {
        this.pendingUrl = url;
        // With the home URL empty, a later confirm in preview mode takes the cache-cleaning branch
        // unless startLoading sets it again.
        BrowserState.getInstance().setHomeUrl("");
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                String previewUrl = "";
                // Paths ending in pdf, xlsx or docx are served from a local server; everything
                // else is uploaded through ApiClient.
                if (url.endsWith("pdf") || url.endsWith("xlsx") || url.endsWith("docx")) {
                    String local = url;
                    int port = LocalFileServer.basePort + 200;
                    HttpServer server = null;
                    // The old server is stopped first so the fixed port can be bound again.
                    if (previewServer != null) {
                        previewServer.stop();
                    }
                    server = new LocalFileServer(port, new File(local));
                    previewServer = server;
                    // A start failure is only printed; the viewer URL is still built and loaded.
                    try {
                        server.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String pre = "https://third.example/h5/pages/word/word?url=";
                    previewUrl = pre + URLEncoder.encode("http://127.0.0.1:" + port + url);

                } else {
                    previewUrl = ApiClient.getInstance().uploadDocSync2(url);
                    if (!TextUtils.isEmpty(previewUrl)) {
                        // NO_WRAP keeps line breaks out of the Base64 text, which is then
                        // URL-encoded; an empty upload result skips this and leads to the error
                        // text.
                        previewUrl = "http://fileview.example/onlinePreview?url=" + URLEncoder.encode(Base64.encodeToString(previewUrl.getBytes(), Base64.NO_WRAP));
                    }
                }
                if (TextUtils.isEmpty(previewUrl)) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog may have been dismissed while the background work ran, so
                            // views are touched only while attached.
                            if (isAttached()) {
                                TextView tv_preview_progress = mMDrawercontentView.findViewById(R.id.tv_preview_progress);
                                tv_preview_progress.setText(R.string.YunBookmarksListActivity_tip1);
                            }
                        }
                    });
                } else {
                    String finalPreviewUrl = previewUrl;
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isAttached()) {
                                TextView tv_preview_progress = mMDrawercontentView.findViewById(R.id.tv_preview_progress);
                                tv_preview_progress.setVisibility(View.GONE);
                                previewView.loadUrl(finalPreviewUrl);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Chainable; it must be set before confirm for the listener paths to run.
     */
    public DownloadDialog setListener(BrowserActivity.ResultListener _listener) {
        listener = _listener;
        return this;
    }

    /**
     * Needs pathView from initViews; unlike the other path updates it shows the normalized path
     * without displayPath.
     */
    public void setSavePath(String path) {
        savePath = FuncUtils.normalizePath(path);
        pathView.setText(savePath);
    }

    /**
     * Stores the key even when detached; the text reads the loading string, "...", the progress
     * and "%", e.g. progress "42" ends in "...42%".
     */
    public void updateProgress(String progress, String key) {
        previewKey = key;
        try {
            if (isAttached()) {
                TextView tv_preview_progress = mMDrawercontentView.findViewById(R.id.tv_preview_progress);
                tv_preview_progress.setVisibility(View.VISIBLE);
                tv_preview_progress.setText(mContext.getText(R.string.loding) + "..." + progress + "%");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Chainable; call before showDownloadInfo so the URL field shows the title.
     */
    public DownloadDialog setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
        return this;
    }


    /**
     * Stores all inputs before show(), since the views read them right after; the dialog is then
     * made non-cancelable.
     */
    public void showDownloadInfo(String url, String fileName, String savePath,
                                 String baseName, DownloadCallback callback, long fileSize) {
        this.url = url;
        this.fileName = fileName;
        this.savePath = savePath;
        this.baseName = baseName;
        this.fileSize = fileSize;
        this.callback = callback;

        show();
        super.setCancelable(false);
        TextView fileSizeText = mMDrawercontentView.findViewById(R.id.tv_filesize);
        // Any URL containing ".m3u8" gets the stream notice instead of a size.
        if (this.url.contains(".m3u8")) {
            fileSizeText.setText(R.string.m3u8_tip);
        } else {
            if (this.fileSize == 0) {
                fileSizeText.setText(R.string.unknow_size);
            } else {
                // Locale.US keeps the decimal point a dot; 1,572,864 bytes shows "1.5MB".
                fileSizeText.setText(String.format(Locale.US,
                        "%.1fMB", this.fileSize / (1024f * 1024f)));
            }
        }

        // Preview visibility is decided from the original name, before any suffix fix below.
        updatePreviewVisibility(url, fileName, fileSize);
        EditText mNameEdit = mMDrawercontentView.findViewById(R.id.down_name);
        // A trailing dot means no extension. A HEAD request maps the first Content-Type value to a
        // suffix that replaces the dot, e.g. "report." becomes "report" plus that suffix. If the
        // result is null or lacks that exact header key, the name keeps its dot.
        if (this.fileName.endsWith(".")) {
            WaitDialog.show((AppCompatActivity) mContext, mContext.getString(R.string.incompletename));
            TipDialog.dismiss(5000);
            GeekThreadPools.executeWithGeekThreadPool(() -> {
                try {
                    HttpUtils.HttpResult result = HttpUtils.headRequest(DownloadDialog.this.url);
                    if (result != null) {
                        Map<String, List<String>> headers = result.getHeaders();
                        if (headers != null && headers.containsKey("Content-Type")) {
                            String contentType = headers.get("Content-Type").get(0);
                            String suffix = FontFileUtil.parseMimeSuffix(contentType);
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TipDialog.dismiss();
                                    try {
                                        mNameEdit.setText(DownloadDialog.this.fileName.substring(0, DownloadDialog.this.fileName.length() - 1) + suffix);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
        // Runs at once, before the background result, which later overwrites this text.
        mNameEdit.setText(this.fileName);
        View mllUrl = mMDrawercontentView.findViewById(R.id.mll_url);
        urlEdit = mMDrawercontentView.findViewById(R.id.down_url);
        // Only addresses starting with http have their file name recorded.
        if (!TextUtils.isEmpty(this.url) && this.url.startsWith("http")) {
            MimeUtils.recordFileName(this.fileName);
        }
        // An empty url opens the URL row for manual entry; otherwise the field shows the title if
        // one was set.
        if (TextUtils.isEmpty(this.url)) {
            mllUrl.setVisibility(View.VISIBLE);
        } else {
            if (!TextUtils.isEmpty(pageTitle)) {
                urlEdit.setText(pageTitle);
            } else {
                urlEdit.setText(this.url);
            }
        }

        TextView tv_path = mMDrawercontentView.findViewById(R.id.tv_path);
        TextView tv_name = mMDrawercontentView.findViewById(R.id.tv_name);
        TextView tv_downloaddoc = mMDrawercontentView.findViewById(R.id.tv_downloaddoc);
        TextView tv_other_downloader = mMDrawercontentView.findViewById(R.id.tv_other_downloader);
        ImageView iv_edit = mMDrawercontentView.findViewById(R.id.iv_edit);
        TextView tv_url = mMDrawercontentView.findViewById(R.id.down_url);
        // Night mode uses white text and the white edit icon; day mode uses black for inputs and
        // the gray dialog color for labels.
        if (BaseApplication.getAppContext().isNightMode()) {
            tv_url.setTextColor(Color.WHITE);
            tv_url.setHintTextColor(Color.WHITE);
            mNameEdit.setTextColor(Color.WHITE);
            mNameEdit.setHintTextColor(Color.WHITE);
            tv_path.setTextColor(Color.WHITE);
            tv_name.setTextColor(Color.WHITE);
            tv_downloaddoc.setTextColor(Color.WHITE);
            tv_other_downloader.setTextColor(Color.WHITE);
            iv_edit.setImageResource(R.drawable.editpan_white);
        } else {
            int color = mContext.getResources().getColor(R.color.dialogButtonMIUITextGray);
            tv_url.setTextColor(Color.BLACK);
            tv_url.setHintTextColor(Color.BLACK);
            mNameEdit.setTextColor(Color.BLACK);
            mNameEdit.setHintTextColor(Color.BLACK);
            tv_path.setTextColor(Color.BLACK);
            tv_name.setTextColor(color);
            tv_downloaddoc.setTextColor(color);
            tv_other_downloader.setTextColor(color);
            iv_edit.setImageResource(R.drawable.editpan);
        }
    }


    @Override
    public void init() {
        initViews();
        initDefaultViews();
        initialized = true;
        mBuild.addOnShowListener(new Layer.OnShowListener() {
            @Override
            public void onShowing(Layer layer) {
                CacheCleaner.getInstance().setActive(true);
            }

            @Override
            public void onShown(Layer layer) {
            }
        });
        mBuild.addOnDismissListener(new Layer.OnDismissListener() {
            @Override
            public void onDismissing(Layer layer) {
                CacheCleaner.getInstance().setActive(false);
                // A listener still set here means confirm was never pressed, because confirm nulls
                // it; a started preview then marks its key and deletes the temporary file.
                if (listener != null) {
                    listener.confirm(false);
                    if (previewMode && !TextUtils.isEmpty(previewKey)) {
                        PrefsUtils.putBoolean(previewKey, true);
                        if (!TextUtils.isEmpty(pendingUrl)) {
                            ArrayUtils.clearTempFile(pendingUrl);
                        }
                    }
                } else {
                    // A preview that was never confirmed has its record passed to the activity and
                    // then deleted by url; the cast requires mContext to be a BrowserActivity.
                    if (previewMode && !taskStarted) {
                        DownloadDb downloadDb = new DownloadDb(mContext);
                        DownloadV2Bean byId = downloadDb.findByUrl(url);
                        ((BrowserActivity) mContext).handleDownloadRecord(byId);
                        new DownloadDb(mContext).deleteByUrl(url);

                        if (!TextUtils.isEmpty(pendingUrl)) {
                            ArrayUtils.clearTempFile(pendingUrl);
                        }
                    }
                }
                // Loading a blank page before release stops the previewed content.
                if (previewView != null) {
                    previewView.loadUrl("about:blank");
                    previewView.release();
                }
                if (previewServer != null) {
                    previewServer.stop();
                    previewServer = null;
                }
                // Clearing the shared instance makes the next getInstance build a fresh dialog,
                // and overrideText will not leak into it.
                instance = null;
                overrideText = null;
            }

            @Override
            public void onDismissed(Layer layer) {

            }
        });
    }

    /**
     * Receives the resolved address, the target folder and the file name from the name field.
     */
    public interface DownloadCallback {
        void onDownload(String url, String path, String filename);
    }
}
