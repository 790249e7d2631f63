/*
 * Worker-thread job that installs the chosen menu font and then uploads it to get a web-font
 * download. It copies the file mapped to the tapped label over the shared font path and stores the
 * font's display name; if that fails, it posts FontErrorRunnable and stops. Otherwise it posts
 * FontApplyRunnable and sends the font as multipart form data. A URL-like reply is passed to
 * DownloadSimpleUtil with a FontDownloadCallback, and any other reply or exception posts
 * FontErrorRunnable.
 */
package browser.ui.activities.settle;

import android.os.Environment;
import android.text.TextUtils;

import com.norvanex.modulefunc.cachewebviewlib.utils.FileUtil;
import util.JsSyncHelper;

import browser.utils.DownloadSimpleUtil;

import com.example.moduledatabase.sql.model.DownloadV2Bean;
import com.kongzue.dialog.v3.TipDialog;
import com.norvanex.modulefunc.activitys.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import prefs.FeatureSwitch;

class FontInstallRunnable implements Runnable {
    final TipDialog dialog;
    final int index;
    final FontMenuClickListener menuListener;

    FontInstallRunnable(FontMenuClickListener fontMenuClickListener, int index, TipDialog tipDialog) {
        this.menuListener = fontMenuClickListener;
        this.index = index;
        this.dialog = tipDialog;
    }

    @Override
    public void run() {
        try {
            // Both maps are keyed by the menu label. A label missing from fontPathMap gives a null
            // path, building the File then throws, and the catch below treats that like a failed
            // copy.
            String fontPath = this.menuListener.activity.fontPathMap.get(this.menuListener.fontNames[this.index]);
            try (FileInputStream fileInputStream = new FileInputStream(new File(fontPath));
                 FileOutputStream fileOutputStream = new FileOutputStream(new File(JsSyncHelper.getFontPath()))) {
                FileUtil.copy(fileInputStream, fileOutputStream);
            }
            // Stored only after the copy succeeds.
            FeatureSwitch.putString("UP_CHINAFONTNAME", this.menuListener.activity.fontNameMap.get(this.menuListener.fontNames[this.index]));
        } catch (Exception e) {
            e.printStackTrace();
            this.menuListener.activity.runOnUiThread(new FontErrorRunnable(this));
            return;
        }
        // Runs only after a successful copy, and before any network call.
        this.menuListener.activity.runOnUiThread(new FontApplyRunnable(this));
        try {
            // FONTABOT is rewritten only when getFontValue returns non-empty text; otherwise it
            // keeps the empty value the menu stored before this job ran.
            String fontValue = WebSettleActivity.getFontValue();
            if (!TextUtils.isEmpty(fontValue)) {
                FeatureSwitch.putString("FONTABOT", fontValue);
            }
            MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", JsSyncHelper.getFontPath(), RequestBody.create(MediaType.parse("application/octet-stream"), new File(JsSyncHelper.getFontPath()))).build();
            OkHttpClient client = new OkHttpClient().newBuilder().build();
            Request request = new Request.Builder().url("https://woff.browser.example/").method("POST", body).build();
            // Blocking request on this pool thread; a missing body or an I/O error throws and
            // lands in the final catch, which posts FontErrorRunnable.
            String reply = client.newCall(request).execute().body().string();
            String downloadUrl = reply.trim();
            DownloadV2Bean downloadV2Bean = new DownloadV2Bean();
            downloadV2Bean.setPath(BaseApplication.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath());
            downloadV2Bean.setFileName("Customized-Regular.woff");
            downloadV2Bean.setUrl(downloadUrl);
            // Only a reply starting with "http" is downloaded; any other reply closes the tip on
            // the UI thread.
            if (!TextUtils.isEmpty(downloadUrl) && downloadUrl.startsWith("http")) {
                DownloadSimpleUtil.getInstance().download(downloadV2Bean, new FontDownloadCallback(this));
            } else {
                this.menuListener.activity.runOnUiThread(new FontErrorRunnable(this));
            }
        } catch (Exception e2) {
            this.menuListener.activity.runOnUiThread(new FontErrorRunnable(this));
        }
    }
}
