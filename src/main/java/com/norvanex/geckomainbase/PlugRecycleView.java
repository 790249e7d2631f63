/*
 * Grid of plug icons shown in a side menu of the home screen. refreshPlugs moves the work to a
 * background pool. There the menu items become PlugStatusList entries through PlugManager, trimmed
 * to columns times max rows. The result is posted to the UI thread, which creates the adapter once
 * and afterwards replaces its list in place. PlugAdapter binds icons asynchronously from GeckoView
 * images, with a file fallback. It attaches a PlugClickListener per row, which reads homePage and
 * calls back into hideResideMenu. The context is cast to HomeActivity in several places, so the
 * view only works inside that activity.
 */
package com.norvanex.geckomainbase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ToastUtil;
import app.util.FontFileUtil;
import image.ImageLoader;
import browser.ui.activities.HomeActivity;
import browser.ui.activities.settle.MenuSettleActivity;
import browser.utils.ResideUtil;

import com.geek.thread.GeekThreadPools;
import com.norvanex.modulebase.beans.PlugStatusList;
import com.norvanex.modulebase.views.WrapContentGridLayoutManager;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.modulefunc.utils.AppConfig;

import prefs.ConfigStore;
import prefs.PrefsUtils;
import menu.MenuModel;

import java.io.File;
import java.util.ArrayList;

import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.Image;

public class PlugRecycleView extends RecyclerView {

    /**
     * Created on the first updateAdapter call and reused afterwards. Only touched on the UI
     * thread.
     */
    private PlugAdapter adapter;
    private Context context;
    /**
     * Set through setHomePage. When true, binding always computes the status tips, and the click
     * listener skips its incognito guard.
     */
    boolean homePage = false;

    public PlugRecycleView(Context context) {
        super(context);
        init(context);
    }

    public PlugRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlugRecycleView(Context context, AttributeSet attrs, int defStyle) {
        // Delegates to the two-argument constructor, so defStyle is not used.
        this(context, attrs);
    }

