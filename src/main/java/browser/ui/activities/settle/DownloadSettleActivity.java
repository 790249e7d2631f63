/*
 * Builds the download settings list on a pool thread and handles taps on its rows, with each row's
 * numeric id choosing the action. refreshSettleList reads the stored preferences into
 * SettleActivityBean rows: downloader package and class, path type and URI, copy switch,
 * auto-install, snackbar, document open mode and the multithread threshold. It then installs the
 * rows and a click listener on the UI thread. Most actions write a preference and call
 * refreshSettleList again so the labels match what is stored. Outside fast mode, choosing a custom
 * folder goes through the system folder picker, whose result arrives in onActivityResult under
 * request code 848461 and is checked before it is stored.
 */
package browser.ui.activities.settle;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;

import app.util.ArrayUtils;
import app.util.BrowserState;
import app.util.BrowserUtil;
import app.util.DeviceInfo;
import app.util.FontFileUtil;
import app.util.HashUtils;
import app.util.ToastUtil;

import browser.ui.activities.settle.base.SimpleListActivity;

import com.geek.thread.GeekThreadPools;
import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.interfaces.OnInputDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.BottomDialog;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.InputDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.norvanex.modulebase.adapters.SettleAdapter;
import com.norvanex.modulebase.beans.SettleActivityBean;
import com.norvanex.modulebase.views.DownloaderSelectView.DownloaderSelectView;

import com.bumptech.glide.request.RequestOptions;

import docfile.DocumentPathResolver;

import prefs.CacheKeys;
import prefs.PrefsUtils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.urls.ApiUrls;

public class DownloadSettleActivity extends SimpleListActivity {
    String[] viewerNames = new String[]{"xdoc", "微软 Office Web Viewer"};

    final float[] zoomLevels = new float[]{.5f, .75f, 1, 1.25f, 1.5f, 1.75f, 2, 4, 6, 8};

    /**
     * Label resources for the document open mode. The stored DOC_OPEN_MODE value is an index into
     * this array, so the order must match both the menu and the lookup in refreshSettleList.
     */
    int[] docOpenOptionIds = new int[]{com.norvanex.modulemain.R.string.handle_open,
            com.norvanex.modulemain.R.string.auto_preview, com.norvanex.modulemain.R.string.close};

    /**
     * Shows the three open modes with the stored one marked. Picking one stores its index as
     * DOC_OPEN_MODE and rebuilds the list. Example: picking the second entry stores 1, which
     * refreshSettleList then shows as the auto_preview label.
     */
    private void showDocOpenMenu() {
        int selected = PrefsUtils.getInt(CacheKeys.DOC_OPEN_MODE, 0);
        String[] labels = ArrayUtils.markSelectedRes(docOpenOptionIds, selected);
        BottomMenu.show((AppCompatActivity) context, labels,
                (text, index) -> {
                    PrefsUtils.putInt(CacheKeys.DOC_OPEN_MODE, index);
                    refreshSettleList();
                }).setTitle(getString(com.norvanex.modulemain.R.string.doc_pdf_xls));
    }

