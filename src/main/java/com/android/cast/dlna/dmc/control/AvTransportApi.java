package com.android.cast.dlna.dmc.control;

/**
 * Typed API for the UPnP AVTransport service supported by this client.
 *
 * <p>Exposes the operations needed to prepare and control media.
 */
public interface AvTransportApi {

    /**
     * Assigns a media URI to the renderer through the UPnP {@code SetAVTransportURI} action.
     *
     * @param callback receives the URI after the renderer accepts it, or an error message after a
     *                 UPnP failure is returned.
     * @param uri media resource URI.
     * @param metadata metadata describing the media resource.
     */
    void setTransportUri(ControlCallback<String> callback, String uri, String metadata);

    /**
     * Stops playback on the renderer through the UPnP {@code Stop} action.
     *
     * @param callback receives a successful completion marker or a failure reason.
     */
    void stop(ControlCallback<Void> callback);

    /**
     * Starts playback of the prepared URI through the UPnP {@code Play} action.
     *
     * @param callback receives a successful completion marker or a failure reason.
     */
    void play(ControlCallback<Void> callback);
}
