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

/**
 * Worker-thread job: copies the chosen font to the shared font path, applies it, then uploads it
 * and downloads from the URL the reply names.
 */
class FontInstallRunnable implements Runnable {
    final TipDialog dialog;
    final int index;
    final FontMenuClickListener menuListener;

    FontInstallRunnable(FontMenuClickListener fontMenuClickListener, int i, TipDialog tipDialog) {
        this.menuListener = fontMenuClickListener;
        this.index = i;
        this.dialog = tipDialog;
    }

    @Override
    public void run() {
        try {
            String str = this.menuListener.activity.fontPathMap.get(this.menuListener.fontNames[this.index]);
            try (FileInputStream fileInputStream = new FileInputStream(new File(str));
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
            String str2 = WebSettleActivity.getFontValue();
            if (!TextUtils.isEmpty(str2)) {
                FeatureSwitch.putString("FONTABOT", str2);
            }
            MultipartBody build = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", JsSyncHelper.getFontPath(), RequestBody.create(MediaType.parse("application/octet-stream"), new File(JsSyncHelper.getFontPath()))).build();
            OkHttpClient build2 = new OkHttpClient().newBuilder().build();
            MediaType parse = MediaType.parse("text/plain");
            Request build3 = new Request.Builder().url("https://woff.browser.example/").method("POST", build).build();
            // Blocking request; a null body or an I/O error lands in the catch below.
            String string = build2.newCall(build3).execute().body().string();
            String trim = string.trim();
            DownloadV2Bean downloadV2Bean = new DownloadV2Bean();
            downloadV2Bean.setPath(BaseApplication.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath());
            downloadV2Bean.setFileName("Customized-Regular.woff");
            downloadV2Bean.setUrl(trim);
            // Only a reply starting with "http" is downloaded; any other reply closes the tip on
            // the UI thread.
            if (!TextUtils.isEmpty(trim) && trim.startsWith("http")) {
                DownloadSimpleUtil.getInstance().download(downloadV2Bean, new FontDownloadCallback(this));
            } else {
                this.menuListener.activity.runOnUiThread(new FontErrorRunnable(this));
            }
        } catch (Exception e2) {
            // Any failure from the upload through the download setup closes the tip on the UI
            // thread.
            this.menuListener.activity.runOnUiThread(new FontErrorRunnable(this));
        }
    }
}
