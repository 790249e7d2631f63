package com.example.moduledatabase.sql.model;

/**
 * A record of the home page's launcher, kept as JSON under LAUNCHERRECORD and uploaded with the
 * search engines.
 */
public class LauncherRecordBean {
}