    /**
     * Offers the default location (index 0) or a custom folder (index 1). In fast mode the second
     * label is a fixed path, and choosing it first needs FontFileUtil.checkPath. Outside fast
     * mode, index 1 only launches the folder picker and stores nothing until onActivityResult
     * accepts the folder. Index 0 resets the URI to the default path, the type to 0 and the
     * desktop flag to false.
     */
    private void showDownloadPathMenu() {
        int selected = PrefsUtils.getInt(PrefsUtils.DOWNLOAD_PATH_TYPE,
                0);
        String[] labels = ArrayUtils.markSelected(new String[]{context.getString(com.norvanex.modulecommon.R.string.download_tip1),
                        DeviceInfo.isFastMode() ?
                                "sdcard/downloads" :
                                getString(com.norvanex.modulemain.R.string.select_inner_doc)},
                selected);
        BottomMenu.show((AppCompatActivity) context, labels,
                (text, index) -> {
                    if (DeviceInfo.isFastMode()) {
                        if (index == 1 && !FontFileUtil.checkPath(context)) {
                            // Reopening the menu instead of saving leaves the stored type
                            // unchanged when the path check fails.
                            showDownloadPathMenu();
                            return;
                        }
                        PrefsUtils.putInt(PrefsUtils.DOWNLOAD_PATH_TYPE,
                                index);
                    } else {
                        if (index == 1) {
                            // This request code must equal the one tested in onActivityResult, or
                            // the chosen folder is never stored.
                            FontFileUtil.requestFolderAccess(848461, context);
                        } else {
                            PrefsUtils.putString(PrefsUtils.DOWNLOAD_PATH_URI,
                                    FontFileUtil.getDefaultPath());
                            PrefsUtils.putInt(PrefsUtils.DOWNLOAD_PATH_TYPE,
                                    0);
                            // Clearing the flag here is the counterpart of setting it to true when
                            // a picked folder is accepted.
                            BrowserState.getInstance().setUseDesktop(false);
                        }
                    }
                    // Runs for every choice, including the picker branch, so the list shows what
                    // is stored right now; an accepted picker result refreshes again later.
                    refreshSettleList();
                })
                .setTitle(context.getString(com.norvanex.modulecommon.R.string.selectpath));
    }

