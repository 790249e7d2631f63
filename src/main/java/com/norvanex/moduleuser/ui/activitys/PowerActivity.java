/*
 * Gathers the hosts of origins that have web storage or a geolocation decision and merges them
 * into one sorted list with no repeats. A tap opens SinglePowerActivity with the tapped host in
 * its "host" extra. The list is rebuilt on each resume, so a change made on that screen shows on
 * return.
 */
package com.norvanex.moduleuser.ui.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.GeolocationPermissions;
import android.webkit.WebStorage;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.TreeSet;

import browser.ui.activities.settle.SinglePowerActivity;

/**
 * The sites that keep a permission or data in the browser; tapping one opens its permissions.
 */
public class PowerActivity extends AppCompatActivity {
    private final TreeSet<String> hosts = new TreeSet<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> startActivity(
                new Intent(this, SinglePowerActivity.class).putExtra("host", adapter.getItem(position))));
        setContentView(list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        hosts.clear();
        adapter.clear();
        WebStorage.getInstance().getOrigins(origins -> {
            if (origins != null) {
                for (Object origin : origins.keySet()) {
                    add(String.valueOf(origin));
                }
            }
        });
        GeolocationPermissions.getInstance().getOrigins(origins -> {
            if (origins != null) {
                for (String origin : origins) {
                    add(origin);
                }
            }
        });
    }

    private void add(String origin) {
        String host = Uri.parse(origin).getHost();
        // Only a host not seen before refills the adapter, taken whole from the set so the rows
        // stay sorted; an origin with no host is skipped.
        if (host != null && hosts.add(host)) {
            adapter.clear();
            adapter.addAll(hosts);
        }
    }
}
