package com.android.cast.dlna.dmc.control;

/**
 * Callback for UPnP operations that return text, used with AVTransport URI
 * preparation.
 */
public interface StringCallback extends ControlCallback<String> {
}
