package browser.ui.activities;

import android.net.Uri;

import com.norvanex.modulebase.events.AddNewDownloadTaskEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * A zip file on gitee is downloaded into the main screen's download folder, not shown.
 */
class GiteeZipTask implements Runnable {
    final LoadUrlTask task;

    GiteeZipTask(LoadUrlTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        EventBus.getDefault().post(new AddNewDownloadTaskEvent(task.homeActivity.getSaveDir(), task.url,
                Uri.parse(task.url).getLastPathSegment(), "null"));
    }
}
