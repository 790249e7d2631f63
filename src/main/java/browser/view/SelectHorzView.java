/*
 * Lays its choices out in one horizontal, left-to-right row. Each setData call replaces the whole
 * adapter with a new one built from the items, the selected position and the listener.
 */
package browser.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvanex.modulebase.adapters.SelectHorzAdapter;
import com.norvanex.modulebase.beans.IntStringBean;

import java.util.List;

/**
 * A sideways row of pictured choices (the home page styles).
 */
public class SelectHorzView extends RecyclerView {
    public SelectHorzView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * The row stays empty until this is called; calling it again rebuilds the list from scratch.
     */
    public void setData(List<IntStringBean> items, int selected, SelectHorzAdapter.OnSettleItemSelected listener) {
        setAdapter(new SelectHorzAdapter(items, selected, listener));
    }
}
