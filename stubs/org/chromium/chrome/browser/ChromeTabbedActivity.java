/*
 * Stand-in for the host program's tabbed browser activity (a whole host program; not rebuilt).
 * Plain: an AppCompatActivity, on which the app's own activities build.
 */
package org.chromium.chrome.browser;

import androidx.appcompat.app.AppCompatActivity;

public class ChromeTabbedActivity extends AppCompatActivity {
}
