package com.norvanex.geckomainbase;

import org.mozilla.geckoview.WebExtension;

// Every value comes from the interface's default implementations.
class DownloadInfoAdapter implements WebExtension.Download.Info {
    final DownloadDelegateImpl delegate;

    DownloadInfoAdapter(final DownloadDelegateImpl delegate) {
        this.delegate = delegate;
    }
}
