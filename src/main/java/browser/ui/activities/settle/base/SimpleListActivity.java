package browser.ui.activities.settle.base;

import android.os.Bundle;
import android.text.InputType;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.util.InputInfo;
import com.kongzue.dialog.v3.InputDialog;
import com.norvanex.modulebase.adapters.SettleAdapter;
import com.norvanex.modulebase.beans.SettleActivityBean;
import com.norvanex.modulebase.events.SettleChangeEvent;
import com.norvanex.modulebase.views.SettingHeader;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.modulefunc.activitys.base.BaseBackActivity;
import com.norvanex.modulemain.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import prefs.PrefsUtils;

/**
 * A settings screen: a title bar over a list of settings rows. A screen builds its rows in
 * refreshSettleList, which runs once the screen is created and again after each change, and
 * shows them with showList.
 */
public abstract class SimpleListActivity extends BaseBackActivity {
    /** The intent extra naming the row to scroll to. */
    public static final String EXTRA_POSITION = "position";

    protected SettingHeader titleBar;
    protected ListView listView;
    protected ArrayList<SettleActivityBean> items;
    protected SettleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        titleBar = findViewById(R.id.sh_top);
        titleBar.setBackListener(v -> finish());
        listView = findViewById(R.id.lv_settle);
        if (BaseApplication.getAppContext().isNightMode()) {
            titleBar.changeToNight();
            listView.setBackgroundColor(0xFF202124);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        refreshSettleList();
    }

    /** Builds the rows from the settings, then shows them; called on the UI thread. */
    protected abstract void refreshSettleList();

    /**
     * Puts rows built on a pool thread into the shown list, which is kept and refilled rather
     * than replaced. Call it on the UI thread.
     */
    protected void setItems(ArrayList<SettleActivityBean> rows) {
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }
        items.addAll(rows);
    }

    /** Shows the rows; the first call sets the list's adapter. Call it on the UI thread. */
    protected void showList() {
        if (adapter == null) {
            adapter = new SettleAdapter(items, context, () -> BaseApplication.getAppContext().isNightMode());
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged(items);
        }
    }

    /** Shows the rows and scrolls to the given one; a negative position stays at the top. */
    protected void scrollToPosition(int position) {
        showList();
        if (position >= 0) {
            listView.setSelection(position);
        }
    }

    /**
     * Asks for the whole number a setting keeps (def when none is kept yet), under the title and
     * the tip (or none). Only a number above 0 is kept; anything else leaves the dialog open.
     */
    protected void showNumberDialog(String key, int def, int title, String tip) {
        InputDialog.show((AppCompatActivity) context, getString(title), tip)
                .setOkButton(getString(R.string.sure), (baseDialog, v, inputStr) -> {
                    try {
                        int number = Integer.parseInt(inputStr);
                        if (number > 0) {
                            PrefsUtils.putInt(key, number);
                            refreshSettleList();
                            return false;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    return true;
                })
                .setInputText("" + PrefsUtils.getInt(key, def))
                .setInputInfo(new InputInfo().setInputType(InputType.TYPE_CLASS_NUMBER));
    }

    /** Tells the rest of the app that a setting changed. */
    public void notifyChanged() {
        EventBus.getDefault().post(new SettleChangeEvent());
    }
}
