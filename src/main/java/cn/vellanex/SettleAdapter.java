/*
 * Adapts a private copy of SettleActivityBean items to list rows inflated from item_settle_bean2.
 * getView picks which widgets show from each item's RowType, then sets text colours in layers,
 * each step overriding the earlier one. The base colour is black or white from
 * SettleAdapterCtrol.isNightMode, disabled items turn light gray, and the item whose id equals
 * mCheckOne turns red. Icons follow BaseApplication's own nightMode flag instead, so icons and
 * text colours can follow different night settings. notifyDataSetChanged(Collection) swaps the
 * contents in place and refreshes the list.
 */
package cn.vellanex;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.ktllq.play.R;
import com.norvanex.modulebase.beans.SettleActivityBean;
import com.norvanex.modulefunc.activitys.BaseApplication;

import java.util.ArrayList;
import java.util.Collection;

public class SettleAdapter extends BaseAdapter {
    /**
     * Used to inflate every row.
     */
    private Context mContext;

    /**
     * Copies the collection, so later changes to the caller's collection do not reach the rows;
     * mCheckOne stays -1, so only an item whose id is -1 would be marked red.
     */
    public SettleAdapter(Collection<? extends SettleActivityBean> settleActivityBeans, Context context,
                         SettleAdapterCtrol settleAdapterCtrol) {
        this.settleActivityBeans = new ArrayList<>(settleActivityBeans);
        this.mContext = context;
        this.settleAdapterCtrol = settleAdapterCtrol;
    }

    /**
     * checkid is the item id whose row title turns red.
     */
    public SettleAdapter(Collection<? extends SettleActivityBean> settleActivityBeans, Context context,
                         SettleAdapterCtrol settleAdapterCtrol,
                         int checkid) {
        this.settleActivityBeans = new ArrayList<>(settleActivityBeans);
        this.mContext = context;
        this.settleAdapterCtrol = settleAdapterCtrol;
        this.mCheckOne = checkid;
    }

    /**
     * Instance initializers run before constructor bodies, so this -1 never overwrites the checkid
     * assigned in the four-argument constructor.
     */
    private int mCheckOne = -1;

    /**
     * Mutable backing list, also handed out by getSettleActivityBeans; editing it changes what
     * rows show but does not refresh the list by itself.
     */
    ArrayList<SettleActivityBean> settleActivityBeans;
    SettleAdapterCtrol settleAdapterCtrol;

