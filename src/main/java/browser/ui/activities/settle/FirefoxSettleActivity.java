/*
 * Shows a header with two sign-in entries above an empty settings list. The first entry depends on
 * DeviceStateChecker.isLoggedIn. Both of its branches start the browser and post a
 * HomeActivityEvent on EventBus, asking for the settings screen when logged in and the login
 * screen otherwise. The second entry depends on the HULIANSERVICE preference: when it is set, the
 * entry opens YunSettleActivity; otherwise it copies a fixed text to the clipboard and shows a
 * toast.
 */
package browser.ui.activities.settle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.util.BrowserUtil;
import app.util.ClipboardUtils;
import app.util.ToastUtil;

import browser.ui.activities.settle.base.SimpleListActivity;

import com.geek.thread.GeekThreadPools;
import com.norvanex.modulebase.events.HomeActivityEvent;

import custom.AppLinks;
import custom.DeviceStateChecker;

import prefs.PrefsUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class FirefoxSettleActivity extends SimpleListActivity {
    String serviceName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleBar.setTitle(getString(com.norvanex.modulemain.R.string.hulian_service));
        // The header is inflated without a parent and attached with addHeaderView at the end of
        // onCreate, so it sits above the list rows.
        View view = getLayoutInflater().inflate(com.norvanex.modulemain.R.layout.layout_muti_empty, null);
        view.findViewById(com.norvanex.modulemain.R.id.tv_intro).setVisibility(View.GONE);

        TextView tv_login = view.findViewById(com.norvanex.modulefunc.R.id.tv_login);
        // The label and action of each entry are chosen once, in onCreate, from the state read at
        // that moment.
        if (DeviceStateChecker.isLoggedIn()) {
            tv_login.setText(com.norvanex.modulemain.R.string.dialog_go_setting);
            tv_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BrowserUtil.startBrowser(context, "");
                    EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.SHOWFIREFOXSETTLE));
                }
            });
        } else {
            tv_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BrowserUtil.startBrowser(context, "");
                    EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.SHOWFIREFOXLOGIN));
                }
            });
        }

        TextView tv_login_vellanex = view.findViewById(com.norvanex.modulefunc.R.id.tv_login_vellanex);
        if (PrefsUtils.getBoolean("HULIANSERVICE", false)) {
            tv_login_vellanex.setText(com.norvanex.modulemain.R.string.dialog_go_setting);
            tv_login_vellanex.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(context, YunSettleActivity.class));
                }
            });
        } else {
            tv_login_vellanex.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClipboardUtils.copyToClipboardLabeled(context, "f.example");
                    ToastUtil.showToast(context.getResources().getString(com.norvanex.modulefunc.R.string.hulian_copy));
                }
            });
        }

        // When AppLinks.isAvailable returns false, the real_bg1 block of the header is hidden.
        if (!AppLinks.isAvailable()) {
            view.findViewById(com.norvanex.modulemain.R.id.real_bg1).setVisibility(View.GONE);
        }

        listView.addHeaderView(view);

    }

    /**
     * Creates the inherited items list on first use and clears it on later calls, so the list area
     * shows no rows; the click listener does nothing.
     */
    @Override
    protected void refreshSettleList() {
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                if (items == null) {
                    items = new ArrayList<>();
                } else {
                    items.clear();
                }

                FirefoxSettleActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showList();
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            }
                        });
                    }
                });
            }
        });
    }
}
