package com.liulishuo.okdownload.core.file;

/**
 * The app's file strategy for OkDownload, which the download set-up names; it keeps OkDownload's
 * own handling of the files it writes.
 */
public class CustomProcessFileStrategy extends ProcessFileStrategy {
}
