/*
 * Shows a settings list above a second list of saved logins and keeps the two in step. The logins
 * list is added under listView in onCreate and driven by pwAdapter, whose inEdit flag, checkSets
 * and show map hold the tap and long-press state. refreshSettleList reads the sync switch and
 * every login from LoginStore on a pool thread. Then, on the UI thread, it replaces the settings
 * rows and the adapter's logins and hides every shown password. A long press switches edit mode
 * and rebuilds, so the delete row appears or goes away.
 */
package browser.ui.activities.settle;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import browser.ui.activities.settle.base.SimpleListActivity;

import com.geek.thread.GeekThreadPools;
import com.norvanex.geckomainbase.PwAdapter;
import com.norvanex.modulebase.adapters.SettleAdapter;
import com.norvanex.modulebase.beans.SettleActivityBean;
import com.norvanex.modulemain.R;
import com.norvanex.modulewebbase.utils.WebUrlUtils;

import org.mozilla.geckoview.Autocomplete;

import app.passwords.LoginStore;

import prefs.PrefsUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The page passwords: whether the Firefox account keeps a copy of them (FIRESETTLE_PW, on until
 * turned off), and below it the logins LoginStore keeps. A tap shows a login's password (and its
 * copy menu) or hides it again; a long press ticks logins to delete, or leaves the ticking.
 */
public class PassWordRainsActivity extends SimpleListActivity {
    /**
     * The adapter starts empty; its list is refilled on each refresh.
     */
    private final PwAdapter pwAdapter = new PwAdapter(this, new ArrayList<>(), null);
    /** The row a long press ticked, ticked again once the logins are read anew, or -1. */
    private int pressed = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setTitle(R.string.page_pw_settle);
        ListView logins = new ListView(this);
        // listView is made to wrap its content, so the logins list, added with zero height and
        // weight 1, takes the rest of the parent's height.
        listView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((ViewGroup) listView.getParent()).addView(logins, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        logins.setAdapter(pwAdapter);
        logins.setOnItemClickListener((parent, view, position, id) -> {
            Autocomplete.LoginEntry entry = pwAdapter.getList().get(position);
            // remove returns false when the item was not there, so each branch toggles. In edit
            // mode it ticks or unticks the login; otherwise it shows or hides the password at that
            // position.
            if (pwAdapter.inEdit && !pwAdapter.checkSets.remove(entry)) {
                pwAdapter.checkSets.add(entry);
            } else if (!pwAdapter.inEdit && !pwAdapter.getShowMap().remove(position)) {
                pwAdapter.getShowMap().add(position);
            }
            pwAdapter.notifyDataSetChanged();
        });
        logins.setOnItemLongClickListener((parent, view, position, id) -> {
            pwAdapter.inEdit = !pwAdapter.inEdit;
            pwAdapter.checkSets.clear();
            // pressed keeps the long-pressed row only when entering edit mode, so the refresh can
            // tick it; leaving edit mode keeps -1 and nothing is ticked.
            pressed = pwAdapter.inEdit ? position : -1;
            refreshSettleList();
            return true;
        });
    }

    @Override
    protected void refreshSettleList() {
        GeekThreadPools.executeWithGeekThreadPool(() -> {
            ArrayList<SettleActivityBean> rows = new ArrayList<>();
            rows.add(new SettleActivityBean(-1, getString(R.string.page_pw_settle), SettleAdapter.RowType.MAINTITLE, null));
            // The sync switch has id 651 and the delete row 652; the click listener below tells
            // them apart by these ids. "0" means on, and an unset key reads as on.
            rows.add(new SettleActivityBean(651, getString(R.string.sync_passwords), SettleAdapter.RowType.SWITCH, PrefsUtils.getBoolean("FIRESETTLE_PW", true) ? "0" : "1"));
            if (pwAdapter.inEdit) {
                rows.add(new SettleActivityBean(652, getString(R.string.bookmark_delete), SettleAdapter.RowType.SELECT, ""));
            }
            ArrayList<Autocomplete.LoginEntry> saved = new ArrayList<>();
            // Logins of every key from getPasswordKeys are gathered into one list, in the order of
            // the keys.
            for (String key : WebUrlUtils.getPasswordKeys()) {
                saved.addAll(Arrays.asList(LoginStore.loadLogins(key)));
            }
            runOnUiThread(() -> {
                items = rows;
                showList();
                pwAdapter.getList().clear();
                pwAdapter.getList().addAll(saved);
                // The bounds check covers a list that shrank since the press: pressing row 5 and
                // then reloading 3 logins ticks nothing. pressed is reset so a later refresh does
                // not tick it again.
                if (pressed >= 0 && pressed < saved.size()) {
                    pwAdapter.checkSets.add(saved.get(pressed));
                }
                pressed = -1;
                // Shown passwords are kept by position, and after a reload a position may point at
                // another login, so all are hidden.
                pwAdapter.getShowMap().clear();
                pwAdapter.notifyDataSetChanged();
                listView.setOnItemClickListener((parent, view, position, id) -> {
                    if (items.get(position).getId() == 651) {
                        PrefsUtils.putBoolean("FIRESETTLE_PW", !PrefsUtils.getBoolean("FIRESETTLE_PW", true));
                        refreshSettleList();
                    } else if (items.get(position).getId() == 652) {
                        // Each ticked login is removed. Edit mode then ends and the list is
                        // rebuilt, so the delete row goes away.
                        for (Autocomplete.LoginEntry entry : pwAdapter.checkSets) {
                            LoginStore.removeLogin(entry, null);
                        }
                        pwAdapter.inEdit = false;
                        pwAdapter.checkSets.clear();
                        refreshSettleList();
                    }
                });
            });
        });
    }
}
