/*
 * BaseAdapter that lists saved GeckoView login entries for a password settings screen. Each row
 * shows an origin URL, username and password. The password is masked unless the row's position is
 * in showMap, and a revealed row offers a copy menu through MoreClickListener when not in edit
 * mode. In edit mode each row shows a checkbox whose state comes from checkSets. The screen that
 * owns this adapter updates inEdit, checkSets and showMap and then redraws the list.
 */
package com.norvanex.geckomainbase;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.norvanex.modulefunc.activitys.BaseApplication;

import java.util.ArrayList;
import java.util.HashSet;

import org.mozilla.geckoview.Autocomplete;

public class PwAdapter extends BaseAdapter {
    ArrayList<Autocomplete.LoginEntry> loginEntries;
    Activity mContext;
    /**
     * Entries selected in edit mode. A row is checked when its entry is contained here, so
     * matching depends on LoginEntry equality.
     */
    public HashSet<Autocomplete.LoginEntry> checkSets = new HashSet();

    public boolean inEdit = false;
    /**
     * Positions, not entries, whose password is shown unmasked.
     */
    HashSet<Integer> showMap = new HashSet();
    private final MenuCallback menuCallback;

    public PwAdapter(Activity context, ArrayList<Autocomplete.LoginEntry> loginEntries, MenuCallback menuCallback) {
        this.mContext = context;
        this.loginEntries = loginEntries;
        this.menuCallback = menuCallback;
    }

    public ArrayList<Autocomplete.LoginEntry> getList() {
        return loginEntries;
    }

    public HashSet<Integer> getShowMap() {
        return showMap;
    }

    private static class ViewTag {
        TextView urlView, nicknameView, passwordView;
        AppCompatCheckBox checkBox;
        ImageView moreIcon;
    }

    @Override
    public int getCount() {
        return loginEntries.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the login entry, so callers must index getList.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewTag viewTag = null;
        // Recycled rows carry their ViewTag, so the view lookups only happen when a row is first
        // inflated.
        if (convertView != null) {
            viewTag = (ViewTag) convertView.getTag();
        } else {
            viewTag = new ViewTag();
            convertView = View.inflate(mContext, com.norvanex.modulemain.R.layout.item_pw_settle_v2, null);
            viewTag.urlView = convertView.findViewById(com.norvanex.modulemain.R.id.tv_url);
            viewTag.checkBox = convertView.findViewById(com.norvanex.modulemain.R.id.sb_checked);
            viewTag.nicknameView = convertView.findViewById(com.norvanex.modulemain.R.id.tv_nickname);
            viewTag.passwordView = convertView.findViewById(com.norvanex.modulemain.R.id.tv_pw);
            viewTag.moreIcon = convertView.findViewById(com.norvanex.modulemain.R.id.iv_more);
            convertView.setTag(viewTag);
        }
        try {
            Autocomplete.LoginEntry loginEntry = loginEntries.get(position);
            String url = loginEntry.formActionOrigin;
            // Falls back to the origin when the form action origin is empty or is the bare
            // "javascript:" value.
            if (TextUtils.isEmpty(url) || TextUtils.equals(url, "javascript:")) {
                url = loginEntry.origin;
            }
            viewTag.checkBox.setVisibility(inEdit ? View.VISIBLE : View.GONE);
            viewTag.checkBox.setChecked(checkSets.contains(loginEntry));
            viewTag.urlView.setText(url);
            viewTag.nicknameView.setText(loginEntry.username);
            String pw = loginEntry.password;
            if (showMap.contains(Integer.valueOf(position))) {
                // The icon is hidden first, then shown again only outside edit mode, so editing
                // never offers the copy menu.
                viewTag.moreIcon.setVisibility(View.GONE);

                if (!inEdit) {
                    viewTag.moreIcon.setVisibility(View.VISIBLE);
                    viewTag.moreIcon.setOnClickListener(new MoreClickListener(this, loginEntry));
                }

            } else {
                viewTag.moreIcon.setVisibility(View.GONE);
                // Keeps the first and last characters and replaces everything between with five
                // asterisks. For example, "secret" becomes "s*****t". Passwords of one or two
                // characters are shown unchanged.
                if (pw.length() > 2) {
                    StringBuilder stringBuilder = new StringBuilder(pw);
                    stringBuilder.replace(1, pw.length() - 1, "*****");
                    pw = stringBuilder.toString();
                }
            }
            viewTag.passwordView.setText(pw);
            if (BaseApplication.getAppContext().isNightMode()) {
                viewTag.nicknameView.setTextColor(Color.WHITE);
                viewTag.urlView.setTextColor(Color.WHITE);
            }
        } catch (Exception e) {
        }
        return convertView;
    }

    public interface MenuCallback {
    }
}
