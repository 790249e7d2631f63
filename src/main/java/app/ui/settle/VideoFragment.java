/*
 * Lists the device's videos grouped by folder in swipeable tabs, plays a chosen local, network or
 * scanned video in an embedded player, and guides the user through granting storage access first.
 * onCreateView wires the search box, the buttons and the permission guide. Once access is
 * confirmed, either directly or in onResume after the settings screen, refreshVideoList fills the
 * folders map through loadVideos, builds one radio tab per folder and hands the same map to
 * FolderPagerAdapter. The host activity forwards its results to handleActivityResult, which relies
 * on setPlaylist having recorded an adapter and row beforehand. playVideo creates the single
 * player view on first use and reuses it afterwards.
 */
package app.ui.settle;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.vellanex.MainActivity;
import cn.vellanex.VideoAdapter;
import cn.vellanex.VideoInfo;

import com.geek.thread.GeekThreadPools;
import com.huawei.hms.ml.scan.HmsScan;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.InputDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.ktllq.play.R;
import com.norvanex.modulebase.events.AddNewDownloadTaskEvent;
import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.modulebase.events.ShowToastMessageEvent;
import com.norvanex.modulebase.views.CustomSearchView;
import com.norvanex.modulefunc.utils.FuncUtils;
import com.norvanex.moduleplayer.sysplayer.SuperPlayerView;
import com.norvanex.moduleplayer.videocontroller.GeckoWebVideoController;

import app.compat.DrawableUtil;
import app.db.PlayerHistoryDao;
import app.download.DownloadDialog;
import app.launch.DownloadLauncher;
import prefs.PrefsUtils;
import app.util.DisplayUtil;
import app.util.FontFileUtil;
import app.util.HashUtils;
import app.util.UiHelper;

