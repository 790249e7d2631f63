package com.android.cast.dlna.dmc.control;

import android.os.Handler;
import android.os.Looper;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.avtransport.callback.Play;
import org.fourthline.cling.support.avtransport.callback.SetAVTransportURI;
import org.fourthline.cling.support.avtransport.callback.Stop;

/**
 * Internal base implementation shared by typed UPnP control objects.
 *
 * <p>This class
 * centralizes Cling execution and guarantees that callbacks reach the
 * Android main thread through a main-looper
 * {@link Handler}.
 *
 * @see AvTransportControl
 * @see BasicControl
 */
abstract class BaseControl {

    /**
     * Main-thread dispatcher used when callbacks are delivered from another thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Shared Cling control point used to execute all UPnP requests.
     */
    private final ControlPoint controlPoint;

    /**
     * UPnP service targeted by this wrapper instance.
     */
    private final Service<?, ?> service;

    /**
     * Creates a wrapper around a control point and a specific UPnP service.
     *
     * @param controlPoint Cling control point used to execute actions.
     * @param service target UPnP service.
     */
    protected BaseControl(ControlPoint controlPoint, Service<?, ?> service) {
        this.controlPoint = controlPoint;
        this.service = service;
    }

    /**
     * Delivers a failure to the callback with a fallback message.
     *
     * @param callback failure callback receiving the reason.
     * @param reason Cling failure text, or {@code null} when none is available.
     */
    private static void deliverFailure(ControlCallback<?> callback, String reason) {
        String message = reason == null ? "error" : reason;
        callback.onFailure(message);
    }

    /**
     * Delivers a success to the callback with the response payload.
     *
     * @param callback success callback receiving the response value.
     * @param value action response value; may be {@code null} for {@code Void} callbacks.
     * @param <T> response value type.
     */
    private static <T> void deliverSuccess(ControlCallback<T> callback, T value) {
        callback.onSuccess(value);
    }

    /**
     * Ensures callback delivery runs on Android's main thread.
     *
     * <p>Actions already executed on the
     * main thread are run immediately; all others are posted to the main
     * handler.
     *
     * @param action callback or notification to run.
     */
    private void runOnMainThread(Runnable action) {
        // Looper.myLooper() is null on a thread without a looper, which also counts as off the
        // main thread and posts.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.mainHandler.post(action);
            return;
        }

        // On the main thread the callback runs synchronously, before notifySuccess or
        // notifyFailure returns.
        action.run();
    }

    /**
     * Executes a {@link QueryTransportState} action against the target service.
     *
     * @param listener listener passed to the action.
     */
    protected void queryTransportState(TransportStateListener listener) {
        // The listener is handed straight to the action and is not routed through runOnMainThread
        // here.
        QueryTransportState action = new QueryTransportState(this.service, 600, listener);
        this.controlPoint.execute(action);
    }

    /**
     * Executes a prepared Cling action through the shared control point.
     *
     * @param action prepared Cling action object containing parameters and callback methods.
     */
    protected void execute(ActionCallback action) {
        this.controlPoint.execute(action);
    }

    /**
     * Returns the service targeted by this wrapper.
     *
     * @return current UPnP service instance.
     */
    protected Service<?, ?> getService() {
        return this.service;
    }

    /**
     * Checks whether the service does not expose the requested action.
     *
     * @param actionName UPnP action name to check.
     * @return {@code true} when the service or action is unavailable.
     */
    protected boolean isActionMissing(String actionName) {
        // A null service, such as one the device does not expose, counts as missing, so every
        // action on it is skipped.
        return this.service == null || this.service.getAction(actionName) == null;
    }

    /**
     * Delivers a failure to the callback on the main thread.
     *
     * @param callback callback to notify; may be {@code null}.
     * @param reason failure reason passed to the callback.
     */
    protected final void notifyFailure(ControlCallback<?> callback, String reason) {
        // A null callback only skips delivery; the action has already run.
        if (callback == null) {
            return;
        }

        runOnMainThread(() -> deliverFailure(callback, reason));
    }

    /**
     * Delivers a success to the callback on the main thread.
     *
     * @param callback callback to notify; may be {@code null}.
     * @param value result value passed to the callback.
     * @param <T> result value type.
     */
    protected final <T> void notifySuccess(ControlCallback<T> callback, T value) {
        if (callback == null) {
            return;
        }

        runOnMainThread(() -> deliverSuccess(callback, value));
    }

    /**
     * Control wrapper with no extra public operations.
     */
    static class BasicControl extends BaseControl implements BasicControlApi {
        /**
         * Creates a basic control wrapper for the given service.
         *
         * @param controlPoint shared Cling control point.
         * @param service target UPnP service.
         */
        public BasicControl(ControlPoint controlPoint, Service<?, ?> service) {
            super(controlPoint, service);
        }
    }

    /**
     * UPnP AVTransport implementation supporting URI preparation and playback commands.
     */
    static final class AvTransportControl extends BaseControl implements AvTransportApi {
        /**
         * Creates an AVTransport wrapper for the given service.
         *
         * @param controlPoint shared Cling control point.
         * @param service UPnP AVTransport service.
         */
        public AvTransportControl(ControlPoint controlPoint, Service<?, ?> service) {
            super(controlPoint, service);
        }

        /**
         * Sends the `SetAVTransportURI` action with the media URI and metadata.
         *
         * @param callback receives the media URI after the renderer accepts it.
         * @param mediaUri media URI to assign.
         * @param metadata metadata describing the media.
         */
        @Override
        public void setTransportUri(ControlCallback<String> callback, String mediaUri, String metadata) {
            // When the action is missing, the method returns without calling the callback, so the
            // caller gets neither success nor failure.
            if (isActionMissing("SetAVTransportURI")) {
                return;
            }

            SetAVTransportURI action = new SetAVTransportURI(getService(), mediaUri, metadata) {
                @Override
                public void failure(ActionInvocation invocation, UpnpResponse response, String failureMessage) {
                    // Goes through notifyFailure so delivery reaches the main thread and a null
                    // callback is ignored.
                    notifyFailure(callback, failureMessage);
                }

                @Override
                public void success(ActionInvocation invocation) {
                    // Reports the URI that was sent, not a value read from the response.
                    notifySuccess(callback, mediaUri);
                }
            };

            execute(action);
        }

        /**
         * Sends the UPnP `Stop` action to the renderer.
         *
         * @param callback receives {@code null} on success or Cling's failure message on error.
         */
        @Override
        public void stop(ControlCallback<Void> callback) {
            // Returns silently when the action is missing, as setTransportUri does.
            if (isActionMissing("Stop")) {
                return;
            }

            Stop action = new Stop(getService()) {
                @Override
                public void failure(ActionInvocation invocation, UpnpResponse response, String failureMessage) {
                    notifyFailure(callback, failureMessage);
                }

                @Override
                public void success(ActionInvocation invocation) {
                    // Void actions report null on success.
                    notifySuccess(callback, null);
                }
            };

            execute(action);
        }

        /**
         * Sends the UPnP `Play` action to the renderer.
         *
         * @param callback receives {@code null} on success or Cling's failure message on error.
         */
        @Override
        public void play(ControlCallback<Void> callback) {
            // Returns silently when the action is missing, as setTransportUri does.
            if (isActionMissing("Play")) {
                return;
            }

            Play action = new Play(getService()) {
                @Override
                public void failure(ActionInvocation invocation, UpnpResponse response, String failureMessage) {
                    notifyFailure(callback, failureMessage);
                }

                @Override
                public void success(ActionInvocation invocation) {
                    notifySuccess(callback, null);
                }
            };

            execute(action);
        }
    }
}
