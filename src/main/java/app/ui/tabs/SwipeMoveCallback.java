/*
 * Passes RecyclerView drag moves and swipes to one OnItemMoveListener as adapter positions.
 * Long-press drag and swipe both start disabled and are turned on by their setters.
 * getMovementFlags picks the allowed directions from the layout manager.
 */
package app.ui.tabs;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SwipeMoveCallback extends ItemTouchHelper.Callback {

    /**
     * Must be set before the first drag or swipe, because onMove and onSwiped call it without a
     * null check.
     */
    private OnItemMoveListener listener;

    private boolean dragEnabled = false;
    private boolean swipeEnabled = false;

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // getAdapterPosition can return NO_POSITION (-1) when the row is no longer bound, and that
        // value is passed on as is.
        listener.onItemSwiped(viewHolder.getAdapterPosition());
    }

    public void setOnItemMoveListener(OnItemMoveListener listener) {
        this.listener = listener;
    }

    public void setDragEnabled(boolean enable) {
        this.dragEnabled = enable;
    }

    public void setSwipeEnabled(boolean enable) {
        this.swipeEnabled = enable;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = 0;
        int swipeFlags = 0;

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        // GridLayoutManager is a LinearLayoutManager, so it has to be checked first
        if (layoutManager instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else if (layoutManager instanceof LinearLayoutManager) {
            int orientation = ((LinearLayoutManager) layoutManager).getOrientation();

            // Drag follows the scroll axis and swipe crosses it: a horizontal list drags left and
            // right and swipes up and down, and a vertical list does the reverse.
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                swipeFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            } else if (orientation == LinearLayoutManager.VERTICAL) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            }
        }
        // Any other layout manager leaves both masks at 0, so its rows can be neither dragged nor
        // swiped.
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return dragEnabled;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        listener.onMove(source.getAdapterPosition(), target.getAdapterPosition());

        // Returning true tells ItemTouchHelper the move happened, so the listener must reorder its
        // own data.
        return true;
    }

    public interface OnItemMoveListener {
        void onMove(int source, int target);

        void onItemSwiped(int position);

    }
}
