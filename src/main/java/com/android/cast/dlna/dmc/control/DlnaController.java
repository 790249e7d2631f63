package com.android.cast.dlna.dmc.control;

import media.MediaInfo;
import media.MetadataBuilder;

import java.util.Map;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.support.model.TransportState;

/**
 * High-level manager for a single selected DLNA renderer.
 *
 * <p>The object owns the renderer-specific {@link ControlPair} and exposes operations useful to
 * callers such as preparing the current media URI, starting playback, stopping playback, and
 * checking whether a device refers to the same renderer.
 */
public class DlnaController {

    /**
     * UPnP device represented by the current controller.
     */
    private final Device<?, ?, ?> device;

    /**
     * Caller-provided callbacks keyed by {@link ControlAction} name.
     */
    private final Map<String, ControlCallback<?>> actions;

    /**
     * UPnP service controls targeted at {@link #device}.
     */
    private final ControlPair controls;

    private String uri;

    /**
     * Creates a controller for a renderer and queries the transport state of both services.
     *
     * @param controlPoint Cling control point used to create service control objects.
     * @param device selected renderer device.
     * @param actions map of action callbacks keyed by {@link ControlAction} names.
     * @param listener optional listener notified with the reported transport state.
     */
    public DlnaController(ControlPoint controlPoint, Device<?, ?, ?> device, Map<String, ControlCallback<?>> actions, TransportStateListener listener) {
        this.device = device;
        this.actions = actions;
        this.controls = new ControlPair.ControlPairImpl(controlPoint, device);

        ((BaseControl) this.controls.getAvTransport()).queryTransportState(data -> notifyPlaying(listener, data));
        ((BaseControl) this.controls.getBasic()).queryTransportState(data -> notifyStopped(listener, data));
    }

    /**
     * Delivers a transport-state change to the optional listener.
     *
     * @param notify listener to notify; may be {@code null}.
     * @param data transport state reported by the DLNA service.
     */
    private static void notifyPlaying(TransportStateListener notify, TransportState data) {
        if (notify == null) {
            return;
        }

        notify.onStateChanged(data);
    }

    /**
     * Delivers a transport-state change to the optional listener.
     *
     * @param notify listener to notify; may be {@code null}.
     * @param data transport state reported by the DLNA service.
     */
    private static void notifyStopped(TransportStateListener notify, TransportState data) {
        if (notify == null) {
            return;
        }

        notify.onStateChanged(data);
    }

    /**
     * Retrieves a typed callback previously registered for a control action.
     *
     * @param action logical control action being requested.
     * @param <T> expected action callback value type.
     * @return registered callback, or {@code null} when none is registered for the action.
     */
    @SuppressWarnings("unchecked")
    private <T> ControlCallback<T> getAction(ControlAction action) {
        // Keys are matched against the enum constant's name(), so map keys must equal those names
        // exactly. A missing key yields null, and the control methods then skip delivery.
        ControlCallback<?> value = this.actions.get(action.name());
        // This cast is unchecked. A callback registered with the wrong type fails only when it
        // receives a value.
        return value == null ? null : (ControlCallback<T>) value;
    }

    /**
     * Binds the media to the target renderer through AVTransport.
     *
     * @param device unused.
     * @param site media envelope containing the URI.
     */
    public void setMedia(Device<?, ?, ?> device, MediaInfo site) {
        // uri is replaced before the renderer answers and stays replaced even if assignment fails.
        this.uri = site.getUri();

        // If the renderer lacks SetAVTransportURI, neither CAST callback runs.
        this.controls.getAvTransport().setTransportUri(
                new StringCallback() {
                    /**
                     * Forwards URI assignment failures to the registered cast callback.
                     *
                     * @param data failure message returned by Cling.
                     */
                    @Override
                    public void onFailure(String data) {
                        // The CAST callback is looked up at delivery time, so changes to the map
                        // after setMedia still apply.
                        ControlCallback<String> action = getAction(ControlAction.CAST);
                        if (action != null) {
                            action.onFailure(data);
                        }
                    }

                    /**
                     * Forwards successful URI assignment to the registered cast callback.
                     *
                     * @param data media URI accepted by the renderer.
                     */
                    @Override
                    public void onSuccess(String data) {
                        ControlCallback<String> action = getAction(ControlAction.CAST);
                        if (action != null) {
                            action.onSuccess(data);
                        }
                    }
                },
                site.getUri(),
                MetadataBuilder.build(site)
        );
    }

    /**
     * Determines whether a UPnP device equals this controller's renderer.
     *
     * @param target UPnP device to compare.
     * @return {@code true} when the device equals this controller's device.
     */
    public boolean isDevice(Device<?, ?, ?> target) {
        // Relies on Cling's Device.equals rather than identity.
        return this.device.equals(target);
    }

    /**
     * Starts playback of the prepared media URI.
     */
    public void play() {
        // Passes null when no PLAY callback is registered; the command is still sent.
        this.controls.getAvTransport().play(getAction(ControlAction.PLAY));
    }

    /**
     * Stops playback on the current renderer.
     */
    public void stop() {
        this.controls.getAvTransport().stop(getAction(ControlAction.STOP));
    }

}