    @Override
    public int getCount() {
        return settleActivityBeans.size();
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    public ArrayList<SettleActivityBean> getSettleActivityBeans() {
        return settleActivityBeans;
    }

    @Override
    public SettleActivityBean getItem(int position) {
        return settleActivityBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated on every call; the ViewHolder is only a
        // local bundle of lookups and is never stored as a tag.
        convertView = View.inflate(mContext, R.layout.item_settle_bean2, null);
        ViewHolder holder = new ViewHolder();

        holder.tvTitle = convertView.findViewById(R.id.tv_title);
        holder.tvStatus = convertView.findViewById(R.id.tv_status);
        holder.scStatus = convertView.findViewById(R.id.sc_status);
        holder.ivGo = convertView.findViewById(R.id.iv_go);
        holder.tvSubtitle = convertView.findViewById(R.id.tv_subtitle);
        holder.tvInto = convertView.findViewById(R.id.tv_into);
        holder.tvMain = convertView.findViewById(R.id.tv_main);
        holder.ivIcon = convertView.findViewById(R.id.iv_icon);
        holder.llBg = convertView.findViewById(R.id.ll_bg);
        holder.llTitleRoom = convertView.findViewById(R.id.ll_titleroom);

        // Any exception during binding is printed and the row is returned partly bound; a null
        // item returns the row exactly as inflated.
        try {
            SettleActivityBean item = settleActivityBeans.get(position);
            if (item != null) {
                com.norvanex.modulebase.adapters.SettleAdapter.RowType rowType = item.getType();
                int icon = item.getIcon();

                // An icon of -1 hides the image; in BaseApplication night mode the night icon is
                // used unless it is also -1, in which case the day icon shows in both modes.
                if (icon != -1) {
                    holder.ivIcon.setVisibility(View.VISIBLE);
                    if (((BaseApplication) BaseApplication.getAppContext()).nightMode) {
                        // 夜间模式有单独图标时使用单独图标
                        if (item.getNightIcon() != -1) {
                            holder.ivIcon.setImageResource(item.getNightIcon());
                        } else {
                            holder.ivIcon.setImageResource(icon);
                        }
                    } else {
                        holder.ivIcon.setImageResource(icon);
                    }

                } else {
                    holder.ivIcon.setVisibility(View.GONE);
                }
                // Hidden by default and shown again below only when getIntoRes() is not -1.
                holder.tvInto.setVisibility(View.GONE);


                // BUTTOM shows just the arrow, SELECT shows status text and arrow, SBLIT and
                // MAINTITLE show neither and centre the title, and every other type shows the
                // switch.
                if (rowType == com.norvanex.modulebase.adapters.SettleAdapter.RowType.BUTTOM) {
                    holder.tvStatus.setVisibility(View.GONE);
                    holder.scStatus.setVisibility(View.GONE);
                    holder.ivGo.setVisibility(View.VISIBLE);
                } else if (rowType == com.norvanex.modulebase.adapters.SettleAdapter.RowType.SELECT) {
                    holder.tvStatus.setVisibility(View.VISIBLE);
                    holder.scStatus.setVisibility(View.GONE);
                    holder.ivGo.setVisibility(View.VISIBLE);
                } else if (rowType == com.norvanex.modulebase.adapters.SettleAdapter.RowType.SBLIT) {
                    holder.tvStatus.setVisibility(View.GONE);
                    holder.scStatus.setVisibility(View.GONE);
                    holder.ivGo.setVisibility(View.GONE);
                    holder.tvTitle.setGravity(Gravity.CENTER);
                } else if (rowType == com.norvanex.modulebase.adapters.SettleAdapter.RowType.MAINTITLE) {
                    holder.tvStatus.setVisibility(View.GONE);
                    holder.scStatus.setVisibility(View.GONE);
                    holder.ivGo.setVisibility(View.GONE);
                    holder.tvTitle.setGravity(Gravity.CENTER);
                } else {
                    holder.tvStatus.setVisibility(View.GONE);
                    holder.scStatus.setVisibility(View.VISIBLE);
                    holder.ivGo.setVisibility(View.GONE);
                }

                if (item.getIntoRes() != -1) {
                    holder.tvInto.setVisibility(View.VISIBLE);
                    holder.tvInto.setText(item.getIntoRes());
                }

                //这里根据不同的皮肤区别开特殊列表
                if (settleAdapterCtrol == null || (!settleAdapterCtrol.isNightMode())) {
                    holder.tvTitle.setTextColor(Color.BLACK);
                    holder.tvMain.setTextColor(Color.BLACK);
                } else {
                    holder.tvTitle.setTextColor(Color.WHITE);
                    holder.tvMain.setTextColor(Color.WHITE);
                }

                // Disabled items override the day or night colour and lose the arrow, even on
                // BUTTOM and SELECT rows.
                if (!item.isEnable()) {
                    holder.tvTitle.setTextColor(Color.LTGRAY);
                    holder.ivGo.setVisibility(View.GONE);
                }

                // Applied after the disabled check, so a matching id is red even when the item is
                // disabled.
                if (settleActivityBeans.get(position).getId() == mCheckOne) {
                    // 选中项标红
                    holder.tvTitle.setTextColor(Color.RED);
                }
                holder.llTitleRoom.setVisibility(View.VISIBLE);

                // SBLIT puts the title in tvSubtitle and hides the whole title area, MAINTITLE
                // puts it in tvMain, and all other types use tvTitle.
                if (rowType == com.norvanex.modulebase.adapters.SettleAdapter.RowType.SBLIT) {
                    holder.tvSubtitle.setVisibility(View.VISIBLE);
                    holder.tvSubtitle.setText(settleActivityBeans.get(position).getTitle());
                    holder.tvTitle.setVisibility(View.GONE);
                    holder.tvMain.setVisibility(View.GONE);
                    holder.llTitleRoom.setVisibility(View.GONE);
                } else if (rowType == com.norvanex.modulebase.adapters.SettleAdapter.RowType.MAINTITLE) {

                    holder.tvSubtitle.setVisibility(View.GONE);
                    holder.tvMain.setText(settleActivityBeans.get(position).getTitle());
                    holder.tvTitle.setVisibility(View.GONE);
                    holder.tvMain.setVisibility(View.VISIBLE);
                } else {
                    holder.tvSubtitle.setVisibility(View.GONE);

                    holder.tvTitle.setVisibility(View.VISIBLE);
                    holder.tvMain.setVisibility(View.GONE);
                }
                if (rowType == com.norvanex.modulebase.adapters.SettleAdapter.RowType.SBLIT) {
                    // Resource 0 clears the background, so SBLIT rows have none.
                    holder.llBg.setBackgroundResource(0);
                } else {
                    holder.llBg.setBackgroundResource(R.drawable.ignore_gray_translate_90);
                }
                // Status and title are set for every row type, even where those views are hidden.
                holder.tvStatus.setText(settleActivityBeans.get(position).getStatus());
                holder.tvTitle.setText(settleActivityBeans.get(position).getTitle());
                // The switch is on only when the status is exactly "0"; "1" or null leave it off.
                holder.scStatus.setChecked(TextUtils.equals(settleActivityBeans.get(position).getStatus(), "0"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        return convertView;
    }

    /**
     * Refills the same list object, so references from getSettleActivityBeans stay valid; passing
     * that same list empties it first and leaves no rows.
     */
    public void notifyDataSetChanged(Collection<? extends SettleActivityBean> data) {
        settleActivityBeans.clear();
        settleActivityBeans.addAll(data);
        super.notifyDataSetChanged();
    }

    class ViewHolder {
        TextView tvTitle;
        TextView tvStatus;
        TextView tvSubtitle;
        TextView tvMain;
        TextView tvInto;
        SwitchCompat scStatus;
        ImageView ivGo;
        ImageView ivIcon;
        LinearLayout llBg;
        LinearLayout llTitleRoom;
    }

    /**
     * Supplies the night-mode flag that decides text colours only.
     */
    public interface SettleAdapterCtrol {
        boolean isNightMode();
    }
}
