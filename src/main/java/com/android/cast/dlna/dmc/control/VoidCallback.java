package com.android.cast.dlna.dmc.control;

/**
 * Callback for UPnP operations that finish without returning data.
 */
public interface VoidCallback extends ControlCallback<Void> {
}
