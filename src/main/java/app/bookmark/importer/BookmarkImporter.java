/*
 * Imports a JSON bookmark tree into the bookmark store behind a confirmation dialog, and also
 * offers in-place sorting helpers for bookmark lists. importBookmarks checks the source URL,
 * parses the JSON with Gson into BookGeckoBean trees, counts the leaf bookmarks and posts
 * ImportConfirmTask to the UI thread. From that dialog the user either imports (Ok) or combines
 * with existing data (other button). DeviceInfo.isFastMode picks which chain of nested Runnables
 * does the work; each step hops between the GeekThreadPools pool and the application handler and
 * keeps a reference to the step before it to reach the context, URL and bookmark list. Every chain
 * ends by offering an open action whose click posts a HomeActivityEvent on EventBus, while
 * mergeBookmarksWithCallback is a separate recursive merge matching folders by GUID then title and
 * bookmarks by URL.
 */
package app.bookmark.importer;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.example.moduledatabase.sql.model.BookGeckoBean;
import com.example.moduledatabase.sql.model.NewBookmarkBean;
import com.geek.thread.GeekThreadPools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.modulefunc.utils.CacheCleaner;
import com.norvanex.modulewebbase.utils.WebUrlUtils;
import com.norvanex.moduleuser.R;

import app.db.BookmarkDao;
import app.util.DeviceInfo;
import app.util.ToastUtil;
import custom.BookmarkMerger;
import app.callback.MergeProgressCallback;
import browser.BrowserActivity;
import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 书签导入器
 * 负责解析和导入书签文件
 */
public class BookmarkImporter {

