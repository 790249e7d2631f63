/*
 * Shows each resolved activity as a row with its icon, its label and a check box that is visible
 * only for the row matching the stored selection. Tapping a row first reports the package to the
 * pick listener. It then either passes the package and label to an external click listener or, if
 * none is set, starts a VIEW intent for the current URL aimed at that package. The selection, URL
 * and click listener are plain fields read at bind or click time, so changing them only affects
 * rows bound or clicked afterwards.
 */
package com.norvanex.modulebase.views.DownloaderSelectView;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.norvanex.modulebase.R;

import java.util.List;

public class DownloaderAdapter extends RecyclerView.Adapter<DownloaderAdapter.DownloaderViewHolder> {

    private Context context;
    /**
     * Stored as given, not copied; its order is the display order and getItemCount reads its live
     * size.
     */
    private List<ResolveInfo> apps;
    private PackageManager packageManager;

    private OnDownloaderPickedListener selectListener;

    private String url;
    /**
     * Together with selectedLabel this identifies the checked row; TextUtils.equals treats null as
     * equal only to null.
     */
    private String selectedPackage;
    private String selectedLabel;

    private DownloaderSelectView.OnDownloaderClickListener clickListener;

    public interface OnDownloaderPickedListener {
        void onDownloaderPicked(String pkg);
    }


    public DownloaderAdapter(Context context, List<ResolveInfo> apps, String url, OnDownloaderPickedListener listener) {
        this.context = context;
        this.apps = apps;
        this.packageManager = context.getPackageManager();
        this.url = url;
        this.selectListener = listener;
    }
    /**
     * The pick is reported before the launch, so the saved order updates even when the click is
     * forwarded or the start fails. The className parameter receives the row's label.
     */
    private void onItemClicked(String pkg, String className, View view) {
        selectListener.onDownloaderPicked(pkg);
        if (clickListener != null) {
            clickListener.onDownloaderClick(pkg, className);
        } else {
            Intent i = new Intent(Intent.ACTION_VIEW);
            // Setting the package limits the VIEW intent to the chosen app. NEW_TASK lets the
            // start work from a non-Activity context.
            i.setDataAndType(Uri.parse(url), "*/*");
            i.setPackage(pkg);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }
    public static class DownloaderViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView nameText;
        AppCompatCheckBox selectBox;

        public DownloaderViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            nameText = itemView.findViewById(R.id.name);
            selectBox = itemView.findViewById(R.id.acb_select);
        }
    }

    @Override
    public void onBindViewHolder(DownloaderViewHolder holder, int position) {
        ResolveInfo app = apps.get(position);
        String pkg = app.activityInfo.packageName;
        String name = app.loadLabel(packageManager).toString();
        holder.icon.setImageDrawable(app.loadIcon(packageManager));
        holder.nameText.setText(name);

        // Both package and label must match. Example: a selection of ("a.b", "X") checks only the
        // row whose package is a.b and whose label is X, so two entries from one package with
        // different labels stay distinct.
        if (TextUtils.equals(selectedPackage, pkg) && TextUtils.equals(selectedLabel, name)) {
            holder.selectBox.setChecked(true);
            holder.selectBox.setVisibility(View.VISIBLE);
        } else {
            holder.selectBox.setChecked(false);
            holder.selectBox.setVisibility(View.GONE);
        }

        // Each bind installs a fresh listener that captures this row's package and label.
        holder.itemView.setOnClickListener(view -> {
            onItemClicked(pkg, name, view);
        });
    }


    @Override
    public DownloaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.downloader_item, parent, false);
        return new DownloaderViewHolder(view);
    }

    public void setUrl(String str) {
        this.url = str;
    }

    /**
     * Only stores the values; rows show the change after they are rebound, for example through
     * notifyDataSetChanged.
     */
    public void setSelection(String packageName, String className) {
        this.selectedPackage = packageName;
        this.selectedLabel = className;
    }


    @Override
    public int getItemCount() {
        return apps.size();
    }

    public void setOnDownloaderClickListener(DownloaderSelectView.OnDownloaderClickListener listener) {
        this.clickListener = listener;
    }
}
