/*
 * Builds a popup menu of single-line text rows, each with an optional icon taken from a resource
 * or a remote URL, hosted in a layer placed above and right-aligned. The layer animates in and out
 * and closes on an outside touch or the back key. setItems rebuilds the rows into one reused
 * container and measures it, and show or showAt displays it. A row click dismisses the menu, then
 * calls the item listener with the row index. The layer's finished dismissal is forwarded to a
 * PopupWindow.OnDismissListener, and colors follow the night-mode flag read on each build.
 */
package com.norvanex.modulebase.views;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvanex.modulebase.beans.MenuItem;
import com.norvanex.modulefunc.activitys.BaseApplication;

import app.util.DisplayUtil;

import com.bumptech.glide.request.RequestOptions;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.Glide;
import app.compat.DrawableUtil;
import layers.LayerFactory;
import popup.AlignMode;
import popup.PlacementMode;
import popup.PopupLayer;
import anim.AnimationFactory;
import per.goweii.anylayer.Layer;
import per.goweii.anylayer.dialog.DialogLayer;

public class ItemPopupMenu {

    public interface ItemClickListener {
        void onItemClick(View view, int position) throws MalformedURLException;

    }

     private Context context;
     private PopupWindow.OnDismissListener dismissListener;
     /**
      * Created once in the constructor; every show, dismiss, placement and content change goes
      * through it.
      */
     private DialogLayer anyLayer;
     /**
      * Vertical box holding the rows. It is created on the first build inside a padded outer
      * layout that becomes the layer content, then cleared and reused on later builds.
      */
     private LinearLayout container;
     private final int maxWidth;
     private ItemClickListener itemClickListener;
     /**
      * Own list, cleared and refilled by setItems; its indices are the positions passed to the
      * click listener.
      */
     private List<MenuItem> items;
    private int pointX;
    private int pointY;
    /**
     * Natural size of the container, measured at the end of each build.
     */
    private int contentWidth;
    private int contentHeight;
    /**
     * Backgrounds are cached per theme so repeated builds reuse one drawable each.
     */
    private ShapeDrawable lightBackground;
    private ShapeDrawable darkBackground;

    public ItemPopupMenu(Activity context) {
        this(context, context.findViewById(android.R.id.content));
    }

    public ItemPopupMenu(Context context, View anchor) {


        // The layer is right-aligned, placed above, cancelable by an outside touch or the back
        // key, and intercepts touches outside its content.
        anyLayer = LayerFactory.createPopup(context).align(AlignMode.ALIGN_RIGHT)
                .direction(PlacementMode.ABOVE)
                .contentAnimator(new Layer.AnimatorCreator() {
                    @Override
                    public Animator createInAnimator(View target) {
                        return AnimationFactory.createInAnimator(target);
                    }

                    @Override
                    public Animator createOutAnimator(View target) {
                        return AnimationFactory.createOutAnimator(target);
                    }
                })
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(true)
                .outsideInterceptTouchEvent(true);

        // Only the finished dismissal is forwarded. The field is read at that moment, so the
        // listener may be set after construction.
        anyLayer.addOnDismissListener(new Layer.OnDismissListener() {
            @Override
            public void onDismissed(Layer layer) {
                if (dismissListener != null)
                    dismissListener.onDismiss();
            }

            @Override
            public void onDismissing(Layer layer) {

            }
        });


        this.context = context;
        // 180 dp converted to pixels.
        maxWidth = DisplayUtil.dpToPx(180);
        items = new ArrayList<>();


    }