    /**
     * 导入书签文件
     * @param url 源URL
     * @param json JSON内容
     * @param context 上下文
     */
    public static void importBookmarks(String url, String json, Context context) {
        // Only URLs accepted by WebUrlUtils.isTrustedUrl are parsed; any other source gets a toast
        // on the UI thread and nothing is imported. The context is cast to Activity on both
        // branches, so it must be one.
        if (WebUrlUtils.isTrustedUrl(url)) {
            try {
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // BookGeckoBean objects, children included, instead of generic maps.
                Type listType = new TypeToken<ArrayList<BookGeckoBean>>() {
                }.getType();
                ArrayList<BookGeckoBean> list = new Gson().fromJson(json, listType);
                // The number shown in the dialog counts bookmarks only; a folder adds its
                // children's count but not itself.
                int childCount = countBookmarks(list);
                ((Activity) context).runOnUiThread(new ImportConfirmTask(context, childCount, list, url));
            } catch (Exception e) {
                // Parse and cast failures end here; the toast appends the exception message to the
                // book_import_error text.
                ToastUtil.showToast(context.getString(R.string.book_import_error) + e.getMessage());
            }
        } else {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The rejection toast uses a fixed Chinese string instead of a resource, and
                    // it is the only result of an untrusted URL in this method.
                    ToastUtil.showToast("检测到程序入侵，已拦截");
                }
            });
        }
    }

    /**
     * 合并书签
     * @param list 书签列表
     * @param parent 父级ID
     * @param newBookmarkBeans 现有文件夹列表
     * @param items 现有书签项列表
     */
    public static void mergeBookmarks(ArrayList<BookGeckoBean> list, String parent,
                                      ArrayList<NewBookmarkBean> newBookmarkBeans,
                                      ArrayList<NewBookmarkBean> items) {
        // Runs the same merge with no progress callback; passing null lists lets the slow path
        // load folders and bookmarks itself.
        mergeBookmarksWithCallback(list, parent, newBookmarkBeans, items, null);
    }
    
    /**
     * 合并书签（带进度回调）
     * @param list 书签列表
     * @param parent 父级ID
     * @param newBookmarkBeans 现有文件夹列表
     * @param items 现有书签项列表
     * @param callback 进度回调
     */
    public static void mergeBookmarksWithCallback(ArrayList<BookGeckoBean> list, String parent,
                                      ArrayList<NewBookmarkBean> newBookmarkBeans,
                                      ArrayList<NewBookmarkBean> items,
                                      MergeProgressCallback callback) {
        // In fast mode the whole merge, null lists and recursion included, is handed to
        // BookmarkMerger and nothing below runs.
        if (DeviceInfo.isFastMode()) {
            BookmarkMerger.merge(list, parent, newBookmarkBeans, items, callback);
            return;
        }
        
        // Null lists are loaded once from BookmarkDao. Recursive calls pass the same list objects
        // down and the inserts below never add to them, so matching uses the rows as loaded by the
        // top-level call.
        if (newBookmarkBeans == null) {
            newBookmarkBeans = BookmarkDao.getFolders();
        }
        if (items == null) {
            items = BookmarkDao.getBookmarks();
        }

        // Each entry is a folder when its URL is empty and a bookmark otherwise; parent is the id
        // of the folder that holds this level.
        for (BookGeckoBean bean : list) {
            String path = bean.getUrl();
            String name = bean.getTitle();
            String main = bean.getGuid();

            // 无URL的条目是文件夹
            if (TextUtils.isEmpty(path)) {
                // myId starts as "0" and i acts as a found flag, set to 1 once an existing folder
                // is matched, which skips the later fallbacks.
                String myId = "0";
                int i = 0;
                
                // 先按GUID匹配已有文件夹，再按名称匹配
                if (!TextUtils.isEmpty(main)) {
                    // A GUID match wins over a title match. The folder row is rewritten only when
                    // position, title or parent differ, so an unchanged folder costs no update.
                    for (NewBookmarkBean folder : newBookmarkBeans) {
                        if (TextUtils.equals(folder.getGuid(), main)) {
                            if (!(bean.getPosition().intValue() == folder.getPosition() && TextUtils.equals(bean.getTitle(), folder.getTitle()) &&
                                    TextUtils.equals(parent, folder.getParentId()))) {
                                BookmarkDao.updateItem(folder.getId(), name, null, parent, bean.getPosition());
                            }
                            myId = folder.getId();
                            i = 1;
                            break;
                        }
                    }
                }
                
                // Falls back to title when the entry has no GUID or none matched. The update
                // passes null for the title and hands the entry's GUID to updateItemWithGuid.
                if (i == 0) {
                    for (NewBookmarkBean folder : newBookmarkBeans) {
                        if (TextUtils.equals(folder.getTitle(), name)) {
                            // The title is already equal here, so only position and parent are
                            // compared.
                            if (!(bean.getPosition().intValue() == folder.getPosition() && TextUtils.equals(parent, folder.getParentId()))) {
                                BookmarkDao.updateItemWithGuid(folder.getId(), null, null, parent, bean.getPosition(), main);
                            }
                            myId = folder.getId();
                            i = 1;
                            break;
                        }
                    }
                }

                if (i == 0) {
                    // With no match a new folder is inserted; its returned id, turned into a
                    // string, becomes the parent for the children.
                    myId = "" + BookmarkDao.insertFolder(name, null, parent, bean.getPosition());
                }

                // Children merge recursively under myId with the same lists and callback; a null
                // or empty child list ends this branch.
                List<BookGeckoBean> children = bean.getChildren();
                if (children != null && children.size() > 0) {
                    mergeBookmarksWithCallback((ArrayList<BookGeckoBean>) children, myId, newBookmarkBeans, items, callback);
                }
            } else {
                // Bookmarks match on exact URL only. The first row with that URL is used, so if
                // the store holds duplicates only the first is updated.
                boolean inDb = false;
                
                for (NewBookmarkBean item : items) {
                    if (TextUtils.equals(item.getUrl(), path)) {
                        if (!(bean.getPosition() == item.getPosition() && TextUtils.equals(bean.getTitle(), item.getTitle()) &&
                                TextUtils.equals(parent, item.getParentId()))) {
                            // An existing bookmark is changed only when position, title or parent
                            // differ from the imported entry.
                            BookmarkDao.updateItem(item.getId(), bean.getTitle(), null, parent, bean.getPosition());
                        }
                        inDb = true;
                        break;
                    }
                }
                if (!inDb) {
                    // Unmatched bookmarks are inserted with their GUID. callback.onProgress is
                    // called only for inserts and always with 0, so callers get one call per
                    // inserted bookmark rather than a percentage.
                    BookmarkDao.insertBookmark(name, bean.getUrl(), parent, bean.getPosition(), bean.getGuid());
                    if (callback != null) {
                        callback.onProgress(0);
                    }
                }
            }
        }
    }

    /**
     * 递归计算书签数量
     * @param list 书签列表
     * @return 书签数量
     */
    private static int countBookmarks(ArrayList<BookGeckoBean> list) {
        // A null list, including a folder whose children are null, counts as 0. Example:
        // [folder{a, b}, c, folder{}] gives 2 + 1 + 0 = 3.
        if (list == null) return 0;
        int count = 0;
        for (BookGeckoBean entry : list) {
            if (TextUtils.isEmpty(entry.getUrl())) {
                count += countBookmarks((ArrayList<BookGeckoBean>) entry.getChildren());
            } else {
                count++;
            }
        }
        return count;
    }

    /**
     * 异步合并书签（快速模式）
     */
    static void combineAsync(ArrayList<BookGeckoBean> bookmarks, Context context, String url) {
        // Fast-mode combine: starts the CombineTask, MergeRunnable, CombineTipRunnable,
        // OpenTipRunnable chain on the pool.
        GeekThreadPools.executeWithGeekThreadPool(new CombineTask(bookmarks, context, url));
    }

    /**
     * 异步合并并显示结果（慢速模式）
     */
    static void combineAndReportAsync(ArrayList<BookGeckoBean> bookmarks, Context context, String url) {
        // Slow-mode combine: CombineWithTipTask reads, merges and re-counts on one pool thread,
        // then posts CombineDoneRunnable.
        GeekThreadPools.executeWithGeekThreadPool(new CombineWithTipTask(bookmarks, context, url));
    }

    /**
     * 按名称升序排序
     */
    public static List<NewBookmarkBean> sortByNameAsc(List<NewBookmarkBean> list) {
        // Sorts the caller's list in place and returns that same list. Titles are compared with a
        // Collator for Locale.CHINA, so the order follows that locale's collation rules rather
        // than raw character codes.
        Collections.sort(list, new Comparator<NewBookmarkBean>() {
            @Override
            public int compare(NewBookmarkBean o1, NewBookmarkBean o2) {
                return Collator.getInstance(Locale.CHINA).compare(o1.getTitle(), o2.getTitle());
            }
        });
        // After sorting, each title is printed to standard output.
        for (NewBookmarkBean e : list) {
            System.out.println(e.getTitle());
        }
        return list;
    }

    /**
     * 按路径排序
     */
    public static List<NewBookmarkBean> sortByPath(List<NewBookmarkBean> list) {
        // Same in-place sort, but on URLs through the Chinese-locale Collator, and nothing is
        // printed.
        Collections.sort(list, new Comparator<NewBookmarkBean>() {
            @Override
            public int compare(NewBookmarkBean o1, NewBookmarkBean o2) {
                return Collator.getInstance(Locale.CHINA).compare(o1.getUrl(), o2.getUrl());
            }
        });
        return list;
    }

    /**
     * 按时间升序排序
     */
    public static List<NewBookmarkBean> sortByTimeAsc(List<NewBookmarkBean> list) {
        Collections.sort(list, new Comparator<NewBookmarkBean>() {
            @Override
            public int compare(NewBookmarkBean o1, NewBookmarkBean o2) {
                // Long.compare gives -1, 0 or 1 without the overflow that subtracting two long
                // timestamps could cause.
                return Long.compare(o1.getTime(), o2.getTime());
            }
        });
        for (NewBookmarkBean e : list) {
            System.out.println(e.getTitle());
        }
        return list;
    }

    /**
     * 按时间降序排序
     */
    public static List<NewBookmarkBean> sortByTimeDesc(List<NewBookmarkBean> list) {
        Collections.sort(list, new Comparator<NewBookmarkBean>() {
            @Override
            public int compare(NewBookmarkBean o1, NewBookmarkBean o2) {
                // Negating the ascending result reverses the order; since Long.compare returns
                // only -1, 0 or 1, the negation cannot overflow.
                return -Long.compare(o1.getTime(), o2.getTime());
            }
        });
        for (NewBookmarkBean e : list) {
            System.out.println(e.getTitle());
        }
        return list;
    }

    /**
     * 按名称降序排序
     */
    public static List<NewBookmarkBean> sortByNameDesc(List<NewBookmarkBean> list) {
        Collections.sort(list, new Comparator<NewBookmarkBean>() {
            @Override
            public int compare(NewBookmarkBean o1, NewBookmarkBean o2) {
                // Descending name order is produced by negating the Chinese-locale collator
                // result.
                return -Collator.getInstance(Locale.CHINA).compare(o1.getTitle(), o2.getTitle());
            }
        });
        for (NewBookmarkBean e : list) {
            System.out.println(e.getTitle());
        }
        return list;
    }

    // 异步合并任务
    static class CombineTask implements Runnable {
        /**
         * Holds the parsed BookGeckoBean tree as a raw list; MergeRunnable later passes it to
         * BookmarkDao.importTree.
         */
        final ArrayList bookmarks;
        final Context context;
        final String url;

        CombineTask(final ArrayList bookmarks, final Context context, final String
                url) {
            this.bookmarks = bookmarks;
            this.context = context;
            this.url = url;
        }

        @Override
        public void run() {
            try {
                // Snapshot of folders and bookmarks before the merge, read on the pool thread.
                ArrayList<NewBookmarkBean> newBookmarkBeans = BookmarkDao.getFolders();
                ArrayList<NewBookmarkBean> items = BookmarkDao.getBookmarks();
                int newCount = newBookmarkBeans.size();
                int newCount2 = items.size();
                // Argument order matters: the bookmark count goes into oldCount1 and the folder
                // count into oldCount, which is how CombineTipRunnable subtracts them.
                BaseApplication.getAppContext().getHandler().post(new MergeRunnable
                        (this, newBookmarkBeans, items, newCount2, newCount));
            } catch (Exception e) {
                // A failed read ends the chain here with a toast and a stack trace; nothing is
                // merged.
                ToastUtil.show(context.getString(R.string.book_error));
                e.printStackTrace();
            }
        }
    }

    static class MergeRunnable implements Runnable {
        final CombineTask task;
        final ArrayList list;
        final ArrayList list1;
        /**
         * oldCount1 is the bookmark count and oldCount the folder count taken before the merge.
         */
        final int oldCount1;
        final int oldCount;

        MergeRunnable(final CombineTask task, final ArrayList list, final ArrayList
                list1, final int oldCount1, final int oldCount) {
            this.task = task;
            this.list = list;
            this.list1 = list1;
            this.oldCount1 = oldCount1;
            this.oldCount = oldCount;
        }

        @Override
        public void run() {
            // importTree runs on the application handler from root "0" with true as its third
            // argument (the Ok path passes false) and the snapshot lists. Counting is then pushed
            // back to the pool.
            BookmarkDao.importTree(task.bookmarks, "0", true, list, list1);
            GeekThreadPools.executeWithGeekThreadPool(new CombineTipRunnable(this));
        }
    }

    static class CombineTipRunnable implements Runnable {
        final MergeRunnable mergeRunnable;

        CombineTipRunnable(final MergeRunnable mergeRunnable) {
            this.mergeRunnable = mergeRunnable;
        }

        @Override
        public void run() {
            // Re-reads both tables after the merge and subtracts the earlier snapshot. Example: 3
            // folders and 10 bookmarks before, 5 and 15 after, formats combine_tip with 5 new
            // bookmarks then 2 new folders.
            ArrayList<NewBookmarkBean> newBookmarkBeans = BookmarkDao.getFolders();
            ArrayList<NewBookmarkBean> items = BookmarkDao.getBookmarks();
            int newCount = newBookmarkBeans.size();
            int newCount2 = items.size();
            String tip = String.format(mergeRunnable.task.context.getString(R.string
                    .combine_tip), (newCount2 - mergeRunnable.oldCount1), (newCount -
                    mergeRunnable.oldCount));

            // The tip is built on the pool, and the UI step is posted back to the application
            // handler.
            BaseApplication.getAppContext().getHandler().post(new OpenTipRunnable
                    (this, tip));
        }
    }

    static class OpenTipRunnable implements Runnable {
        final CombineTipRunnable tipRunnable;
        final String tip;

        OpenTipRunnable(final CombineTipRunnable tipRunnable, final String tip) {
            this.tipRunnable = tipRunnable;
            this.tip = tip;
        }

        /**
         * Runs on the handler. The context must be a BrowserActivity for the onBookmarksMerged
         * call; then TipDialog is dismissed and the tip is offered with an open button for the
         * source URL.
         */
        @Override
        public void run() {
            ((BrowserActivity) tipRunnable.mergeRunnable.task.context).onBookmarksMerged();
            TipDialog.dismiss();

            CacheCleaner.getInstance()
                    .showAction(tipRunnable.mergeRunnable.task.context, tipRunnable.mergeRunnable
                            .task.url, tip, tipRunnable.mergeRunnable.task.context
                            .getResources().getString(R.string.open),
                            new OpenBookmarkListener(this));
        }
    }

    static class OpenBookmarkListener implements View.OnClickListener {
        final OpenTipRunnable tipRunnable;

        OpenBookmarkListener(final OpenTipRunnable tipRunnable) {
            this.tipRunnable = tipRunnable;
        }

        @Override
        public void onClick(View v) {
            // Opening only posts a NEWINTENT HomeActivityEvent tagged "openBooki"; the stored
            // tipRunnable is never read.
            EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.NEWINTENT,
                    "openBooki"));
        }
    }

    // 导入确认任务
    static class ImportConfirmTask implements Runnable {
        final Context context;
        final int count;
        final ArrayList bookmarks;
        final String url;

        ImportConfirmTask(Context context, int count, ArrayList bookmarks, String url) {
            this.context = context;
            this.count = count;
            this.bookmarks = bookmarks;
            this.url = url;
        }

        @Override
        public void run() {
            // The message is bky_0 + count + bky_1. The other button (conbine) merges, Ok imports
            // through ImportOkButtonListener, and Cancel has no listener.
            MessageDialog.show((AppCompatActivity) context, context.getResources().getString(R.string.hint),
                context.getString(R.string.bky_0) + count + context.getString(R.string.bky_1))
                .setOtherButton(context.getString(R.string.conbine))
                .setOnOtherButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        // Shows a loading dialog, then picks the combine chain by
                        // DeviceInfo.isFastMode; both chains call TipDialog.dismiss on the handler
                        // once they finish.
                        WaitDialog.show((AppCompatActivity) context, "loading...");
                        if (DeviceInfo.isFastMode()) {
                            combineAsync(bookmarks, context, url);
                        } else {
                            combineAndReportAsync(bookmarks, context, url);
                        }
                        return false;
                    }
                }).setOnOkButtonClickListener(new ImportOkButtonListener(this))
                .setCancelButton(R.string.cancel);
        }
    }

    static class ImportOkButtonListener implements OnDialogButtonClickListener {
        final ImportConfirmTask confirmTask;

        ImportOkButtonListener(final ImportConfirmTask confirmTask) {
            this.confirmTask = confirmTask;
        }

        @Override
        public boolean onClick(BaseDialog baseDialog, View v) {
            // In fast mode importTree runs directly inside the click callback, on the thread that
            // delivers the click, with false and null lists; the slow path runs the same call on
            // the pool instead.
            if (DeviceInfo.isFastMode()) {
                try {
                    BookmarkDao.importTree(confirmTask.bookmarks, "0", false, null, null);
                    // The success action is posted to the handler instead of being shown inline.
                    BaseApplication.getAppContext().getHandler().post(new ImportSuccessRunnable(this));
                } catch (Exception e) {
                    // A failed import skips the success action and only shows book_error.
                    ToastUtil.show(confirmTask.context.getString(R.string.book_error));
                    e.printStackTrace();
                }
            } else {
                GeekThreadPools.executeWithGeekThreadPool(new ImportBackgroundTask(this));
            }
            return false;
        }
    }

    static class ImportSuccessRunnable implements Runnable {
        final ImportOkButtonListener okListener;

        ImportSuccessRunnable(final ImportOkButtonListener okListener) {
            this.okListener = okListener;
        }

        @Override
        public void run() {
            // Offers the import_success text with an open button for the source URL.
            CacheCleaner.getInstance().showAction(okListener.confirmTask.context, okListener
                            .confirmTask.url,
                    okListener.confirmTask.context.getString(R.string.import_success),
                    okListener.confirmTask.context.getResources().getString(R.string.open),
                    new ImportSuccessOpenListener(this));
        }
    }

    static class ImportSuccessOpenListener implements View.OnClickListener {
        final ImportSuccessRunnable successRunnable;

        ImportSuccessOpenListener(final ImportSuccessRunnable successRunnable) {
            this.successRunnable = successRunnable;
        }

        @Override
        public void onClick(View v) {
            // Posts the same NEWINTENT event as every other open listener.
            EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.NEWINTENT,
                    "openBooki"));
        }
    }

    static class ImportBackgroundTask implements Runnable {
        final ImportOkButtonListener okListener;

        ImportBackgroundTask(final ImportOkButtonListener okListener) {
            this.okListener = okListener;
        }

        @Override
        public void run() {
            try {
                // Same import as the fast Ok path, run on the pool; failures toast from this
                // thread and skip the success tip.
                BookmarkDao.importTree(okListener.confirmTask.bookmarks, "0", false, null, null);
                BaseApplication.getAppContext().getHandler().post(new ImportBackgroundTipRunnable(this));
            } catch (Exception e) {
                ToastUtil.show(okListener.confirmTask.context.getString(R.string.book_error));
                e.printStackTrace();
            }
        }
    }

    static class ImportBackgroundTipRunnable implements Runnable {
        final ImportBackgroundTask backgroundTask;

        ImportBackgroundTipRunnable(final ImportBackgroundTask backgroundTask) {
            this.backgroundTask = backgroundTask;
        }

        @Override
        public void run() {
            // Shows the same import_success action as ImportSuccessRunnable, reached through the
            // background task's chain of references.
            CacheCleaner.getInstance().showAction(backgroundTask.okListener.confirmTask.context,
                    backgroundTask.okListener.confirmTask.url,
                    backgroundTask.okListener.confirmTask.context.getString(R.string.import_success),
                    backgroundTask.okListener.confirmTask.context.getResources().getString(R.string.open),
                    new ImportBackgroundOpenListener(this));
        }
    }

    static class ImportBackgroundOpenListener implements View.OnClickListener {
        final ImportBackgroundTipRunnable tipRunnable;

        ImportBackgroundOpenListener(final ImportBackgroundTipRunnable tipRunnable) {
            this.tipRunnable = tipRunnable;
        }

        @Override
        public void onClick(View v) {
            // Posts the same "openBooki" event as the other open listeners.
            EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.NEWINTENT, "openBooki"));
        }
    }

    // 合并并显示提示任务
    static class CombineWithTipTask implements Runnable {
        final ArrayList bookmarks;
        final Context context;
        final String url;

        CombineWithTipTask(ArrayList bookmarks, Context context, String url) {
            this.bookmarks = bookmarks;
            this.context = context;
            this.url = url;
        }

        @Override
        public void run() {
            try {
                ArrayList<NewBookmarkBean> newBookmarkBeans = BookmarkDao.getFolders();
                ArrayList<NewBookmarkBean> items = BookmarkDao.getBookmarks();
                // Counts before the merge: oldCount holds folders and oldCount2 bookmarks.
                int oldCount = newBookmarkBeans.size();
                int oldCount2 = items.size();
                // Unlike the fast chain, read, merge and re-count all happen in order on this one
                // pool thread, with no handler hop between the two snapshots.
                BookmarkDao.importTree(bookmarks, "0", true, newBookmarkBeans, items);

                ArrayList<NewBookmarkBean> mergedBeans = BookmarkDao.getFolders();
                ArrayList<NewBookmarkBean> mergedItems = BookmarkDao.getBookmarks();
                int newCount = mergedBeans.size();
                int newCount2 = mergedItems.size();
                // Bookmark delta goes first and folder delta second, the same argument order
                // CombineTipRunnable uses for combine_tip.
                String tip = String.format(context.getString(R.string.combine_tip),
                        (newCount2 - oldCount2), (newCount - oldCount));

                // Only the finished tip string crosses to the handler; a failure anywhere above
                // toasts instead and shows no tip.
                BaseApplication.getAppContext().getHandler().post(new CombineDoneRunnable(this, tip));
            } catch (Exception e) {
                ToastUtil.show(context.getString(R.string.book_error));
                e.printStackTrace();
            }
        }
    }

    static class CombineDoneRunnable implements Runnable {
        final CombineWithTipTask task;
        final String tip;

        CombineDoneRunnable(final CombineWithTipTask task, final String tip) {
            this.task = task;
            this.tip = tip;
        }

        @Override
        public void run() {
            ((BrowserActivity) task.context).onBookmarksMerged();
            // Same finish as OpenTipRunnable: the context must be a BrowserActivity for
            // onBookmarksMerged, then TipDialog is dismissed and the tip is shown with an open
            // button.
            TipDialog.dismiss();
            CacheCleaner.getInstance().showAction(task.context, task.url, tip,
                    task.context.getResources().getString(R.string.open),
                    new CombineDoneOpenListener(this));
        }
    }

    static class CombineDoneOpenListener implements View.OnClickListener {
        final CombineDoneRunnable doneRunnable;

        CombineDoneOpenListener(final CombineDoneRunnable doneRunnable) {
            this.doneRunnable = doneRunnable;
        }

        @Override
        public void onClick(View v) {
            // Posts the same "openBooki" event; doneRunnable is kept but not read.
            EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.NEWINTENT, "openBooki"));
        }
    }
}
