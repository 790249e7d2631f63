/*
 * Makes SettleActivityBean constructible in this package by passing icon, text, row type and
 * second text unchanged to it.
 */
package cn.vellanex;

import com.norvanex.modulebase.adapters.SettleAdapter;
import com.norvanex.modulebase.beans.SettleActivityBean;

public class SettleActivityItem extends SettleActivityBean {
    public SettleActivityItem(int iconRes, String text, SettleAdapter.RowType rowType, String secondText) {
        super(iconRes, text, rowType, secondText);
    }
}