import custom.ScanRequestCodes;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoFragment extends Fragment {

    private ViewPager viewPager;
    private View rootView;
    private CardView freshCard;
    private CardView netCard;
    /**
     * Maps a folder path to its videos in query order, newest modified first. refreshVideoList
     * replaces it with a new map each time, so an adapter built earlier keeps the map it was
     * given.
     */
    private Map<String, List<VideoInfo>> folders;
    /**
     * Filter applied in loadVideos. The empty default matches every video because
     * String.contains("") is always true.
     */
    private String searchKeyword = "";
    /**
     * Created lazily by the first playVideo call and kept afterwards, so later calls reuse the
     * same view.
     */
    private SuperPlayerView player;
    /**
     * Used to debounce search refreshes. It binds to the looper of the thread that constructs the
     * fragment.
     */
    Handler handler = new Handler();
    /**
     * Set just before the user is sent to the all-files settings screen, so onResume knows the
     * return comes from there and re-checks access once.
     */
    boolean permissionPending = false;
    private HorizontalScrollView topScrollView;

    /**
     * Row adapter and position recorded by setPlaylist, read when a location result comes back in
     * handleActivityResult.
     */
    private VideoAdapter playlist;
    private int selectedIndex;

    /**
     * Explains that local browsing needs storage access. The button casts the host to MainActivity
     * to ask for the permission, and returning false lets the dialog close after the click.
     */
    private void showLocalPermissionTip() {
        UiHelper.showConfirmDialog(getContext(), -1, R.string.tip, R.string.local_must, new com.kongzue.dialog.interfaces.OnDialogButtonClickListener() {
            @Override
            public boolean onClick(BaseDialog baseDialog, View v) {
                ((MainActivity) getActivity()).requestStoragePermission();
                return false;
            }
        });
    }

    /**
     * Decides whether loadVideos may run. On Android 11 and up only all-files access counts, on 6
     * through 10 both read and write external storage must be granted, and below 6 permissions are
     * granted at install, so it returns true.
     */
    private boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };
            for (String permission : permissions) {
                if (DrawableUtil.checkPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Fills folders from a MediaStore video query sorted by newest modification. Each row becomes
     * a VideoInfo filed under its parent directory, so /sdcard/Movies/a.mp4 goes under
     * /sdcard/Movies.
     */
    private void loadVideos() {
        Cursor cursor = getContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null, null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");

        folders.clear();
        // Traverse the cursor to get video information
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // Each row has its own try. A path without '/' makes substring(0, -1) throw, and a
                // missing column throws too; either way that row is logged and skipped while the
                // scan continues.
                try {
                    String videoPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    String folderPath = videoPath.substring(0, videoPath.lastIndexOf('/'));

                    VideoInfo videoInfo = new VideoInfo(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)),
                            videoPath,
                            cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)),
                            cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.RESOLUTION)),
                            cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)),
                            cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED)),
                            cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));

                    // Saved location for this file, stored under "place" plus the path hash by
                    // handleActivityResult. The part after the first '#' is shown, so "x#Park"
                    // gives "Park". A value without '#' falls into the catch and becomes empty.
                    String data = PrefsUtils.getString("place" + HashUtils.hash(videoPath), "");
                    if (TextUtils.isEmpty(data)) {
                        videoInfo.setLocation("");
                    } else {
                        try {
                            videoInfo.setLocation(data.split("#")[1]);
                        } catch (Exception e2) {
                            videoInfo.setLocation("");
                        }
                    }
                    // Check if the video title or path contains the search keyword

                    if (videoInfo.getTitle().contains(searchKeyword) || videoPath.contains(searchKeyword)) {
                        // The match is case-sensitive and also checks the full path, so a keyword
                        // naming a folder selects every video under it.
                        String name = videoInfo.getTitle();
                        // Creates a folder's list on its first video. Appending keeps each list in
                        // the query's date order.
                        List<VideoInfo> folder = folders.get(folderPath);
                        if (folder == null) {
                            folder = new ArrayList<>();
                            folders.put(folderPath, folder);
                        }
                        folder.add(videoInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }
        // Closed whether or not any rows were read.
        if (cursor != null) {
            cursor.close();
        }
    }


    /**
     * On Android 11 and up, opens this app's all-files access screen. If no activity handles that
     * per-app intent, it falls back to the general list of apps. On older versions it does
     * nothing.
     */
    private void openAllFilesPermissionSettings(AppCompatActivity appCompatActivity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {

                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                appCompatActivity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                appCompatActivity.startActivity(intent);
            }
        }
    }

    /**
     * 刷新列表
     */
    private synchronized void refreshVideoList() {

        // The loading dialog appears only for unfiltered loads, so debounced search typing does
        // not flash it.
        if (TextUtils.isEmpty(searchKeyword)) {
            WaitDialog.show((AppCompatActivity) getContext(), "loading...");
        }
        TipDialog.dismiss(1500);
        topScrollView = rootView.findViewById(R.id.hsv_top);
        viewPager = rootView.findViewById(R.id.view_pager);
        // A new map on every refresh. The adapter created by bindPager holds this one instance,
        // which must stay unchanged while the pager shows it.
        folders = new HashMap<>();

        // Load videos and categorize them into folders based on file path
        loadVideos();
        RadioGroup radioGroup = rootView.findViewById(R.id.bean_radio_group);
        // Keeps the tab strip in step with swipes. It checks the radio button whose id equals the
        // page, then scrolls the strip by the summed widths of earlier buttons.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The OnCheckedChangeListener below ignores this programmatic check because the
                // button is not pressed, which keeps the two listeners from driving each other.
                radioGroup.check(position);
                if (position > 0) {
                    int itemWidth = 0;
                    try {
                        // Sums the widths of the first position - 1 buttons. On page 3 with
                        // buttons 100 and 120 px wide, the strip scrolls to 220.
                        for (int i = 0; i < position - 1; i++) {
                            itemWidth += radioGroup.getChildAt(i).getMeasuredWidth();
                        }

                        // Scroll the HorizontalScrollView based on the calculated width
                        topScrollView.scrollTo(itemWidth, 0);
                    } catch (Exception e2) {
                    }
                }
                super.onPageSelected(position);
            }
        });
        // When nothing matched, the pager is hidden and no tabs are built. Instead it shows an
        // empty message and a button that plays a fixed sample stream.
        if (folders.size() == 0) {
            rootView.findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            View emptyPlayView = rootView.findViewById(R.id.tv_empty_play);
            emptyPlayView.setVisibility(View.VISIBLE);
            emptyPlayView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String videoUrl = "https://media.example/videoplayback.mp4";
                    VideoInfo videoInfo = new VideoInfo(-1, videoUrl, "测试视频", "1", 1, 1, 1);
                    playVideo(videoInfo);
                }
            });
            return;
        }
        viewPager.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.tv_empty).setVisibility(View.GONE);
        rootView.findViewById(R.id.tv_empty_play).setVisibility(View.GONE);

        // Tabs are rebuilt from scratch. Each button's id is set to its index, which both
        // listeners rely on to map between tab and page.
        radioGroup.removeAllViews();
        int index = 0;
        // Tab i and page i line up because keySet here and values in instantiateItem iterate the
        // same unmodified HashMap in the same order.
        for (String folderName : folders.keySet()) {
            // Add folderName to RadioGroup
            System.out.println("Folder Name: " + folderName);
            RadioButton newRadioButton = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.item_video_radio, null);
            try {
                // Only the last path segment is shown, so /sdcard/Movies becomes Movies.
                folderName = folderName.substring(folderName.lastIndexOf("/") + 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            newRadioButton.setId(index);
            newRadioButton.setText(folderName);
            if (index == 0) {
                newRadioButton.setChecked(true);
            } else {
                newRadioButton.setChecked(false);
            }
            index++;
            radioGroup.addView(newRadioButton);
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                try {
                    // getChildAt accepts checkedId directly because ids equal child indexes.
                    View currentView = radioGroup.getChildAt(checkedId);
                    if (currentView != null && !currentView.isPressed()) {
                        // 选中状态不是用户点击产生的（例如翻页时通过 check() 设置），则不切换页面
                        return;
                    }
                    viewPager.setCurrentItem(checkedId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // These two cards are shown only once at least one folder exists. The permission-guide
        // path hides them.
        freshCard.setVisibility(View.VISIBLE);
        netCard.setVisibility(View.VISIBLE);
        bindPager(viewPager);
        // Show videos in the main view
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the screen and wires every control. If storage access is already granted, it
        // schedules the first load. Otherwise it shows the guide panel, whose three entries open a
        // guide page, request access and start a download.
        rootView = inflater.inflate(R.layout.fragment_video, container, false);
        CustomSearchView et_url = rootView.findViewById(R.id.ll_search);
        et_url.findViewById(R.id.iv_search).setVisibility(View.VISIBLE);

        et_url.addCallBack(new CustomSearchView.SearchCallBack() {
            @Override
            public void onSearch(String keyword) {
                // The keyword is stored at once, so any refresh uses it. The pending refresh is
                // replaced on every keystroke, so typing "abc" quickly leads to a single refresh
                // with "abc".
                searchKeyword = keyword;
                // 移除之前的 Runnable
                handler.removeCallbacksAndMessages(null);

                // 延迟 700 毫秒后执行新的 Runnable
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshVideoList();
                    }
                }, 700);
            }
        });
        EditText editText = et_url.findViewById(R.id.et_search);
        editText.setHint("请输入你的视频文件名");
        editText.setTextColor(Color.LTGRAY);
        editText.setHintTextColor(Color.LTGRAY);
        ((ImageView) rootView.findViewById(R.id.iv_qrcode)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted as a sticky event, so a subscriber that registers later still receives
                // it.
                EventBus.getDefault().postSticky(new HomeActivityEvent(HomeActivityEvent.Type.QRCODE));
            }
        });
        ((ImageView) rootView.findViewById(R.id.iv_download)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadLauncher.open(getContext());
            }
        });
        freshCard = rootView.findViewById(R.id.cv_fresh);
        freshCard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshVideoList();
            }
        });
        netCard = rootView.findViewById(R.id.cv_net);
        netCard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for a stream address. Whatever text is entered becomes both VideoInfo
                // constructor arguments and is played as is.
                InputDialog inputDialog = InputDialog.build((AppCompatActivity) getContext())
                        .setTitle("网络串流")
                        .setMessage("请输入网址，例如 http://www.example.com/video.mp4")
                        .setHintText("如果输入的链接不可播放，将会播放错误")
                        .setOkButton(R.string.sure, new com.kongzue.dialog.interfaces.OnInputDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v, String inputStr) {
                                VideoInfo videoInfo = new VideoInfo(inputStr, inputStr);
                                playVideo(videoInfo);
                                return false;
                            }
                        })
                        .setCancelButton(com.norvanex.moduleuser.R.string.cancel)
                        .setCancelable(true);
                inputDialog.show();

            }
        });
        // Even with access granted, the load goes through a pool thread that posts back to the UI
        // thread. As a result, refreshVideoList runs only after onCreateView has returned.
        if (hasStoragePermission()) {
            GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
                @Override
                public void run() {
                    requestPermissionAndLoad();
                }
            });
        } else {
            ((ConstraintLayout) rootView.findViewById(R.id.ll_hwyindao)).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.ll_huawei_video_0).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    FontFileUtil.openGuidePage(getActivity());
                }
            });
            rootView.findViewById(R.id.ll_huawei_video_1).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestPermissionAndLoad();
                }
            });
            rootView.findViewById(R.id.ll_huawei_video_2).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String defaultPath = FontFileUtil.getDefaultPath();
                    // Opens the download dialog with the default folder filled in. A complete task
                    // is handed on as a sticky EventBus event, while any empty field only posts a
                    // toast event.
                    DownloadDialog.getInstance(getContext()).showDownloadInfo("", "", defaultPath, "", new DownloadDialog.DownloadCallback() {
                        @Override
                        public void onDownload(String url, String path, String fileName) {
                            if (TextUtils.isEmpty(path) || TextUtils.isEmpty(url) || TextUtils.isEmpty(fileName))
                                EventBus.getDefault().postSticky(new ShowToastMessageEvent("不能为空"));
                            else {
                                EventBus.getDefault().postSticky(new AddNewDownloadTaskEvent(path, url, fileName, "null"));
                                EventBus.getDefault().postSticky(new ShowToastMessageEvent(getContext().getResources().getString(R.string.download_task_added_successfully)));
                            }

                        }
                    }, 0);

                }
            });

            freshCard.setVisibility(View.GONE);
            netCard.setVisibility(View.GONE);

        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Drops any pending debounced refresh so it cannot run after the fragment is gone.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only once per trip to the settings screen, because the flag is cleared before
        // checking.
        if (permissionPending) {
            permissionPending = false;
            // 权限请求已返回
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (!Environment.isExternalStorageManager()) {
                    // 权限未被授予
                    showLocalPermissionTip();
                    return;
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On Android 6 through 10, all three permissions, phone state included, must be
                // granted here before the list loads.
                String[] permissions = {
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE
                };
                for (String permission : permissions) {
                    if (DrawableUtil.checkPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                        // 只要有一个权限不给，就不能加载
                        return;
                    }
                }
            }
            // 权限已被授予，执行相关操作
            rootView.findViewById(R.id.ll_hwyindao).setVisibility(View.GONE);
            refreshVideoList();
        }
    }

    /**
     * Public entry that either asks for missing storage access or loads straight away. It is
     * wrapped in runOnUiThread because onCreateView calls it from a pool thread.
     */
    public void requestPermissionAndLoad() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (!Environment.isExternalStorageManager()) {
                        // 进入设置页，请求开启权限
                        permissionPending = true;
                        // The cast assumes the fragment's context is an AppCompatActivity.
                        openAllFilesPermissionSettings((AppCompatActivity) getContext());
                        return;
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] permissions = {
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    };
                    for (String permission : permissions) {
                        // Requests through the activity's requestPermissions, so the grant result
                        // is delivered to the activity rather than to this fragment.
                        if (DrawableUtil.checkPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                            // 只要有一个权限不给，就不能加载
                            getActivity().requestPermissions(new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            }, 25468);
                            return;
                        }
                    }
                }
                rootView.findViewById(R.id.ll_hwyindao).setVisibility(View.GONE);
                refreshVideoList();
            }
        });
    }

    /**
     * Called by the host activity with its results. It returns true when the request code belongs
     * to this fragment, so the caller can stop there, and false otherwise.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 65454) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();

                // Opens and closes a cursor on the picked URI without reading columns. The shown
                // name comes from FontFileUtil.getFileName on the URI string instead.
                Cursor fileCursor = getActivity().getContentResolver().query(uri, null, null, null, null);
                if (fileCursor != null) {
                    fileCursor.moveToFirst();
                    fileCursor.close();
                }
                String filename = FontFileUtil.getFileName(uri.toString(), "", "");
                VideoInfo content = new VideoInfo(uri.toString(), filename);
                playVideo(content);
            }
            return true;
        } else if (requestCode == 5025524) {
            if (resultCode == Activity.RESULT_OK) {
                // The returned "local" string is saved under the same "place" key that loadVideos
                // reads. The part after '#' updates the selected row right away, so "x#Park" shows
                // Park. This relies on setPlaylist having stored the adapter and index.
                String local = data.getStringExtra("local");
                List<VideoInfo> videoInfos = playlist.getVideos();
                PrefsUtils.putString("place" + HashUtils.hash(videoInfos.get(selectedIndex).getPath()), local);
                String[] llq = local.split("#");
                videoInfos.get(selectedIndex).setLocation(llq[1]);
                playlist.refreshItem(selectedIndex);
            }
            return true;
        } else if (requestCode == ScanRequestCodes.REQUEST_SCAN) {
            if (data != null) {
                // Reads the scan from the "SCAN_RESULT" extra. Its raw text fills a confirm
                // dialog, and only confirming plays it.
                HmsScan scanResult = data.getParcelableExtra("SCAN_RESULT");
                if (scanResult != null) {
                    InputDialog.build((AppCompatActivity) getActivity())
                            .setTitle("二维码扫描结果")
                            .setMessage("请确认扫描结果可供播放")
                            .setHintText("如果输入的链接不可播放，将会播放错误")
                            .setInputText(scanResult.originalValue)
                            .setOkButton("播放", (baseDialog, v, inputStr) -> {
                                VideoInfo videoInfo = new VideoInfo(inputStr, inputStr);
                                playVideo(videoInfo);
                                return false;
                            })
                            .setCancelButton(com.norvanex.moduleuser.R.string.cancel)
                            .setCancelable(true)
                            .show();

                } else {
                    Toast.makeText(getContext(), com.norvanex.geckomainbase.R.string.no_qr_code, Toast.LENGTH_SHORT).show();
                }
            }
            // Reported as handled even when no data came back.
            return true;
        }
        return false;
    }


    /**
     * A new adapter on each refresh, sharing the current folders map.
     */
    private void bindPager(ViewPager viewPager) {
        FolderPagerAdapter mFolderPagerAdapter = new FolderPagerAdapter(getContext(), folders);
        viewPager.setAdapter(mFolderPagerAdapter);
    }


    // Adapter for ViewPager
    private class FolderPagerAdapter extends PagerAdapter {

        /**
         * Same instance as the fragment's map at creation. getCount and instantiateItem both read
         * it.
         */
        private final Map<String, List<VideoInfo>> folders;
        private Context context;

        public FolderPagerAdapter(Context context, Map<String, List<VideoInfo>> folders) {
            this.context = context;
            this.folders = folders;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Pages are plain views, so destroying one only detaches it.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return folders.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Picks the position-th folder by copying the map's values in iteration order, which
            // matches the tab order built in refreshVideoList.
            List<VideoInfo> videoInfos = new ArrayList<>(folders.values()).get(position);

            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_video_list, container, false);
            RecyclerView videoRecyclerView = view.findViewById(R.id.recycler_view);
            // Each page gets its own RecyclerView and a VideoAdapter over that folder's list.
            videoRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            videoRecyclerView.setAdapter(new VideoAdapter(getContext(), videoInfos));
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works because instantiateItem returns the page view itself as the page key.
            return view == object;
        }
    }

    /**
     * Plays in one embedded player. The first call adds a 250 dp tall view to ll_video, and later
     * calls release the current playback and reuse that view. Each call attaches a fresh
     * controller, starts the URL and records it in play history.
     */
    public void playVideo(VideoInfo videoInfo) {
        if (player != null) {
            player.release();
        } else {// 创建SuperPlayerView
            LinearLayout llVideo = rootView.findViewById(R.id.ll_video);
            player = new SuperPlayerView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    DisplayUtil.dp2px(250.0F));
            llVideo.addView(player, params);
        }
        // 创建播放控制器
        GeckoWebVideoController controller = new GeckoWebVideoController(getContext());
        // The title and the path go into the controller, with the path filling three of its
        // arguments.
        controller.addDefaultControlComponent(videoInfo.getTitle(), false, videoInfo.getPath(), videoInfo.getPath(), videoInfo.getTitle(), videoInfo.getPath());
        player.setVideoController(controller);
        player.setUrl(videoInfo.getPath());
        player.start();

        // History is written as soon as playback starts, whether or not the stream actually plays.
        PlayerHistoryDao.saveHistoryRaw(videoInfo.getTitle(), videoInfo.getPath(), videoInfo.getPath());
    }

    /**
     * Stops playback but keeps the view, so the next playVideo takes the reuse branch.
     */
    public void pausePlayer() {
        if (player != null) {
            player.pause();
            player.release();
        }
    }

    /**
     * Must be called before a location result arrives, because handleActivityResult indexes this
     * adapter's list with the stored index.
     */
    public void setPlaylist(VideoAdapter mVideoAdapter, int index) {
        playlist = mVideoAdapter;
        selectedIndex = index;
    }
}
