package com.android.cast.dlna.dmc.control;

import org.fourthline.cling.support.model.TransportState;

/**
 * Observer for UPnP transport states reported by renderer devices.
 */
public interface TransportStateListener {

    /**
     * Receives a UPnP transport state update.
     *
     * @param data transport state reported by the renderer.
     */
    void onStateChanged(TransportState data);

}