    /**
     * Shows the downloader chooser. An empty stored package stands for the built-in downloader,
     * shown by the checked default box. Picking an app stores its package and class and hides the
     * box, and tapping the default row clears both back to empty strings. The settings list is
     * rebuilt only when the dialog is dismissed, so the row label changes once the dialog closes.
     */
    protected void showDownloaderSelectDialog() {
        BottomDialog.show((AppCompatActivity) context, com.norvanex.modulemain.R.layout.download_dialog_selector,
                new BottomDialog.OnBindView() {
                    @Override
                    public void onBind(BottomDialog dialog, View v) {
                        AppCompatCheckBox acb_select_default = v.findViewById(com.norvanex.modulemain.R.id.acb_select_default);
                        String packName = PrefsUtils.getString(CacheKeys.DOWNLOADER_PACKAGE,
                                "");
                        String className = PrefsUtils.getString(CacheKeys.DOWNLOADER_CLASS,
                                "");
                        if (TextUtils.isEmpty(packName)) {
                            acb_select_default.setChecked(true);
                            acb_select_default.setVisibility(View.VISIBLE);
                        } else {
                            acb_select_default.setVisibility(View.GONE);
                        }
                        final DownloaderSelectView downloaderSelectView = v.findViewById(com.norvanex.modulemain.R.id.downloaderSelectView);
                        downloaderSelectView.setPackName(packName, className);
                        downloaderSelectView.setOnDownloaderClickListener(new DownloaderSelectView.OnDownloaderClickListener() {
                            @Override
                            public void onDownloaderClick(String packName, String className) {
                                PrefsUtils.putString(CacheKeys.DOWNLOADER_PACKAGE,
                                        packName);
                                PrefsUtils.putString(CacheKeys.DOWNLOADER_CLASS,
                                        className);
                                // The view is given the new selection and redrawn, so the marked
                                // entry moves without reopening the dialog.
                                downloaderSelectView.setPackName(packName, className);
                                acb_select_default.setVisibility(View.GONE);
                                acb_select_default.setChecked(false);
                                downloaderSelectView.notifyDatachange();
                            }
                        });

                        v.findViewById(com.norvanex.modulemain.R.id.ll_defalut).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                acb_select_default.setChecked(true);
                                acb_select_default.setVisibility(View.VISIBLE);
                                PrefsUtils.putString(CacheKeys.DOWNLOADER_PACKAGE,
                                        "");
                                PrefsUtils.putString(CacheKeys.DOWNLOADER_CLASS,
                                        "");
                                downloaderSelectView.setPackName("", "");
                                downloaderSelectView.notifyDatachange();
                            }
                        });
                    }
                })
                .setTitle(getString(com.norvanex.moduleuser.R.string.download_settle))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        refreshSettleList();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent a) {
        super.onActivityResult(requestCode, resultCode, a);

        // Result of the folder picker started from the download path menu
        if (requestCode == 848461) {
            if (resultCode == RESULT_OK) {
                // Resolving the tree URI to a path runs on a pool thread; the error dialog is
                // posted back with runOnUiThread.
                GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
                    @Override
                    public void run() {
                        Uri treeUri = a.getData();
                        DocumentPathResolver resolver = DocumentPathResolver.fromTreeUri(context, treeUri);
                        // The resolved path is cached under a key built from a hash of the tree
                        // URI string. This happens before the folder check, so it is written even
                        // for a folder that is then refused.
                        PrefsUtils.putString("DOWNLOADURLKET_" + HashUtils.hash(treeUri.toString())
                                , resolver.getPath());
                        // A folder is accepted when FontFileUtil.isValidPath returns false for its
                        // display name, or when the URI equals this fixed downloads tree URI.
                        // Accepting persists access to the URI, stores it with path type 1, sets
                        // the desktop flag and refreshes. Any other folder shows an error dialog
                        // and leaves the path type and URI as they were.
                        if (!FontFileUtil.isValidPath(resolver.getDisplayName()) ||
                                TextUtils.equals("content://com.android.providers.downloads.documents/tree/downloads", treeUri.toString())) {
                            FontFileUtil.persistFolderUri(treeUri, context);
                            PrefsUtils.putString(PrefsUtils.DOWNLOAD_PATH_URI, treeUri.toString());
                            PrefsUtils.putInt(PrefsUtils.DOWNLOAD_PATH_TYPE, 1);
                            BrowserState.getInstance().setUseDesktop(true);
                            refreshSettleList();
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The error dialog holds an ImageView that Glide fills
                                    // asynchronously from a remote animated image.
                                    MessageDialog builder = MessageDialog.build((AppCompatActivity) context);
                                    builder.setTitle(com.norvanex.modulemain.R.string.error)
                                            .setMessage(getString(com.norvanex.modulemain.R.string.choose_path_error));
                                    ImageView view = new ImageView(context);
                                    RequestOptions options = new RequestOptions();
                                    Glide.with(context).load("https://cdn.example/Video_20230906_023429_947.gif").apply(options).into(view);
                                    builder.setCustomView(view);
                                    builder.show();
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setTitle(com.norvanex.modulemain.R.string.download_main_settle);
    }

    /**
     * Builds a fresh list on each call on a pool thread, then swaps it in on the UI thread
     * together with a new click listener bound to that same list. The rows after the downloader
     * row appear only while the stored downloader class is empty. The help row is added unless
     * DeviceInfo.isAltPackage returns true.
     */
    @Override
    protected void refreshSettleList() {
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                final ArrayList<SettleActivityBean> items = new ArrayList<>();
                items.add(new SettleActivityBean(-1,
                        getString(com.norvanex.modulemain.R.string.download_main_settle),
                        SettleAdapter.RowType.MAINTITLE, null));

                String packName = PrefsUtils.getString(CacheKeys.DOWNLOADER_PACKAGE,
                        "");
                String className = PrefsUtils.getString(CacheKeys.DOWNLOADER_CLASS,
                        "");
                // Row 16 shows the chosen downloader's class name, or the default label when no
                // class is stored.
                items.add(new SettleActivityBean(16, context.getResources().getString(com.norvanex.modulemain.R.string.download_settle), SettleAdapter.RowType.SELECT, TextUtils.isEmpty(className) ? context.getString(com.norvanex.moduleuser.R.string.moren) : className));


                if (TextUtils.isEmpty(className)) {
                    if (DeviceInfo.isFastMode()) {
                        int selected = PrefsUtils.getInt(PrefsUtils.DOWNLOAD_PATH_TYPE, 0);
                        String[] labels = new String[]{
                                context.getString(com.norvanex.modulecommon.R.string.download_tip1),
                                "sdcard/downloads"
                        };
                        // labels[selected] relies on DOWNLOAD_PATH_TYPE being 0 or 1; the menu and
                        // the picker result store only those values.
                        items.add(new SettleActivityBean(307, getString(com.norvanex.modulemain.R.string.download_settle_place),
                                SettleAdapter.RowType.SELECT, labels[selected]));
                    } else {
                        int selected = PrefsUtils.getInt(PrefsUtils.DOWNLOAD_PATH_TYPE, 0);
                        String hintText = "";
                        // The hint label comes from the last path segment of the saved folder URI.
                        String savedUri = PrefsUtils.getString(PrefsUtils.DOWNLOAD_PATH_URI, "");
                        if (!TextUtils.isEmpty(savedUri)) {
                            Uri hintUri = Uri.parse(savedUri);
                            hintText = hintUri.getLastPathSegment();
                            // Example segments: "primary:Download/Apps" gives "Apps" (text after
                            // the first slash). "primary:Download" gives "Download" (text after
                            // the colon). "downloads" gives "sdcard/downloads". A segment with
                            // neither a slash nor a colon gives an empty hint.
                            if (hintText.contains("/")) {
                                hintText = hintText.substring(hintText.indexOf("/") + 1);
                            } else if (!TextUtils.equals(hintText, "downloads")) {
                                if (hintText.contains(":"))
                                    hintText = hintText.substring(hintText.indexOf(":") + 1);
                                else hintText = "";
                            } else {
                                hintText = "sdcard/downloads";
                            }
                        }
                        String[] labels = new String[]{
                                context.getString(com.norvanex.modulecommon.R.string.download_tip1),
                                hintText
                        };
                        items.add(new SettleActivityBean(307, getString(com.norvanex.modulemain.R.string.download_settle_place),
                                SettleAdapter.RowType.SELECT, labels[selected]));
                    }
                    // Switch rows carry "0" when the preference is on and "1" when it is off; this
                    // switch defaults to on.
                    SettleActivityBean bean = new SettleActivityBean(31,
                            getString(com.norvanex.modulemain.R.string.copy_pic_video_photo),
                            SettleAdapter.RowType.SWITCH,
                            PrefsUtils.getBoolean(PrefsUtils.COPY_PIC_VIDEO,
                                    true) ? "0" : "1");
                    bean.setTextRes(com.norvanex.modulemain.R.string.close_may_pic_no);
                    items.add(bean);

                    // The multithread threshold row appears only in dev mode. The stored number,
                    // default 80, is shown as ">80M".
                    if (DeviceInfo.isDevMode()) {
                        SettleActivityBean bean1 = new SettleActivityBean(98,
                                getString(com.norvanex.modulemain.R.string.mutiNum),
                                SettleAdapter.RowType.SELECT,
                                ">" + PrefsUtils.getInt("MUTITHREAD", 80) + "M");
                        bean1.setTextRes(com.norvanex.modulemain.R.string.xx_mb);
                        items.add(bean1);
                    }

                    items.add(new SettleActivityBean(376, getString(com.norvanex.modulemain.R.string.auto_install_app), SettleAdapter.RowType.SWITCH, PrefsUtils.getBoolean(CacheKeys.AUTO_INSTALL, true) ? "0" : "1"));
                    items.add(new SettleActivityBean(413, getString(com.norvanex.modulemain.R.string.use_snack), SettleAdapter.RowType.SWITCH, PrefsUtils.getBoolean(CacheKeys.USE_SNACK, true) ? "0" : "1"));

                    // The stored mode indexes docOpenOptionIds; showDocOpenMenu is the only writer
                    // and stores indices 0 to 2.
                    items.add(new SettleActivityBean(494, getString(com.norvanex.modulemain.R.string.doc_pdf_xls), SettleAdapter.RowType.SELECT, getString(docOpenOptionIds[PrefsUtils.getInt(CacheKeys.DOC_OPEN_MODE, 0)])));
                }
                if (!DeviceInfo.isAltPackage(context)) {
                    items.add(new SettleActivityBean(426, getString(com.norvanex.modulemain.R.string.error_tip), SettleAdapter.RowType.BUTTOM, ""));
                }

                DownloadSettleActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setItems(items);
                        showList();
                        // A new listener replaces the previous one on every refresh.
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // Taps past the end of the current list are ignored. The list is
                                // the one built by this refresh.
                                if (items == null) return;
                                if (items.size() <= i) return;

                                int id = items.get(i).getId();
                                // Each case matches an id given to a row above. Ids that are not
                                // listed, such as -1 for the title, only lead to the refresh
                                // below.
                                switch (id) {
                                    case 98:
                                        InputDialog.build((AppCompatActivity) context)
                                                .setTitle(com.norvanex.moduleuser.R.string.tip)
                                                .setMessage(getString(com.norvanex.moduleuser.R.string.dwtp4))
                                                .setInputText(PrefsUtils.getInt("MUTITHREAD", 80) + "")
                                                .setOkButton(com.norvanex.moduleuser.R.string.sure, new OnInputDialogButtonClickListener() {
                                                    @Override
                                                    public boolean onClick(BaseDialog baseDialog, View v, String inputStr) {
                                                        try {
                                                            // Non-numeric or negative input shows the hint toast
                                                            // and keeps the old value; zero or a positive number
                                                            // is stored and the list is rebuilt.
                                                            int num = Integer.parseInt(inputStr);
                                                            if (num < 0) {
                                                                ToastUtil.show(getString(com.norvanex.moduleuser.R.string.dwtp4));
                                                            } else {
                                                                PrefsUtils.putInt("MUTITHREAD", num);
                                                                refreshSettleList();
                                                            }
                                                        } catch (NumberFormatException e) {
                                                            ToastUtil.show(getString(com.norvanex.moduleuser.R.string.dwtp4));
                                                            e.printStackTrace();
                                                        }
                                                        return false;
                                                    }
                                                })
                                                .setCancelButton(com.norvanex.moduleuser.R.string.cancel)
                                                .setCancelable(true)
                                                .show();
                                        break;
                                    case 16:
                                        showDownloaderSelectDialog();
                                        break;
                                    case 307:
                                        showDownloadPathMenu();
                                        break;
                                    case 31:
                                        // Each toggle reads the current value with the same
                                        // default used when building its row, so the first tap on
                                        // an unset key turns the setting off.
                                        PrefsUtils.putBoolean(PrefsUtils.COPY_PIC_VIDEO,
                                                !PrefsUtils.getBoolean(PrefsUtils.COPY_PIC_VIDEO, true));
                                        break;
                                    case 376:
                                        PrefsUtils.putBoolean(CacheKeys.AUTO_INSTALL,
                                                !PrefsUtils.getBoolean(CacheKeys.AUTO_INSTALL, true));
                                        break;
                                    case 413:
                                        PrefsUtils.putBoolean(CacheKeys.USE_SNACK,
                                                !PrefsUtils.getBoolean(CacheKeys.USE_SNACK, true));
                                        break;
                                    case 494:
                                        showDocOpenMenu();
                                        break;

                                    case 426:
                                        // Opens a help page under the base URL from ApiUrls.
                                        BrowserUtil.openUrl(context, ApiUrls.getBaseUrl() + "archives/1742/");
                                        break;
                                }
                                // Rebuilds after every tap so switch rows show the value just
                                // written. For menu and dialog rows this runs before the user has
                                // chosen, and their own callbacks refresh again.
                                refreshSettleList();
                            }
                        });
                    }
                });
            }
        });
    }
}