    private void buildMenu(int maxWidth) {

        // The first build creates the wrapper and sets it as the layer content. Later builds only
        // empty the container, so setItems can be called repeatedly without stacking layouts.
        if (container == null) {
            LinearLayout linearLayout = new LinearLayout(context);
            // -1 is MATCH_PARENT for both dimensions; the margins keep a 10 dp gap around the
            // elevated box inside the outer layout.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
            int padding = DisplayUtil.dpToPx(10);
            params.setMargins(padding, padding, padding, padding);
            linearLayout.addView(container = new LinearLayout(context), params);
            container.setElevation(DisplayUtil.dpToPx(5));
            anyLayer.contentView(linearLayout);
        } else {
            container.removeAllViews();
        }


        int corner = DisplayUtil.dpToPx(5);
        // The theme is read on each build, so a mode switch shows up on the next setItems, both in
        // the background and in the text color.
        boolean isNightMode = BaseApplication.getAppContext().getNightModeParent();
        if (isNightMode) {
            if (darkBackground == null) {
                darkBackground = DisplayUtil.createRoundRect(
                        corner,
                        Color.BLACK);
            }
            container.setBackgroundDrawable(darkBackground);
        } else {
            if (lightBackground == null) {
                lightBackground = DisplayUtil.createRoundRect(
                        corner,
                        Color.WHITE);
            }
            container.setBackgroundDrawable(lightBackground);
        }

        container.setOrientation(LinearLayout.VERTICAL);
        int padding = DisplayUtil.dpToPx(12);
        for (int i = 0; i < items.size(); i++) {
            TextView tvMenuItem = new TextView(context);
            tvMenuItem.setClickable(true);
            tvMenuItem.setBackgroundColor(Color.TRANSPARENT);
            // Horizontal padding is 12 dp plus 5 raw pixels; vertical padding is 12 dp.
            tvMenuItem.setPadding(padding + 5, padding, padding + 5, padding);
            tvMenuItem.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            tvMenuItem.setTextSize(15);
            tvMenuItem.setSingleLine(true);
            tvMenuItem.setTextColor(isNightMode ? Color.WHITE : Color.BLACK);
            MenuItem item = items.get(i);
            // -1 means the item has no resource icon. Only then is a remote URL tried, and only if
            // it starts with "http", which also covers https.
            if (item.getIconRes() != -1) {
                Drawable icon = DrawableUtil.getDrawable(context, item.getIconRes());
                // setCompoundDrawables draws nothing without bounds, so the intrinsic size is set
                // first.
                icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                tvMenuItem.setCompoundDrawablePadding(DisplayUtil.dpToPx(12));
                tvMenuItem.setCompoundDrawables(icon, null, null, null);
            } else {
                if (!TextUtils.isEmpty(item.getIconUrl()) && item.getIconUrl().startsWith("http")) {
                    // Load the remote icon at 40x40 and set it as the left drawable
                    RequestOptions options =
                            new RequestOptions()
                                    .override(40, 40);

                    // The image is requested at 40x40, and the icon is applied in the target
                    // callback, which may run after the measure at the end of this build.
                    Glide.with(tvMenuItem.getContext())
                            .load(item.getIconUrl())
                            .apply(options)
                            .into(new ViewTarget<TextView, Drawable>(tvMenuItem) {


                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    resource.setBounds(0, 0, resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
                                    tvMenuItem.setCompoundDrawablePadding(DisplayUtil.dpToPx(12));
                                    tvMenuItem.setCompoundDrawables(resource, null, null, null);
                                }
                            });
                }
            }


            tvMenuItem.setText(item.getTitle());

            // Handlers are attached here only if a listener already exists. Otherwise
            // setOnItemClickListener attaches them later, so either call order works.
            if (itemClickListener != null) {
                tvMenuItem.setOnClickListener(new ItemClickHandler(i));
            }
            container.addView(tvMenuItem);
        }
        // UNSPECIFIED lets the container take its natural size, which is then stored in
        // contentWidth and contentHeight.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        container.measure(widthSpec, heightSpec);
        contentWidth = container.getMeasuredWidth();
        contentHeight = container.getMeasuredHeight();

    }

    public void dismiss() {
        if (anyLayer != null) {
            anyLayer.dismiss();
        }
    }

    /**
     * Copies into the menu's own list and rebuilds right away, so a later show displays the new
     * rows. An empty list gives an empty container.
     */
    public <T extends MenuItem> void setItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        buildMenu(maxWidth);

    }

    public void show() {
        if (anyLayer != null) {
            anyLayer.show();
        }
    }

    /**
     * Stores the point and moves the layer before showing it. The cast requires anyLayer to be a
     * PopupLayer.
     */
    public void showAt(Point point) {

        pointX = point.x;
        pointY = point.y;
        if (anyLayer != null) {
            ((PopupLayer) anyLayer).setLocation(pointX, pointY);
        }
        show();
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
    }

    /**
     * Re-attaching covers rows built before a listener was set. Passing null leaves the existing
     * handlers in place, and they check for a null listener at click time.
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
        if (listener != null && container != null) {
            for (int i = 0; i < container.getChildCount(); i++) {
                container.getChildAt(i).setOnClickListener(new ItemClickHandler(i));
            }
        }
    }

    /**
     * Dismisses before calling the listener. Any exception the listener throws is caught and
     * logged, so the menu still closes.
     */
    class ItemClickHandler implements View.OnClickListener {
        /**
         * Row index captured when the handler is attached; it matches the index in items for the
         * current build.
         */
        int position;


        public ItemClickHandler(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            dismiss();
            try {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            } catch (Exception e) {
                Log.e("ItemPopupMenu", "Item click listener failed at position " + position, e);
            }
        }
    }


}
