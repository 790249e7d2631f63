/*
 * Shows the browser's open tabs as preview images in one RecyclerView, as either a grid or a list,
 * and turns the settle bar's buttons into EventBus events. onCreateView binds the views, starts
 * settleView loading on a thread pool and calls setupRecyclerView, which installs the layout
 * manager, adapter and touch helper and then calls reloadTabs. reloadTabs rebuilds imagePaths for
 * every tab when the tab count or display mode changed; otherwise it refreshes only the current
 * tab. A missing preview is captured 500 ms later, saved to a file on the pool, and written back
 * into imagePaths on the main thread.
 */
package app.ui.tabs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.geek.thread.GeekThreadPools;
import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.modulebase.views.WrapContentGridLayoutManager;
import com.norvanex.modulebase.views.WrapContentLinearLayoutManager;
import com.norvanex.modulefunc.R;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.modulefunc.adapters.TabGridAdapter;
import com.norvanex.modulefunc.utils.TabPageNavigator;
import com.norvanex.modulefunc.views.MutiCtrolRecycleView;
import com.norvanex.modulefunc.views.ViewpageInnerRecyclerView;
import com.norvanex.modulewebbase.utils.TabManagerProvider;

import browser.AdManager;
import browser.BrowserActivity;
import prefs.FeatureSwitch;
import prefs.PrefsUtils;
import app.util.BitmapFileSaver;
import app.util.DeviceInfo;
import app.util.FileNameUtils;
import app.util.FontFileUtil;
import app.util.HashUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalTabsFragment extends Fragment {
    private View rootView;
    private Context context;
    public ViewpageInnerRecyclerView recyclerView;
    public MutiCtrolRecycleView settleView;

    /**
     * One entry per tab, in tab order; null marks a preview still to be captured. The same list
     * object goes to both adapters, so they see every change made here.
     */
    ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Used as an image file path: resolveImagePath checks it with File.exists, and updateTab
     * stores it in imagePaths. It is null when the no-argument constructor was used.
     */
    private String title;

    private Bitmap bitmap;

    private ItemTouchHelper itemTouchHelper;

    private SwipeMoveCallback touchCallback;

    private boolean useGrid;


    public LocalTabsFragment(Activity context, String title, Bitmap bitmap) {
        this.context = context;
        this.title = title;
        this.bitmap = bitmap;
    }

    /** The system makes the page anew with this when it re-creates the screen. */
    public LocalTabsFragment() {
    }


    /**
     * Last mode seen by isModeChanged, either 1 or 2. It is -1 before the first call, so that call
     * cannot report a mode change.
     */
    private int lastMode = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every later cast of context to BrowserActivity, TabManagerProvider or Activity relies on
        // the hosting activity. A different host throws ClassCastException, which is not caught in
        // setupRecyclerView or dismiss.
        context = getActivity();
        rootView = inflater.inflate(R.layout.layout_local_tabs, container, false);
        // bindViews must run first, because it sets recyclerView, settleView and useGrid, which
        // initView and setupRecyclerView read.
        bindViews(rootView);
        initView();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs at creation and again from toggleGridMode. attachToRecyclerView returns early when the
     * helper is already on this RecyclerView, so repeated calls do not attach a second time.
     */
    private void setupRecyclerView() {
        if (touchCallback == null) {
            touchCallback = new SwipeMoveCallback();
            touchCallback.setSwipeEnabled(true);
            touchCallback.setDragEnabled(true);
        }
        if (itemTouchHelper == null) {
            itemTouchHelper = new ItemTouchHelper(touchCallback);
        }
        itemTouchHelper.attachToRecyclerView(recyclerView);

        if (useGrid) {
            int spanCount = calculateSpanCount(context, 190);
            LinearLayoutManager layoutManager = new WrapContentGridLayoutManager(context, spanCount);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL); // 设置为垂直方向
            recyclerView.setLayoutManager(layoutManager);
            if (gridAdapter == null)
                gridAdapter = new TabGridAdapter(imagePaths, context, new TabPageNavigator.PositionListener() {
                    @Override
                    public void onPosition(int index) {

                    }
                }, ((BrowserActivity) context).getBlockEngine().getCurrentIndex());
            // A zero change duration makes notifyItemChanged swap previews without a cross-fade.
            // If this fails, the error is ignored and the previous animator stays.
            try {
                RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
                animator.setChangeDuration(0);
                recyclerView.setItemAnimator(animator);
            } catch (Exception e) {

            }
            recyclerView.setAdapter(gridAdapter);
            touchCallback.setOnItemMoveListener(gridAdapter);
            // Clearing imagePaths makes it empty, so grid mode always takes the full loadTabs
            // path, using the title and bitmap given to the constructor.
            imagePaths.clear();
            reloadTabs(null, title, bitmap);
        } else {
            LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL); // 设置为垂直方向
            recyclerView.setLayoutManager(layoutManager);
            if (listAdapter == null) {
                listAdapter = new TabGridAdapter(imagePaths, context, new TabPageNavigator.PositionListener() {
                    @Override
                    public void onPosition(int index) {

                    }
                }, ((BrowserActivity) context).getBlockEngine().getCurrentIndex());
                listAdapter.setListMode(true);
            }
            RecyclerView.ItemAnimator animator = new LocalTabsFragment.SlideRemoveItemAnimator();
            animator.setChangeDuration(0);
            recyclerView.setItemAnimator(animator);
            recyclerView.setAdapter(listAdapter);
            touchCallback.setOnItemMoveListener(listAdapter);
            // Unlike the grid branch, this branch does not clear imagePaths. With an unchanged tab
            // count and mode, it reaches updateTab with a null title, which schedules a capture of
            // the current tab.
            reloadTabs(null, null, null);
        }

    }


    /**
     * Divides the screen width by the minimum column width in pixels, truncates, and raises the
     * result to at least two. Example: 1080 px wide at density 2.625 makes 190 dp = 498.75 px, and
     * 1080 / 498.75 = 2.16 gives 2 columns. 2560 px at density 2 gives 6 columns, and 720 px at
     * density 2 gives 1.89, which is raised to 2.
     */
    public static int calculateSpanCount(Context context, int minColumnWidthDp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float minColumnWidthPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, minColumnWidthDp, displayMetrics);
        int screenWidthPx = displayMetrics.widthPixels;
        int spanCount = (int) (screenWidthPx / minColumnWidthPx);
        // 确保至少有2列
        if (spanCount < 2) {
            spanCount = 2;
        }
        return spanCount;
    }

    /**
     * Runs captureTab on the application handler after 500 ms, so loadTabs and updateTab return
     * before any capture starts.
     */
    private void captureDelayed(AdManager tab, String url, int index) {
        BaseApplication.getAppContext().getHandler().postDelayed(
                () -> captureTab(tab, url, index),
                500
        );
    }

    /**
     * Drops the adapter's preview bitmap and rebinds the row that showed it; a preview position of
     * -1 means there is no row to refresh.
     */
    private void clearAdapterState(TabGridAdapter adapter) {
        try {
            if (adapter.getPreviewBitmap() != null) {
                adapter.setPreviewBitmap(null);
                int pos = adapter.getPreviewPosition();
                if (pos != -1) adapter.notifyItemChanged(pos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadTabs(List<AdManager> tabs,
                          int dposition,
                          String title,
                          Bitmap bitmap) {

        notifyAdaptersSelection(dposition);
        imagePaths.clear();
        refreshAdapter();
        applyBitmap(bitmap);

        for (int i = 0; i < tabs.size(); i++) {
            AdManager tab = tabs.get(i);
            String url = tab.getUrl();

            String imgPath = resolveImagePath(
                    tab, url, dposition, i, title);

            // A null slot is added first so that index i exists before set is called, and so a
            // later saveAndNotify for this index lands in range. Example: three tabs whose paths
            // resolve for 0 and 2 give [p0, null, p2] and a capture for index 1.
            imagePaths.add(null);
            if (!TextUtils.isEmpty(imgPath)) {
                imagePaths.set(i, imgPath);
            } else {
                captureDelayed(tab, url, i);
            }
        }
    }

    /**
     * Refreshes only the current tab. reloadTabs reaches this method only when the sizes already
     * match; a dposition out of range throws from set, and reloadTabs catches it.
     */
    private void updateTab(int dposition,
                           String title,
                           Bitmap bitmap) {
        AdManager tab = ((BrowserActivity) context).getBlockEngine().getCurrentPage();
        String url = tab.getUrl();
        TabGridAdapter adapter = (TabGridAdapter) recyclerView.getAdapter();

        if (adapter != null) {
            if (adapter.getSelectedPosition() != dposition) {
                switchAdapterPosition(dposition);
            }
            clearAdapterState(adapter);
        }

        // Only null counts as missing here, so an empty title is stored as the path. A non-null
        // title is stored without the file check that resolveImagePath makes.
        if (title != null) {
            imagePaths.set(dposition, title);
            if (adapter != null) {
                adapter.setPreviewBitmap(bitmap);
                adapter.notifyItemChanged(dposition);
            }
        } else {
            captureDelayed(tab, url, dposition);
        }
    }

    /**
     * Uses the current tab's title path when that file exists. Otherwise it takes the tab's stored
     * image path; in fast mode, for other tabs with views, that path is replaced by the snapshot
     * dir plus the URL hash. A candidate counts only if it contains that hash or checkIsDestory is
     * true. A missing local file then becomes the literal revovery, while paths starting with http
     * pass unchecked. Null means a capture is needed.
     */
    private String resolveImagePath(AdManager tab,
                                    String url,
                                    int dposition,
                                    int index,
                                    String title) {
        if (dposition == index && !TextUtils.isEmpty(title) && new File(title).exists()) {
            return title;
        }
        String imgPath = tab.getExtraTitleImagePath();
        if (DeviceInfo.isFastMode() && dposition != index && !tab.getViewList().isEmpty()) {
            String dir = FontFileUtil.getSnapshotDir();
            String host = HashUtils.hash(url);
            imgPath = dir + "/" + host;
        }

        if (!TextUtils.isEmpty(imgPath) &&
                (imgPath.contains(HashUtils.hash(url)) || tab.checkIsDestory())) {
            if (!new File(imgPath).exists() && !imgPath.startsWith("http")) {
                imgPath = "revovery";
            }
            return imgPath;
        }
        return null;
    }

    private void notifyAdaptersSelection(int position) {
        if (gridAdapter != null) gridAdapter.setSelectedPosition(position);
        if (listAdapter != null) listAdapter.setSelectedPosition(position);
    }

    private void applyBitmap(Bitmap bitmap) {
        if (bitmap == null) return;
        try {
            TabGridAdapter adapter = (TabGridAdapter) recyclerView.getAdapter();
            if (adapter != null) adapter.setPreviewBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null list is fetched from the activity's tab manager. Any exception is printed and
     * swallowed, leaving imagePaths as it was at that moment.
     */
    public void reloadTabs(List<AdManager> list,
                           String title,
                           Bitmap bitmap) {
        try {
            if (list == null) {
                list = ((TabManagerProvider) context).getTabManager().getTabs();
            }

            int dposition = ((BrowserActivity) context).getBlockEngine().getCurrentIndex();

            // isModeChanged is always evaluated first, so lastMode updates even when the empty
            // list alone would force loadTabs.
            if (isModeChanged(list) || imagePaths.isEmpty()) {
                loadTabs(list, dposition, title, bitmap);
            } else {
                updateTab(dposition, title, bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mode is 2 when night mode is off and isOpenIncognitog returns 0, else 1. Example: a first
     * call with lastMode -1 and mode 2 reports a change only if the sizes differ, then stores 2.
     * Turning night mode on makes the mode 1, and the next call reports a change.
     */
    private boolean isModeChanged(List<AdManager> list) {
        boolean isNightMode = BaseApplication.getAppContext().isNightMode();
        int mode = (!isNightMode &&
                BaseApplication.getAppContext().isOpenIncognitog() == 0) ? 2 : 1;

        boolean changed = list.size() != imagePaths.size()
                || (lastMode != -1 && lastMode != mode);
        lastMode = mode;
        return changed;
    }

    private void refreshAdapter() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * The new selection comes from the block engine, not from dposition. dposition is only the row
     * rebound at the end, which is how onSavedPosition shows a freshly saved preview.
     */
    private void switchAdapterPosition(int dposition) {
        try {
            int newPos = ((BrowserActivity) context).getBlockEngine().getCurrentIndex();
            if (recyclerView == null) return;

            TabGridAdapter adapter = (TabGridAdapter) recyclerView.getAdapter();
            if (adapter == null) return;

            int old = adapter.getSelectedPosition();
            if (newPos != old) {
                adapter.refreshItem(old);
                adapter.setSelectedPosition(newPos);
            }
            adapter.refreshItem(dposition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendIncognitoEvent() {
        EventBus.getDefault().postSticky(new HomeActivityEvent(
                HomeActivityEvent.Type.DOINCOGIN, ""));
    }


    private void dismiss() {
        TabPageNavigator.getInstance((Activity) context).dismiss();
    }

    private void initView() {
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                settleView.loadData();
            }
        });

        setupRecyclerView();
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.rl_webview);
        // A stored drwpic value wins. Without one, grid is the default unless isLiteApp or
        // isBuildKeyMatch returns true.
        useGrid = PrefsUtils.getBoolean("drwpic", !DeviceInfo.isLiteApp(context) && !DeviceInfo.isBuildKeyMatch());
        View llBackpad = view.findViewById(R.id.ll_backpad);
        // The back pad is optional in the layout, but rv_settle is not null-checked and must
        // exist.
        if (llBackpad != null) {
            llBackpad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        settleView = view.findViewById(R.id.rv_settle);
        settleView.setCallBack(new MutiCtrolRecycleView.ActionCallback() {
            @Override
            public void onAddTab() {
                EventBus.getDefault().post(new HomeActivityEvent(
                        HomeActivityEvent.Type.ADDTAB
                        , ""));
            }

            @Override
            public void onIncognito() {
                dismiss();
                sendIncognitoEvent();
            }

            @Override
            public void clear() {
                dismiss();
                EventBus.getDefault().post(new HomeActivityEvent(
                        HomeActivityEvent.Type.CLEARTAB, ""));
            }

            @Override
            public void close() {
                dismiss();
            }
        });
    }


    /**
     * Asks the tab for a bitmap tagged with its index. The reply goes to saveCaptureAsync, which
     * ignores the tag.
     */
    private void captureTab(AdManager tab, String url, int index) {
        try {
            tab.captureBitmap((capture, tag) -> saveCaptureAsync(url, index, capture, tag), index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveCaptureAsync(String url, int index, Bitmap capture, Object tag) {
        // A null or recycled bitmap ends the attempt with no retry, so the slot keeps its earlier
        // value.
        if (capture != null && !capture.isRecycled()) {
            GeekThreadPools.executeWithGeekThreadPool(() -> saveAndNotify(url, capture, index));
        }
    }

    /**
     * The file name is the URL hash plus suffix, so the same URL reuses one file. The imagePaths
     * write and the rebind are posted to the main thread.
     */
    private void saveAndNotify(String url, Bitmap capture, int index) {
        try {
            String fileName = HashUtils.hash(url) + FileNameUtils.getSuffix();
            String path = BitmapFileSaver.save(fileName, capture, 100);
            rootView.post(() -> {
                // loadTabs may have rebuilt a shorter list since the capture was scheduled; an
                // index past the end is dropped rather than thrown on.
                if (index >= imagePaths.size()) return;
                imagePaths.set(index, path);
                onSavedPosition(index);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onSavedPosition(int index) {
        switchAdapterPosition(index);
    }


    public void refreshSettle() {
        if (settleView != null) {
            settleView.loadData();
        }
    }

    /**
     * Only listAdapter is notified; gridAdapter is not touched here.
     */
    public void refreshGridAdapter() {
        if (listAdapter != null)
            listAdapter.notifyDataSetChanged();
    }

    public void selectTab(int position) {
        recyclerView.scrollToPosition(position);
        if (gridAdapter != null) {
            gridAdapter.setScrolled(true);
        }
        if (listAdapter != null)
            listAdapter.setScrolled(true);
    }

    /**
     * In grid mode, rebinds the adapter's current item view with the stored path, the block
     * engine's tab, the shown title text and the preview bitmap. In list mode only the scroll
     * happens. Failures, such as a position past imagePaths, are printed.
     */
    public void refreshTabPreview(int position) {
        recyclerView.scrollToPosition(position);
        try {
            if (gridAdapter != null) {
                gridAdapter.setScrolled(true);
                View root = gridAdapter.getCurrentItemView();
                String path = imagePaths.get(position);
                AdManager adManager = ((BrowserActivity) context).getBlockEngine().getTabs().get(position);
                TextView textView = root.findViewById(R.id.tv_title);
                Bitmap bitmap = gridAdapter.getPreviewBitmap();
                gridAdapter.bindPreview(root, adManager, path, textView.getText().toString(), bitmap);
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    private TabGridAdapter gridAdapter;

    private TabGridAdapter listAdapter;

    /**
     * The new mode is saved first. With FeatureSwitch on, the navigator is reset and a sticky
     * DIFINEDFUC event carrying "4" is posted 500 ms later; otherwise the RecyclerView is rebuilt
     * in place.
     */
    public void toggleGridMode() {
        useGrid = !useGrid;
        PrefsUtils.putBoolean("drwpic", useGrid);
        if (FeatureSwitch.isEnabled()) {
            TabPageNavigator.reset(context);

            BaseApplication.getAppContext().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().postSticky(new HomeActivityEvent(HomeActivityEvent.Type.DIFINEDFUC, "4"));
                }
            }, 500);
        } else {
            setupRecyclerView();
        }
    }

    /**
     * Slides a removed row right by its own width over the remove duration. Translation is reset
     * at the end because the view gets reused, and dispatchRemoveFinished reports the removal as
     * done so the holder can be released.
     */
    public class SlideRemoveItemAnimator extends DefaultItemAnimator {
        @Override
        public boolean animateRemove(RecyclerView.ViewHolder holder) {
            View view = holder.itemView;
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0f, view.getWidth());
            animator.setDuration(getRemoveDuration());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setTranslationX(0f);
                    dispatchRemoveFinished(holder);
                }
            });
            animator.start();
            return true;
        }
    }

}
