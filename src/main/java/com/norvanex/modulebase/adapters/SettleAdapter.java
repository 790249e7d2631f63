package com.norvanex.modulebase.adapters;

import android.content.Context;

import com.norvanex.modulebase.beans.SettleActivityBean;

import java.util.List;

/**
 * The settings list adapter, drawn as cn.vellanex.SettleAdapter draws its rows.
 */
public class SettleAdapter extends cn.vellanex.SettleAdapter {
    /** How a row shows: a heading, a section label, a switch, a choice with its value, a button. */
    public enum RowType {
        MAINTITLE, SBLIT, SWITCH, SELECT, BUTTOM
    }

    public interface NightModeCheck extends SettleAdapterCtrol {
    }

    public SettleAdapter(List<? extends SettleActivityBean> rows, Context context, NightModeCheck nightModeCheck) {
        super(rows, context, nightModeCheck);
    }
}