    /**
     * Called from the background pool by refreshPlugs. Being synchronized keeps concurrent
     * refreshes from building lists at the same time. Example: with the default 4 columns and 2
     * rows, at most 8 plugs are kept, so a list of 11 becomes its first 8.
     */
    private synchronized void updateAdapter (ArrayList<MenuModel.MenuItem2> items) {
        ArrayList<PlugStatusList> plugStatusLists = PlugManager.getInstance((HomeActivity) context).buildStatusList(items);
        int line = ConfigStore.getInt("PAGEHANG_PLUG", 4);
        int maxload = line * ConfigStore.getInt("PAGEMAXLINE_PLUG", 2);
        if(plugStatusLists.size() > maxload)
            plugStatusLists = new ArrayList<>(plugStatusLists.subList(0, maxload));

        // Copied into a separate variable because the anonymous Runnable can only capture
        // effectively final locals, and plugStatusLists may be reassigned above.
        ArrayList<PlugStatusList> finalPlugStatusLists = plugStatusLists;
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(adapter == null) {
                    adapter = new PlugAdapter(finalPlugStatusLists ,context);
                    setAdapter(adapter);
                }else {
                    // The adapter's items field is final, so it is refilled in place rather than
                    // replaced.
                    adapter.items.clear();
                    adapter.items.addAll(finalPlugStatusLists);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void init(Context context) {
        // Reads the same column key and default as updateAdapter, so the grid width matches the
        // cap used on the list.
        int line = ConfigStore.getInt("PAGEHANG_PLUG",4);
        setLayoutManager(new WrapContentGridLayoutManager(context, line));
        this.context = context;
        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
        animator.w(0);
        animator.x(0);
        setItemAnimator(animator);
    }

    final void hideResideMenu () {
        // Closes the reside menu. Both click paths call this after running or deferring a plug.
        ResideUtil.getInstance((HomeActivity) context).dismiss();
    }

    public void refreshPlugs(ArrayList<MenuModel.MenuItem2> items) {
        // List building uses ConfigStore and PlugManager, so it runs off the UI thread.
        // updateAdapter then posts back to the UI thread.
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                updateAdapter(items);
            }
        });


    }

    public void setPosCallBack(PosCallBack posCallBack) {

    }


    public void setHomePage(boolean homePage) {
        this.homePage = homePage;
    }

    public interface PosCallBack {
    }

    /**
     * An inner, non-static class so that getRecycleView can return the enclosing view and binding
     * can read homePage.
     */
    public class PlugAdapter
            extends RecyclerView.Adapter<PlugAdapter.PlugViewHolder> {

        private final ArrayList<PlugStatusList> items;
        final Context context;

        public class PlugViewHolder extends RecyclerView.ViewHolder {
            ImageView iconView;
            TextView titleView;
            TextView iconTextView;
            TextView bandView;
            View rootView;


            public PlugViewHolder(View view) {
                super(view);
                rootView = view.findViewById(com.norvanex.modulefunc.R.id.ll_root);
                iconView = view.findViewById(com.norvanex.modulefunc.R.id.iv_icon);
                titleView = view.findViewById(com.norvanex.modulefunc.R.id.tv_txt);
                iconTextView = view.findViewById(com.norvanex.modulefunc.R.id.tv_icon_txt);
                bandView = view.findViewById(com.norvanex.modulefunc.R.id.tv_band);
            }


        }


        public PlugAdapter(ArrayList<PlugStatusList> items, Context context) {
            this.items = items;
            this.context = context;
        }

        // Gives the click listeners access to the view that owns this adapter.
        PlugRecycleView getRecycleView() {
            return PlugRecycleView.this;
        }

        @Override
        public PlugViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(com.norvanex.modulefunc.R.layout.item_plug_icon_txt, parent, false);
            return new PlugViewHolder(view);
        }



        /**
         * Uses one fixed drawable whatever the item is. It is applied before any async load so a
         * recycled holder never shows the previous plug's icon.
         */
        private void setDefaultIcon(PlugViewHolder holder, PlugStatusList item) {
            holder.iconView.setImageResource(com.norvanex.modulefunc.R.drawable.defaut_icon_menu);
        }


        @Override
        public void onBindViewHolder(PlugViewHolder holder, final int position) {
            final PlugStatusList item = items.get(position);

            boolean showWhiteTell = false, showEditTip = false;

            // The tips are only computed when the incognito guard in PlugClickListener cannot
            // fire. That is on the home page, for plugs allowed in private mode, or when the
            // incognito value is 0 or less.
            if (homePage || item.isAllowPrivate() || BaseApplication.getAppContext().isOpenIncognitog() <= 0) {
                if (item.getStatus() == 1) {
                    showWhiteTell = true;
                } else if (item.getStatus() == 2) {
                    showEditTip = true;
                }
            }

            // When the icon-only preference is on, the title is hidden. Its text is still set
            // below.
            if(PrefsUtils.getBoolean("SHOWICON_PLUG",false)){
                holder.titleView.setVisibility(GONE);
            }else{
                holder.titleView.setVisibility(VISIBLE);
            }

            holder.titleView.setText(item.getName());
            holder.titleView.setTextColor(BaseApplication.getAppContext().isNightMode() ? Color.WHITE : Color.BLACK);
            // Looks up the menu item by the plug's key. Its action supplies both the icon and, on
            // click, the behaviour.
            final MenuModel.MenuItem2 menuItem = PlugManager.getInstance((HomeActivity) context).plugMap.get(item.getKey());
            Image icon = menuItem.getAction().icon;
            setDefaultIcon(holder, item);
            // Tags the icon view with the bound item, so the async callbacks can tell whether the
            // holder has been rebound to another plug meanwhile.
            holder.iconView.setTag(com.norvanex.modulefunc.R.id.iv_icon, item);
            if (icon != null) {
                // Requests the GeckoView image as a 100-pixel bitmap. The listeners below run when
                // it completes or fails.
                icon
                        .getBitmap(100)
                        .then(
                                new GeckoResult.OnValueListener<Bitmap, Object>() {
                                    @Override
                                    public GeckoResult<Object> onValue(Bitmap bitmap) throws Throwable {
                                        // The holder was recycled for another item before the
                                        // bitmap arrived, so this result is dropped.
                                        if (holder.iconView.getTag(com.norvanex.modulefunc.R.id.iv_icon) != item) {
                                            return null;
                                        }
                                        ImageLoader.getInstance().loadBitmap(context, bitmap, holder.iconView, 0);
                                        holder.iconView.setVisibility(VISIBLE);
                                        holder.iconTextView.setText("");
                                        return null;
                                    }
                                },
                                new GeckoResult.OnExceptionListener<Object>() {
                                    @Override
                                    public GeckoResult<Object> onException(Throwable exception) throws Throwable {
                                        if (holder.iconView.getTag(com.norvanex.modulefunc.R.id.iv_icon) != item) {
                                            return null;
                                        }
                                        // Fallback when the bitmap fails: an image named after the
                                        // item id, in the img folder under the font root path.
                                        // Nothing is loaded if the file is missing, and the
                                        // default icon stays.
                                        String filePath = FontFileUtil.getRootPath() + File.separator + "img" + File.separator + item.id + ".png";
                                        File file = new File(filePath);
                                        if (file.exists()) {
                                            ImageLoader.getInstance().loadPath(context, filePath, holder.iconView, 0);
                                            holder.iconTextView.setText("");
                                        }
                                        return null;
                                    }
                                });
            }

            String band = item.getBadge();
            // Empty or null badges hide the badge view. The text is set either way.
            if (TextUtils.isEmpty(band)) {
                holder.bandView.setVisibility(GONE);
            } else {
                holder.bandView.setVisibility(VISIBLE);
            }
            holder.bandView.setText(band);

            holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press on any plug opens the menu settings screen instead of running
                    // it.
                    context.startActivity(new Intent(context, MenuSettleActivity.class));
                    return true;
                }
            });
            // The listener captures this row's tip flags, item, menu item and position at bind
            // time.
            holder.rootView.setOnClickListener(new PlugClickListener(this, showWhiteTell, showEditTip, item, menuItem, position));
        }
        @Override
        public int getItemCount() {
            return items.size();

        }

        /**
         * Runs a plug by key from outside a tap. Only the first item whose key equals id is
         * handled, and the loop then breaks. An unknown id does nothing. The enabled and disabled
         * paths match PlugClickListener's final step, without its tip, incognito or runtime
         * checks. Any exception is logged and swallowed.
         */
        final void clickPlug(String id) {
            try {
                if (items != null) {
                    for (PlugStatusList item : items) {
                        if (TextUtils.equals(item.getKey(), id)) {
                            if (item.isEnabled()) {
                                PlugManager.getInstance((HomeActivity) context).plugMap.get(id).getAction().click();
                                AppConfig.getInstance().setPlugClicking(true);
                                // Does the same as ResetRunnable: it clears the plug-clicking flag
                                // 500 ms after the action.
                                BaseApplication.getAppContext().getHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            AppConfig.getInstance().setPlugClicking(false);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, 500);
                                hideResideMenu();
                            } else {
                                ToastUtil.show(context.getString(com.norvanex.modulemain.R.string.norespond));
                            }
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


}
