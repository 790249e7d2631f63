package com.norvanex.moduleuser.ui.activitys;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen the home page's "go_book" link opens. Nothing in this build tells what it shows, so
 * it is a plain screen.
 */
public class DragActivity extends AppCompatActivity {
}
