/*
 * Shows a list of VideoInfo rows in a RecyclerView and wires each row's taps to actions.
 * onBindViewHolder fills a row with thumbnail, title, resolution, size and duration, modified date
 * and location, then attaches listeners that capture that row's position and VideoInfo. The more
 * button and a long press open a bottom menu handled by MenuItemListener, which edits this
 * adapter's list and reads its context directly. The context must be a MainActivity, since taps
 * cast it to that type and to AppCompatActivity.
 */
package cn.vellanex;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.kongzue.dialog.v3.BottomMenu;
import com.ktllq.play.R;

import util.DateUtils;
import app.util.FontFileUtil;
import app.util.HashUtils;
import app.util.TimeUtils;

import prefs.PrefsUtils;

import java.util.Date;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoHolder>{


    /**
     * Kept as the caller's list, not copied; MenuItemListener removes from it on delete and
     * getItemCount reads its size.
     */
    List<VideoInfo> videos;
    Context context;
    public VideoAdapter(Context context, List<VideoInfo> videos) {
        this.context=context;
        this.videos=videos;
    }


    private void showItemMenu(int position, VideoInfo info) {

        // Label order fixes the menu index: 0 delete, 1 rename, 2 full screen, 3 share, 4 cast,
        // matching the cases in MenuItemListener.
        BottomMenu.show((AppCompatActivity) context, new String[]{"删除", "重命名", "全屏播放", "分享", "投屏"}, new MenuItemListener(this, position, info));

    }

    public List<VideoInfo> getVideos() {
        return videos;
    }

    public void refreshItem(int position) {
        notifyItemChanged(position);
    }


    @Override
    public  void onBindViewHolder(VideoHolder holder, int position) {
        VideoInfo info = videos.get(position);

        final String path = info.getPath();
        
        // Center-crops first, then rounds corners with radius 20, and caches both the source and
        // the transformed image on disk.
        RequestOptions options = new RequestOptions()
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(20)))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        String fileSizeDesc = FontFileUtil.formatSize(info.getSize());
        Glide.with(context).load(path).apply(options).into(holder.thumbnail);
        holder.titleView.setText(info.getTitle());
        holder.resolutionView.setText(info.getResolution());
        // Divides by 1000 before formatting, so 125000 becomes 125; the int cast drops any
        // remainder.
        int duration = (int) (info.getDuration()/1000l);
        holder.introView.setText(fileSizeDesc + "   " + TimeUtils.formatDuration(duration));

        // Date takes milliseconds, so modified is scaled up by 1000; a stored 60 becomes 60000.
        long timeStamp = info.getModified() * 1000l;
        String dateFormat = DateUtils.format(new Date(timeStamp));
        holder.createdView.setText(dateFormat);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 ((MainActivity) context).addVideoItem(info);

            }
        });
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showItemMenu(position, info);
            }
        });
        String location = info.getLocation();
        // isEmpty also covers null, so a missing location shows the prompt text instead.
        if (TextUtils.isEmpty(location)) {
            holder.localView.setText("设置地理位置");
        } else {
            holder.localView.setText(location);
        }


        holder.localView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cached location is keyed by a hash of the file path; the empty default means
                // nothing was saved.
                String cacheUrl = PrefsUtils.getString("place" + HashUtils.hash(path), "");
                String url = "";
                if(!TextUtils.isEmpty(cacheUrl)) {
                    try {
                        // Only the text before the first '#' goes into the coord parameter; with
                        // no '#' the whole value is used.
                        String latng = cacheUrl.split("#")[0];
                        url = "https://mapapi.qq.com/web/mapComponents/locationPicker/v/index.html?search=1&type=0&coord="
                                + latng
                                + "&backurl=https%3A%2F%2Fadmin.example%2Fapi%2Findex%2Fmap&key=YOUR_MAP_KEY&referer=myapp";

                    }catch (Exception e) {
                        url = "https://mapapi.qq.com/web/mapComponents/locationPicker/v/index.html?search=1&type=0&backurl=https%3A%2F%2Fadmin.example%2Fapi%2Findex%2Fmap&key=YOUR_MAP_KEY&referer=myapp";
                    }
                }else {
                    url = "https://mapapi.qq.com/web/mapComponents/locationPicker/v/index.html?search=1&type=0&backurl=https%3A%2F%2Fadmin.example%2Fapi%2Findex%2Fmap&key=YOUR_MAP_KEY&referer=myapp";
                }
                Intent intent = new Intent();
                // Starts a page-loading activity inside this app's own package by class name,
                // handing it the picker URL as the url extra.
                ComponentName comp = new ComponentName(context.getPackageName(), "com.norvanex.modulecommon.activitys.LightSysApp");
                intent.setComponent(comp);
                intent.putExtra("url",url);
                ((Activity)context).startActivityForResult(intent,5025524);
                ((MainActivity)context).updateVideoItem(VideoAdapter.this,position);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showItemMenu(position, info);
                // Returning true consumes the long press, so no normal click follows on release.
                return true;
            }
        });








    }

    @Override
    public  VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item, parent, false);

        return new VideoHolder(rootView);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Looks up each child view once per created row, so rebinding does not search the layout
     * again.
     */
    public class VideoHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail, moreButton;
        TextView titleView, resolutionView, introView, createdView, localView;

        public VideoHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.video_thumbnail);
            titleView = itemView.findViewById(R.id.tv_title);
            introView = itemView.findViewById(R.id.tv_intrp);
            resolutionView = itemView.findViewById(R.id.tv_resolution);
            createdView = itemView.findViewById(R.id.tv_create);
            moreButton = itemView.findViewById(R.id.iv_more);
            localView = itemView.findViewById(R.id.tv_local);
        }



    }
}
