package com.norvanex.modulefunc.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.modulefunc.R;
import com.norvanex.modulefunc.utils.TabPageNavigator;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;

import app.ui.tabs.SwipeMoveCallback;
import browser.AdManager;
import browser.BrowserActivity;
import browser.ProgressListener;

/**
 * The tab page's cards, one per open tab of the main screen, in its order: the tab's title and
 * snapshot (imagePaths holds the snapshots' files; null while one is being taken), the current tab
 * marked. A tap goes to the tab, a swipe closes it, a drag moves it. In list mode the cards have
 * no snapshot.
 */
public class TabGridAdapter extends RecyclerView.Adapter<TabGridAdapter.Holder>
        implements SwipeMoveCallback.OnItemMoveListener {
    private final ArrayList<String> imagePaths;
    private final Context context;
    private final TabPageNavigator.PositionListener positionListener;
    private int selectedPosition;
    private boolean listMode;
    /** Whether the list was moved to the current tab already; until then it goes there when shown. */
    private boolean scrolled;
    /** The current tab's snapshot in memory (its file may not be written yet), and the card showing it. */
    private Bitmap previewBitmap;
    private int previewPosition = -1;
    private View currentItemView;

    public TabGridAdapter(ArrayList<String> imagePaths, Context context,
                          TabPageNavigator.PositionListener positionListener, int selectedPosition) {
        this.imagePaths = imagePaths;
        this.context = context;
        this.positionListener = positionListener;
        this.selectedPosition = selectedPosition;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }

    private ProgressListener tabs() {
        return ((BrowserActivity) context).getBlockEngine();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_local_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        boolean current = position == selectedPosition;
        if (current) {
            currentItemView = holder.itemView;
        } else if (currentItemView == holder.itemView) {
            currentItemView = null;
        }
        Bitmap bitmap = current ? previewBitmap : null;
        if (bitmap != null) {
            previewPosition = position;
        }
        holder.itemView.setSelected(current);
        bindPreview(holder.itemView, tabs().getTabs().get(position), imagePaths.get(position), null, bitmap);
        holder.itemView.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            positionListener.onPosition(index);
            TabPageNavigator.getInstance((Activity) context).dismiss();
            EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.SELECTPAGE, "" + index));
        });
    }

    /**
     * Shows a card: the title (empty: the tab's own), and the snapshot in memory, else the one in
     * the file at path.
     */
    public void bindPreview(View root, AdManager tab, String path, String title, Bitmap bitmap) {
        if (TextUtils.isEmpty(title)) {
            title = tab.checkIsHomePage() ? context.getString(R.string.bar_home)
                    : TextUtils.isEmpty(tab.getTitle()) ? tab.getUrl() : tab.getTitle();
        }
        ((TextView) root.findViewById(R.id.tv_title)).setText(title);
        ImageView preview = root.findViewById(R.id.iv_preview);
        preview.setVisibility(listMode ? View.GONE : View.VISIBLE);
        preview.setImageBitmap(bitmap != null ? bitmap : path == null ? null : BitmapFactory.decodeFile(path));
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        if (!scrolled) {
            recyclerView.scrollToPosition(selectedPosition);
        }
    }

    /** Moves the tab from source to target on the main screen too; the current tab stays current. */
    @Override
    public void onMove(int source, int target) {
        AdManager current = tabs().getCurrentPage();
        Collections.swap(tabs().getTabs(), source, target);
        Collections.swap(imagePaths, source, target);
        tabs().select(tabs().getTabs().indexOf(current));
        selectedPosition = tabs().getCurrentIndex();
        notifyItemMoved(source, target);
    }

    /** Closes the tab on the main screen; with the last one closed the page goes. */
    @Override
    public void onItemSwiped(int position) {
        EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.DELETETAB, "" + position));
        imagePaths.remove(position);
        notifyItemRemoved(position);
        selectedPosition = tabs().getCurrentIndex();
        if (imagePaths.isEmpty()) {
            TabPageNavigator.getInstance((Activity) context).dismiss();
        } else {
            notifyItemChanged(selectedPosition);
        }
    }

    public void setListMode(boolean listMode) {
        this.listMode = listMode;
    }

    public void setScrolled(boolean scrolled) {
        this.scrolled = scrolled;
    }

    public Bitmap getPreviewBitmap() {
        return previewBitmap;
    }

    public void setPreviewBitmap(Bitmap previewBitmap) {
        this.previewBitmap = previewBitmap;
    }

    public int getPreviewPosition() {
        return previewPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    /** The card of the current tab, while it shows. */
    public View getCurrentItemView() {
        return currentItemView;
    }
}
