/*
 * Shows three fixed rows for one site, addressed as an https origin built from the host extra.
 * locationAllowed mirrors the WebView geolocation permission: it is read once, asynchronously, and
 * then flipped by taps on the first row, each time redrawing through showRows. The second and
 * third rows clear the origin's web storage and its cookies and confirm with a toast.
 */
package browser.ui.activities.settle;

import android.os.Bundle;
import android.webkit.GeolocationPermissions;
import android.webkit.WebStorage;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.norvanex.modulemain.R;

import app.util.ToastUtil;
import browser.AdManager;

/**
 * One site's permissions (extra "host"): its location permission, switched by a tap, and its
 * stored data and cookies, cleared by a tap.
 */
public class SinglePowerActivity extends AppCompatActivity {
    private String origin;
    private ArrayAdapter<String> adapter;
    private boolean locationAllowed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String host = getIntent().getStringExtra("host");
        setTitle(host);
        // Permission and storage are kept per origin, so only the https form of the host is
        // affected.
        origin = "https://" + host;
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (position == 0) {
                if (locationAllowed) {
                    GeolocationPermissions.getInstance().clear(origin);
                } else {
                    GeolocationPermissions.getInstance().allow(origin);
                }
                // The flag is flipped locally instead of read again, so the row shows the new
                // state at once.
                locationAllowed = !locationAllowed;
                showRows();
            } else if (position == 1) {
                WebStorage.getInstance().deleteOrigin(origin);
                ToastUtil.show(this, R.string.cleared);
            } else {
                AdManager.clearCookies(origin);
                ToastUtil.show(this, R.string.cleared);
            }
        });
        setContentView(list);
        // The answer arrives later through this callback. Until then the row shows the ask label,
        // since locationAllowed starts false, and a null answer counts as not allowed.
        GeolocationPermissions.getInstance().getAllowed(origin, allowed -> {
            locationAllowed = Boolean.TRUE.equals(allowed);
            showRows();
        });
        // Rows are shown right away so the list is not empty while the permission lookup is
        // pending.
        showRows();
    }

    /**
     * All three rows are cleared and added again, so the positions 0, 1 and 2 that the click
     * listener relies on stay fixed.
     */
    private void showRows() {
        adapter.clear();
        adapter.add(getString(locationAllowed ? R.string.power_location_allowed : R.string.power_location_ask));
        adapter.add(getString(R.string.power_clear_data));
        adapter.add(getString(R.string.power_clear_cookies));
    }
}
