package com.android.cast.dlna.dmc.control;

/**
 * Typed API for the second UPnP service of a renderer.
 *
 * <p>Declares no operations.
 */
public interface BasicControlApi {
}
